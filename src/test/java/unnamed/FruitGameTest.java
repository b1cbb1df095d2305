/*
 * Plays the game MIDlet by keys on a 240 by 320 screen, one scenario per test. The tests run in
 * name order and share the one booted MIDlet, so each starts where the one before it left off: t01
 * needs the state that directly follows boot, and t13 ends the MIDlet. Screens are reached with
 * setState or menuAt, and the board is arranged through its private fields before keys are
 * pressed. The messages MicroEmulator reports stand as the record of the addresses the game opens.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.valroto.paopao.Ball;
import com.valroto.paopao.BubbleGame;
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

  private static void menuAt(int position) throws Exception
  {
    // State 3 is the menu the other tests return to; with menuCursor set to 0, position counts
    // RIGHT presses from the first item.
    screen().setState((byte) 3);
    set(screen(), "menuCursor", new Integer(0));
    for (int i = 0; i < position; i++)
      press(RIGHT);
  }

  private static String lastMessage() throws Exception
  {
    // Five frames give the open request time to reach the message list before its last entry is
    // read.
    frames(5);
    return (String) messages.lastElement();
  }

  @Test
  public void t01_logoSkipsToCoverWithNetworkPrompt() throws Exception
  {
    // Right after boot the screen is in state 1; '5' must leave it before logoFrames reaches 10.
    assertEquals(1, screen().state);
    press('5');
    waitForState(2);
    assertTrue(((Integer) get(screen(), "logoFrames")).intValue() < 10);
    assertEquals(95, screen().getPromptId());
    assertFalse(GameApp.getPlayer().isEnabled());
    // SOFT_RIGHT declines the network prompt: the prompt id goes back to -1 and networking stays
    // off.
    press(SOFT_RIGHT);
    assertEquals(-1, screen().getPromptId());
    assertFalse(screen().isNetworkEnabled());
    // Frame waits in the later tests are based on this 20 ms interval.
    GameApp.getInstance().setFrameInterval(20);
  }

  @Test
  public void t02_storyTurnsThreePagesToMenu() throws Exception
  {
    press('1');
    waitForState(101);
    // storyPages is a static field, so the Class itself is passed to get; each page fills the list
    // starting from its first line.
    String[] pages = (String[]) get(com.valroto.paopao.Backdrop.class, "storyPages");
    assertTrue(pages[0].startsWith(((ListItem) screen().listView.items.elementAt(0)).text));
    press(FIRE);
    assertTrue(pages[1].startsWith(((ListItem) screen().listView.items.elementAt(0)).text));
    // '5' must not leave the story state; only SOFT_LEFT returns to the menu.
    press('5');
    assertEquals(101, screen().state);
    press(SOFT_LEFT);
    assertEquals(3, screen().state);
  }

  @Test
  public void t03_menuCyclesAndOpensEachItem() throws Exception
  {
    menuAt(0);
    // From the first item, '4' and then FIRE reach the item that asks before exiting; SOFT_RIGHT
    // declines and the menu stays.
    press('4');
    press(FIRE);
    assertNotNull("exit asks first", screen().confirmListener);
    press(SOFT_RIGHT);
    assertNull(screen().confirmListener);
    assertEquals(3, screen().state);

    // Each pair is the number of RIGHT presses from the first item and the state that item must
    // open; FIRE and '5' alternate so that both keys are checked as open keys.
    int[][] opens = { { 0, 13 }, { 4, 15 }, { 5, 7 }, { 6, 4 }, { 7, 5 } };
    for (int i = 0; i < opens.length; i++)
    {
      menuAt(opens[i][0]);
      press(i % 2 == 0 ? FIRE : '5');
      assertEquals("item " + opens[i][0], opens[i][1], screen().state);
    }
    // Item 1 needs networking: the first SOFT_LEFT raises prompt 95, the second accepts it, turns
    // networking on and opens the community address.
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
    // Help starts at the top with more below; DOWN and '8' scroll down, UP and '2' scroll up, and
    // SOFT_RIGHT goes back to the menu.
    screen().setState((byte) 4);
    TextBox text = screen().listView;
    assertTrue(GameApp.getInstance().getHelpText().startsWith(((ListItem) text.items.elementAt(0)).text));
    assertFalse(text.canScrollUp());
    assertTrue(text.canScrollDown());
    press(DOWN);
    assertTrue(text.canScrollUp());
    // Scrolling stops at the bottom of the text, so this loop ends.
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
    // In state 7, SOFT_LEFT turns music on, starts a player and returns to the menu, while
    // SOFT_RIGHT turns it off and closes the player.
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

  private static Object board()
  {
    return get(screen(), "board");
  }

  private static Ball[][] grid()
  {
    return (Ball[][]) get(board(), "grid");
  }

  private static int number(Object target, String field)
  {
    return ((Number) get(target, field)).intValue();
  }

  /**
   * Starts a game from the first menu item unless one is already in state 14, waits until the
   * level banner is gone and resets frameCounter, so the timed push of the rows does not land
   * inside the test.
   */
  private static void playing() throws Exception
  {
    if (screen().state != 14)
    {
      menuAt(0);
      press(FIRE);
      waitForState(14);
    }
    waitFor("the level banner has gone", new Condition() { public boolean holds() { return !((Boolean) get(board(), "levelBanner")).booleanValue(); } });
    set(board(), "frameCounter", new Integer(0));
  }

  private static void fillRow(int row, int type)
  {
    // Each cell gets a new Ball, so the row is full whatever it held before.
    Ball[][] grid = grid();
    for (int c = 0; c < grid[row].length; c++)
      grid[row][c] = new Ball(type);
  }

  @Test
  public void t06_loadingThenCartAimAndShot() throws Exception
  {
    // Starting a game passes through state 13, whose loadProgress must rise above 0 before state
    // 14 is reached.
    menuAt(0);
    press(FIRE);
    assertEquals(13, screen().state);
    waitFor("loading shows its progress", new Condition() { public boolean holds() { return number(screen(), "loadProgress") > 0; } });
    waitForState(14);
    playing();
    Object cart = get(board(), "launcher");
    int x = number(cart, "x");
    // One LEFT press moves the cart 5 pixels, and the first point of the aim trail follows it.
    press(LEFT);
    assertEquals(x - 5, number(cart, "x"));
    assertEquals(x - 5, ((int[]) ((Vector) get(board(), "trailPoints")).elementAt(0))[0]);
    hold(RIGHT, 6);
    assertTrue("a held key keeps moving the cart", number(cart, "x") > x + 5);

    // An empty grid with only row 0 filled, in a type one above the loaded shot (mod 5) so that
    // nothing matches: when the shot has type 4, row 0 gets type 0. The shot must stick as exactly
    // one ball of its type in row 1, and phase returns to 0 once it has stuck.
    Ball[][] grid = grid();
    for (int r = 0; r < grid.length; r++)
      grid[r] = new Ball[grid[r].length];
    int shot = ((Ball) get(board(), "loadedBubble")).getType();
    fillRow(0, (shot + 1) % 5);
    press('5');
    waitFor("the shot sticks", new Condition() { public boolean holds() { return number(board(), "phase") == 0; } });
    int balls = 0;
    for (int c = 0; c < grid[1].length; c++)
      balls += grid[1][c] != null && grid[1][c].getType() == shot ? 1 : 0;
    assertEquals(1, balls);
  }

  @Test
  public void t07_threeOfAKindClearAndHangingFruitFall() throws Exception
  {
    playing();
    // Row 0 of type 0 with a type-2 ball hanging under its first cell; the shot is made type 0 as
    // well, so firing joins it to the row. The whole grid must empty, and the hanging ball must
    // move into flyingBubbles in state 5.
    Ball[][] grid = grid();
    for (int r = 0; r < grid.length; r++)
      grid[r] = new Ball[grid[r].length];
    fillRow(0, 0);
    Ball hanging = new Ball(2);
    grid[1][0] = hanging;
    set(get(board(), "loadedBubble"), "fruitType", new Integer(0));
    press(FIRE);
    waitFor("the board is cleared", new Condition() {
      public boolean holds()
      {
        for (int r = 0; r < grid().length; r++)
          for (int c = 0; c < grid()[r].length; c++)
            if (grid()[r][c] != null)
              return false;
        return true;
      }
    });
    assertTrue(((Vector) get(board(), "flyingBubbles")).contains(hanging));
    assertEquals(5, hanging.getState());
  }

  @Test
  public void t08_mascotCatchesFruitAndScorePassesLevel() throws Exception
  {
    // A type-3 fruit dropped at (120, 300) must be caught. The expected score of 13 is written as
    // 10 + 3 + 0, its 3 matching the fruit's type, and the caught fruit goes to state 9.
    playing();
    set(board(), "score", new Integer(0));
    Ball fruit = new Ball(3);
    fruit.setX(120);
    fruit.setY(300);
    ((Vector) get(board(), "flyingBubbles")).addElement(fruit);
    waitFor("the mascot catches the fruit", new Condition() { public boolean holds() { return number(board(), "score") > 0; } });
    assertEquals(10 + 3 + 0, number(board(), "score"));
    assertEquals("the score pops up", 9, fruit.getState());

    set(board(), "score", new Integer(1000));
    // With the score at 1000, one more catch must take the game to level 1, show the banner and
    // empty the grid.
    fillRow(0, 1);
    Ball next = new Ball(0);
    next.setX(120);
    next.setY(300);
    ((Vector) get(board(), "flyingBubbles")).addElement(next);
    waitFor("the next level", new Condition() { public boolean holds() { return BubbleGame.getLevel() == 1; } });
    assertTrue(((Boolean) get(board(), "levelBanner")).booleanValue());
    assertNull("the board empties for the new level", grid()[0][0]);

    playing();
    // A match is made to look as if it were popping (phase 3, target cell 0,0, ball in state 3)
    // while a fruit falls at the mascot's x; the level must still pass to 2, and play must go on
    // with phase 0 once the banner is gone.
    Ball popping = new Ball(1);
    grid()[0][0] = popping;
    popping.setState(3);
    set(board(), "targetRow", new Integer(0));
    set(board(), "targetCol", new Integer(0));
    set(board(), "phase", new Byte((byte) 3));
    set(board(), "score", new Integer(2500));
    Ball caught = new Ball(0);
    caught.setX(number(get(board(), "mascot"), "x"));
    caught.setY(305);
    ((Vector) get(board(), "flyingBubbles")).addElement(caught);
    waitFor("a level passed while a match pops", new Condition() { public boolean holds() { return BubbleGame.getLevel() == 2; } });
    waitFor("play goes on after the banner", new Condition() {
      public boolean holds()
      {
        return !((Boolean) get(board(), "levelBanner")).booleanValue() && number(board(), "phase") == 0;
      }
    });
  }

  @Test
  public void t09_rowsMoveDownOnTimerWithStones() throws Exception
  {
    playing();
    // For levels 0 and 1 in turn, frameCounter is set to (6000 + 2000) / 20 - 1 = 399, one short
    // of the push, so the next frame moves row 0 down into row 1; the new top row is then counted
    // for type-8 balls, which the test calls stones.
    int[] stones = new int[2];
    for (int level = 0; level < 2; level++)
    {
      set(BubbleGame.class, "level", new Integer(level));
      Ball[][] grid = grid();
      for (int r = 0; r < grid.length; r++)
        grid[r] = new Ball[grid[r].length];
      fillRow(0, 0);
      final Ball first = grid[0][0];
      set(board(), "frameCounter", new Integer((new int[] { 6000, 6000 }[level] + 2000) / 20 - 1));
      waitFor("a row moves down", new Condition() { public boolean holds() { return grid()[1][0] == first; } });
      for (int c = 0; c < grid[0].length; c++)
        stones[level] += grid[0][c].getType() == 8 ? 1 : 0;
    }
    assertEquals("no stones on the first level", 0, stones[0]);
    assertEquals(1, stones[1]);
  }

  @Test
  public void t10_lastRowEndsGameWithResultAndSubmit() throws Exception
  {
    // A full row 10 and a frameCounter of 10000 force a push that must end the game in state 21
    // and put 777 first in the high scores, once only, since the next entry must differ.
    playing();
    set(board(), "score", new Integer(777));
    fillRow(10, 1);
    set(board(), "frameCounter", new Integer(10000));
    waitForState(21);
    int[][] scores = HighScoreStore.getInstance().getScores();
    assertEquals(777, scores[0][0]);
    assertTrue("one game over is ranked once", scores[1][0] != 777);
    // '5' sends the score; getSubmitState returns to 0 once it is sent, and the online service's
    // static scores list then holds "777,0".
    press('5');
    waitFor("the score is sent", new Condition() { public boolean holds() { return screen().getSubmitState() == 0; } });
    assertTrue(((Vector) get(OnlineService.class, "scores")).contains("777,0"));
    // The first SOFT_RIGHT stays on the result screen; the second returns to the menu.
    press(SOFT_RIGHT);
    assertEquals(21, screen().state);
    press(SOFT_RIGHT);
    assertEquals(3, screen().state);
  }

  @Test
  public void t11_rankingKeepsLowerScoresUnderHigherInTheStore() throws Exception
  {
    // Scores 100 and 50 are added; 50 must come right after 100, and the second and third values
    // given for 100 must come back unchanged.
    HighScoreStore store = HighScoreStore.getInstance();
    store.addScore(100, 2, 7);
    store.addScore(50, 0, 0);
    int[][] scores = store.getScores();
    int at = 0;
    while (scores[at][0] != 100)
      at++;
    assertEquals(50, scores[at + 1][0]);
    assertEquals(2, scores[at][1]);
    assertEquals("the ball count is kept", 7, scores[at][2]);

    // Record 1 of the store named by the game key holds the table as three ints per row, in the
    // same order that getScores returns.
    RecordStore rms = RecordStore.openRecordStore(GameApp.getInstance().getGameKey(), false);
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(rms.getRecord(1)));
    rms.closeRecordStore();
    for (int i = 0; i < scores.length; i++)
      for (int j = 0; j < 3; j++)
        assertEquals(scores[i][j], in.readInt());

    // Menu position 4 opens the ranking, state 15, and SOFT_RIGHT goes back to the menu.
    menuAt(4);
    press(FIRE);
    assertEquals(15, screen().state);
    press(SOFT_RIGHT);
    assertEquals(3, screen().state);
  }

  @Test
  public void t12_pauseMenuAndTheAppsPause() throws Exception
  {
    // SOFT_LEFT pauses the game and opens its menu. Three DOWN and FIRE open state 7, from which
    // SOFT_LEFT returns to the game; one DOWN and FIRE open help, from which SOFT_RIGHT returns to
    // the game.
    playing();
    press(SOFT_LEFT);
    assertTrue(((Boolean) get(screen(), "paused")).booleanValue());
    for (int i = 0; i < 3; i++)
      press(DOWN);
    press(FIRE);
    assertEquals(7, screen().state);
    press(SOFT_LEFT);
    assertEquals(14, screen().state);
    press(DOWN);
    press(FIRE);
    assertEquals(4, screen().state);
    press(SOFT_RIGHT);
    assertEquals("help goes back to the pause menu", 14, screen().state);
    // From the pause menu, community and ranking are opened by FIRE and by '5' in turn; two UP and
    // FIRE then resume play.
    press(UP);
    press(UP);
    press(UP);
    press(FIRE);
    assertTrue(lastMessage().endsWith("community?game=10522"));
    press(DOWN);
    press('5');
    assertTrue(lastMessage().endsWith("rank?game=10522"));
    press(UP);
    press(UP);
    press(FIRE);
    assertFalse(((Boolean) get(screen(), "paused")).booleanValue());

    // Pausing the MIDlet from outside must pause the game and close the player; the next key must
    // start the music again.
    MIDletBridge.getMIDletAccess().pauseApp();
    frames(2);
    assertTrue(((Boolean) get(screen(), "paused")).booleanValue());
    assertNull("the music stops", get(GameApp.getPlayer(), "player"));
    press(UP);
    assertNotNull("a key brings the music back", get(GameApp.getPlayer(), "player"));
    // FIRE asks for a confirmation here, and SOFT_LEFT accepts it, which leads to the menu.
    press(FIRE);
    assertNotNull(screen().confirmListener);
    press(SOFT_LEFT);
    assertEquals(3, screen().state);
  }

  @Test
  public void t13_exitPageOpensMoreGamesOrEnds() throws Exception
  {
    // LEFT from the first item and two SOFT_LEFT presses reach state 18. There SOFT_LEFT opens the
    // more-games address and SOFT_RIGHT ends the MIDlet, so the current MIDlet is no longer
    // GameMidlet's instance.
    menuAt(0);
    press(LEFT);
    press(SOFT_LEFT);
    press(SOFT_LEFT);
    assertEquals(18, screen().state);
    press(SOFT_LEFT);
    assertTrue(lastMessage().endsWith("http://localhost/more-games"));
    press(SOFT_RIGHT);
    assertNotSame(GameMidlet.getInstance(), MIDletBridge.getCurrentMIDlet());
  }
}
