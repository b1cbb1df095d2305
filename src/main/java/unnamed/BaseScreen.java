package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import com.valroto.paopao.BubbleIcon;

/**
 * A screen that the canvas runs: its state, the soft keys, the logo, the prompt and
 * confirm dialogs, the online functions and the exit page.
 */
public abstract class BaseScreen
{
  private static final String NETWORK_PROMPT = "需要联网才能使用互动功能，是否立刻联网";
  private static final int LOGO_FRAMES = 10;
  /**
   * Static, so once networking is allowed on one screen, no screen shows the network prompt again
   * for the rest of the run.
   */
  private static boolean networkAllowed;

  protected byte state;
  public TextBox listView = new TextBox();
  protected GameApp app = GameApp.getInstance();
  protected int screenWidth = app.getWidth();
  protected int screenHeight = app.getHeight();
  /** the open confirm dialog; the canvas answers it */
  ConfirmListener confirmListener;

  private BubbleIcon theme;
  private int logoFrames;
  private boolean logoSkipped;
  private int promptId = -1;
  private int promptAction;
  private int pendingScore;
  private String pendingExtra;
  private byte submitState = -1;

  public abstract void handleKey(int keyStates);

  public abstract void render(Graphics g);

  public abstract void update();

  public abstract void setState(byte state);

  public void setPaused(boolean paused)
  {
  }

  public void setMusicOn(boolean on)
  {
  }

  /** A game key that is held down; true when the screen used it. */
  public boolean handleBoardKey(int keyStates)
  {
    return false;
  }

  public final void setTheme(BubbleIcon theme)
  {
    this.theme = theme;
  }

  /** Draws the soft-key labels (indexes into the labels of /bu.png, -1 none) in the bottom corners. */
  public final void drawSoftKeys(Graphics g, byte left, byte right)
  {
    Image button = Utils.loadImage("/bt.png");
    int y = screenHeight - (button.getHeight() >> 1);
    int x = button.getWidth() >> 1;
    BubbleIcon.drawBubbleIcon(g, left, x, y);
    BubbleIcon.drawBubbleIcon(g, right, screenWidth - x, y);
  }

  /** Draws the logo; true once it has shown its time, or a key skipped it when skippable. */
  public final boolean drawLogo(Graphics g, boolean skippable)
  {
    Utils.fillScreen(g, 0xFFFFFF);
    Utils.drawImage(g, Utils.loadImage("/logo.png"), screenWidth >> 1, screenHeight >> 1, 3);
    // The counter increases on every call, even when skipped. With LOGO_FRAMES at 10, this returns
    // true on the 11th draw at the latest.
    return ++logoFrames > LOGO_FRAMES || (skippable && logoSkipped);
  }

  public final void handleLogoKey(int keyStates)
  {
    if (keyStates != 0)
      logoSkipped = true;
  }

  public final void showPrompt(String text, int id)
  {
    promptId = id;
    ScreenRegistry.get().show((byte) 0, text);
  }

  /** The id of the open prompt, -1 when none is open. */
  public final int getPromptId()
  {
    return promptId;
  }

  /** What accepting the network prompt goes on to: 0 nothing, 1 community, 2 rank, 3 submit the score. */
  public final void setPromptAction(int action)
  {
    promptAction = action;
  }

  /** The player allows networking; the function that asked for it goes on. */
  public final void acceptPrompt()
  {
    // Networking is allowed before the action runs, so askNetwork inside it returns true instead
    // of reopening the prompt.
    networkAllowed = true;
    int action = promptAction;
    // The action is cleared first, so a second accept does not repeat it.
    promptAction = 0;
    if (action == 1)
      openOnlineCommunity();
    else if (action == 2)
      openOnlineRank();
    else if (action == 3)
      submitScore(pendingScore, pendingExtra);
  }

  public final void closePrompt()
  {
    promptId = -1;
  }

  public final void drawPrompt(Graphics g)
  {
    ScreenRegistry.get().paint(g);
  }

  /** Opens a dialog; OK calls the listener's onConfirm, back closes it. */
  public final void showConfirm(ConfirmListener listener, String title, String text)
  {
    // An empty title shows the text alone, without a blank first line.
    ScreenRegistry.get().show((byte) 0, title.length() > 0 ? title + "\n" + text : text);
    confirmListener = listener;
  }

  /** True once the player has allowed networking. */
  public final boolean isNetworkEnabled()
  {
    return networkAllowed;
  }

  /** Hands the address to the device; exits when asked and the device must close the MIDlet first. */
  public final void openUrl(String url, boolean exitAfter)
  {
    MIDlet midlet = app.getMidlet();
    try
    {
      // platformRequest returns true when the MIDlet must close before the device handles the
      // request. Only then, and only when exitAfter is set, does the MIDlet exit. Exceptions are
      // dropped.
      if (midlet.platformRequest(url) && exitAfter)
        midlet.notifyDestroyed();
    }
    catch (Exception e)
    {
    }
  }

  public final void openOnlineCommunity()
  {
    if (askNetwork(1))
      openUrl(OnlineService.getCommunityUrl(), false);
  }

  public final void openOnlineRank()
  {
    if (askNetwork(2))
      openUrl(OnlineService.getRankUrl(), false);
  }

  /** Sends the score to the online service: sending (2), then sent (0) or failed (1). */
  public final void submitScore(final int score, final String extra)
  {
    // The score is kept before asking, so acceptPrompt can send the same score once networking is
    // allowed.
    pendingScore = score;
    pendingExtra = extra;
    if (!askNetwork(3))
      return;
    // The state is set to sending before the thread starts, so a caller sees 2 at once. The thread
    // later overwrites it with 0 or 1.
    submitState = 2;
    new Thread(new Runnable()
    {
      public void run()
      {
        submitState = (byte) (OnlineService.submitScore(score, extra) ? 0 : 1);
      }
    }).start();
  }

  /** -1 idle, 2 sending, 0 sent, 1 failed */
  public final byte getSubmitState()
  {
    return submitState;
  }

  public final void setSubmitState(byte state)
  {
    submitState = state;
  }

  /**
   * Returns false while the prompt is open. acceptPrompt then carries out the stored action.
   */
  private boolean askNetwork(int action)
  {
    if (networkAllowed)
      return true;
    setPromptAction(action);
    showPrompt(NETWORK_PROMPT, 95);
    return false;
  }

  public final void initExitScreen()
  {
    // Stops the player when the exit page opens.
    GameApp.getPlayer().stop();
  }

  /** The exit page: left soft opens more games, right soft quits. */
  public final void drawExitScreen(Graphics g)
  {
    Utils.fillScreen(g, 0);
    g.setColor(0xFFFFFF);
    g.setFont(app.getFont());
    g.drawString("更多精彩游戏", screenWidth >> 1, screenHeight >> 1, 33);
    drawSoftKeys(g, (byte) 7, (byte) 8);
  }
}
