/*
 * Holds a stage number and a showing flag. start sets both and dismiss clears the flag. draw
 * paints nothing until started; after that it paints the dimmed board, then the stage image and
 * the number at the screen centre, and the prompt below them.
 */
package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;

import unnamed.GameApp;
import unnamed.Utils;

/**
 * The opening of a stage: its number over the dimmed board until fire, 5 or left soft.
 */
public class Effects {
    private boolean showing;
    private int level;

    public final void start(int level) {
        this.level = level;
        showing = true;
    }

    public final boolean isShowing() {
        return showing;
    }

    public final void dismiss() {
        showing = false;
    }

    public final void draw(Graphics g) {
        if (!showing) {
            return;
        }
        Backdrop.drawOverlay(g);
        int x = GameApp.getInstance().getCenterX();
        int y = GameApp.getInstance().getCenterY();
        Utils.drawImage(g, Utils.loadImage("/stage.png"), x, y, 3);
        // Levels count from 0, so level 0 is shown as 1.
        Utils.drawNumber(g, Utils.loadImage("/num1.png"), false, level + 1, x, y, 3);
        g.setColor(0xFFFFFF);
        g.setFont(GameApp.getInstance().getFont());
        g.drawString("按5键开始", x, y + 40, 17);
    }
}
