/*
 * Runs one bubble-shooter board: a grid of coloured bubbles, a launcher the player slides
 * sideways, and a shot that flies up and sticks to the grid. onMessage(50) builds the board and
 * onMessage(20) sets up the background and the ticker, and these must come before update or
 * render, which use the launcher, grid and ticker. Each frame, update advances a small state
 * machine: idle (the ticker may push rows), shooting, checking a same-colour group of three or
 * more, and dropping. Dropping removes popped bubbles and lets any group cut off from row 0 fall.
 * The static rowsPushed and oddRowShifted fields are shared by every instance and by the static
 * geometry helpers.
 */
package com.valroto.paopao;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Bubble;
import unnamed.GameApp;
import unnamed.GameBackground;
import unnamed.Launcher;
import unnamed.Ticker;
import unnamed.Utils;

public class PaopaoGame {
    /**
     * Phases of the update state machine; only GAME_OFF accepts a fire key, and update advances
     * GAME_SHOOTING, GAME_CHECKING and GAME_DROPPING in turn.
     */
    public static final byte GAME_OFF = 0;
    public static final byte GAME_SHOOTING = 1;
    public static final byte GAME_CHECKING = 2;
    public static final byte GAME_DROPPING = 3;
    /**
     * Per-bubble marks used by the flood fills; every fill treats only BUBBLE_ON bubbles as
     * unvisited, so every other mark means already handled.
     */
    private static final byte BUBBLE_ON = 0;
    private static final byte BUBBLE_SAME = 1;
    private static final byte BUBBLE_ELIMATED = 2;
    private static final byte BUBBLE_UNHOOK = 3;
    private static final byte BUBBLE_HIT = 4;
    private static final byte BUBBLE_FALL = 5;
    /**
     * Set on a differently coloured neighbour during a match check so it is not examined again;
     * the check then puts it back to BUBBLE_ON.
     */
    private static final byte BUBBLE_EMPTY = -1;
    /**
     * Pixel geometry: columns are 18 px apart, rows 16 px apart, and shifted rows move 9 px right.
     */
    private static final int CELL_WIDTH = 18;
    private static final int TOP_MARGIN = 38;
    private static final int GRID_LEFT = 25;
    /**
     * Number of colours used when filling a level, indexed by level; level 0 draws colours 0 to 4.
     */
    private static int[] colorCounts = {5, 6, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8};
    /**
     * Time between ticker pushes per level; index 6 is also used for the mode that is not 0.
     */
    private static int[] dropDelays = {
        9000,
        8500,
        8000,
        7500,
        7000,
        6500,
        10000,
        4200,
        3500,
        3500,
        4800,
        4800
    };
    private int level;
    private int screenWidth;
    private int screenHeight;
    private int aimIndex;
    private int score;
    private GameBackground background;
    /**
     * Six (row, column) neighbour steps on the staggered grid. Set 0 suits shifted rows, whose
     * neighbours above and below sit at columns c and c+1. Set 1 suits unshifted rows, which use
     * c-1 and c.
     */
    private static byte[][][] neighborOffsets = {
        {
            {-1, 0},
            {0, -1},
            {1, 0},
            {1, 1},
            {0, 1},
            {-1, 1}
        },
        {
            {-1, -1},
            {0, -1},
            {1, -1},
            {1, 0},
            {0, 1},
            {-1, 0}
        }
    };
    /**
     * Indexed [row][column], 10 rows of 16 cells; null means empty.
     */
    private Bubble[][] grid;
    /**
     * Thirteen per-step moves, left-most to right-most. Entry 6 is straight up, and entry 12-i
     * mirrors entry i in x.
     */
    private int aimOffsets[][] = {
        {-8, -5},
        {-7, -6},
        {-6, -7},
        {-5, -8},
        {-3, -8},
        {-1, -8},
        {0, -9},
        {1, -8},
        {3, -8},
        {5, -8},
        {6, -7},
        {7, -6},
        {8, -5}
    };
    private Bubble current;
    private Bubble nextBubble;
    private Launcher launcher;
    /**
     * Current phase, one of the GAME_ constants; change it through setState so the target cell is
     * cleared on GAME_OFF.
     */
    private byte state;
    /**
     * Frame countdowns for overlay pictures; render draws picture i while animTimers[i] is above
     * zero.
     */
    private int[] animTimers;
    private Ticker ticker;
    private GameApp config;
    private Bubble selected;
    private int shotCount;
    /**
     * Rows the whole grid has slid down in mode 0. rowY, ceilingY and rowAt all add 16 px per row,
     * and only message 60 resets it.
     */
    private static int rowsPushed = 0;
    private int mode;
    private GameHost host;
    private Vector flyingBubbles;
    private Vector pendingList;
    /**
     * Flips the row parity that counts as shifted each time pushNewRow inserts a row, so existing
     * rows keep their pixel offset after moving down one row.
     */
    private static boolean oddRowShifted;
    /**
     * Cell where the last shot landed; -1 in both fields means the shot is still loose, and render
     * draws it then.
     */
    private int targetRow;
    private int targetCol;
    /**
     * Counts every cell the match fill visits, including the shot itself; three or more pops the
     * group.
     */
    private int matchCount;
    public Effects effects;
    private Vector aimPoints;

