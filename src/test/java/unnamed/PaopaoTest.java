/*
 * Plays the bubble game end to end through the Emulator helpers: it boots the midlet, presses
 * keys, and reads or writes the game's private fields by name to build boards and check results.
 * The four tests run in name order and share one running game, so each starts from the screen the
 * previous one left. t1 picks stage mode, t2 plays the opening, t3 clears and then loses a stage,
 * and t4 switches to endless mode.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.valroto.paopao.PaopaoGame;

/** The bubble board, as PaopaoMidlet, GameCanvas and GameHost join it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PaopaoTest
{
  @BeforeClass
  public static void start() throws Exception
  {
    // Boots once for the whole class; no later test restarts the midlet.
    boot("com.valroto.paopao.PaopaoMidlet", 320, 240);
  }

  private static PaopaoGame game()
  {
    // Looks the game up through the current screen on every call instead of keeping a reference.
    return (PaopaoGame) get(screen(), "game");
  }

  private static Bubble[][] emptyGrid()
  {
    // Replaces each row in place with a null-filled array of the same length, so cells set on the
    // returned array change the board the game plays on.
    Bubble[][] grid = (Bubble[][]) get(game(), "grid");
    for (int r = 0; r < grid.length; r++)
      grid[r] = new Bubble[grid[r].length];
    return grid;
  }

  private static int number(Object target, String field)
  {
    // Unboxes through Number, so any numeric field reads as an int.
    return ((Number) get(target, field)).intValue();
  }

  /** Shoots a bubble of the colour from under column 8 of the top row. */
  private static void shoot(int color) throws Exception
  {
    set(get(game(), "current"), "color", new Integer(color));
    set(get(game(), "current"), "x", new Integer(PaopaoGame.cellX(0, 8)));
    // Before FIRE, the current bubble's colour and its x (that of top-row column 8) are set.
    press(FIRE);
  }

  private static void tick() throws Exception
  {
    Object ticker = get(game(), "ticker");
    set(ticker, "count", new Integer(number(ticker, "interval") - 1));
    frames(2);
  }

  private static int count(int color)
  {
    int n = 0;
    Bubble[][] grid = (Bubble[][]) get(game(), "grid");
    for (int r = 0; r < grid.length; r++)
      for (int c = 0; c < grid[r].length; c++)
        n += grid[r][c] != null && grid[r][c].getColumn() == color ? 1 : 0;
    return n;
  }

  @Test
  public void t1_playerPicksStageMode() throws Exception
  {
    assertEquals(1, screen().state);
    press(DOWN);
    assertEquals(1, number(screen(), "mode"));
    // After DOWN sets the menu mode to 1, '2' changes the choice, so FIRE starts the game in mode
    // 0.
    press('2');
    press(FIRE);
    assertEquals(2, screen().state);
    assertEquals(0, number(game(), "mode"));
    assertEquals(0, game().getLevel());
    assertSame(Utils.loadImage("/bg0.png"), get(get(game(), "background"), "image"));
    Bubble[][] grid = (Bubble[][]) get(game(), "grid");
    assertNotNull(grid[2][15]);
    assertNull(grid[3][0]);
    assertTrue(game().effects.isShowing());
    GameApp.getInstance().setFrameInterval(20);
  }

  @Test
  public void t2_openingLauncherShotPopAndHangingFall() throws Exception
  {
    Object launcher = get(game(), "launcher");
    press(LEFT);
    // While the opening effects show, LEFT leaves the launcher at 160; '5' dismisses them.
    assertEquals("the opening waits", 160, number(launcher, "x"));
    press('5');
    assertFalse(game().effects.isShowing());
    press(LEFT);
    // One LEFT moves the launcher 9 px, from 160 to 151, and the first aim point sits 2 px to its
    // right.
    assertEquals(151, number(launcher, "x"));
    assertEquals(153, ((int[]) ((Vector) get(game(), "aimPoints")).elementAt(0))[0]);
    hold('4', 30);
    // Thirty held steps would pass the edge, so 25 is the left limit.
    assertEquals("within the board", 25, number(launcher, "x"));

    // Only (0,9) holds the colour 4 bubble at (1,9), so popping the colour 2 pair frees it.
    Bubble[][] grid = emptyGrid();
    grid[0][0] = new Bubble(3);
    grid[0][8] = new Bubble(2);
    grid[0][9] = new Bubble(2);
    Bubble hanging = new Bubble(4);
    grid[1][9] = hanging;
    set(game(), "score", new Integer(0));
    shoot(2);
    waitFor("the pop", new Condition() { public boolean holds() { return count(2) == 0 && count(4) == 0; } });
    // The expected 25 reads as 5 for each of the three popped bubbles plus 10 for the one that
    // fell.
    assertEquals(3 * 5 + 10, game().getScore());
    assertTrue(((Vector) get(game(), "flyingBubbles")).contains(hanging) || hanging.getY() > 240);
    // Colour 3 at (0,0) is the only colour left, so both the current and next bubbles take it.
    assertEquals("the next bubble is of a colour on the board", 3, ((Bubble) get(game(), "current")).getColumn());
    assertEquals(3, ((Bubble) get(game(), "nextBubble")).getColumn());

    shoot(1);
    waitFor("the shot sticks", new Condition() { public boolean holds() { return count(1) == 1; } });
    int y = PaopaoGame.rowY(0);
    tick();
    assertEquals("the ceiling comes down a row", y + 16, PaopaoGame.rowY(0));
  }

  @Test
  public void t3_emptyBoardClearsStageLastRowLosesIt() throws Exception
  {
    set(PaopaoGame.class, "rowsPushed", new Integer(0));
    Bubble[][] grid = emptyGrid();
    grid[0][8] = new Bubble(1);
    grid[0][9] = new Bubble(1);
    shoot(1);
    // The shot joins the two colour 1 bubbles and empties the board, which leads to state 20 with
    // result 0.
    waitForState(20);
    assertEquals(0, number(screen(), "result"));
    press(SOFT_LEFT);
    assertEquals(2, screen().state);
    assertEquals(1, game().getLevel());
    assertSame(Utils.loadImage("/bg1.png"), get(get(game(), "background"), "image"));
    assertTrue(game().effects.isShowing());
    press(FIRE);

    // A bubble in row 9 loses the stage, giving result 1.
    emptyGrid()[9][3] = new Bubble(0);
    waitForState(20);
    assertEquals(1, number(screen(), "result"));
    press('5');
    assertEquals("the stage again", 1, game().getLevel());
    press(SOFT_RIGHT);
    assertEquals(1, screen().state);
  }

  @Test
  public void t4_endlessRowsSpecialBubblesAndGameOver() throws Exception
  {
    press(DOWN);
    press(FIRE);
    assertEquals(1, number(game(), "mode"));
    assertFalse(game().effects.isShowing());
    assertSame(Utils.loadImage("/bg2.png"), get(get(game(), "background"), "image"));
    int specials = 0;
    // Each pass clears all rows below the top, waits for the old top-left bubble to reach row 1,
    // then reads the new top row through the same outer array.
    for (int i = 0; i < 20; i++)
    {
      Bubble[][] grid = (Bubble[][]) get(game(), "grid");
      for (int r = 1; r < grid.length; r++)
        grid[r] = new Bubble[grid[r].length];
      final Bubble top = grid[0][0];
      tick();
      waitFor("a new row", new Condition() { public boolean holds() { return ((Bubble[][]) get(game(), "grid"))[1][0] == top; } });
      for (int c = 0; c < 16; c++)
      {
        int color = grid[0][c].getColumn();
        specials += color == 9 ? 1 : 0;
        assertTrue("score 0: colours 0 to 3", color <= 3 || color == 9);
      }
    }
    assertTrue("now and then a special bubble", specials > 0);

    set(game(), "score", new Integer(1500));
    int many = 0;
    for (int i = 0; i < 3; i++)
    {
      tick();
      Bubble[][] grid = (Bubble[][]) get(game(), "grid");
      for (int c = 0; c < 16; c++)
        many = Math.max(many, grid[0][c].getColumn() == 9 ? 0 : grid[0][c].getColumn());
    }
    assertTrue("more colours as the score grows", many > 3);

    final Bubble[][] grid = emptyGrid();
    for (int c = 0; c < 4; c++)
      grid[0][c] = new Bubble(5);
    grid[0][4] = new Bubble(6);
    // Dropped at y 210, the special bubble pops every colour 5 bubble and leaves colour 6 alone.
    Bubble special = new Bubble(9);
    special.setY(210);
    ((Vector) get(game(), "flyingBubbles")).addElement(special);
    waitFor("the special bubble pops one colour", new Condition() { public boolean holds() { return count(5) == 0; } });
    assertTrue("its banner", ((int[]) get(game(), "animTimers"))[3] > 0);
    assertEquals(1, count(6));

    emptyGrid()[0][0] = new Bubble(5);
    shoot(2);
    Bubble late = new Bubble(9);
    late.setY(215);
    ((Vector) get(game(), "flyingBubbles")).addElement(late);
    waitFor("the shot in flight sticks, then the special bubble pops", new Condition() { public boolean holds() { return count(2) == 1 && count(5) == 0; } });

    // A bubble in row 9 ends the game with result 2; FIRE then restarts mode 1 with a score of 0.
    emptyGrid()[9][0] = new Bubble(0);
    waitForState(20);
    assertEquals(2, number(screen(), "result"));
    press(FIRE);
    assertEquals(2, screen().state);
    assertEquals(0, game().getScore());
    assertEquals(1, number(game(), "mode"));
  }
}
