package unnamed;

import javax.microedition.lcdui.Graphics;

/** A check box in a list; a release on it turns it on or off. */
public class CheckItem extends ListItem
{
  public boolean checked;

  public CheckItem(String text)
  {
    this.text = text;
    // The 14 leaves room for the 9-pixel box and its gap, as the text is drawn at x + 14.
    this.width = Theme.font.stringWidth(text) + 14;
    this.height = Theme.font.getHeight();
  }

  public void paint(Graphics g)
  {
    g.setColor(0);
    g.drawRect(x, y + 2, 9, 9);
    if (checked)
      g.fillRect(x + 2, y + 4, 6, 6);
    g.drawString(text, x + 14, y, Graphics.TOP | Graphics.LEFT);
  }

  public void onPointerReleased()
  {
    checked = !checked;
  }
}
