package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.valroto.paopao.PaopaoGame;

/**
 * One bubble of the 002 board: its colour (9 the special one), state and position.
 */
public final class Bubble
{
  private static final int POP_FRAMES = 3;
  private int color;
  private int state;
  private int frame;
  private int x;
  private int y;

  public Bubble(int color)
  {
    this.color = color;
  }

  /** The bubble's colour, the frame of /bubble.png it is drawn with. */
  public final int getColumn()
  {
    return color;
  }

  public final int getState()
  {
    return state;
  }

  public final void setState(int state)
  {
    this.state = state;
    // Any state change restarts the animation at frame 0.
    frame = 0;
  }

  public final int getX()
  {
    return x;
  }

  public final void setX(int x)
  {
    this.x = x;
  }

  public final int getY()
  {
    return y;
  }

  public final void setY(int y)
  {
    this.y = y;
  }

  public final void draw(Graphics g)
  {
    drawAt(g, "/bubble.png", color, x, y);
  }

  /** Draws the bubble in its cell; a popping bubble (state 3) plays the pop, then its state is 4. */
  public final void drawAnimated(Graphics g, int row, int col)
  {
    int cx = PaopaoGame.cellX(row, col);
    int cy = PaopaoGame.rowY(row);
    if (state != 3)
    {
      drawAt(g, "/bubble.png", color, cx, cy);
      return;
    }
    drawAt(g, "/pop.png", frame, cx, cy);
    // A pop shows frames 0, 1 and 2 of /pop.png, one per draw. After the third draw the state
    // becomes 4.
    if (++frame >= POP_FRAMES)
      setState(4);
  }

  /**
   * A strip holds square frames side by side, each as wide as the image is high. For example,
   * index 2 in a strip 20 pixels high starts at x 40.
   */
  private static void drawAt(Graphics g, String strip, int index, int x, int y)
  {
    Image image = Utils.loadImage(strip);
    int size = image.getHeight();
    Utils.drawRegion(g, image, index * size, 0, size, size, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
  }
}
