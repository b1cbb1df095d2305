package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Utils;

public final class BubbleIcon {


    public static void drawBubbleIcon(Graphics g, byte bubbleColor, int x, int y) {
        Image bubImg = Utils.loadImage("/bu.png");
        int bub_w = bubImg.getWidth();
        int bub_h = bubImg.getHeight() / 9;

        if (bubbleColor != -1) {
            Utils.drawImage(g, Utils.loadImage("/bt.png"), x, y, 3);
            Utils.drawRegion(g, Utils.loadImage("/bu.png"), 0, bub_h * bubbleColor, bub_w, bub_h, 0,
                    x, y, 3);
        }


    }

}
