package unnamed;

/** The look the app is set to; there is one. */
public final class Style
{
  /**
   * The shared instance; the class holds no fields.
   */
  public static final Style DEFAULT = new Style();
}
