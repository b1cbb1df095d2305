package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Clip, range and hit-test helpers of the list controls. */
public final class GraphicsUtil
{
  private static Vector clips = new Vector();

  public static void saveClip(Graphics g)
  {
    clips.addElement(new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() });
  }

  public static void restoreClip(Graphics g)
  {
    // Pops the matching saveClip. Calls must pair, since lastElement throws when the stack is
    // empty.
    int[] clip = (int[]) clips.lastElement();
    clips.removeElementAt(clips.size() - 1);
    g.setClip(clip[0], clip[1], clip[2], clip[3]);
  }

  /** True when the ranges [a, a + aLength) and [b, b + bLength) overlap. */
  public static boolean intersects(int a, int aLength, int b, int bLength)
  {
    // Touching ends don't count: [0, 10) and [10, 15) don't overlap.
    return a < b + bLength && b < a + aLength;
  }

  public static boolean contains(int px, int py, int x, int y, int width, int height)
  {
    // The right and bottom edges lie outside.
    return px >= x && py >= y && px < x + width && py < y + height;
  }

  /** True when 0 <= value <= max. */
  public static boolean inRange(int value, int max)
  {
    return value >= 0 && value <= max;
  }

  public static void log(String message)
  {
    System.out.println(message);
  }
}
