package unnamed;

import java.util.Vector;

/**
 * STAND-IN for the operator's online-game SDK and its server, which cannot be had.
 * It takes the game's ids and settings, keeps submitted scores in memory (accepted
 * while the game has networking on) and names the community and rank pages on this
 * machine; the device is handed those addresses. Nothing is sent anywhere.
 */
public final class OnlineService
{
  private static final String SERVER = "http://localhost/online/";
  private static int gameId;
  private static String appId;
  private static boolean networkOn;
  private static Vector scores = new Vector();

  public static void init(int id, String application, String key)
  {
    gameId = id;
    appId = application;
  }

  /** network: 1 when the game has its online functions on; debug: 1 for debug output */
  public static void configure(int network, int debug)
  {
    networkOn = network == 1;
  }

  /** True when the score was taken. */
  public static boolean submitScore(int score, String extra)
  {
    if (!networkOn || appId == null)
      return false;
    scores.addElement(score + "," + extra);
    return true;
  }

  public static String getCommunityUrl()
  {
    return SERVER + "community?game=" + gameId;
  }

  public static String getRankUrl()
  {
    return SERVER + "rank?game=" + gameId;
  }
}
