/*
 * Draws a labelled button centred at (x, y): the bt.png backdrop, then one of nine equal-height
 * frames stacked in bu.png, chosen by label; -1 draws nothing.
 */
package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Utils;

public final class BubbleIcon {


    public static void drawBubbleIcon(Graphics g, byte label, int x, int y) {
        Image labels = Utils.loadImage("/bu.png");
        int labelWidth = labels.getWidth();
        int labelHeight = labels.getHeight() / 9;

        if (label != -1) {
            Utils.drawImage(g, Utils.loadImage("/bt.png"), x, y, 3);
            Utils.drawRegion(g, labels, 0, labelHeight * label, labelWidth, labelHeight, 0,
                    x, y, 3);
        }


    }

}
