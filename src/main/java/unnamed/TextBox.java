package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A scrolling text view: one list item per wrapped line.
 */
public final class TextBox extends ItemList
{
  private String text;
  private int color;
  private byte mode;

  public TextBox()
  {
    active = false;
  }

  /** Lays out text in the box (x, y, width, height), spacing pixels between lines. */
  public final void setText(String text, Font font, int x, int y, int width, int height, int spacing)
  {
    this.text = text;
    this.font = font;
    // setText puts the mode back to 0, so setMode must follow setText to centre the lines.
    this.mode = 0;
    setBounds(x, y, width, height);
    // Last, because setSpacing lays the text out and needs the text, font and bounds set above.
    setSpacing(spacing);
  }

  public final void setSpacing(int spacing)
  {
    // Stored as a byte, so a spacing above 127 wraps.
    itemSpacing = (byte) spacing;
    layout();
  }

  /** Mode 1 centres each line, mode 0 sets it from the left. */
  public final void setMode(byte mode)
  {
    this.mode = mode;
    layout();
  }

  /** The colour the text is drawn in, set against the background it lies on. */
  public final void setBackgroundColor(int color)
  {
    this.color = color;
    // Lines laid out later take this colour as well, since layout passes color to each line.
    for (int i = 0; i < items.size(); i++)
      ((ListItem) items.elementAt(i)).color = color;
  }

  public final void setAnimationPosition(int position)
  {
    scrollTo(position);
  }

  public final void setPosition(int x, int y)
  {
    // Moves the box only; nothing is laid out again.
    left = x;
    top = y;
  }

  private void layout()
  {
    items.removeAllElements();
    contentHeight = 0;
    scrollY = 0;
    int start = 0;
    int lineWidth = 0;
    // Runs one past the end with a virtual newline, so the last line is added too: "ab\n" gives
    // "ab" and an empty line, and empty text gives one empty line.
    for (int i = 0; i <= text.length(); i++)
    {
      char c = i < text.length() ? text.charAt(i) : '\n';
      int w = c == '\n' ? 0 : font.charWidth(c);
      if (c == '\n' || lineWidth + w > innerWidth)
      {
        ListItem line = appendAligned(text.substring(start, i), color);
        if (mode == 1)
          centerItem(line);
        // A newline is left out of both lines; a character that did not fit starts the next line.
        start = c == '\n' ? i + 1 : i;
        lineWidth = 0;
      }
      // After a break, the current character's width counts on the new line.
      lineWidth += w;
    }
  }

  public final void scrollTo(int y)
  {
    // Clamped to 0..contentHeight - viewHeight.
    scrollY = ScrollMath.computeScroll(false, 0, y, viewHeight, contentHeight);
  }

  public final void scrollUp()
  {
    scrollTo(scrollY - font.getHeight());
  }

  public final void scrollDown()
  {
    scrollTo(scrollY + font.getHeight());
  }

  public final void resetScroll()
  {
    scrollY = 0;
  }

  public final boolean canScrollUp()
  {
    return scrollY > 0;
  }

  public final boolean canScrollDown()
  {
    return scrollY + viewHeight < contentHeight;
  }
}