    public PaopaoGame(GameHost host) {
        background = null;
        screenWidth = GameApp.getInstance().getWidth();
        screenHeight = GameApp.getInstance().getHeight();
        level = 0;
        score = 0;
        aimIndex = 0;
        ticker = null;
        selected = null;
        animTimers = new int[4];
        mode = 0;
        flyingBubbles = new Vector();
        config = GameApp.getInstance();
        grid = null;
        current = null;
        nextBubble = null;
        this.host = null;
        launcher = null;
        state = GAME_OFF;
        shotCount = 0;
        targetRow = 0;
        targetCol = 0;
        effects = new Effects();
        aimPoints = new Vector();
        matchCount = 0;
        this.host = host;
    }

    /**
     * Message 50 builds a fresh board, message 20 prepares background and ticker timing, and
     * message 60 clears the static row push count.
     */
    public final void onMessage(int message) {
        switch (message) {
        default:
            break;

        case 50:
            score = 0;
            if (pendingList == null)
                pendingList = new Vector();
            else
                pendingList.removeAllElements();
            if (flyingBubbles == null)
                flyingBubbles = new Vector();
            else
                flyingBubbles.removeAllElements();
            score = 0;
            if (launcher == null)
                launcher = new Launcher();
            launcher.reset();
            // The fresh grid is always empty, so mode 0 copies only the cells marked 1 in the
            // level layout and other modes seed just row 0.
            grid = new Bubble[10][16];
            if (mode == 0) {
                int layout[][] = GameBackground.layouts[level];
                for (int i = 0; i < layout.length; i++) {
                    for (int j = 0; j < layout[i].length; j++)
                        // 1 marks a cell that starts with a bubble
                        if (layout[i][j] == 1)
                            grid[i][j] = new Bubble(Utils.random(0, colorCounts[level] - 1));
                }

            } else {
                for (int i = 0; i < grid[0].length; i++)
                    grid[0][i] = randomBubble();

            }
            shotCount = 0;
            // prepareShot must run first: computeAimPath places the new current bubble at the
            // launcher.
            prepareShot();
            computeAimPath();
            break;

        case 20:
            if (background == null)
                background = new GameBackground(this);
            background.loadBackground(level % 3);
            if (ticker == null)
                ticker = new Ticker(this);
            if (mode == 0) {
                effects.start(level);
                // The table delay is divided by the app's frame interval to get the ticker
                // interval.
                ticker.setInterval(dropDelays[level] / config.getFrameInterval());
                background.loadBackground(level % 3);
            } else {
                // The mode that is not 0 always runs as level 0, with the delay from entry 6 and
                // background 2.
                level = 0;
                ticker.setInterval(dropDelays[6] / config.getFrameInterval());
                background.loadBackground(2);
            }
            animTimers = new int[4];
            break;

        case 60:
            rowsPushed = 0;
            break;
        }
    }

    /**
     * While effects are showing, only the dismiss mask is read. Otherwise left and right move the
     * launcher 9 px and redraw the aim line. Fire starts a shot only when idle, so a held fire key
     * cannot launch a second shot in flight.
     */
    public final void handleKeys(int keyStates) {
        if (effects.isShowing()) {
            if (Utils.isKey(keyStates, 49184))
                effects.dismiss();
            return;
        }
        if (Utils.isKey(keyStates, 4112)) {
            launcher.move(-9);
            computeAimPath();
            return;
        }
        if (Utils.isKey(keyStates, 8256)) {
            launcher.move(9);
            computeAimPath();
            return;
        }
        if (Utils.isKey(keyStates, 16416) && state == GAME_OFF) {
            shotCount++;
            aimIndex = 6;
            setState(GAME_SHOOTING);
        }
    }

