package unnamed;

/** Answers the OK of a confirm dialog. */
public interface ConfirmListener
{
  /**
   * Runs when the left soft key is pressed while a confirm is shown, after the listener has been
   * cleared.
   */
  void onConfirm();
}
