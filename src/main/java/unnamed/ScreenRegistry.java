package unnamed;

import com.valroto.paopao.ResultScreen;

/** Holds the dialog that prompts and confirms are drawn with. */
public final class ScreenRegistry
{
  private static ResultScreen dialog;

  public static void register(ResultScreen screen)
  {
    dialog = screen;
  }

  /**
   * Null until register is called; each register replaces the dialog held before.
   */
  public static ResultScreen get()
  {
    return dialog;
  }
}
