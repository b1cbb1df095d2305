/*
 * Runs one bubble-shooter board: a 12×9 staggered grid of Ball cells, a launcher aiming through a
 * 13-entry direction table, a loaded bubble, a preview bubble, and a list of balls falling toward
 * a mascot that scores them. update() is a state machine on phase. In phase 0 it waits and
 * periodically pushes a new row in from the top; in 1 it moves the shot until it lands; in 2 it
 * flood-fills same-type neighbours; in 3 it waits for the marked balls, then detaches them and
 * drops any left unlinked to row 0. Ball states double as flood-fill marks and are returned to 0
 * after each pass. reset() must run before paint or update because it creates the grid, launcher
 * and bubbles.
 */
package com.valroto.paopao;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.GameApp;
import unnamed.Utils;

public final class BubbleGame {
    /**
     * Number of bubble types per level; randomBubble draws types 0 through this count minus one,
     * so level 0 uses six types.
     */
    private static int[] LEVEL_COLORS = {6, 6, 7, 7, 7, 8, 8, 8, 8, 8};

    /**
     * Per-level score thresholds: addScore leaves level n once the total exceeds entry n, e.g.
     * 1001 points leaves level 0, and its level < 9 guard keeps every lookup inside these ten
     * entries.
     */
    private static int[] LEVEL_SCORES = {1000, 2500, 5000, 10000, 18000, 28000, 40000, 53000, 67000, 80000};

    /**
     * Row-drop delay per level in the units of config.getFrameInterval(); update adds 2000 and
     * divides by the interval to get a frame count, and only the first ten entries are reachable.
     */
    private static int[] ROUND_DELAYS = {6000, 6000, 5400, 5400, 4800, 4800, 4200, 4200, 3500, 3500, 4800, 4800};

    /**
     * 判断附近的球的相对位置，-1, 0, 1 只要确定有没有相邻就行了
     * 由于是蜂窝状的，所以不同的行，相对的泡泡的偏移量不一样
     */
    private static byte[][][] NEIGHBOR_OFFSETS = {
            {{-1, 0}, {0, -1}, {1, 0}, {1, 1}, {0, 1}, {-1, 1}}, {{-1, -1}, {0, -1}, {1, -1}, {1, 0}, {0, 1}, {-1, 0}}
    };

    //方向
    private int[][] DIRECTIONS = {
            {-8,-5},
            {-7,-6},
            {-6,-7},
            {-5,-8},
            {-3,-8},
            {-1,-8},
            {0,-9},
            {1,-8},
            {3,-8},
            {5,-8},
            {6,-7},
            {7,-6},
            {8,-5},
    };

    /**
     * x of column 0's centre (10-pixel margin plus half a bubble); shots and the aim path are
     * clamped to it.
     */
    public static final int BOARD_LEFT = 10 + Ball.frameWidth / 2;
    /**
     * x of column 8's centre on a half-offset row, used as the right wall.
     */
    public static final int BOARD_RIGHT = BOARD_LEFT + (8 + 1) * Ball.frameWidth - Ball.frameWidth / 2;

    /**
     * y of row 0's centre; the aim path stops above it and a shot crossing it sticks to row 0.
     */
    private static int TOP_Y = 25 + Ball.frameHeight / 2;
    private int screenWidth;

    private int screenHeight;

    /**
     * Static so the static randomBubble can read it.
     */
    private static int level = 0;

    private int score;

    private int shotDirection;

    private Vector flyingBubbles;

    /**
     * Together with a row's index parity this decides whether cellX draws that row half a bubble
     * to the right.
     */
    private static boolean rowParity = false;

    private Vector removedBubbles;

    /**
     * 获取单例的工具封装
     */
    private GameApp config;

    /**
     * 放置泡泡的网格
     */
    private Ball[][] grid;

    private Mascot mascot;

    private Ball loadedBubble;
    private Ball nextBubble;

    private GameScreen listener;

    /**
     * 发射器
     */
    private Hub launcher;

    //游戏场景行为，移动，碰撞
    private byte phase;

    /**
     * 发射次数
     */
    private int shots;

    /**
     * Cell where the last shot landed; setPhase(0) sets both to -1, and paint draws the loaded
     * bubble only then.
     */
    private int targetRow;

