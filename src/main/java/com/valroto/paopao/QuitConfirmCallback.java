/*
 * Confirm listener for the quit prompt; on confirmation it moves the screen to exit state 18.
 */
package com.valroto.paopao;

import unnamed.ConfirmListener;

final class QuitConfirmCallback implements ConfirmListener {
    private GameScreen screen;

    QuitConfirmCallback(GameScreen screen) {
        this.screen = screen;
    }

    public final void onConfirm() {
        screen.setState((byte) 18);
    }
}
