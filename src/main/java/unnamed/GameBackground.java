package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.valroto.paopao.PaopaoGame;

/**
 * The backgrounds of the 002 board, its ceiling bar and the stage layouts
 * (1 marks a cell that starts with a bubble).
 */
public final class GameBackground
{
  /**
   * Each layout is a list of rows of 16 cells. In the third, each row loses one more cell at both
   * ends.
   */
  public static int[][][] layouts = {
      rows(3, 0xFFFF, 0xFFFF),
      rows(4, 0xFFFF, 0xFFFF),
      { row(0xFFFF), row(0x7FFE), row(0x3FFC), row(0x1FF8), row(0x0FF0) },
      { row(0xFFFF), row(0xF3CF), row(0xF3CF), row(0xF3CF), row(0xF3CF) },
      rows(5, 0xFFFF, 0xFFFF),
      rows(6, 0xFFFF, 0xEEEE) };

  private Image image;

  /** The backgrounds of the given board. */
  public GameBackground(PaopaoGame game)
  {
  }

  /** Background i, 0 to 2. */
  public final void loadBackground(int i)
  {
    image = Utils.loadImage("/bg" + i + ".png");
  }

  public final void drawBackground(Graphics g)
  {
    Utils.drawImage(g, image, 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  /** The ceiling: filled down to the bar, which comes down with the board. */
  public final void drawTopBar(Graphics g)
  {
    int y = PaopaoGame.gridLeft();
    g.setColor(0x303030);
    g.fillRect(0, 0, GameApp.getInstance().getWidth(), y);
    Utils.drawImage(g, Utils.loadImage("/topbar.png"), 0, y, Graphics.TOP | Graphics.LEFT);
  }

  /** One row of 16 cells, column 0 the highest bit. */
  private static int[] row(int bits)
  {
    int[] cells = new int[16];
    // For example, 0x7FFE gives 0 in columns 0 and 15 and 1 in every column between.
    for (int c = 0; c < 16; c++)
      cells[c] = (bits >> (15 - c)) & 1;
    return cells;
  }

  /** count rows, alternating the two patterns. */
  private static int[][] rows(int count, int even, int odd)
  {
    int[][] layout = new int[count][];
    for (int r = 0; r < count; r++)
      layout[r] = row(r % 2 == 0 ? even : odd);
    return layout;
  }
}
