package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The launcher at the bottom of the 002 board; the bubble to shoot sits on it.
 */
public final class Launcher
{
  private static final int LEFT = 25;
  private static final int RIGHT = 286;
  private int x;
  private int y;

  /**
   * Puts the launcher at its start point; until this runs, x and y are 0.
   */
  public final void reset()
  {
    x = 160;
    y = 212;
  }

  /** Moves by dx pixels, within the board. */
  public final void move(int dx)
  {
    // Clamped to LEFT..RIGHT, so a large dx stops at the edge: x 30 with dx -10 gives 25.
    x = Math.max(LEFT, Math.min(RIGHT, x + dx));
  }

  public final int getX()
  {
    return x;
  }

  public final int getY()
  {
    return y;
  }

  public final void draw(Graphics g)
  {
    Utils.drawImage(g, Utils.loadImage("/launcher.png"), x, y, Graphics.HCENTER | Graphics.VCENTER);
  }
}
