package unnamed;

import javax.microedition.lcdui.Graphics;

import com.valroto.paopao.PaopaoGame;

/**
 * Counts the frames to the board's next push and shows the level and the time left.
 */
public final class Ticker
{
  private PaopaoGame game;
  private int interval;
  private int count;

  public Ticker(PaopaoGame game)
  {
    this.game = game;
  }

  public final void setInterval(int frames)
  {
    interval = frames;
    count = 0;
  }

  /** Non-zero once each interval. */
  public final int takeTick()
  {
    // Pre-increment: with an interval of 3 the calls return 0, 0, 1 and then repeat; an interval
    // of 0 or 1 returns 1 on every call.
    if (++count < interval)
      return 0;
    count = 0;
    return 1;
  }

  public final void draw(Graphics g)
  {
    int width = GameApp.getInstance().getWidth();
    int height = GameApp.getInstance().getHeight();
    Utils.drawNumber(g, Utils.loadImage("/num1.png"), false, game.getLevel() + 1, 150, height - 3, Graphics.BOTTOM | Graphics.RIGHT);
    g.setColor(0x404040);
    g.fillRect(160, height - 12, 100, 8);
    g.setColor(0xFFC107);
    // The bar shrinks as count rises: interval 50 and count 25 give 50 of 100 pixels. The max
    // keeps the division safe before setInterval.
    g.fillRect(160, height - 12, 100 - 100 * count / Math.max(1, interval), 8);
  }
}
