package unnamed;

import javax.microedition.lcdui.Graphics;

/** A button in a list: drawn pressed while the pointer is down on it; its release sends its command. */
public class ActionItem extends ListItem
{
  public int command;
  private boolean pressed;

  public ActionItem(String text, int command)
  {
    this.text = text;
    this.command = command;
    // The 8 adds 4 pixels on each side of the text, and the 4 adds 2 above and below, matching the
    // drawString offsets.
    this.width = Theme.font.stringWidth(text) + 8;
    this.height = Theme.font.getHeight() + 4;
  }

  public void paint(Graphics g)
  {
    g.setColor(pressed ? 0x59A9DE : 0xDDDDDD);
    g.fillRect(x, y, width, height);
    g.setColor(0);
    g.drawRect(x, y, width - 1, height - 1);
    g.drawString(text, x + 4, y + 2, Graphics.TOP | Graphics.LEFT);
  }

  public void onPointerPressed()
  {
    pressed = true;
  }

  public void onPointerReleased()
  {
    pressed = false;
    // The pressed flag is cleared before dispatching, so the next paint shows the button up.
    parent.dispatchCommand(false, command);
  }
}
