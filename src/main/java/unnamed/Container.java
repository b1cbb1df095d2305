package unnamed;

/**
 * The base of the list controls: their listener, the commands of the side keys and
 * the pointer events taken from the canvas.
 */
public abstract class Container
{
  public ActionListener listener;
  /** read the digit keys 2, 8, 4 and 6 instead of the arrows */
  public boolean alternateKeys;
  public int leftAction;
  public int rightAction;
  private boolean pointerWasDown;

  protected void initialize()
  {
    listener = null;
    alternateKeys = false;
    // -1 leaves the side keys without a command, so they reach no listener.
    leftAction = -1;
    rightAction = -1;
  }

  /** Turns the canvas's pointer into press and release events. */
  public void updateState()
  {
    boolean down = GameCanvas.instance.pointerDown;
    // Only changes fire. A pointer held over many frames gives one press, and a release comes only
    // after a press.
    if (down && !pointerWasDown)
      onPointerPressed();
    else if (!down && pointerWasDown)
      onPointerReleased();
    pointerWasDown = down;
  }

  public void onPointerPressed()
  {
  }

  public void onPointerReleased()
  {
  }

  /** Hands the command (or item) index to the listener; -1 is none. */
  public void dispatchCommand(boolean main, int index)
  {
    if (listener != null && index != -1)
      listener.onAction(this, index);
  }
}
