/*
 * Drives the bubble game's screen flow as a state machine held in the inherited state field: logo,
 * press-any-key cover, story pages, main menu, help, about, sound, rankings, loading, play, the
 * result screen and an exit screen. handleKey, update and render are the entry points. handleKey
 * and update change screens through setState, which prepares each screen's data (text boxes, board
 * reset, score recording) and then clears the image cache. render draws the current state and puts
 * any open prompt on top. Play is handed to BubbleGame, and the paused flag sits on top of state
 * 14, so help, sound and rankings opened from the pause menu return to the running game.
 */
package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BaseScreen;
import unnamed.GameApp;
import unnamed.GameCanvas;
import unnamed.OnlineService;
import unnamed.TextBox;
import unnamed.Utils;

public final class GameScreen extends BaseScreen {
    /**
     * Game logic and drawing for state 14. It is reset when play starts and on each loading tick,
     * and its score feeds the result screen and the rankings.
     */
    private BubbleGame board;
    /**
     * Index of the story page shown in state 101. setState(101) puts it at -1 so that the first
     * advance shows page 0.
     */
    private int frameIndex;
    private HighScoreStore rankings;
    /**
     * Main menu order. Each value is both the row drawn from /menuf.png and the action chosen in
     * handleKey, so a cursor position and the value it holds differ.
     */
    private int[] menuItems;
    private int menuCursor;
    /**
     * Pause menu order. Each value picks a row of /pause.png and the action in handleKey's paused
     * branch.
     */
    private int[] pauseItems;
    private int pauseCursor;
    /**
     * Only meaningful in state 14. Screens opened from the pause menu read it to decide whether to
     * return to the running game or to the main menu.
     */
    private boolean paused;
    /**
     * Loading percentage for state 13, raised by 10 per update and capped at 100.
     */
    private int loadProgress;
    /**
     * -1 means no network operation is pending. Any other value makes isNetBusy true, which halts
     * board updates and board key forwarding.
     */
    private int netStatus;

    /**
     * The board is created after setState(1), which needs no board because its branch only reaches
     * the shared cache clearing. The rankings come from the shared HighScoreStore instance.
     */
    public GameScreen() {
        this.frameIndex = 0;
        this.menuItems = new int[]{0, 7, 8, 6, 1, 2, 3, 4, 5};
        this.menuCursor = 0;
        this.pauseItems = new int[]{0, 4, 5, 1, 2, 3};
        this.pauseCursor = 0;
        this.paused = false;
        this.loadProgress = 0;
        this.netStatus = -1;
        this.rankings = HighScoreStore.getInstance();
        this.setState((byte)1);
        this.setTheme(new BubbleIcon());
        this.board = new BubbleGame(this);
        OnlineService.init(10522, "YOUR_APP_ID", "YOUR_APP_KEY");
        // OnlineService is set up once here, then configured from entries 5 and 6 of the app
        // settings.
        OnlineService.configure(GameApp.getInstance().getSettings()[5], GameApp.getInstance().getSettings()[6]);
    }

    // Forwards gameplay keys to the board while a game is running.
    public final boolean handleBoardKey(int keyCode) {
        // Keys are forwarded only in state 14, unpaused, with no pending network work, and only if
        // they match mask 12368. A true return tells the caller the key was consumed.
        if (this.state == 14 && !this.paused && !this.isNetBusy() && Utils.isKey(keyCode, 12368)) {
            this.board.onKeyPressed(keyCode);
            return true;
        }
        return false;
    }