    // Rebuilds the dotted aiming line from the launcher up to the top of the grid.
    private void computeAimPath() {
        // During a flight the launcher can still move, so current is only snapped to the launcher
        // when no shot is flying.
        if (state != GAME_SHOOTING) {
            current.setX(launcher.getX());
            current.setY(launcher.getY());
        }
        aimPoints.removeAllElements();
        // Dots start 2 px right of the launcher and step twice the straight-up move, (0, -18). A
        // dot is added before each step, so the first dot always appears and the walk stops once y
        // drops below TOP_MARGIN.
        int x = launcher.getX() + 2;
        int y = launcher.getY();
        do {
            aimPoints.addElement(new int[] {
                x, y
            });
            x += aimOffsets[6][0] << 1;
            y += aimOffsets[6][1] << 1;
            if (y < TOP_MARGIN)
                break;
            if (x < GRID_LEFT)
                x = GRID_LEFT;
            else
            if (x > 286)
                x = 286;
        } while (true);
    }

    public final void render(Graphics g) {
        background.drawBackground(g);

        for (int i = 0; i < aimPoints.size(); i++) {
            int points2d[] = (int[])aimPoints.elementAt(i);
            Utils.drawImage(g, Utils.loadImage("/dian.png"), points2d[0], points2d[1], 3);
        }

        launcher.draw(g);
        background.drawTopBar(g);
        ticker.draw(g);
        // x and y here are the row and column indexes passed to drawAnimated, not pixels.
        for (int x = 0; x < grid.length; x++) {
            for (int y = 0; y < grid[x].length; y++)
                if (grid[x][y] != null) {
                    grid[x][y].drawAnimated(g, x, y);
                }
        }
        Enumeration flying= flyingBubbles.elements();
        while(flying.hasMoreElements()) {
            Bubble bubble=(Bubble)flying.nextElement();
            bubble.draw(g);
        }
        
        // The shot is drawn on its own only while it is loose; once placed it is drawn as a grid
        // cell.
        if (targetCol == -1 && targetRow == -1) {
            current.draw(g);
        }
        Utils.drawImage(g, Utils.loadImage("/box.png"), nextBubble.getX(), nextBubble.getY() + 4, 3);
        nextBubble.draw(g);

        Utils.drawImage(g, Utils.loadImage("/score.png"), 75, screenHeight - 2, 40);
        Utils.drawNumber(g, Utils.loadImage("/num1.png"), false, score, 80, screenHeight - 3, 36);
        int centerX = screenWidth >> 1;
        int half = screenHeight >> 1;
        // Each active overlay is drawn lower by 10 px per remaining frame, so it rises to the
        // centre as its timer counts down.
        for (int i = 0; i < animTimers.length; i++)
            if (animTimers[i] > 0)
                Utils.drawImage(g, Utils.loadImage("/daoj" + i + ".png"), centerX, half + animTimers[i] * 10, 33);

        effects.draw(g);
    }

