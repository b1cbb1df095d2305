package unnamed;

/** An item that shows a value. */
public class Field extends ListItem
{
}
