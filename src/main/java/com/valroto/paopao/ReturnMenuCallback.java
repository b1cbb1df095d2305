/*
 * On confirmation it unpauses, passes through the result state so the score is recorded, and then
 * shows the main menu.
 */
package com.valroto.paopao;

import unnamed.ConfirmListener;

final class ReturnMenuCallback implements ConfirmListener {
    private GameScreen screen;

    ReturnMenuCallback(GameScreen screen) {
        this.screen = screen;
    }

    public final void onConfirm() {
        screen.setPaused(false);
        screen.setState((byte) 21);
        screen.setState((byte) 3);
    }
}
