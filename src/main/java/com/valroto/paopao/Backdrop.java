/*
 * Keeps the story text pages and paints screen backgrounds. drawBackground tiles one image down
 * the left edge, and drawOverlay dims whatever was painted before it with a cached
 * half-transparent black image, both sized from GameApp's screen.
 */
package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameApp;
import unnamed.Utils;

/**
 * Holds the story texts and draws the tiled background.
 */
public final class Backdrop {

	/**
	 * Three story pages, indexed 0 to 2, filled once by the static initializer when the class
	 * loads.
	 */
	static final String[] storyPages;

	private static Image overlay;

	static {
		final int[] baseValues = { 400, 100 };
		final int weights[][] = { { 60, 40 }, { 60, 30, 10 }, { 30, 30, 20, 20 }, { 30, 20, 20, 30 },
				{ 20, 20, 20, 20, 20 }, { 20, 20, 15, 15, 15, 15 }, { 20, 15, 10, 10, 10, 15, 15 },
				{ 20, 20, 10, 10, 10, 10, 10, 10 }, { 20, 20, 10, 10, 10, 10, 10, 5, 5 },
				{ 20, 20, 20, 10, 10, 10, 5, 5, 3, 2 } };
		storyPages = new String[] { "在美丽的远古时代，人类因为擅用劳动工具成为了世界上最聪明的动物。。。", "野人们用木头旋转生成了火，用石头砸碎自己想吃的坚硬食物。。。",
				"那么树上的水果野人大叔们怎么去拿到呢？这个可是一项艰巨的任务，让我们一起来帮助野人吧。。。" };
		String[] skillTexts = { "造成一定范围大伤害", "大范围内的鱼集中", "可以网住任何鱼类" };
		final int[][] points = { { 108, 273 }, { 156, 255 }, { 203, 236 }, { 217, 183 }, { 166, 163 }, { 175, 138 },
				{ 203, 120 }, { 194, 91 } };
		final int[][] levelsUpStats = new int[6][];
		final int[] firstLevelStats = new int[4];
		firstLevelStats[0] = 5;
		firstLevelStats[1] = 10;
		levelsUpStats[0] = firstLevelStats;
		levelsUpStats[1] = new int[] { 7, 20, 50, 1 };
		levelsUpStats[2] = new int[] { 9, 25, 200, 2 };
		levelsUpStats[3] = new int[] { 11, 40, 600, 3 };
		levelsUpStats[4] = new int[] { 13, 55, 1200, 4 };
		levelsUpStats[5] = new int[] { 15, 80, 2000, 6 };
		final int[] levelUpStatsMaxValues = { 10, 50, 100, 1000 };
		final int[] scoreValues = { 10, 50, 100, 1000 };
		final int[] scoreMaxTimes = { 200, 500, 1000 };
		final byte[][][] gameBackgrounds = new byte[1][][];
		final byte[][] rows = new byte[4][];
		final byte[] row0 = new byte[5];
		row0[2] = 1;
		rows[0] = row0;
		final byte[] row1 = new byte[5];
		row1[2] = 1;
		rows[1] = row1;
		final byte[] row2 = new byte[5];
		row2[2] = 1;
		rows[2] = row2;
		final byte[] row3 = new byte[5];
		row3[2] = 1;
		rows[3] = row3;
		gameBackgrounds[0] = rows;
	}

	/**
	 * Draws at x 0 from y 0 and steps down by the image's own height until y reaches the screen
	 * height, so the last tile may overhang; e.g. a 100-pixel tile on a 320-pixel screen lands at
	 * 0, 100, 200 and 300.
	 */
	public static void drawBackground(Graphics g) {
		Image img = Utils.loadImage("/tmbg.png");
		for (int i = 0; i < GameApp.getInstance().getHeight(); i += img.getHeight()) {
			Utils.drawImage(g, img, 0, i, 0);
		}
	}

	/**
	 * Darkens what is already drawn: a half-transparent black layer over the screen.
	 */
	public static void drawOverlay(Graphics g) {
		// Built from the screen size on the first call only, then reused on every later call.
		if (overlay == null) {
			int w = GameApp.getInstance().getWidth();
			int h = GameApp.getInstance().getHeight();
			int[] argb = new int[w * h];
			for (int i = 0; i < argb.length; i++) {
				// 0x80000000 is alpha 0x80 (128 of 255, about half) over black; passing true to
				// createRGBImage keeps that alpha.
				argb[i] = 0x80000000;
			}
			overlay = Image.createRGBImage(argb, w, h, true);
		}
		Utils.drawImage(g, overlay, 0, 0, 0);
	}

}