    /**
     * Nothing advances while effects are showing. Falling bubbles, the loss check and the overlay
     * timers run after the state step on every other frame.
     */
    public final void update() {
        boolean cleared = false;
        if (effects.isShowing())
            return;
        switch (state) {
        case GAME_OFF:
            if (ticker.takeTick() != 0)
                pushNewRow();
            break;

        case GAME_SHOOTING:
            // Two steps per frame make the shot move 18 px; the second is skipped if the first
            // already placed it.
            moveShot();
            if (state == GAME_SHOOTING)
                moveShot();
            break;

        case GAME_CHECKING:
            // Breadth-first fill over same-coloured neighbours, one layer per loop pass. Each
            // found cell is marked BUBBLE_SAME before it is queued, so no cell enters the list
            // twice.
            matchCount = 0;
            Vector v = new Vector();
            collectMatches(v, targetRow, targetCol);
            while (v.size() > 0) {
                Vector tmpList = new Vector();
                for (int i = 0; i < v.size(); i++) {
                    int cell[] = (int[])v.elementAt(i);
                    collectMatches(tmpList, cell[0], cell[1]);
                }

                v.removeAllElements();
                Enumeration els = tmpList.elements();
                while(els.hasMoreElements())
                     v.addElement(els.nextElement());
            }
            // Example: the shot touching two bubbles of its colour gives matchCount 3. The visited
            // ones become BUBBLE_UNHOOK and all others go back to BUBBLE_ON.
            if (matchCount >= 3) {
                for (int g = 0; g < grid.length; g++) {
                    for (int h = 0; h < grid[g].length; h++)
                        if (grid[g][h] != null) {
                            if (grid[g][h].getState() == BUBBLE_ELIMATED)
                                grid[g][h].setState(BUBBLE_UNHOOK);
                            else
                                grid[g][h].setState(BUBBLE_ON);
                        }

                }

                // The dropping phase waits on this bubble, the shot itself.
                selected = grid[targetRow][targetCol];
                setState(GAME_DROPPING);
            } else {
                // Fewer than three: all marks are cleared and the next shot is loaded without
                // removing anything.
                for (int g = 0; g < grid.length; g++) {
                    for (int h = 0; h < grid[g].length; h++)
                        if (grid[g][h] != null)
                            grid[g][h].setState(BUBBLE_ON);
                }
                prepareShot();
            }
            break;

        case GAME_DROPPING:
            // Nothing happens in this phase until the selected bubble's state reads BUBBLE_HIT.
            // Then every BUBBLE_HIT cell is removed for 5 points each.
            if (selected.getState() == BUBBLE_HIT) {
                for (int g = 0; g < grid.length; g++) {
                    for (int h = 0; h < grid[g].length; h++)
                        if (grid[g][h] != null && grid[g][h].getState() == BUBBLE_HIT) {
                            addScore(5);
                            grid[g][h] = null;
                        }

                }

                // Removal can leave groups with no path to row 0, so dropDetached runs before the
                // clear check.
                dropDetached();
                if(mode==0){ 
                cleared = true;
                for (int i = 0; i < grid.length; i++) {
                for (int j = 0; j < grid[i].length; j++) {
                if ((grid[i][j] != null)) {
                    // a bubble is left, the level is not cleared
                    cleared = false;
                     break;
                 }   
                    }
                }
                // In mode 0, an empty grid ends the level with result 0.
                if (cleared) {
                host.sendResult(0);
                host.setState((byte) 20);
                }

                }
                setState(GAME_OFF);
                prepareShot();
            }
            break;
        }
		
        // Falling bubbles move 10 px per frame. A bubble of value 9 triggers popSameColor near the
        // bottom, but only once the game is idle; until then it keeps falling. Every other bubble
        // is dropped from the list after leaving the screen.
        for(Enumeration all= flyingBubbles.elements();all.hasMoreElements();) {
            Bubble bubble=(Bubble)all.nextElement();
            bubble.setY(bubble.getY() + 10);
            if (bubble.getColumn() == 9) {
                if (bubble.getY() > screenHeight - 20 && state == GAME_OFF) {
                    popSameColor(Utils.random(0, 3));
                    flyingBubbles.removeElement(bubble);
                }
            } else if (bubble.getY() > screenHeight)
                flyingBubbles.removeElement(bubble);
        }
        // The board is lost when any cell sits in the row now drawn where the last row started.
        // Example: rowsPushed 2 checks row 7, because rowY(7) equals the old rowY(9).
        for (int j = grid[0].length - 1; j >= 0; j--)
            if (grid[(grid.length - 1) - rowsPushed][j] != null) {
                if (mode == 0)
                    host.sendResult(1);
                else
                    host.sendResult(2);
                host.setState((byte)20);
            }

        for (int k = 0; k < animTimers.length; k++)
            if (animTimers[k] > 0)
                animTimers[k]--;

    }