    /**
     * Routes a key press. An open network prompt (id 95) captures every key first; otherwise the
     * current state decides, mostly by testing the key against bit masks with Utils.isKey.
     */
    public final void handleKey(int keyCode) {
        if (this.getPromptId() == 95) {
            if (Utils.isKey(keyCode, 32768)) {
                this.acceptPrompt();
                this.closePrompt();
            } else if (Utils.isKey(keyCode, 65536)) {
                this.closePrompt();
            }
        } else {
            switch(this.state) {
                case 1:
                    this.handleLogoKey(keyCode);
                    break;
                case 2:
                    // Any nonzero key code leaves the cover for the story pages.
                    if (keyCode != 0) {
                        this.setState((byte)101);
                    }
                    break;
                case 3:
                    if (Utils.isKey(keyCode, 4112)) {
                        // Adding the length before the modulo keeps the index non-negative: with 9
                        // items, moving back from 0 gives (0-1+9)%9 = 8.
                        this.menuCursor = (this.menuCursor - 1 + this.menuItems.length) % this.menuItems.length;
                    } else if (Utils.isKey(keyCode, 8256)) {
                        this.menuCursor = (this.menuCursor + 1) % this.menuItems.length;
                    } else if (Utils.isKey(keyCode, 49184)) {
                        // The value held at the cursor, not the cursor position, picks the target.
                        // For example, cursor 1 holds value 7 and opens the online community.
                        switch(this.menuItems[this.menuCursor]) {
                            case 0:
                                this.setState((byte)13);
                                break;
                            case 1:
                                this.setState((byte)15);
                                break;
                            case 2:
                                this.setState((byte)7);
                                break;
                            case 3:
                                this.setState((byte)4);
                                break;
                            case 4:
                                this.setState((byte)5);
                                break;
                            case 5:
                            	this.showConfirm(new QuitConfirmCallback(this), "", "退出游戏?");
                                break;
                            case 6:
                                this.openUrl(GameApp.getInstance().getMoreGamesUrl(), true);
                                break;
                            case 7:
                                this.openOnlineCommunity();
                                break;
                            case 8:
                                this.openOnlineRank();
                            default:
                                break;
                        }
                    }
                    break;
                case 4:
                    if (Utils.isKey(keyCode, 1028)) {
                        this.listView.scrollUp();
                    } else if (Utils.isKey(keyCode, 2304)) {
                        this.listView.scrollDown();
                    } else if (Utils.isKey(keyCode, 65536)) {
                        this.listView.resetScroll();
                        // Returning to a paused game assigns the field directly instead of calling
                        // setState(14), because setState(14) resets the board and would discard
                        // the game in progress. The sound and ranking screens do the same.
                        if (this.paused) {
                            this.state = 14;
                        } else {
                            this.setState((byte)3);
                        }
                    }
                    break;
                case 5:
                    if (Utils.isKey(keyCode, 1028)) {
                        this.listView.scrollUp();
                    } else if (Utils.isKey(keyCode, 2304)) {
                        this.listView.scrollDown();
                    } else if (Utils.isKey(keyCode, 65536)) {
                        this.setState((byte)3);
                        this.listView.resetScroll();
                    }
                    break;
                case 6:
                default:
                    break;
                case 7:
                    // Each choice in the sound screen switches the player on or off, starts or
                    // stops /bg.mid, then returns the same way the help screen does.
                    if (Utils.isKey(keyCode, 32768)) {
                        GameApp.getPlayer().setEnabled(true);
                        GameApp.getPlayer().play("/bg.mid", -1);
                        if (this.paused) {
                            this.state = 14;
                        } else {
                            this.setState((byte)3);
                        }
                    } else if (Utils.isKey(keyCode, 65536)) {
                        GameApp.getPlayer().setEnabled(false);
                        GameApp.getPlayer().stop();
                        if (this.paused) {
                            this.state = 14;
                        } else {
                            this.setState((byte)3);
                        }
                    }
                    break;
                case 14:
                    if (this.paused) {
                        if (Utils.isKey(keyCode, 2304)) {
                            // The pause cursor wraps at both ends: from the last of 6 entries it
                            // goes to 0, and from 0 back to 5.
                            this.pauseCursor = this.pauseCursor == this.pauseItems.length - 1 ? 0 : this.pauseCursor + 1;
                        } else if (Utils.isKey(keyCode, 1028)) {
                            this.pauseCursor = this.pauseCursor == 0 ? this.pauseItems.length - 1 : this.pauseCursor - 1;
                        } else if (Utils.isKey(keyCode, 16416)) {
                            switch(this.pauseItems[this.pauseCursor]) {
                                case 0:
                                    this.setPaused(false);
                                    break;
                                case 1:
                                    this.setState((byte)7);
                                    break;
                                case 2:
                                    this.setState((byte)4);
                                    break;
                                case 3:
                                    this.showConfirm(new ReturnMenuCallback(this), "", "确定要返回主菜单");
                                    break;
                                case 4:
                                    this.openOnlineCommunity();
                                    break;
                                case 5:
                                    this.openOnlineRank();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (Utils.isKey(keyCode, 32768)) {
                        // Outside the pause menu, mask 32768 opens it and every other key goes
                        // straight to the board.
                        this.setPaused(true);
                    } else {
                        this.board.onKeyPressed(keyCode);
                    }
                    break;
                case 15:
                    if (Utils.isKey(keyCode, 65536)) {
                        if (this.paused) {
                            this.state = 14;
                        } else {
                            this.setState((byte)3);
                        }
                    }
                    break;
                case 18:
                    if (Utils.isKey(keyCode, 32768)) {
                        this.openUrl(GameApp.getInstance().getMoreGamesUrl(), true);
                    } else if (Utils.isKey(keyCode, 65536)) {
                        GameMidlet.getInstance().notifyDestroyed();
                    }
                    break;
                case 21:
                    // In the result screen, submit state -1 means nothing has been sent yet: back
                    // returns to the menu and mask 32 submits the board's score.
                    if (this.getSubmitState() == -1) {
                        if (Utils.isKey(keyCode, 65536)) {
                            this.setState((byte)3);
                        } else if (this.getSubmitState() != 0) {
                            if (Utils.isKey(keyCode, 32)) {
                                this.submitScore(this.board.getScore(), "0");
                            }
                        }
                    } else {
                        switch(this.getSubmitState()) {
                            case 0:
                                if (Utils.isKey(keyCode, 65536)) {
                                    this.setSubmitState((byte)-2);
                                }
                            case 1:
                                if (Utils.isKey(keyCode, 65536)) {
                                    this.setSubmitState((byte)-1);
                                }
                            case 2:
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 38:
                    if (Utils.isKey(keyCode, 32768)) {
                        this.setState((byte)2);
                    }
                    break;
                case 101:
                    // Each matching key shows the next story page. Past the last page,
                    // advanceAnimation leaves for the menu.
                    if (Utils.isKey(keyCode, 49184)) {
                        this.advanceAnimation();
                    }
                    break;
            }

        }
    }

    /**
     * Draws the current state, then the open prompt last, so the prompt sits over whatever the
     * state drew.
     */
    public final void render(Graphics g) {
        switch(this.state) {
            case 1:
                // When the logo sequence finishes, background music starts and the cover is shown.
                // The network prompt is raised only if networking is not enabled.
                if (this.drawLogo(g, true)) {
                    GameApp.getPlayer().setEnabled(GameApp.getPlayer().isEnabled());
                    GameApp.getPlayer().play("/bg.mid", -1);
                    this.setState((byte)2);
                    if (!this.isNetworkEnabled()) {
                        this.showNetworkPrompt(0);
                    }
                }
                break;
            case 2:
                Utils.drawImage(g, Utils.loadImage("/cover.png"), 0, 0, 0);
                // The hint is drawn only on frames where the random value is above 0, which makes
                // it flicker.
                if (Utils.random(0, 3) > 0) {
                    g.setFont(this.app.getFont());
                    g.setColor(16711680);
                    GameCanvas.instance.hasPointerEvents();
                    g.drawString("按任意键继续", this.screenWidth / 2, this.screenHeight - 40, 33);
                }
                break;
            case 3:
                int y = this.screenHeight - 45;
                Utils.drawImage(g, Utils.loadImage("/cover.png"), 0, 0, 0);
                Image image = Utils.loadImage("/fontbg.png");

                int imageWidth = image.getWidth();
                int x = this.app.getCenterX();
                Utils.drawImage(g, image, x, y, 3);
                drawMenuLabel(g, this.menuItems[this.menuCursor], x, y);
                image = Utils.loadImage("/menujt.png");
                // The arrow image is split in half, and each half sits span/2 from the centre,
                // where span is the label background width minus the 30-pixel margin. The shared
                // random offset moves both halves in or out by one pixel together.
                int margin = 30;
                int span = imageWidth - margin;
                int offset = Utils.random(-1, 1);
                int halfImageWidth = image.getWidth() >> 1;
                Utils.drawRegion(g, image, 0, 0, halfImageWidth, image.getHeight(), 0, x - span / 2 + offset, y, 3);
                Utils.drawRegion(g, image, halfImageWidth, 0, halfImageWidth, image.getHeight(), 0, x + span / 2 - offset, y, 3);
                break;
            case 4:
                this.drawBackground(g);
                this.listView.paint(g);
                if (this.listView.canScrollDown()) {
                    Utils.drawImage(g, Utils.loadImage("/xx.png"), (this.screenWidth >> 1) - 10, this.screenHeight - 2, 33);
                }

                if (this.listView.canScrollUp()) {
                    Utils.drawImage(g, Utils.loadImage("/ss.png"), (this.screenWidth >> 1) + 10, this.screenHeight - 2, 33);
                }

                this.drawSoftKeys(g, (byte)-1, (byte)1);
                break;
            case 5:
                this.drawBackground(g);
                this.listView.paint(g);
                if (this.listView.canScrollDown()) {
                    Utils.drawImage(g, Utils.loadImage("/xx.png"), (this.screenWidth >> 1) - 10, this.screenHeight - 2, 33);
                }

                if (this.listView.canScrollUp()) {
                    Utils.drawImage(g, Utils.loadImage("/ss.png"), (this.screenWidth >> 1) + 10, this.screenHeight - 2, 33);
                }

                this.drawSoftKeys(g, (byte)-1, (byte)1);
                break;
            case 6:
            default:
                break;
            case 7:
                this.drawBackground(g);
                Image background = Utils.loadImage("/sound.png");
                Utils.drawImage(g, background, this.screenWidth >> 1, 100, 17);
                this.drawSoftKeys(g, (byte)3, (byte)4);
                break;
            case 13:
                g.setColor(0);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                this.drawBackground(g);

                Image progressBg = Utils.loadImage("/process.png");
                Image progressBar = Utils.loadImage("/process1.png");
                Utils.drawImage(g, progressBg, (this.screenWidth - progressBg.getWidth()) / 2, 100, 0);
                int barX = (this.screenWidth - progressBar.getWidth()) / 2;
                // Bar width scales with progress: with a 102-pixel bar image at 40%,
                // (102-2)*40/100 = 40 pixels are drawn.
                Utils.drawRegion(g, progressBar, 0, 0, (progressBar.getWidth() - 2) * this.loadProgress / 100, progressBar.getHeight(), 0, barX, 100, 0);
                g.setColor(16711680);
                g.setFont(GameApp.getInstance().getFont());
                g.drawString(this.loadProgress + "% 载入中。。。", this.screenWidth >> 1, 90, 33);
                break;
            case 14:
                this.drawPause(g);
                break;
            case 15:
                this.drawBackground(g);
                int centerX = this.app.getCenterX();
                Image rankBg = Utils.loadImage("/rankbg.png");
                int startY = this.app.getCenterY() - rankBg.getHeight() / 2;
                Utils.drawImage(g, rankBg, centerX, startY, 17);
                // There are three columns, 70 pixels apart: rank, stored level plus 1, and score.
                // Rows start 50 pixels below the table's top and step down by 25.
                int colX = centerX + (37 - rankBg.getWidth() / 2);
                startY += 50;
                int[][] scores = this.rankings.getScores();
                // Exactly 9 rows are drawn, so getScores must return at least 9 entries of the
                // form [score, level].
                for(int index = 0; index < 9; ++index) {
                    // rank
                    Utils.drawNumber(g, Utils.loadImage("/num.png"), true, index + 1, colX, startY, 33);
                    // level
                    Utils.drawNumber(g, Utils.loadImage("/num.png"), true, scores[index][1] + 1, colX + 70, startY, 33);
                    // score
                    Utils.drawNumber(g, Utils.loadImage("/num.png"), true, scores[index][0], colX + 70 + 70, startY, 33);
                    startY += 25;
                }

                this.drawSoftKeys(g, (byte)-1, (byte)1);
                break;
            case 18:
                this.drawExitScreen(g);
                break;
            case 21:
                // drawPause paints the board, or the pause menu if still paused, beneath the
                // result overlay.
                this.drawPause(g);
                Backdrop.drawOverlay(g);
                int resultX = this.app.getCenterX();
                Utils.drawImage(g, Utils.loadImage("/banner.png"), resultX, 100, 17);
                Image result = Utils.loadImage("/result.png");
                int resultWidth = result.getWidth();
                // result.png holds 3 equal rows; rowHeight << 1 selects the third, and the score
                // line sits 25 pixels below it.
                int rowHeight = result.getHeight() / 3;
                Utils.drawRegion(g, result, 0, rowHeight << 1, resultWidth, rowHeight, 0, resultX, 105, 17);
                int scoreY = 105 + (rowHeight + 25);
                Utils.drawImage(g, Utils.loadImage("/score.png"), resultX - 5, scoreY, 40);
                Utils.drawNumber(g, Utils.loadImage("/num1.png"), false, this.board.getScore(), resultX, scoreY - 1, 36);
                // Submit states as drawn here are 2 for sending, 1 for failed and 0 for succeeded.
                // The submit hint appears in every state except 0.
                if (this.getSubmitState() != 0) {
                    g.setColor(16711680);
                    g.drawString("按5键  提交成绩", this.app.getCenterX(), scoreY + 37, 17);
                }

                if (this.getSubmitState() == 2) {
                    // while the score is being sent no soft keys are drawn
                    Backdrop.drawOverlay(g);
                    g.setColor(16711680);
                    g.drawString("请稍后正在提交成绩", this.app.getCenterX(), scoreY - 20, 17);
                    break;
                }

                if (this.getSubmitState() == 1) {
                    g.setColor(16711680);
                    g.drawString("提交失败！", this.app.getCenterX(), scoreY + 7, 17);
                } else if (this.getSubmitState() == 0) {
                    g.setColor(16711680);
                    g.drawString("提交成功！", this.app.getCenterX(), scoreY + 7, 17);
                }

                this.drawSoftKeys(g, (byte)-1, (byte)1);
                break;
            case 101:
                Utils.fillScreen(g, 0);
                // The story image is chosen by frameIndex, so /jq0.png goes with the first page.
                String animationFrame = "/jq" + this.frameIndex + ".png";
                Image imgObj = Utils.loadImage(animationFrame);
                Utils.drawImage(g, imgObj, this.app.getCenterX(), 10, 17);
                this.listView.paint(g);
                this.drawSoftKeys(g, (byte)6, (byte)-1);
        }

        if (this.getPromptId() != -1) {
            this.drawPrompt(g);
        }

    }

    /**
     * Draws one row of /menuf.png, which is split into 9 equal rows. index selects the row and
     * must be 0 to 8.
     */
    private static void drawMenuLabel(Graphics g, int index, int x, int y) {
        Image labels = Utils.loadImage("/menuf.png");
        int labelWidth = labels.getWidth();
        int labelHeight = labels.getHeight() / 9;
        Utils.drawRegion(g, labels, 0, index * labelHeight, labelWidth, labelHeight, 0, x, y, 3);
    }

    private void drawBackground(Graphics g) {
        Utils.drawImage(g, Utils.loadImage("/commbg.png"), 0, 0, 0);
        // The header reuses the menu row of the entry that opens the screen: row 3 for help, 4 for
        // about, 1 for rankings. Other states get no header.
        byte menuType = -1;
        switch (state) {
            case 4:
                menuType = 3;
                break;
            case 5:
                menuType = 4;
                break;
            case 15:
                menuType = 1;
                break;
            default:
                break;
        }
        if (menuType != -1) {
            Utils.drawImage(g, Utils.loadImage("/fontbg.png"), screenWidth >> 1, 20, 3);
            GameScreen.drawMenuLabel(g, menuType, screenWidth >> 1, 20);
        }
    }


    /**
     * Switches state and runs that state's entry work. Every call ends by clearing the Utils cache
     * and running the garbage collector, so each transition empties that cache.
     */
    public final void setState(byte state) {
        this.state = state;
        switch(this.state) {
            case 3:
                this.setPaused(false);
                break;
            case 4:
                // The text box is created on first use and shared by help, about and the story
                // pages. Each entry replaces its text and rewinds its animation position.
                if (this.listView == null) {
                    this.listView = new TextBox();
                }

                this.listView.setText(this.app.getHelpText(), this.app.getFont(), 20, 55, this.screenWidth - 40, this.screenHeight - 80, 3);
                this.listView.setBackgroundColor(0);
                this.listView.setAnimationPosition(0);
                break;
            case 5:
                if (this.listView == null) {
                    this.listView = new TextBox();
                }

                this.listView.setText(this.app.getAboutText(), this.app.getFont(), 20, 55, this.screenWidth - 40, this.screenHeight - 80, 0);
                this.listView.setBackgroundColor(0);
                this.listView.setAnimationPosition(0);
                break;
            case 13:
                this.loadProgress = 0;
                break;
            case 14:
                // Entering play always starts a fresh board, clears the pending network status and
                // unpauses, which is why returning to a paused game assigns the field instead.
                this.board.reset();
                this.netStatus = -1;
                this.setPaused(false);
                break;
            case 18:
                this.initExitScreen();
                break;
            case 21:
            	// Entering the result screen records the score and the current level in the
            	// rankings, so each entry into state 21 adds one record.
            	this.rankings.addScore(this.board.getScore(), BubbleGame.getLevel(), 0);
                break;
            case 101:
                // Starting at -1 lets advanceAnimation's increment land on page 0.
                this.frameIndex = -1;
                this.advanceAnimation();
                break;
            default:
        }

        Utils.clearCache();
        System.gc();
    }

    /**
     * Per-tick logic. Loading resets the board and adds 10 percent per call, so from 0 it takes 10
     * calls to reach 100 and an eleventh to enter play. State 14 advances the board only when it
     * is unpaused and no network work is pending.
     */
    public final void update() {
        switch (state) {
            case 13:
                this.board.reset();
                if(this.loadProgress >= 100) {
                    this.loadProgress = 100;
                    this.setState((byte)14);
                    return;
                }
                this.loadProgress += 10;
                return;
            case 14:
                if (isNetBusy() || paused) {
                    break;
                }
                board.update();
            default:
                break;
        }
    }

    private boolean isNetBusy() {
		return netStatus != -1;
	}

	/**
	 * Every pause or resume puts the pause cursor back on its first entry.
	 */
	public final void setPaused(boolean paused) {
        this.paused = paused;
        this.pauseCursor = 0;
    }

    /**
     * Moves to the next story page and lays out its text below the image: the top is at image
     * height + 25, and the height fills down to 20 pixels above the bottom. Past the last page the
     * index is clamped to it and the menu opens; with 3 pages, the fourth advance goes to the
     * menu.
     */
    private void advanceAnimation() {
        ++this.frameIndex;
        if (this.frameIndex >= Backdrop.storyPages.length) {
            this.frameIndex = Backdrop.storyPages.length - 1;
            this.setState((byte)3);
        } else {
            String imagePath = "/jq" + this.frameIndex + ".png";
            Image storyImage = Utils.loadImage(imagePath);
            this.listView.setText(Backdrop.storyPages[this.frameIndex],
                    this.app.getFont(), 15,
                    storyImage.getHeight() + 25, this.screenWidth - 30, this.screenHeight - storyImage.getHeight() - 25 - 20, 0);
            listView.setMode((byte)1);
            listView.setBackgroundColor(16777215);
            listView.setAnimationPosition(0);
        }
    }

    /**
     * While unpaused it paints the board with its soft key. While paused it lists the pause
     * entries 35 pixels apart from y=50, each cut from the 6 rows of /pause.png: the left half for
     * a normal entry, the right half over a label background for the selected one.
     */
    private void drawPause(Graphics g) {
        if (!this.paused) {
            this.board.paint(g);
            this.drawSoftKeys(g, (byte)2, (byte)-1);
        } else {
            Utils.drawImage(g, Utils.loadImage("/pausebg.png"), 0, 0, 0);
            int centerX = this.screenWidth >> 1;
            int startY = 50;
            for(int idx = 0; idx < this.pauseItems.length; ++idx) {
                int item = this.pauseItems[idx];
                boolean selected = idx == this.pauseCursor;

                Image image = Utils.loadImage("/pause.png");
                int halfWidth = image.getWidth() >> 1;
                int h = image.getHeight() / 6;
                if (selected) {
                    Utils.drawImage(g, Utils.loadImage("/fontbg.png"), centerX, startY - 8, 17);
                    Utils.drawRegion(g, image, halfWidth, item * h, halfWidth, h, 0, centerX, startY + 5, 17);
                } else {
                    Utils.drawRegion(g, image, 0, item * h, halfWidth, h, 0, centerX, startY + 5, 17);
                }
                startY += 35;
            }
        }
    }

    /**
     * Only starts or stops /bg.mid; the player's enabled flag is left as it is.
     */
    public final void setMusicOn(boolean on) {
        if (on) {
            GameApp.getPlayer().play("/bg.mid", -1);
        } else {
            GameApp.getPlayer().stop();
        }
    }

    /**
     * The stored action is kept for the prompt's accept handling. Id 95 is what handleKey checks
     * to route keys to the prompt.
     */
    public final void showNetworkPrompt(int action) {
        this.setPromptAction(action);
        this.showPrompt("需要联网才能使用互动功能，是否立刻联网",
                95);
    }

}
