/*
 * Writes the shared GameApp settings (a 320 by 240 screen and a 100 ms frame interval) before
 * anything reads them. On the first startApp it builds one canvas with GameHost as its start
 * screen and starts its loop.
 */
package com.valroto.paopao;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameApp;
import unnamed.GameCanvas;

/**
 * Starts the bubble board on a full 320x240 GameCanvas.
 */
public class PaopaoMidlet extends MIDlet {
    private GameCanvas gameCanvas;

    public PaopaoMidlet() {
        GameApp settings = GameApp.getInstance();
        settings.setMidlet(this);
        settings.setScreenWidth(320);
        settings.setScreenHeight(240);
        settings.setFrameInterval(100);
    }

    public void startApp() {
        // On a resume the existing canvas is only shown again, and no second loop thread is
        // started.
        if (gameCanvas == null) {
            gameCanvas = new GameCanvas(this);
            GameCanvas.setStartScreen(new GameHost());
            gameCanvas.start();
        }
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
