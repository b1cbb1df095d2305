/*
 * Represents one bubble carrying a fruit, painted either at its own x and y or in a board cell
 * placed by BubbleGame. The state number picks the drawing: 3 plays a three-frame clear animation
 * and then moves to 4, 4 and 5 draw only the fruit, other states draw the bubble bobbing. drawBall
 * shows a score popup in state 9, and the score comes from fruit type and level unless overridden.
 */
package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Utils;

/**
 * This class implements single ball in the game
 */
public final class Ball {

	private int fruitType = 0;
	private int frame = 0;
	private int animFrame = 0;
	/**
	 * qiu.png is treated as a strip of nine equal frames; frame selects one of them.
	 */
	public static final int frameWidth = Utils.loadImage("/qiu.png").getWidth() / 9,
			frameHeight = Utils.loadImage("/qiu.png").getHeight();

	private int state = 0;
	private int timer = 0;
	private int x;
	private int y;
	private int overrideScore = -1;

	public Ball(int fruitType) {
		this.fruitType = fruitType;
		animFrame = 0;
		// Random start values keep neighbouring bubbles from bobbing and looking alike in step.
		timer = Utils.random(0, 20);
		frame = Utils.random(0, 7);
		overrideScore = -1;
	}

	public final void paint(Graphics g) {
		Utils.drawRegion(g, Utils.loadImage("/qiu.png"), frame * frameWidth, 0, frameWidth, frameHeight, 0, x, y, 3);
		drawFruit(g, x, y);
	}

	public final void paintAt(Graphics g, int row, int col) {
		int dx = 0;
		switch (state) {
		case 3:
			Image img = Utils.loadImage("/clear.png");
			int w = img.getWidth() / 3;
			int h = img.getHeight();
			Utils.drawRegion(g, img, animFrame * w, 0, w, h, 0, BubbleGame.cellX(row, col), BubbleGame.cellY(row), 3);
			animFrame++;
			if (animFrame >= 3) {
				state = 4;
			}
			break;
		case 4:
		case 5:
			dx = 0;
			break;
		default:
			timer++;
			if (timer > 1000) {
				timer = 0;
			}
			// The offset cycles -2, -1, 0, changing every three ticks; e.g. timer 7 gives 7 / 3 =
			// 2, 2 % 3 = 2, minus 2 = 0.
			dx = (timer / 3) % 3 - 2;
			Utils.drawRegion(g, Utils.loadImage("/qiu.png"), frame * frameWidth, 0, frameWidth, frameHeight, 0, BubbleGame.cellX(row, col),
					BubbleGame.cellY(row) + dx, 3);
			break;
		}
		// The fruit is drawn in every state, including during and after the clear animation.
		drawFruit(g, BubbleGame.cellX(row, col), BubbleGame.cellY(row) + dx);

	}

	private void drawFruit(Graphics g, int x, int y) {
		Image img = Utils.loadImage("/fruit.png");
		int w = img.getWidth() / 9;
		int h = img.getHeight();
		Utils.drawRegion(g, img, fruitType * w, 0, w, h, 0, x, y, 3);
	}

	public final void drawBall(Graphics g) {
		if (state == 9) { // Score popup
			// Anchor 33 is HCENTER|BOTTOM in MIDP terms, so the digits sit above the point.
			Utils.drawNumber(g, Utils.loadImage("/add.png"), true, -getScore(), x, y, 33);
		} else {
			Image img = Utils.loadImage("/fruit.png");
			int w = img.getWidth() / 9, h = img.getHeight();
			Utils.drawRegion(g, img, fruitType * w, 0, w, h, 0, x, y, 3);
		}
	}

	public final int getScore() {
		if (overrideScore != -1) {
			return overrideScore;
		}
		// The value -1 in overrideScore means no override; e.g. fruit type 2 at level 3 scores 10
		// + 2 + 3 = 15.
		return 10 + fruitType + BubbleGame.getLevel();
	}

	public final int getType() {
		return fruitType;
	}

	public final int getY() {
		return y;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final int getX() {
		return x;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
		// Resetting animFrame makes the state 3 clear animation start from its first frame.
		animFrame = 0;
	}

	public final void setOverrideScore(int score) {
		overrideScore = score;
	}

}
