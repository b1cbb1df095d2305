package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Tools;

public final class BubbleIcon {


    public static void drawBubbleIcon(Graphics g, byte bubbleColor, int x, int y) {
        Image bubImg = Tools.getImage("/bu.png");
        int bub_w = bubImg.getWidth();
        int bub_h = bubImg.getHeight() / 9;

        if (bubbleColor != -1) {
            Tools.drawImage(g, Tools.getImage("/bt.png"), x, y, 3);
            Tools.drawRegion(g, Tools.getImage("/bu.png"), 0, bub_h * bubbleColor, bub_w, bub_h, 0,
                    x, y, 3);
        }


    }

}
