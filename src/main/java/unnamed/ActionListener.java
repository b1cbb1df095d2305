package unnamed;

/** Receives the commands of a list. */
public interface ActionListener
{
  /**
   * source is the list the command came from.
   */
  void onAction(Container source, int command);
}
