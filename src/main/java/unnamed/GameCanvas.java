package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The full-screen canvas that runs the current screen: every frame interval it hands
 * on the keys, updates the screen and paints it. It keeps the key and pointer state
 * that the list controls read.
 */
public class GameCanvas extends Canvas implements Runnable
{
  public static GameCanvas instance;
  static BaseScreen screen;

  /** game action of the key pressed in this frame (1 up, 6 down, 2 left, 5 right) */
  public int key;
  /** the same for the digit keys 2, 8, 4 and 6 */
  public int altKey;
  public int heldKey;
  public int altHeldKey;
  /** frames the held key has been down */
  public int keyHoldTime;
  public int pointerX;
  public int pointerY;
  public int contentPointerY;
  public int pressX;
  public int pressY;
  public boolean pointerDown;
  public boolean dragging;
  public int dragStartY;
  public int dragLastY;
  public Graphics graphics;

  private MIDlet midlet;
  private Vector pressedKeys = new Vector();
  private Vector pointerEvents = new Vector();
  private int heldBits;
  private boolean paused;

  public GameCanvas(MIDlet midlet)
  {
    this.midlet = midlet;
    setFullScreenMode(true);
    instance = this;
  }

  public static void setStartScreen(BaseScreen start)
  {
    screen = start;
  }

  public final void start()
  {
    new Thread(this).start();
  }

  /** The MIDlet's pause: music off and the screen's pause menu; the next key turns music back on. */
  public final void setPaused(boolean paused)
  {
    this.paused = paused;
    screen.setMusicOn(!paused);
    if (paused)
      screen.setPaused(true);
  }

  public void run()
  {
    while (true)
    {
      long start = System.currentTimeMillis();
      // Keys come from the system's callbacks. They are queued and handled here, so the screen
      // sees them only between frames.
      while (!pressedKeys.isEmpty())
      {
        int code = ((Integer) pressedKeys.elementAt(0)).intValue();
        pressedKeys.removeElementAt(0);
        dispatchKey(code);
      }
      applyPointerEvents();
      // a game key held down (or repeated by the device) goes on to the board every frame
      if (heldBits != 0 && ++keyHoldTime > 1)
        screen.handleBoardKey(heldBits);
      screen.update();
      repaint();
      serviceRepaints();
      // key and altKey last one frame. If several keys queue in one frame, only the last one's
      // action is left in them.
      key = 0;
      altKey = 0;
      // The frame length minus the time spent. For example, a 50 ms interval with 35 ms of work
      // sleeps 15 ms. The sleep is never under 10 ms, even when the frame ran over.
      long wait = GameApp.getInstance().getFrameInterval() - (System.currentTimeMillis() - start);
      try
      {
        Thread.sleep(wait > 10 ? wait : 10);
      }
      catch (InterruptedException e)
      {
      }
    }
  }

  private void dispatchKey(int code)
  {
    int bits = keyBits(code);
    key = gameAction(code);
    altKey = digitAction(code);
    // Any key ends the pause and turns music back on before the key itself is handled.
    if (paused)
      setPaused(false);
    // While a confirm is open, only the soft keys act: left confirms and right cancels. Every
    // other key is dropped.
    ConfirmListener confirm = screen.confirmListener;
    if (confirm == null)
    {
      screen.handleKey(bits);
    }
    else if (Utils.isKey(bits, 32768))
    {
      // Cleared before onConfirm runs, so onConfirm can open another confirm.
      screen.confirmListener = null;
      confirm.onConfirm();
    }
    else if (Utils.isKey(bits, 65536))
    {
      screen.confirmListener = null;
    }
  }

  /** Digits 0..9 are bits 0..9; up, down, left, right, fire, left soft and right soft follow. */
  public final int keyBits(int code)
  {
    if (code >= KEY_NUM0 && code <= KEY_NUM9)
      return 1 << (code - KEY_NUM0);
    switch (code)
    {
    // The left and right soft keys are checked before game actions.
    case -6:
      return 1 << 15;
    case -7:
      return 1 << 16;
    }
    switch (gameAction(code))
    {
    case UP:
      return 1 << 10;
    case DOWN:
      return 1 << 11;
    case LEFT:
      return 1 << 12;
    case RIGHT:
      return 1 << 13;
    case FIRE:
      return 1 << 14;
    }
    return 0;
  }

  private int gameAction(int code)
  {
    // Digits never count as game actions. This keeps them from doubling as arrows; digitAction
    // maps 2, 4, 6 and 8 on its own.
    if (code >= KEY_NUM0 && code <= KEY_NUM9)
      return 0;
    try
    {
      return getGameAction(code);
    }
    catch (IllegalArgumentException e)
    {
      // getGameAction throws for codes that aren't keys; those count as no action.
      return 0;
    }
  }

  private static int digitAction(int code)
  {
    switch (code)
    {
    case KEY_NUM2:
      return UP;
    case KEY_NUM8:
      return DOWN;
    case KEY_NUM4:
      return LEFT;
    case KEY_NUM6:
      return RIGHT;
    }
    return 0;
  }

  protected void paint(Graphics g)
  {
    graphics = g;
    screen.render(g);
    // The confirm dialog is painted over the screen while one is open.
    if (screen.confirmListener != null)
      ScreenRegistry.get().paint(g);
  }

  protected void keyPressed(int code)
  {
    pressedKeys.addElement(new Integer(code));
    // Only the last pressed key is held. A release of any key clears it.
    heldBits = keyBits(code);
    heldKey = gameAction(code);
    altHeldKey = digitAction(code);
    keyHoldTime = 0;
  }

  protected void keyReleased(int code)
  {
    heldBits = 0;
    heldKey = 0;
    altHeldKey = 0;
    keyHoldTime = 0;
  }

  protected void pointerPressed(int x, int y)
  {
    // Each event is { kind, x, y }, where kind is 0 for press, 1 for drag and 2 for release.
    pointerEvents.addElement(new int[] { 0, x, y });
  }

  protected void pointerDragged(int x, int y)
  {
    pointerEvents.addElement(new int[] { 1, x, y });
  }

  protected void pointerReleased(int x, int y)
  {
    pointerEvents.addElement(new int[] { 2, x, y });
  }

  /** Applies the pointer events up to the next press or release, so that each frame sees at most one of them. */
  private void applyPointerEvents()
  {
    while (!pointerEvents.isEmpty())
    {
      int[] event = (int[]) pointerEvents.elementAt(0);
      pointerEvents.removeElementAt(0);
      pointerX = event[1];
      pointerY = event[2];
      if (event[0] == 1)
      {
        dragLastY = pointerY;
        dragging = true;
        // Drags don't end the loop, so only the last queued drag position is kept.
        continue;
      }
      pointerDown = event[0] == 0;
      dragging = false;
      if (pointerDown)
      {
        pressX = pointerX;
        pressY = pointerY;
        // A new press resets the drag to zero length.
        dragStartY = dragLastY = pointerY;
      }
      return;
    }
  }
}
