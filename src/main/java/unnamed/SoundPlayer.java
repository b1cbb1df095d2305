package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's music on MMAPI, only while it is enabled.
 */
public final class SoundPlayer
{
  private boolean enabled;
  private Player player;

  SoundPlayer(boolean enabled)
  {
    this.enabled = enabled;
  }

  /**
   * Only gates later calls to play; a tune already playing goes on until stop.
   */
  public final void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public final boolean isEnabled()
  {
    return enabled;
  }

  /** Plays a MIDI resource; a loop count of -1 plays it until stopped. */
  public final void play(String resource, int loopCount)
  {
    if (!enabled)
      return;
    // Any running player is closed first, so only one tune plays at a time.
    stop();
    try
    {
      InputStream in = getClass().getResourceAsStream(resource);
      player = Manager.createPlayer(in, "audio/midi");
      player.setLoopCount(loopCount);
      player.start();
    }
    catch (Exception e)
    {
      // A missing resource or a device without MIDI leaves no player; play then does nothing, with
      // no error.
      player = null;
    }
  }

  public final void stop()
  {
    if (player == null)
      return;
    try
    {
      player.close();
    }
    catch (Exception e)
    {
    }
    // The reference is dropped even when close fails.
    player = null;
  }
}
