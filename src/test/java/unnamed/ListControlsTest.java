/*
 * Tests the list controls in two ways: on the example MIDlet's list, driven by keys and pointer
 * events in the emulator, and on lists built in the test and painted into an off-screen 240 by 320
 * image whose pixels are read back. Before each test a listener is installed that records every
 * command number in order, so the tests compare the whole sequence as a string. The keyboard and
 * pointer tests change the shared list's flags and put them back before they end.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** The list controls of unnamed, run by the example MIDlet on the GameCanvas. */
public class ListControlsTest
{
  private static ItemList list;
  private final Vector commands = new Vector();

  @BeforeClass
  public static void start() throws Exception
  {
    boot("unnamed.ListExample", 240, 320);
    // The key tests count held frames at this 20 ms interval.
    GameApp.getInstance().setFrameInterval(20);
    list = ((ListScreen) screen()).list;
  }

  @Before
  public void listen()
  {
    // JUnit makes a new instance for each test, so each test's listener writes to that instance's
    // own empty commands vector.
    list.listener = new ActionListener()
    {
      public void onAction(Container source, int command)
      {
        commands.addElement(new Integer(command));
      }
    };
  }

  private static int[] paint(ItemList list)
  {
    Image image = Image.createImage(240, 320);
    list.paint(image.getGraphics());
    int[] rgb = new int[240 * 320];
    // Pixels come back row by row, so the pixel at (x, y) is at index y * 240 + x; the tests mask
    // off the alpha byte.
    image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
    return rgb;
  }

  /**
   * Press, an optional drag and the release each settle, so the canvas handles them in separate
   * frames.
   */
  private static void touch(int x, int y, int toY) throws Exception
  {
    DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
    display.pointerPressed(x, y);
    settle();
    if (toY != y)
    {
      display.pointerDragged(x, toY);
      settle();
    }
    display.pointerReleased(x, toY);
    settle();
  }

  @Test
  public void keysMoveLoopScrollRepeatAndSendSideCommands() throws Exception
  {
    list.selectFirst();
    press(UP);
    int last = list.items.size() - 1;
    assertEquals("up from the first loops to the last", last, list.selIndex);
    ListItem item = (ListItem) list.items.elementAt(last);
    // To show the last item, the list scrolls so that its bottom meets the bottom of the view:
    // item.y + item.height - viewHeight.
    assertEquals("scrolled to show it", item.y + item.height - list.viewHeight, list.scrollY);
    press(DOWN);
    assertEquals(0, list.selIndex);
    assertEquals(0, list.scrollY);
    // With loopBackward off, UP on the first item stays there.
    list.loopBackward = false;
    press(UP);
    assertEquals(0, list.selIndex);
    list.loopBackward = true;

    // Held for 12 frames, DOWN must move more than two items, so it repeats after the hold time.
    hold(DOWN, 12);
    assertTrue("a held key repeats after the hold time", list.selIndex > 2);

    // With alternateKeys on, the arrows are ignored and '8' moves; RIGHT with sideKeysEnabled off
    // must add nothing, and the side presses must give exactly 100 and then 101.
    press(LEFT);
    press('6');
    list.alternateKeys = true;
    int at = list.selIndex;
    press(DOWN);
    assertEquals("the arrows are not read", at, list.selIndex);
    press('8');
    assertEquals(at + 1, list.selIndex);
    press('6');
    list.alternateKeys = false;
    list.sideKeysEnabled = false;
    press(RIGHT);
    list.sideKeysEnabled = true;
    assertEquals("[100, 101]", commands.toString());
  }

