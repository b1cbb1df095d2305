package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.valroto.paopao.GameMidlet;
import com.valroto.paopao.HighScoreStore;

/** The fruit game played by keys, as GameMidlet, GameCanvas and GameScreen join it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FruitGameTest
{
  @BeforeClass
  public static void start() throws Exception
  {
    boot("com.valroto.paopao.GameMidlet", 240, 320);
  }

  private static void menuAt(int position)
  {
    screen().setState((byte) 3);
    set(screen(), "menuCursor", new Integer(0));
    for (int i = 0; i < position; i++)
      press(RIGHT);
  }

  private static String lastMessage() throws Exception
  {
    frames(5);
    return (String) messages.lastElement();
  }

  @Test
  public void t01_logoSkipsToCoverWithNetworkPrompt() throws Exception
  {
    assertEquals(1, screen().state);
    press('5');
    waitForState(2);
    assertTrue(((Integer) get(screen(), "logoFrames")).intValue() < 10);
    assertEquals(95, screen().getPromptId());
    assertFalse(GameApp.getPlayer().isEnabled());
    press(SOFT_RIGHT);
    assertEquals(-1, screen().getPromptId());
    assertFalse(screen().isNetworkEnabled());
    GameApp.getInstance().setFrameInterval(20);
  }

  @Test
  public void t02_storyTurnsThreePagesToMenu() throws Exception
  {
    press('1');
    waitForState(101);
    String[] pages = (String[]) get(com.valroto.paopao.Backdrop.class, "storyPages");
    assertTrue(pages[0].startsWith(((ListItem) screen().listView.items.elementAt(0)).text));
    press(FIRE);
    assertTrue(pages[1].startsWith(((ListItem) screen().listView.items.elementAt(0)).text));
    press('5');
    assertEquals(101, screen().state);
    press(SOFT_LEFT);
    assertEquals(3, screen().state);
  }

  @Test
  public void t03_menuCyclesAndOpensEachItem() throws Exception
  {
    menuAt(0);
    press('4');
    press(FIRE);
    assertNotNull("exit asks first", screen().confirmListener);
    press(SOFT_RIGHT);
    assertNull(screen().confirmListener);
    assertEquals(3, screen().state);

    int[][] opens = { { 0, 13 }, { 4, 15 }, { 5, 7 }, { 6, 4 }, { 7, 5 } };
    for (int i = 0; i < opens.length; i++)
    {
      menuAt(opens[i][0]);
      press(i % 2 == 0 ? FIRE : '5');
      assertEquals("item " + opens[i][0], opens[i][1], screen().state);
    }
    menuAt(1);
    press(SOFT_LEFT);
    assertEquals("the community waits for networking", 95, screen().getPromptId());
    press(SOFT_LEFT);
    assertTrue(screen().isNetworkEnabled());
    assertTrue(lastMessage().endsWith("http://localhost/online/community?game=10522"));
    menuAt(2);
    press(FIRE);
    assertTrue(lastMessage().endsWith("rank?game=10522"));
    menuAt(3);
    press(FIRE);
    assertTrue(lastMessage().endsWith("http://localhost/more-games"));
    assertEquals(3, screen().state);
  }

  @Test
  public void t04_helpAndAboutScroll() throws Exception
  {
    screen().setState((byte) 4);
    TextBox text = screen().listView;
    assertTrue(GameApp.getInstance().getHelpText().startsWith(((ListItem) text.items.elementAt(0)).text));
    assertFalse(text.canScrollUp());
    assertTrue(text.canScrollDown());
    press(DOWN);
    assertTrue(text.canScrollUp());
    while (text.canScrollDown())
      press('8');
    press(UP);
    assertTrue(text.canScrollDown());
    press('2');
    press(SOFT_RIGHT);
    assertEquals(3, screen().state);
    screen().setState((byte) 5);
    assertEquals("游戏名称：野人宝岛摘水果", ((ListItem) screen().listView.items.elementAt(0)).text);
    press(SOFT_RIGHT);
    assertEquals(3, screen().state);
  }

  @Test
  public void t05_soundTurnsMusicOnAndOff() throws Exception
  {
    screen().setState((byte) 7);
    press(SOFT_LEFT);
    waitForState(3);
    assertTrue(GameApp.getPlayer().isEnabled());
    assertNotNull("/bg.mid is playing", get(GameApp.getPlayer(), "player"));
    screen().setState((byte) 7);
    press(SOFT_RIGHT);
    assertFalse(GameApp.getPlayer().isEnabled());
    assertNull(get(GameApp.getPlayer(), "player"));
  }
}
