package unnamed;

import java.lang.reflect.Field;
import java.util.Vector;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Runs a MIDlet of the suite in MicroEmulator without a window and plays it by keys. */
public final class Emulator
{
  public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

  /** what MicroEmulator reported, such as the addresses handed to the device */
  public static final Vector messages = new Vector();

  public static void boot(String midlet, int width, int height) throws InterruptedException
  {
    Message.addListener(new MessageListener()
    {
      public void showMessage(int level, String title, String text, Throwable t)
      {
        messages.addElement(text);
      }
    });
    Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "" + width, "" + height,
        "--propertiesjad", "suite.jad", midlet });
    waitFor("the canvas runs", new Condition() { public boolean holds() { return GameCanvas.screen != null; } });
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

  /** Waits until the canvas has taken the queued key and pointer events and run a frame after them. */
  public static void settle() throws InterruptedException
  {
    waitFor("the canvas takes the events", new Condition()
    {
      public boolean holds()
      {
        return ((Vector) get(GameCanvas.instance, "pressedKeys")).isEmpty()
            && ((Vector) get(GameCanvas.instance, "pointerEvents")).isEmpty();
      }
    });
    frames(1);
  }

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
    frames(1);
  }

  public static Object get(Object target, String name)
  {
    try
    {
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