    /**
     * The argument is replaced by -1 at once. The scan runs from the bottom row up and left to
     * right, and the first bubble not of value 9 sets the colour. It and every later bubble of
     * that colour become BUBBLE_UNHOOK, and the game enters dropping only if one was found.
     */
    private void popSameColor(int color) {
        animTimers[3] = 15;
        color = -1;
        for (int i = grid.length - 1; i >= 0; i--)
            for (int j = 0; j < grid[i].length; j++)
                if (color == -1) {
                    if (grid[i][j] != null && grid[i][j].getColumn() != 9) {
                        color = grid[i][j].getColumn();
                        grid[i][j].setState(BUBBLE_UNHOOK);
                        selected = grid[i][j];
                    }
                } else if (grid[i][j] != null && grid[i][j].getColumn() == color) {
                    color = grid[i][j].getColumn();
                    grid[i][j].setState(BUBBLE_UNHOOK);
                }

        if (color != -1)
            setState(GAME_DROPPING);
    }

    private void addScore(int earned) {
        score += earned;
    }

    /**
     * Marks every bubble reachable from row 0 as BUBBLE_SAME, layer by layer from each top cell.
     * It expects other bubbles to be BUBBLE_ON. Any bubble still BUBBLE_ON afterwards is
     * unconnected: it falls, scores 10 and leaves the grid, while the rest go back to BUBBLE_ON.
     */
    private void dropDetached() {
        Vector list = new Vector();
        for (int col = 0; col < grid[0].length; col++) {
            collectConnected(list, 0, col);
            while (list.size() > 0) {
                Vector nextList = new Vector();
                for (int i = 0; i < list.size(); i++) {
                    int j[] = (int[])list.elementAt(i);
                    collectConnected(nextList, j[0], j[1]);
                }

                list.removeAllElements();
                Enumeration els = nextList.elements();
                while(els.hasMoreElements())
                   list.addElement(els.nextElement());
            }

        }

        for (int r = 0; r < grid.length; r++) {
            for (int c = 0; c < grid[r].length; c++) {
                if (grid[r][c] != null) {
                    if (grid[r][c].getState() == BUBBLE_ON) {
                        grid[r][c].setState(BUBBLE_FALL);
                        // Its pixel position is set from its cell so the fall starts where it was
                        // drawn.
                        grid[r][c].setX(cellX(r, c));
                        grid[r][c].setY(rowY(r));
                        flyingBubbles.addElement(grid[r][c]);
                        addScore(10);
                        grid[r][c] = null;
                    } else {
                        grid[r][c].setState(BUBBLE_ON);
                    }
                }
            }
        }
    }

    /**
     * Marks (r, c) visited, counts it and examines its six neighbours. Unvisited neighbours with
     * the shot's colour are marked and queued; other colours are marked BUBBLE_EMPTY so they are
     * skipped later.
     */
    private void collectMatches(Vector out, int r, int c) {
        grid[r][c].setState(BUBBLE_ELIMATED);
        matchCount++;
        int dr = 0;
        int dc = 0;
        // Unshifted rows use neighbour set 1. Example: with oddRowShifted false, row 2 uses set 1
        // and row 3 uses set 0.
        boolean dir = r % 2 == 0;            if (oddRowShifted) {
                dir = r % 2 != 0;
            }
		int d2 = dir ? 1 : 0;

        for (int d = 0; d < neighborOffsets[d2].length; d++) {
            dr = r + neighborOffsets[d2][d][0];
            dc = c + neighborOffsets[d2][d][1];
            if (!inBounds(dr, dc) || grid[dr][dc] == null || grid[dr][dc].getState() != BUBBLE_ON)
                continue;
            if (grid[dr][dc].getColumn() == current.getColumn()) {
                grid[dr][dc].setState(BUBBLE_SAME);
                out.addElement(new int[] {
                    dr, dc
                });
                continue;
            }
            grid[dr][dc].setState(BUBBLE_EMPTY);
        }

    }

    /**
     * Like collectMatches, but it ignores colour and quietly returns for an empty start cell. Each
     * top-row call marks its start cell even if it was already visited.
     */
    private void collectConnected(Vector out, int r, int c) {
        if (grid[r][c] == null)return;
		grid[r][c].setState(BUBBLE_SAME);
        int dr = 0;
        int dc = 0;
        boolean upEven = r % 2 == 0;
        
		         if (oddRowShifted) {
                 upEven = r % 2 != 0;
                }
		
        int up = upEven ? 1 : 0;
		
		for (int d = 0; d < neighborOffsets[up].length; d++) {
            dr = r + neighborOffsets[up][d][0];
            dc = c + neighborOffsets[up][d][1];
            if (!inBounds(dr, dc) || grid[dr][dc] == null || grid[dr][dc].getState() != BUBBLE_ON)
                continue;
				grid[dr][dc].setState(BUBBLE_SAME);
					out.addElement(new int[] {dr, dc});
                }

    }