  @Test
  public void pointerSelectsFiresPressesButtonAndDrags() throws Exception
  {
    list.selectFirst();
    ListItem first = (ListItem) list.items.elementAt(1);
    // A tap on item 1 with no drag selects it on the press, selects it again on the release and
    // fires on the release: three commands of 1.
    touch(list.left + 20, list.top + first.y + 2, list.top + first.y + 2);
    assertEquals(1, list.selIndex);
    assertEquals("the press and the release select, the release fires", "[1, 1, 1]", commands.toString());

    int button = 0;
    while (!(list.items.elementAt(button) instanceof ActionItem))
      button++;
    list.selectIndex(button);
    frames(2);
    ActionItem action = (ActionItem) list.items.elementAt(button);
    commands.removeAllElements();
    // The item's content y becomes a screen y by adding top and taking away scrollY; the extra 3
    // pixels land inside the button.
    int y = list.top + action.y - list.scrollY + 3;
    DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
    display.pointerPressed(list.left + 5, y);
    settle();
    assertTrue(((Boolean) get(action, "pressed")).booleanValue());
    display.pointerReleased(list.left + 5, y);
    settle();
    // The press must leave the button pressed, and the release must record its index twice, then 7
    // and 1.
    assertEquals("[" + button + ", " + button + ", 7, 1]", commands.toString());

    list.selectFirst();
    // Dragging from 200 to 150 scrolls by the 50 pixels moved; dragging 550 pixels up stops at
    // contentHeight - viewHeight.
    touch(list.left + 20, list.top + 200, list.top + 150);
    assertEquals(50, list.scrollY);
    touch(list.left + 20, list.top + 50, list.top - 500);
    assertEquals("kept within the content", list.contentHeight - list.viewHeight, list.scrollY);
  }

  @Test
  public void paintSkipsHiddenItemsHighlightsAndShowsScrollBar() throws Exception
  {
    final Vector painted = new Vector();
    // Ten items 25 pixels high give 250 pixels of content in a 100-pixel view, so only items 0 to
    // 3 are painted. The fill of the selected item 1 (rows 25 to 49) shows at row 30, and the
    // thumb is 100 * 100 / 250 = 40 pixels long, so row 38 lies in it and row 42 does not.
    ItemList view = new ItemList();
    view.setBounds(0, 0, 100, 100);
    for (int i = 0; i < 10; i++)
    {
      ListItem item = new ListItem()
      {
        public void paint(Graphics g)
        {
          painted.addElement(text);
        }

        public void paintHighlight(Graphics g, int color)
        {
          painted.addElement("highlight " + text);
        }
      };
      item.text = "" + i;
      item.height = 25;
      view.addItem(item);
    }
    view.selectIndex(1);
    int[] rgb = paint(view);
    assertEquals("[0, 1, 2, 3]", painted.toString());
    assertEquals(0xEBEBEB, rgb[30 * 240 + 10] & 0xFFFFFF);
    assertEquals("bar", 0xD2D2D2, rgb[90 * 240 + 97] & 0xFFFFFF);
    assertEquals("thumb: view / content of the bar", 0x6C6C6C, rgb[38 * 240 + 97] & 0xFFFFFF);
    assertEquals(0xD2D2D2, rgb[42 * 240 + 97] & 0xFFFFFF);

    // Selecting item 6 (rows 150 to 174) scrolls to 75, so items 3 to 6 are painted after its
    // highlight. The thumb starts at 75 * 100 / 250 = 30 and ends at 70, so row 65 is inside it
    // and row 25 is not.
    view.selectIndex(6);
    view.highlightMode = false;
    painted.removeAllElements();
    rgb = paint(view);
    assertEquals("[highlight 6, 3, 4, 5, 6]", painted.toString());
    assertEquals(0xFFFFFF, rgb[(6 * 25 - view.scrollY + 5) * 240 + 10] & 0xFFFFFF);
    assertEquals("the thumb follows the scroll", 0x6C6C6C, rgb[65 * 240 + 97] & 0xFFFFFF);
    assertEquals(0xD2D2D2, rgb[25 * 240 + 97] & 0xFFFFFF);
  }

