package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * EXAMPLE of the list controls (not part of the suite's manifest): an ItemList with an
 * item of each kind on the GameCanvas, run each frame. Up/down (2/8) select, left/right
 * (4/6) send the side-key commands, the pointer selects, drags and presses the button.
 * Key 0 removes the selected item, 1 turns the row highlight off and on, 3 switches to
 * the digit keys. The top line shows the last command the listener received.
 */
public class ListExample extends MIDlet
{
  private GameCanvas canvas;

  public ListExample()
  {
    GameApp app = GameApp.getInstance();
    app.setMidlet(this);
    app.setScreenWidth(240);
    app.setScreenHeight(320);
    app.setFrameInterval(100);
  }

  protected void startApp()
  {
    if (canvas == null)
    {
      canvas = new GameCanvas(this);
      GameCanvas.setStartScreen(new ListScreen());
      canvas.start();
    }
    Display.getDisplay(this).setCurrent(canvas);
  }

  protected void pauseApp()
  {
  }

  protected void destroyApp(boolean unconditional)
  {
  }
}

final class ListScreen extends BaseScreen implements ActionListener
{
  ItemList list = new ItemList();
  private String received = "no command yet";

  ListScreen()
  {
    Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    list.setBounds(10, 30, 220, 280);
    list.itemSpacing = 2;
    list.listener = this;
    list.leftAction = 100;
    list.rightAction = 101;
    list.appendText("appendText");
    list.appendNextLine(" +nextLine", 0xC00000);
    list.appendAligned("appendAligned", 0x0000FF);
    list.appendHeader(" +header", bold);
    list.appendFont("appendFont", bold);
    list.appendInline(" +inline", 0x008000, list.font);
    list.appendWrapped(" appendWrapped splits a long text at the width", 0);
    list.appendInlineOrNew(" +inlineOrNew", 0x800080);
    list.appendSameLine("sameLine", 0x808000);
    list.centerItem(list.appendText("centerItem"));
    LabeledField field = new LabeledField("LabeledField:", list.font, 200);
    field.text = "value";
    list.addItem(field);
    list.addItem(new ImageItem(Utils.loadImage("/logo.png")));
    list.addItem(new ActionItem("ActionItem", 7));
    for (int i = 1; i <= 8; i++)
      list.appendText("line " + i);
    list.insertTextFirst("insertTextFirst", 0);
    list.selectFirst();
  }

  public void onAction(Container source, int command)
  {
    received = "command " + command;
  }

  public void handleKey(int keyStates)
  {
    if (Utils.isKey(keyStates, 1))
      list.removeSelected();
    else if (Utils.isKey(keyStates, 2))
      list.highlightMode = !list.highlightMode;
    else if (Utils.isKey(keyStates, 8))
      list.alternateKeys = !list.alternateKeys;
  }

  public void render(Graphics g)
  {
    Utils.fillScreen(g, 0xFFFFFF);
    g.setColor(0xC00000);
    g.setFont(list.font);
    g.drawString(received, 10, 8, Graphics.TOP | Graphics.LEFT);
    list.paintScrolled(g);
  }

  public void update()
  {
    list.update();
  }

  public void setState(byte state)
  {
    this.state = state;
  }
}
