/*
 * Boots one MIDlet of the suite in MicroEmulator with no window, keeps the text of every message
 * it reports, and gives tests key presses, frame waits and reflective field access. boot must run
 * first, because it records the MIDlet that settle posts serial calls to and that frameEnded
 * compares against. Each press or hold ends with settle, which returns only after the canvas has
 * taken the events and finished the frame that ran them, so a test's next assertion sees their
 * effects. waitFor polls a Condition every 5 ms for up to 15 seconds, and get and set read and
 * write private fields, with a Class target meaning a static field.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Runs a MIDlet of the suite in MicroEmulator without a window and plays it by keys. */
public final class Emulator
{
  /**
   * Negative codes for the arrows, fire and the two soft keys; tests pass other keys as their
   * characters, as in press('5').
   */
  public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

  /** what MicroEmulator reported, such as the addresses handed to the device */
  public static final Vector messages = new Vector();
  private static MIDlet midlet;

  public static void boot(String midlet, int width, int height) throws InterruptedException
  {
    // The listener is added before Headless.main so that messages from start-up are kept too.
    Message.addListener(new MessageListener()
    {
      public void showMessage(int level, String title, String text, Throwable t)
      {
        messages.addElement(text);
      }
    });
    // The width and height follow --resizableDevice, and the suite's properties are read from
    // suite.jad.
    Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "" + width, "" + height,
        "--propertiesjad", "suite.jad", midlet });
    waitFor("the canvas runs and shows", new Condition()
    {
      public boolean holds()
      {
        return GameCanvas.screen != null && GameCanvas.instance.isShown();
      }
    });
    // The MIDlet is read only once the canvas shows, so settle and frameEnded work with the one
    // that is running.
    Emulator.midlet = MIDletBridge.getCurrentMIDlet();
  }

  public static BaseScreen screen()
  {
    return GameCanvas.screen;
  }

  public static void press(int code) throws InterruptedException
  {
    DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
    display.keyPressed(code);
    display.keyReleased(code);
    settle();
  }

  /**
   * Waits until MicroEmulator has handed the events to the canvas, the canvas has taken
   * them and its thread sleeps at the end of the frame that ran them; then one more frame.
   */
  public static void settle() throws InterruptedException
  {
    // A one-element array lets the anonymous Runnable set a flag that the waiting thread reads.
    final boolean[] delivered = new boolean[1];
    // callSerially runs after the events already queued on the display, so once it has run, the
    // key and pointer events sent before it have reached the canvas.
    Display.getDisplay(midlet).callSerially(new Runnable()
    {
      public void run()
      {
        delivered[0] = true;
      }
    });
    waitFor("the canvas gets the events", new Condition() { public boolean holds() { return delivered[0]; } });
    waitFor("the canvas takes the events", new Condition()
    {
      public boolean holds()
      {
        // The canvas's private queues are read by name; both empty means the canvas has taken the
        // events into a frame.
        return ((Vector) get(GameCanvas.instance, "pressedKeys")).isEmpty()
            && ((Vector) get(GameCanvas.instance, "pointerEvents")).isEmpty();
      }
    });
    waitFor("the frame ends", new Condition() { public boolean holds() { return frameEnded(); } });
    // One more frame, so anything the taken events started has run for at least a full frame.
    frames(1);
  }

  /** whether the canvas's thread sleeps between frames, or the canvas is gone with its MIDlet */
  private static boolean frameEnded()
  {
    // When the MIDlet has ended, as after the exit in FruitGameTest's last test, there is no
    // canvas thread left to find, so this returns true instead of letting settle time out.
    if (MIDletBridge.getCurrentMIDlet() != midlet)
      return true;
    Iterator threads = Thread.getAllStackTraces().values().iterator();
    while (threads.hasNext())
    {
      StackTraceElement[] stack = (StackTraceElement[]) threads.next();
      // Frames of java.lang.Thread, such as sleep, are skipped; the canvas sits between frames
      // when at least one such frame is on top and the first frame under them is GameCanvas.run.
      int at = 0;
      while (at < stack.length && stack[at].getClassName().equals("java.lang.Thread"))
        at++;
      if (at > 0 && at < stack.length && stack[at].getClassName().equals("unnamed.GameCanvas")
          && stack[at].getMethodName().equals("run"))
        return true;
    }
    return false;
  }

  /**
   * The key stays down for the given number of frames, so the canvas sees it held rather than
   * tapped.
   */
  public static void hold(int code, int frames) throws InterruptedException
  {
    DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
    display.keyPressed(code);
    frames(frames);
    display.keyReleased(code);
    settle();
  }

  public static void frames(int count)
  {
    try
    {
      // One frame is the app's frame interval plus a 30 ms margin; at a 20 ms interval, frames(1)
      // sleeps 50 ms and frames(6) sleeps 150 ms.
      Thread.sleep(count * GameApp.getInstance().getFrameInterval() + 30);
    }
    catch (InterruptedException e)
    {
    }
  }

  public interface Condition
  {
    boolean holds();
  }

  public static void waitFor(String what, Condition condition) throws InterruptedException
  {
    // A condition still false after 15 seconds fails the test with an AssertionError that names
    // what was awaited.
    long end = System.currentTimeMillis() + 15000;
    while (!condition.holds())
    {
      if (System.currentTimeMillis() > end)
        throw new AssertionError("timed out waiting until " + what);
      Thread.sleep(5);
    }
  }

  public static void waitForState(final int state) throws InterruptedException
  {
    waitFor("state " + state, new Condition() { public boolean holds() { return screen().state == state; } });
    // One frame more, so the first frame of the new state has run before the test goes on.
    frames(1);
  }

  public static Object get(Object target, String name)
  {
    try
    {
      // A Class target means a static field, which takes null as its receiver.
      return field(target, name).get(target instanceof Class ? null : target);
    }
    catch (IllegalAccessException e)
    {
      throw new AssertionError(e);
    }
  }

  public static void set(Object target, String name, Object value)
  {
    try
    {
      field(target, name).set(target instanceof Class ? null : target, value);
    }
    catch (IllegalAccessException e)
    {
      throw new AssertionError(e);
    }
  }

  private static Field field(Object target, String name)
  {
    // The search climbs the superclasses, so a field declared in a parent class is found on a
    // subclass instance; the first class that declares the name wins.
    for (Class c = target instanceof Class ? (Class) target : target.getClass(); c != null; c = c.getSuperclass())
    {
      try
      {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
      }
      catch (NoSuchFieldException e)
      {
      }
    }
    throw new AssertionError("no field " + name);
  }
}
