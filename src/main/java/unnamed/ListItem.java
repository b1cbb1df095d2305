package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** One item of a list: a line of text by default. */
public class ListItem
{
  public int x;
  public int y;
  public int width;
  public int height;
  public String text;
  public int color;
  public Font font;
  public ItemList parent;

  public void paint(Graphics g)
  {
    // A null font leaves g on whatever font was set before, so such an item draws in the previous
    // item's font.
    if (font != null)
      g.setFont(font);
    g.setColor(color);
    if (text != null)
      g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
  }

  /** Painted on the highlighted row. */
  public void paintSelected(Graphics g)
  {
    paint(g);
  }

  /** Painted when selected and the list leaves the highlight to the item. */
  public void paintFocused(Graphics g)
  {
    paint(g);
  }

  public void paintNormal(Graphics g)
  {
    paint(g);
  }

  /** The item's own highlight: a frame around it. */
  public void paintHighlight(Graphics g, int color)
  {
    g.setColor(color);
    // Minus one because drawRect covers width + 1 by height + 1 pixels; this keeps the frame
    // inside the item's bounds.
    g.drawRect(x, y, width - 1, height - 1);
  }

  public boolean contains(int px, int py)
  {
    return GraphicsUtil.contains(px, py, x, y, width, height);
  }

  /** False keeps the up key for the item itself. */
  public boolean canMoveUp()
  {
    // The default lets the list move the selection past this item in both directions.
    return true;
  }

  public boolean canMoveDown()
  {
    return true;
  }

  public void update()
  {
  }

  public void onPointerPressed()
  {
  }

  public void onPointerReleased()
  {
  }
}
