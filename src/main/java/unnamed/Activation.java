package unnamed;

/** The activation status the MIDlet reports at start. */
public final class Activation
{
  /**
   * Static, so one value holds for the whole run of the MIDlet.
   */
  private static int status;

  public static void setStatus(int value)
  {
    status = value;
  }
}
