/*
 * Holds one lazily created settings object and one lazily created sound player. The MIDlet fills
 * the settings through setters at start, and screens read them through getters. The player takes
 * the sound setting at its first getPlayer call, so a later setSoundEnabled leaves an existing
 * player unchanged. getSettings packs seven of the values into an int array, with booleans as 1 or
 * 0.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

/**
 * The app-wide settings that the MIDlet writes at start and the screens read.
 */
public final class GameApp
{
  private static GameApp instance;
  private static SoundPlayer player;

  private MIDlet midlet;
  private int screenWidth;
  private int screenHeight;
  private boolean fullScreen;
  private boolean soundEnabled;
  private int volume;
  private boolean vibrationEnabled;
  private int frameInterval;
  private boolean networkEnabled;
  private boolean debugMode;
  private String gameKey;
  private String helpText;
  private String aboutText;
  private int startLevel;
  private Style style;

  public static GameApp getInstance()
  {
    // Created on first use and kept from then on, so every later call returns the same object.
    if (instance == null)
      instance = new GameApp();
    return instance;
  }

  /** The music player; it starts with the sound setting. */
  public static SoundPlayer getPlayer()
  {
    if (player == null)
      player = new SoundPlayer(getInstance().soundEnabled);
    return player;
  }

  public final void setMidlet(MIDlet midlet) { this.midlet = midlet; }
  public final MIDlet getMidlet() { return midlet; }
  public final void setScreenWidth(int width) { screenWidth = width; }
  public final void setScreenHeight(int height) { screenHeight = height; }
  public final void setFullScreen(boolean fullScreen) { this.fullScreen = fullScreen; }
  public final void setSoundEnabled(boolean enabled) { soundEnabled = enabled; }
  public final void setVolume(int volume) { this.volume = volume; }
  public final void setVibrationEnabled(boolean enabled) { vibrationEnabled = enabled; }
  public final void setFrameInterval(int interval) { frameInterval = interval; }
  public final void setNetworkEnabled(boolean enabled) { networkEnabled = enabled; }
  public final void setDebugMode(boolean debug) { debugMode = debug; }
  public final void setGameKey(String key) { gameKey = key; }
  public final void setHelpText(String text) { helpText = text; }
  public final void setAboutText(String text) { aboutText = text; }
  public final void setStartLevel(int level) { startLevel = level; }
  public final void setStyle(Style style) { this.style = style; }

  public final int getWidth() { return screenWidth; }
  public final int getHeight() { return screenHeight; }
  /**
   * Half the size, rounded down: a width of 320 gives 160, and an odd 239 gives 119.
   */
  public final int getCenterX() { return screenWidth >> 1; }
  public final int getCenterY() { return screenHeight >> 1; }
  public final int getFrameInterval() { return frameInterval; }
  public final String getHelpText() { return helpText; }
  public final String getAboutText() { return aboutText; }

  /** Also the name of the game's record store. */
  public final String getGameKey() { return gameKey; }

  public final Font getFont()
  {
    // Looked up again on each call: always the system plain medium font, whatever the settings
    // here.
    return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
  }

  /** width, height, frame interval, volume, start level, network (1 on), debug (1 on) */
  public final int[] getSettings()
  {
    // The order is fixed, with width at index 0, frame interval at 2 and the two flags at 5 and 6.
    // With PaopaoMidlet's values the first three entries are 320, 240 and 100.
    return new int[] { screenWidth, screenHeight, frameInterval, volume, startLevel,
        networkEnabled ? 1 : 0, debugMode ? 1 : 0 };
  }

  /** The address of the more-games page: the suite's More-Games-URL attribute. */
  public final String getMoreGamesUrl()
  {
    // Null when the suite declares no such attribute, as MIDlet.getAppProperty returns for a
    // missing key.
    return midlet.getAppProperty("More-Games-URL");
  }
}