    private int targetCol;

    /**
     * Aim trail as {x, y} pairs, rebuilt by computeAimPath.
     */
    private Vector trailPoints;

    private int frameCounter;

    /**
     * While true, update does nothing else and paint slides the level banner down.
     */
    private boolean levelBanner;

    private int bannerTimer;

    /**
     * Cells visited by the current same-type fill, the landing cell included.
     */
    private int connectedCount;

    /**
     * Grid, launcher and bubbles stay null until reset().
     */
    public BubbleGame(GameScreen screen) {
        screenWidth = GameApp.getInstance().getWidth();
        screenHeight = GameApp.getInstance().getHeight();
        score = 0;
        shotDirection = 0;
        flyingBubbles = new Vector();

        config = GameApp.getInstance();
        grid = null;
        mascot = null;
        loadedBubble = null;
        nextBubble = null;
        listener = null;
        launcher = null;

        phase = 0;

        shots = 0;

        targetRow = 0;
        targetCol = 0;

        trailPoints = new Vector();

        frameCounter = 0;
        levelBanner = false;
        bannerTimer = 0;

        connectedCount = 0;

        listener = screen;
        mascot = new Mascot();
    }

    public final void reset() {
        score = 0;

        if (removedBubbles == null) {
            removedBubbles = new Vector();
        } else {
            removedBubbles.removeAllElements();
        }

        if (flyingBubbles == null) {
            flyingBubbles = new Vector();
        } else {
            flyingBubbles.removeAllElements();
        }

        score = 0;

        if (launcher == null) {
            launcher = new Hub();
        }

        grid = new Ball[12][9];

        for (int i = 0; i < grid[0].length; i++) {
            grid[0][i] = randomBubble();
        }
        shots = 0;

        // Loads before computeAimPath, which repositions the loaded bubble; loadNextBubble also
        // sets phase 0.
        loadNextBubble();
        computeAimPath();
        level = 0;
        levelBanner = true;
        bannerTimer = 0;
    }

    public final void onKeyPressed(int keyCode) {
        // Two keys turn the launcher one step each way and redraw the trail; the fire key acts
        // only in phase 0, so no second shot starts while one is moving or resolving.
        if (Utils.isKey(keyCode, 4112)) {
            launcher.move(-1);
            computeAimPath();
        } else if (Utils.isKey(keyCode, 8256)) {
            launcher.move(1);
            computeAimPath();
        } else if (Utils.isKey(keyCode, 16416) && phase == 0) {
                shots += 1;
                // Copied at fire time, so turning the launcher during flight leaves shotDirection
                // unchanged.
                shotDirection = launcher.getDirection();
                setPhase((byte) 1);
        }
    }

    /**
     *指定泡泡的路径
     */
    private void computeAimPath() {
        if (phase != 1) {
            loadedBubble.setX(launcher.getX());
            loadedBubble.setY(launcher.getY() - 20);
        }
        int direction = launcher.getDirection();


        int x, y;

        trailPoints.removeAllElements();

        x = launcher.getX();

        y = launcher.getY();

        // Each step records the point, then moves by twice the table vector; every vector has
        // negative y, so the loop always ends once y passes TOP_Y, leaving that last point
        // unrecorded.
        do {
            int points[] = {x, y};

            trailPoints.addElement(points);

            x += DIRECTIONS[direction][0] << 1;
            y += DIRECTIONS[direction][1] << 1;
            if ((y < TOP_Y)) {
                break;
            }
            if (x < BOARD_LEFT) {
                // DIRECTIONS is mirrored around index 6, entry 12 - d being entry d with x negated
                // (0 is {-8,-5}, 12 is {8,-5}), so this bounces the path off the wall.
                direction = 12 - direction;
                x = BOARD_LEFT;
            } else if (x > BOARD_RIGHT) {
                direction = 12 - direction;
                x = BOARD_RIGHT;
            }
        } while (true);
    }

