package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static image, key and number helpers.
 */
public final class Utils
{
  private static Hashtable images = new Hashtable();
  private static Random random = new Random();

  /** True when any of the key bits in mask is set in keyStates. */
  public static boolean isKey(int keyStates, int mask)
  {
    return (keyStates & mask) != 0;
  }

  /** Loads an image resource once; later calls return the same image. */
  public static Image loadImage(String path)
  {
    // Cached by path until clearCache, after which the next call reads the resource again.
    Image image = (Image) images.get(path);
    if (image == null)
    {
      try
      {
        image = Image.createImage(path);
      }
      catch (IOException e)
      {
        // A missing or unreadable image fails unchecked, so callers need no try.
        throw new RuntimeException("no image " + path);
      }
      images.put(path, image);
    }
    return image;
  }

  public static void clearCache()
  {
    images.clear();
  }

  public static void drawImage(Graphics g, Image image, int x, int y, int anchor)
  {
    g.drawImage(image, x, y, anchor);
  }

  public static void drawRegion(Graphics g, Image image, int srcX, int srcY, int width, int height,
      int transform, int x, int y, int anchor)
  {
    // Regions with no area are skipped.
    if (width > 0 && height > 0)
      g.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
  }

  /**
   * Draws value with the digit frames of strip (0 to 9 from the left). A signed strip
   * has an 11th frame, the sign, drawn before a negative value.
   */
  public static void drawNumber(Graphics g, Image strip, boolean signed, int value, int x, int y, int anchor)
  {
    // Frames are equal slices of the strip: a 100-pixel strip gives 10-pixel digits, or 9 when
    // signed (integer division).
    int frameWidth = strip.getWidth() / (signed ? 11 : 10);
    int frameHeight = strip.getHeight();
    String digits = String.valueOf(Math.abs(value));
    boolean sign = signed && value < 0;
    int width = frameWidth * (digits.length() + (sign ? 1 : 0));
    // The anchor is resolved here so every frame can be drawn TOP | LEFT (20): three 10-pixel
    // digits anchored RIGHT at x 150 start at 120.
    if ((anchor & Graphics.HCENTER) != 0)
      x -= width >> 1;
    else if ((anchor & Graphics.RIGHT) != 0)
      x -= width;
    if ((anchor & Graphics.VCENTER) != 0)
      y -= frameHeight >> 1;
    else if ((anchor & Graphics.BOTTOM) != 0)
      y -= frameHeight;
    if (sign)
    {
      // The sign is the 11th frame, at frameWidth * 10.
      g.drawRegion(strip, frameWidth * 10, 0, frameWidth, frameHeight, 0, x, y, 20);
      x += frameWidth;
    }
    for (int i = 0; i < digits.length(); i++)
    {
      g.drawRegion(strip, frameWidth * (digits.charAt(i) - '0'), 0, frameWidth, frameHeight, 0, x, y, 20);
      x += frameWidth;
    }
  }

  /** A random number from min to max, both included. */
  public static int random(int min, int max)
  {
    // Masking the sign bit keeps the remainder non-negative: min 2 and max 4 take it mod 3, giving
    // 2 to 4. Needs max >= min.
    return min + (random.nextInt() & 0x7fffffff) % (max - min + 1);
  }

  public static void fillScreen(Graphics g, int color)
  {
    g.setColor(color);
    g.fillRect(0, 0, GameApp.getInstance().getWidth(), GameApp.getInstance().getHeight());
  }

  /** True when (x, y) lies in the rectangle {x, y, width, height}. */
  public static boolean contains(int[] rect, int x, int y)
  {
    // rect is read as {x, y, width, height} and needs at least four entries.
    return GraphicsUtil.contains(x, y, rect[0], rect[1], rect[2], rect[3]);
  }
}
