package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameApp;
import unnamed.Utils;

public final class Hub {

	/**
	 * No shown code changes direction from 6.
	 */
	private int direction = 6;
	private int x = GameApp.getInstance().getCenterX(), y = 298;

	static {
		byte[] table = { 2, 3, 2, 2, 2, 2, 3, 2, 2, 3 };
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final void paint(Graphics g) {
		Image img = Utils.loadImage("/hub.png");
		int w = img.getWidth() / 2;
		int h = img.getHeight();
		// Each paint picks a random half of /hub.png, so the hub flickers between two frames.
		Utils.drawRegion(g, img, w * Utils.random(0, 1), 0, w, h, 0, x, y, 33);
	}

	/**
	 * Moves the hub horizontally relative to its current position
	 * 
	 * @param amount direction of the move: negative moves left, positive moves right.
	 */
	public final void move(int amount) {
		// Only the sign of amount matters. The hub moves a fixed 5 px and is clamped to the
		// board's left and right bounds.
		if (amount < 0) {
			x -= 5;
			if (x < BubbleGame.BOARD_LEFT) {
				x = BubbleGame.BOARD_LEFT;
			}
		} else if (amount > 0) {
			x += 5;
			if (x > BubbleGame.BOARD_RIGHT) {
				x = BubbleGame.BOARD_RIGHT;
			}
		}
		direction = 6;
	}

	public final int getDirection() {
		return direction;
	}

}