    public final void paint(Graphics g) {

        //画布景
        Utils.drawImage(g,Utils.loadImage("/pausebg.png"),0,0,0);
Utils.drawImage(g,Utils.loadImage("/gamebg.png"),0,0,0);

        //画参考点，射线轨迹点
        for (int i = 0; i < trailPoints.size(); i++) {
            int[] point = (int[]) trailPoints.elementAt(i);
            // Anchor 3 is HCENTER|VCENTER in Graphics, centring each dot on its point.
            Utils.drawImage(g, Utils.loadImage("/dian.png"), point[0],
                    point[1], 3);
        }

        launcher.paint(g);

        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[i].length; j++) {
                if (grid[i][j] != null) {
                    grid[i][j].paintAt(g, i, j);
                }
            }
        }
        nextBubble.paint(g);
        // After a landing the ball is drawn as part of the grid instead.
        if ((targetRow == -1) && (targetCol == -1)) {
            loadedBubble.paint(g);
        }
        Enumeration e;
        for (e = flyingBubbles.elements(); e.hasMoreElements();) {
            ((Ball) e.nextElement()).drawBall(g);
        }
        // Anchor 40 is RIGHT|BOTTOM and 36 LEFT|BOTTOM, so each label ends where its number
        // starts; the level shows 1-based.
        Utils.drawImage(g,Utils.loadImage("/sheji.png"),62,18,40);
        Utils.drawNumber(g,Utils.loadImage("/num1.png"),false,level+1,67,17,36);

        //分数
        Utils.drawImage(g,Utils.loadImage("/score.png"),158,18,40);
        Utils.drawNumber(g,Utils.loadImage("/num1.png"),false,score,163,17,36);

        mascot.draw(g);

        //新关数字
        if (levelBanner) {
            int x = GameApp.getInstance().getCenterX();
            // Clamping at the screen centre makes the banner slide down and then hold there.
            int y = (bannerTimer > GameApp.getInstance().getCenterY()) ? GameApp.getInstance().getCenterY() : bannerTimer;
            Utils.drawImage(g, Utils.loadImage("/stbg.png"), x, y, 3);
            Utils.drawImage(g, Utils.loadImage("/gate.png"), x-1, y, 10);
            Utils.drawNumber(g, Utils.loadImage("/gatenum.png"), false, level + 1, x+2, y, 6);
        }
    }

    /**
     * 游戏逻辑
     */
    public final void update() {
        // bannerTimer runs 1, 2, 4, 8, 16, 32, then grows by 30 per update; the banner ends once
        // it exceeds the screen height, e.g. at 332 on a 320-pixel screen.
        if (levelBanner) {
            if (bannerTimer == 0) {
                bannerTimer = 1;
            }
            if (bannerTimer > 30) {
                bannerTimer += 30;
            } else {
                bannerTimer <<= 1;
            }
            if (bannerTimer > GameApp.getInstance().getHeight()) {
                levelBanner = false;
            }
            return;
        }
        switch (phase) {
            case 0:
                //定时下移一行
                if (++frameCounter >= (ROUND_DELAYS[level] + 2000) / config.getFrameInterval()) {
                    frameCounter = 0;
                    shiftRowsDown();
                }
                break;
            case 1:
                // One call plus up to six more, so a shot moves at most 35 px per update, stopping
                // early once it lands.
                moveShot();
                int moves=6;
                while(phase == 1&&--moves>=0){
                    moveShot();
                }


                break;

            case 2:
                // Breadth-first fill: collectConnected marks a cell 2, queues same-type neighbours
                // still in state 0 as 1, and marks other-type ones -1 so they are not tested
                // again.
                connectedCount = 0;
                Vector block = new Vector();
                collectConnected(block, targetRow, targetCol);
                Enumeration e;
                Vector next;
                while (block.size() > 0) {
                    next = new Vector();
                    for (int i = 0; i < block.size(); i++) {
                        int[] c = (int[]) block.elementAt(i);
                        collectConnected(next, c[0], c[1]);
                    }
                    block.removeAllElements();
                    for (e = next.elements(); e.hasMoreElements();) {
                        block.addElement(e.nextElement());
                    }
                }
                // Three or more connected: marked cells become state 3, the rest 0, then phase 3;
                // otherwise all states clear and the next bubble loads, returning to phase 0.
                if (connectedCount >= 3) {
                    for (int r = 0; r < grid.length; r++)
                        for (int c = 0; c < grid[r].length; c++)
                            if (grid[r][c] != null) {
                                if (grid[r][c].getState() == 2) {
                                    grid[r][c].setState(3);
                                } else {
                                    grid[r][c].setState(0);
                                }
                            }
                    setPhase((byte) 3);
                } else {
                    for (int r = 0; r < grid.length; r++) {
                        for (int c = 0; c < grid[r].length; c++) {
                            if (grid[r][c] != null) {
                                grid[r][c].setState(0);
                            }
                        }
                    }
                    loadNextBubble();
                }
                break;
            case 3:
                // Once the landing ball reaches state 4, every state-4 ball leaves the grid at its
                // cell's pixel position so it falls from where it was drawn.
                if (grid[targetRow][targetCol].getState() == 4) {
                    for (int r = 0; r < grid.length; r++) {
                        for (int c = 0; c < grid[r].length; c++) {
                            if ((grid[r][c] != null) && (grid[r][c].getState() == 4)) {
                                grid[r][c].setX(cellX(r, c));
                                grid[r][c].setY(cellY(r));
                                flyingBubbles.addElement(grid[r][c]);
                                grid[r][c] = null;
                            }
                        }
                    }
                    dropFloatingBubbles();
                    setPhase((byte) 0);
                    loadNextBubble();

                }
                break;
        }
        // Falling balls move 10 px per update and are held 10 to 12 px above the bottom; one
        // inside the mascot's bounds scores and turns to state 9, rising until it is removed 60 px
        // above the bottom.
        for (Enumeration e = flyingBubbles.elements(); e.hasMoreElements();) {
            Ball sprite = (Ball) e.nextElement();
            if (sprite.getState() == 9) {
                if (sprite.getY() < screenHeight - 60) {
                    flyingBubbles.removeElement(sprite);
                    continue;
                }
                sprite.setY(sprite.getY() - 10);
                continue;
            }
            sprite.setY(sprite.getY() + 10);
            if (sprite.getY() > screenHeight - 10) {
                sprite.setY(screenHeight - Utils.random(10, 12));
                if (Utils.contains(mascot.getBounds(), sprite.getX(), sprite.getY())) {
                    sprite.setState(9);
                    addScore(sprite.getScore());
                }
            }
        }
    }

    /**
     * Crossing the threshold also clears the board: every grid ball falls with override score 1
     * and the banner restarts.
     */
    private void addScore(int s) {
        score += s;
        if ((score > LEVEL_SCORES[level]) && (level < 9)) {
            ++level;
            levelBanner = true;
            bannerTimer = 0;
            for (int r = 0; r < grid.length; r++) {
                for (int c = 0; c < grid[r].length; c++) {
                    if (grid[r][c] != null) {
                        grid[r][c].setX(cellX(r, c));
                        grid[r][c].setY(cellY(r));
                        grid[r][c].setOverrideScore(1);
                        flyingBubbles.addElement(grid[r][c]);
                        grid[r][c] = null;
                    }
                }
            }
            if (phase > 1) {
                loadNextBubble();
            }
        }
    }

    /**
     * Marks everything reachable from row 0, then drops each still-unmarked ball in state 5 and
     * resets reached ones to 0.
     */
    private void dropFloatingBubbles() {
        Vector next = null;

        Vector frontier = new Vector();

        // collectNeighbors marks the seed itself and skips an empty cell; marked cells fail the
        // state-0 test, so each fill ends.
        for (int c = 0; c < grid[0].length; c++) {
            collectNeighbors(frontier, 0, c);

            while (frontier.size() > 0) {
                next = new Vector();

                for (int i = 0; i < frontier.size(); i++) {
                    int[] temp = (int[]) frontier.elementAt(i);
                    collectNeighbors(next, temp[0], temp[1]);
                }
                frontier.removeAllElements();
                Enumeration e = next.elements();
                while (e.hasMoreElements()) {
                    frontier.addElement(e.nextElement());
                }
            }
        }
        for (int r = 0; r < grid.length; r++) {
            for (int c = 0; c < grid[r].length; c++) {
                if (grid[r][c] != null) {
                    if (grid[r][c].getState() == 0) {
                        grid[r][c].setState(5);
                        grid[r][c].setX(cellX(r, c));
                        grid[r][c].setY(cellY(r));
                        flyingBubbles.addElement(grid[r][c]);
                        grid[r][c] = null;
                    } else {
                        grid[r][c].setState(0);
                    }
                }
            }
        }
    }

    /**
     * Rows that cellX offsets touch columns c and c+1 in the rows above and below (offset set 0);
     * other rows touch c-1 and c (set 1).
     */
    private void collectConnected(Vector out, int row, int col) {
        grid[row][col].setState(2);
        connectedCount += 1;
        int dR = 0;
        int dC = 0;
        boolean shifted = (rowParity) ? row % 2 != 0 : row % 2 == 0;

        int model = shifted ? 1 : 0;
        for (int i = 0; i < NEIGHBOR_OFFSETS[model].length; i += 1) {
            dR = NEIGHBOR_OFFSETS[model][i][0];
            dC = NEIGHBOR_OFFSETS[model][i][1];

            dR += row;
            dC += col;
            if ((inBounds(dR, dC))
                    && (grid[dR][dC] != null) && (grid[dR][dC].getState() == 0)) {
                // loadedBubble is the ball just placed at the landing cell.
                if (grid[dR][dC].getType() == loadedBubble.getType()) {
                    grid[dR][dC].setState(1);
                    out.addElement(new int[]{dR, dC});
                } else {
                    grid[dR][dC].setState(-1);
                }

            }

        }
    }

    /**
     * Same neighbour walk without a type test, marking reachable balls 1.
     */
    private void collectNeighbors(Vector out, int row, int col) {
        if (grid[row][col] == null) {
            return;
        }
        grid[row][col].setState(1);
        int dR = 0;
        int dC = 0;
        boolean shifted = (rowParity) ? row % 2 != 0 : row % 2 == 0;

        int model = shifted ? 1 : 0;
        for (int i = 0; i < NEIGHBOR_OFFSETS[model].length; i += 1) {
            dR = NEIGHBOR_OFFSETS[model][i][0];
            dC = NEIGHBOR_OFFSETS[model][i][1];

            dR += row;
            dC += col;
            if ((inBounds(dR, dC))
                    && (grid[dR][dC] != null) && (grid[dR][dC].getState() == 0)) {
                grid[dR][dC].setState(1);
                out.addElement(new int[]{dR, dC});
            }
        }
    }

    private boolean inBounds(int r, int c) {
        return (r >= 0) && (c >= 0) && (r < grid.length) && (c < grid[0].length);
    }

    /**
     * Lifts the shot 5 px per call without changing x, then clamps x to the walls.
     */
    private void moveShot() {
        loadedBubble.setX(loadedBubble.getX());
        loadedBubble.setY(loadedBubble.getY() - 5);

        if (loadedBubble.getX() < BOARD_LEFT) {
            shotDirection = 12 - shotDirection;
            loadedBubble.setX(BOARD_LEFT);
        } else if (loadedBubble.getX() > BOARD_RIGHT) {
            shotDirection = 12 - shotDirection;
            loadedBubble.setX(BOARD_RIGHT);
        }

        // Beyond the last row the screen is given state 21 instead of a grid cell.
        if (loadedBubble.getY() < TOP_Y) {
            loadedBubble.setY(TOP_Y);
            targetRow = rowAt(loadedBubble.getY());
            targetCol = columnAt(targetRow, loadedBubble.getX());
            loadedBubble.setState(1);
            if (targetRow < grid.length) {
                grid[targetRow][targetCol] = loadedBubble;
                setPhase((byte) 2);
            }else {
                listener.setState((byte) 21);
            }
            return;
        }

        // A hit needs the shot at or below a filled cell's centre and within squared distance
        // frameWidth² + 1; the landing cell then comes from the shot's own position.
        for (int r = grid.length - 1; r >= 0; r--) {
            for (int c = grid[r].length - 1; c >= 0; c--) {
                if (grid[r][c] != null) {
                    // 碰撞：位于格子下方且距离不超过一个泡泡宽度
                    int x = loadedBubble.getX();
                    int y = loadedBubble.getY();
                    int cx = cellX(r, c);
                    int cy = cellY(r);
                    if (y >= cy && (x - cx) * (x - cx) + (y - cy) * (y - cy) <= Ball.frameWidth * Ball.frameWidth + 1) {
                        targetRow = rowAt(loadedBubble.getY());
                        targetCol = columnAt(targetRow, loadedBubble.getX());

                        loadedBubble.setState(1);
                        if (targetRow < grid.length) {
                            grid[targetRow][targetCol] = loadedBubble;
                            setPhase((byte) 2);
                        }else {
                            listener.setState((byte) 21);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies bottom-up so no row is read after being overwritten; the old last row is discarded.
     */
    private void shiftRowsDown() {
        for (int r = grid.length - 2; r >= 0; r--) {
            for (int c = grid[r].length - 1; c >= 0; c--) {
                grid[r + 1][c] = grid[r][c];
            }
        }
        for (int c = grid[0].length - 1; c >= 0; c--) {
            grid[0][c] = randomBubble();
        }
        // From level 1, type-8 balls replace row-0 cells: one below level 3, two below 8, else
        // three, spaced by gap modulo 8, so pos 6 with gap 2 gives columns 6, 0 and 2.
        if (level != 0 && level != 10) {
            int pos = Utils.random(0, 7);
            int gap = Utils.random(1, 2);
            if (level < 3) {
                grid[0][pos] = new Ball(8);

            } else if (level < 8) {
                grid[0][pos] = new Ball(8);
                grid[0][(pos + gap) % 8] = new Ball(8);
            } else {
                grid[0][pos] = new Ball(8);
                grid[0][(pos + gap) % 8] = new Ball(8);
                grid[0][(pos + gap + gap) % 8] = new Ball(8);
            }
        }
        // Any ball in the bottom row after the shift sends state 21 to the screen.
        for (int c = grid[0].length - 1; c >= 0; c--) {
            if (grid[grid.length - 1][c] != null) {
                listener.setState((byte) 21);
                break;
            }
        }
        // Each moved row now has the opposite index parity, so flipping keeps its on-screen
        // offset.
        rowParity = !rowParity;
    }

    /**
     * Promotes the preview (or a new ball on the first call) to the launcher and places a new
     * preview bottom-right.
     */
    private void loadNextBubble() {
        if (nextBubble == null) {
            loadedBubble = randomBubble();
        } else {
            loadedBubble = nextBubble;
        }
        loadedBubble.setX(launcher.getX());
        loadedBubble.setY(launcher.getY() - 20);
        nextBubble = randomBubble();
        nextBubble.setX(screenWidth - 14);
        nextBubble.setY(screenHeight - 15);
        setPhase((byte) 0);
    }

    private static Ball randomBubble() {
        int color = LEVEL_COLORS[level] - 1;

        return new Ball(Utils.random(0, color));
    }

    public final int getScore() {
        return score;
    }

    private void setPhase(byte phase) {
        this.phase = phase;
        if (phase == 0) {
            targetRow = -1;
            targetCol = -1;
        }
    }

    public static int cellY(int r) {
        // Rows are frameHeight - 2 apart, overlapping by 2 px.
        return TOP_Y + (Ball.frameHeight - 2) * r;
    }

    public static int cellX(int row, int col) {
        // Offset rows are even while rowParity is set and odd while clear.
        if (((rowParity) && (row % 2 == 0)) || ((!rowParity) && (row % 2 == 1))) {
            return BOARD_LEFT + Ball.frameWidth*col + Ball.frameWidth / 2;
        }
        return BOARD_LEFT + Ball.frameWidth * col;
    }

    private int columnAt(int row, int x) {
        // Measures from column 0's left edge and removes the offset-row shift; BOARD_RIGHT on a
        // non-offset row gives 9, clamped to 8.
        x -= BOARD_LEFT - Ball.frameWidth / 2;

        if (((rowParity) && (row % 2 == 0)) || ((!rowParity) && (row % 2 == 1))) {
            x -= Ball.frameWidth / 2;
        }

        int column = x / Ball.frameWidth;
        if (column >= grid[0].length) {
            column = grid[0].length - 1;
        }


        return column;
    }

    private static int rowAt(int y) {
        // Adding half a bubble rounds to the nearest row.
        return (y - TOP_Y + Ball.frameHeight / 2) / (Ball.frameHeight - 2);
    }

    public static int getLevel() {
        return level;
    }

}
