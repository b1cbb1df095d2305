package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;

import unnamed.Device;
import unnamed.TextBox;
import unnamed.Tools;

public final class ResultScreen {

    private int mode = 0;
    private TextBox messageBox = new TextBox();

    public final void paint(Graphics g) {
        Backdrop.drawBackground(g);

        //画框
        int y = Device.getInstance().getCenterY() - Tools.getImage("/banner.png").getHeight() / 2;
        Tools.drawImage(g, Tools.getImage("/banner.png"), Device.getInstance().getCenterX(), y, 17);
        messageBox.scrollTo(0);
        messageBox.setPosition(10, y + 20);
        messageBox.paint(g);

        //画按钮
        y = Device.getInstance().getHeight() - (Tools.getImage("/bt.png").getHeight() >> 1);
        int u = (Tools.getImage("/bt.png").getWidth() >> 1);
        if (mode == 1) {
            //黄在中间
            BubbleIcon.drawBubbleIcon(g, (byte) 0, Device.getInstance().getCenterX(), y + Tools.getImage("/banner.png").getHeight() - 17);
        } else if (mode == 0) {
                //黄在左边
            BubbleIcon.drawBubbleIcon(g, (byte) 0, u, y);
            BubbleIcon.drawBubbleIcon(g, (byte) 1, Device.getInstance().getWidth() - u, y);
        }
    }

    public final void show(byte mode2, String text) {
        mode = mode2;
        messageBox.setText(text,Device.getInstance().getFont(),0,0,Device.getInstance().getWidth()-20,Tools.getImage("/banner.png").getHeight()-30,0);
        messageBox.setSpacing(2);
        messageBox.scrollTo(0);
    }


}