    private boolean inBounds(int row, int col) {
        if (row < 0 || col < 0 || row >= grid.length || col >= grid[0].length)
            return false;
        return true;
    }

    private void moveShot() {
		// Every step uses the straight-up move (0, -9). 12 - aimIndex swaps to the mirror entry at
		// a wall, for example 2 (-6, -7) becomes 10 (6, -7).
		aimIndex=6;
        int o[] = aimOffsets[aimIndex];
        current.setX(current.getX() + o[0]);
        current.setY(current.getY() + o[1]);

        if (current.getX() < GRID_LEFT) {
            aimIndex = 12 - aimIndex;
            current.setX(GRID_LEFT);

        } else if (current.getX() > 286) {
		aimIndex = 12 - aimIndex;
            current.setX(286);
        }

        // Past the ceiling the shot snaps to it; rowAt then gives row 0, because the ceiling
        // equals rowY(0).
        if (current.getY() < ceilingY()) {
            current.setY(ceilingY());
			targetRow = rowAt(current.getY());
            targetCol = columnAt(targetRow, current.getX());
            current.setState(BUBBLE_SAME);
            if (targetRow < grid.length) {
                grid[targetRow][targetCol] = current;
                setState(GAME_CHECKING);
                return;
            }
            host.setState((byte) 20);
            return;
        }
        
		// Tests every occupied cell from the bottom right. A hit converts the shot's pixel
		// position to a cell. Example: a shot at (88, 70) with rowsPushed 0 and oddRowShifted
		// false hits the bubble at row 1, column 3 (88, 54), since 0 + 256 < 324. It is then
		// placed at row 2, column 4.
		for (int i = grid.length - 1; i >= 0; i--) {
            for (int j = grid[i].length - 1; j >= 0; j--){
                if (grid[i][j] == null) continue;
					boolean collide = false;
                    int cx = current.getX();
                    int cy = current.getY();
                    int gx = cellX(i, j);
                    int gy = rowY(i);

                    // the shot sticks when it is below a cell and within one bubble width of it
                    if (cy >= gy){
					int dx = cx - gx;
                        int dy = cy - gy;
                        collide = dx * dx + dy * dy < CELL_WIDTH * CELL_WIDTH;
                    }
                    if (collide) {
                        targetRow = rowAt(current.getY()); 
						targetCol = columnAt(targetRow,current.getX());
                        current.setState(BUBBLE_SAME);
                        if (targetRow < grid.length) {
                            grid[targetRow][targetCol] = current;
                            setState(GAME_CHECKING);
                        } else{
                            host.setState((byte)20); }
                        }
                    }
                }
            }
        
    
	

    /**
     * Pixel y of the top row, which moves down 16 px for each pushed row.
     */
    private static int ceilingY() {
        return TOP_MARGIN + (rowsPushed << 4);
    }

    /**
     * In mode 0 the whole board just slides down one row by counting. Other modes shift every row
     * down one cell, dropping row 9, and fill row 0 with new bubbles.
     */
    private void pushNewRow() {
        if (mode == 0) {
            rowsPushed++;
            return;
        }
        for (int i = grid.length - 2; i >= 0; i--) {
            for (int j = grid[i].length - 1; j >= 0; j--)
                grid[i + 1][j] = grid[i][j];

        }

        for (int i = grid[0].length - 1; i >= 0; i--)
            grid[0][i] = randomBubble();

        // When Utils.random(0, 3) gives 0 or 1, one cell in columns 0 to 7 gets a bubble of value
        // 9.
        int prob=Utils.random(0,3);
        if (prob < 2)
            grid[0][Utils.random(0, 7)] = new Bubble(9);
        oddRowShifted = !oddRowShifted;
    }

