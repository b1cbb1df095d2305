package unnamed;

import javax.microedition.lcdui.Font;

/** The font and colours the list controls draw with; colors[0] is the value text. */
public final class Theme
{
  public static Font font = Font.getDefaultFont();
  /**
   * Static and shared, so a change shows in every list drawn afterwards.
   */
  public static int[] colors = { 0x000000 };
}
