/*
 * Shows a message banner with wrapped text and up to two button icons; show sets the text and mode
 * that paint uses each frame.
 */
package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;

import unnamed.GameApp;
import unnamed.TextBox;
import unnamed.Utils;

public final class ResultScreen {

    private int mode = 0;
    private TextBox messageBox = new TextBox();

    public final void paint(Graphics g) {
        Backdrop.drawBackground(g);

        //画框
        int y = GameApp.getInstance().getCenterY() - Utils.loadImage("/banner.png").getHeight() / 2;
        // Anchor 17 is HCENTER|TOP, so with y at half its height above centre the banner is
        // centred on both axes.
        Utils.drawImage(g, Utils.loadImage("/banner.png"), GameApp.getInstance().getCenterX(), y, 17);
        messageBox.scrollTo(0);
        messageBox.setPosition(10, y + 20);
        messageBox.paint(g);

        //画按钮
        y = GameApp.getInstance().getHeight() - (Utils.loadImage("/bt.png").getHeight() >> 1);
        int halfWidth = (Utils.loadImage("/bt.png").getWidth() >> 1);
        // Mode 1 draws one label-0 icon near the banner's bottom; mode 0 puts labels 0 and 1 in
        // the bottom corners; other modes draw none.
        if (mode == 1) {
            //黄在中间
            BubbleIcon.drawBubbleIcon(g, (byte) 0, GameApp.getInstance().getCenterX(), GameApp.getInstance().getCenterY() + Utils.loadImage("/banner.png").getHeight() / 2 - 17);
        } else if (mode == 0) {
                //黄在左边
            BubbleIcon.drawBubbleIcon(g, (byte) 0, halfWidth, y);
            BubbleIcon.drawBubbleIcon(g, (byte) 1, GameApp.getInstance().getWidth() - halfWidth, y);
        }
    }

    public final void show(byte mode, String text) {
        this.mode = mode;
        messageBox.setText(text,GameApp.getInstance().getFont(),0,0,GameApp.getInstance().getWidth()-20,Utils.loadImage("/banner.png").getHeight()-30,0);
        messageBox.setSpacing(2);
        messageBox.scrollTo(0);
    }


}