    /**
     * Promotes the queued bubble to the shot and queues a new one in the preview box, then returns
     * to idle. In mode 0 a queued colour no longer on the board is first replaced.
     */
    private void prepareShot() {
        if (mode == 0 && nextBubble != null) {
			boolean absent =true;
			int colors[]=presentColors();
            for(int i=0;i<colors.length;i++){
               if(colors[i]==nextBubble.getColumn()){
			absent=false;
			break;
			   }
                }
            
            if (absent){     
                nextBubble = randomBubble();
                }
        }
        if (nextBubble == null)
            current = randomBubble();
        else
            current = nextBubble;
        current.setX(launcher.getX());
        current.setY(launcher.getY());
        nextBubble = randomBubble();
        nextBubble.setX(screenWidth - 20);
        nextBubble.setY(screenHeight - 14);
        setState(GAME_OFF);
    }

    /**
     * Mode 0 picks only colours still on the board, falling back to the level's full range when
     * the board is empty. Other modes widen the range with score. Example: score 650 gives 3 + 2,
     * so colours 0 to 5, and the top colour is capped at 7.
     */
    private Bubble randomBubble() {
		int max;
        if (mode == 0) {
            int palette[] = presentColors();
            if (palette.length > 0)
                return new Bubble(palette[Utils.random(0, palette.length - 1)]);
            else
                return new Bubble(Utils.random(0, colorCounts[level] - 1));
        } else {
            max = score / 300;
            max += 3;
            if (max > 7)
                max = 7;
            int color = Utils.random(0, max);
            return new Bubble(color);
        }
    }

    /**
     * Tallies each colour 0 to 9 on the board and returns the present ones in ascending order.
     * Example: bubbles 2, 2 and 5 give {2, 5}.
     */
    private int[] presentColors() {
        int counts[] = new int[10];
        int k = 0;
        int n = 0;
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[i].length; j++)
                if (grid[i][j] != null)
                    counts[grid[i][j].getColumn()]++;
        }       
        for (int e = 0; e < counts.length; e++)
            if (counts[e] != 0)
            n++;

		int colors[] = new int[n];
        for (int e = 0; e < counts.length; e++)
            if (counts[e] != 0)
                colors[k++] = e;

        return colors;
    }

    public final int getScore() {
        return score;
    }

    /**
     * Entering GAME_OFF also clears the target cell to -1.
     */
    private void setState(byte which) {
        state = which;
        if (which == GAME_OFF) {
            targetRow = -1;
            targetCol = -1;
        }
    }

    /**
     * Pixel x of a cell: 25 + 18 per column, plus 9 on shifted rows. Which parity counts as
     * shifted depends on oddRowShifted.
     */
    public static int cellX(int r, int c) {
		boolean shifted;
        shifted = r % 2 == 1;        
		         if (oddRowShifted) {
                  shifted = r % 2 == 0;
            }
        
		if (shifted) {
            return GRID_LEFT + c * CELL_WIDTH + 9;
        } else {
            return GRID_LEFT + c * CELL_WIDTH;
        }
    }

    public static int rowY(int r) {
        return TOP_MARGIN + r * 16 + (rowsPushed << 4);
    }

    /**
     * Inverse of cellX with half-cell rounding. Subtracting 16, which is 25 - 9, maps any x within
     * 9 px of a column's x to that column. Example: row 2 unshifted, x 88 gives 72 / 18 = 4, and
     * values past the last column are clamped to 15.
     */
    private int columnAt(int r, int x) {
        boolean sub=false;
        x -= 16;
        sub=r % 2 == 1; 
		        if (oddRowShifted) {
                    sub=r % 2==0; }
        if (sub)
            x -= 9;
        int col = x / CELL_WIDTH;
        if (col >= grid[0].length)
            col = grid[0].length - 1;
        return col;
    }

    /**
     * Inverse of rowY, rounding to the nearest row: y from rowY(r) - 9 to rowY(r) + 6 maps to r.
     * Example: y 70 with rowsPushed 0 gives 41 / 16 = 2.
     */
    private static int rowAt(int y) {
        int r =(y - TOP_MARGIN + 9);
        r -= rowsPushed << 4;
        r /= 16;
        return r;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int l) {
        // For non-negative l, keeps the level in 0 to 5, the range the per-level tables are read
        // with.
        level = l % 6;
    }

    public final void setMode(int m) {
        mode = m;
    }

    /**
     * Returns 17 px above row 0's y, which is 21 when rowsPushed is 0 and moves down with each
     * pushed row.
     */
    public static int gridLeft() {
        return rowY(0) - 17;
    }
}