  @Test
  public void layoutCallsPlaceItems() throws Exception
  {
    // Lines are h + 2 pixels apart (font height plus a spacing of 2), and each append either
    // continues the current line at the end of the item before it or starts a new line.
    ItemList view = new ItemList();
    view.setBounds(0, 0, 205, 300);
    view.itemSpacing = 2;
    Font font = view.font;
    int h = font.getHeight();
    ListItem a = view.appendText("aaa");
    ListItem b = view.appendNextLine("bb", 0);
    assertEquals(a.width, b.x);
    assertEquals(0, b.y);
    ListItem c = view.appendAligned("ccc", 0xFF);
    assertEquals(h + 2, c.y);
    assertEquals(0xFF, c.color);
    ListItem d = view.appendHeader("dd", font);
    assertEquals(c.width, d.x);
    ListItem e = view.appendFont("e", font);
    assertEquals(2 * (h + 2), e.y);
    ListItem f = view.appendInline("f", 1, font);
    assertEquals(e.y, f.y);
    // An item that fits goes to the right end of the current line; the over-wide one starts a new
    // line, and appendSameLine then right-aligns on that line.
    ListItem g = view.appendInlineOrNew("ggg", 2);
    assertEquals(view.innerWidth - g.width, g.x);
    ListItem wide = view.appendInlineOrNew("wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww", 3);
    assertEquals(3 * (h + 2), wide.y);
    ListItem same = view.appendSameLine("s", 4);
    assertEquals(wide.y, same.y);
    assertEquals(view.innerWidth - same.width, same.x);

    // Wrapped text fills the rest of the current line, and what does not fit becomes the next
    // line's item; the two parts join back into the full text.
    ListItem start = view.appendText("x");
    ListItem split = view.appendWrapped("0123456789012345678901234567890123456789", 0);
    assertEquals(start.width, split.x);
    ListItem rest = (ListItem) view.items.lastElement();
    assertEquals(split.text + rest.text, "0123456789012345678901234567890123456789");
    assertTrue(split.x + split.width <= view.innerWidth);
    assertEquals(start.y + h + 2, rest.y);

    // placeRightAligned returns the item it was given, placed on the current line.
    ListItem placed = new ListItem();
    placed.width = 10;
    assertSame(placed, view.placeRightAligned(placed));
    assertEquals(rest.y, placed.y);
    ListItem centred = view.appendText("c");
    view.centerItem(centred);
    assertEquals((view.innerWidth - centred.width) / 2, centred.x);

    int height = view.contentHeight;
    // Inserting at the top moves every item down one line and grows the content by h + 2; removing
    // the selected top item takes both back.
    ListItem top = view.insertTextFirst("top", 5);
    assertEquals(0, top.y);
    assertEquals(h + 2, a.y);
    assertEquals(height + h + 2, view.contentHeight);
    view.selectIndex(0);
    view.removeSelected();
    assertFalse(view.items.contains(top));
    assertEquals(0, a.y);
    assertEquals(height, view.contentHeight);
  }

  @Test
  public void fieldAndImageDrawThemselves() throws Exception
  {
    // The field is painted once at y 0 and once focused at y 50, so rows 10 and 60 cross the two
    // frames at the column valueOffset: the normal frame is one grey pixel wide, the focused frame
    // two blue pixels.
    LabeledField field = new LabeledField("Name", list.font, 200);
    field.text = "v";
    Image image = Image.createImage(240, 320);
    Graphics g = image.getGraphics();
    field.paintNormal(g);
    field.y = 50;
    field.paintFocused(g);
    int[] rgb = new int[240 * 320];
    image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
    int box = field.valueOffset;
    assertEquals("normal: one grey frame", 0xC8C8C8, rgb[10 * 240 + box] & 0xFFFFFF);
    assertEquals(0xFFFFFF, rgb[10 * 240 + box + 1] & 0xFFFFFF);
    assertEquals("focused: two blue frames", 0x59A9DE, rgb[60 * 240 + box] & 0xFFFFFF);
    assertEquals(0x59A9DE, rgb[60 * 240 + box + 1] & 0xFFFFFF);

    Image red = Image.createImage(8, 8);
    Graphics paint = red.getGraphics();
    paint.setColor(0xFF0000);
    paint.fillRect(0, 0, 8, 8);
    // The item draws its image from (x, y), and its height is the image's 8 pixels.
    ImageItem item = new ImageItem(red);
    item.x = 100;
    item.y = 100;
    item.paint(g);
    image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
    assertEquals(0xFF0000, rgb[104 * 240 + 104] & 0xFFFFFF);
    assertEquals(8, item.height);
  }
}
