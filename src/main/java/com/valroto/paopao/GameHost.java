/*
 * Runs a PaopaoGame through three states kept in the inherited state byte. CHOOSING toggles
 * between two modes, PLAYING passes keys and frame updates to the game, and RESULT draws the
 * outcome and score over the board. Every entry into PLAYING goes through play, which first pushes
 * the mode and level into the game. The right soft key, bit 16 in the canvas's keyBits, goes back
 * to CHOOSING from PLAYING or RESULT.
 */
package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;

import unnamed.BaseScreen;
import unnamed.Utils;

/**
 * Runs the 002 board on the GameCanvas: the player picks stage or endless mode, plays,
 * sees the result, then goes on to the next stage or plays again.
 */
public class GameHost extends BaseScreen {
    private static final byte CHOOSING = 1;
    private static final byte PLAYING = 2;
    private static final byte RESULT = 20;
    private static final String[] MODES = { "闯关模式", "无尽模式" };
    private static final String[] RESULTS = { "过关！", "闯关失败", "游戏结束" };
    private PaopaoGame game = new PaopaoGame(this);
    private int mode;
    private int level;
    /**
     * An index into RESULTS, set by the game through sendResult; render reads it only in RESULT.
     */
    private int result;

    public GameHost() {
        setTheme(new BubbleIcon());
        setState(CHOOSING);
    }

    /** 0 stage cleared, 1 stage lost, 2 endless game over */
    public final void sendResult(int result) {
        this.result = result;
    }

    public final void setState(byte state) {
        this.state = state;
    }

    private void play() {
        game.setMode(mode);
        game.setLevel(level);
        game.effects.dismiss();
        game.onMessage(60);
        game.onMessage(50);
        game.onMessage(20);
        setState(PLAYING);
    }

    public final void handleKey(int keys) {
        switch (state) {
        case CHOOSING:
            if (Utils.isKey(keys, 1028 | 2304 | 4112 | 8256)) {
                // Any of the masked keys flips between the two modes: 0 becomes 1 and 1 becomes 0.
                mode = 1 - mode;
            } else if (Utils.isKey(keys, 49184)) {
                level = 0;
                play();
            }
            break;
        case PLAYING:
            if (Utils.isKey(keys, 65536)) {
                setState(CHOOSING);
            } else {
                game.handleKeys(keys);
            }
            break;
        case RESULT:
            if (Utils.isKey(keys, 49184)) {
                if (result == 0) {
                    // Only a cleared stage (result 0) moves on, and index 5 wraps back to 0; any
                    // other result replays the same stage.
                    level = (level + 1) % 6;
                }
                play();
            } else if (Utils.isKey(keys, 65536)) {
                setState(CHOOSING);
            }
            break;
        }
    }

    /** Left or right held down moves the launcher on. */
    public final boolean handleBoardKey(int keys) {
        if (state != PLAYING || !Utils.isKey(keys, 4112 | 8256)) {
            return false;
        }
        // Only the masked bits are passed on. The canvas calls this on each frame after the first
        // that the key stays down, so the move repeats.
        game.handleKeys(keys & (4112 | 8256));
        return true;
    }

    public final void update() {
        if (state == PLAYING) {
            game.update();
        }
    }

    public final void render(Graphics g) {
        if (state == CHOOSING) {
            Utils.fillScreen(g, 0x0D47A1);
            g.setFont(app.getFont());
            for (int i = 0; i < MODES.length; i++) {
                g.setColor(i == mode ? 0xFFEB3B : 0xFFFFFF);
                // Lines are centred 40 pixels apart, with mode 0 at y 90 and mode 1 at 130; the
                // chosen mode is yellow and marked.
                g.drawString((i == mode ? "> " : "") + MODES[i], screenWidth >> 1, 90 + i * 40, 17);
            }
            drawSoftKeys(g, (byte) 0, (byte) -1);
            return;
        }
        game.render(g);
        if (state == RESULT) {
            Backdrop.drawOverlay(g);
            g.setColor(0xFFFFFF);
            g.setFont(app.getFont());
            g.drawString(RESULTS[result], screenWidth >> 1, 80, 17);
            Utils.drawImage(g, Utils.loadImage("/score.png"), (screenWidth >> 1) - 5, 130, 40);
            Utils.drawNumber(g, Utils.loadImage("/num1.png"), false, game.getScore(), screenWidth >> 1, 129, 36);
            drawSoftKeys(g, (byte) 0, (byte) 1);
        }
    }
}
