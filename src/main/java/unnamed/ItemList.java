/*
 * Lays out ListItems in a vertically scrolling list, tracks one selected index, and paints the
 * items with a selection highlight and a 5-pixel scrollbar. The append and place methods set each
 * item's x and y in content coordinates: addItem opens a new row at contentHeight, while
 * placeInline and placeRightAligned reuse the last item's row without growing contentHeight. Key
 * and pointer input change selIndex, and adjustScroll clamps or wraps it and moves scrollY to show
 * the item. Painting translates by scrollY, so item coordinates never change while scrolling.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ItemList extends Container
{
  public boolean active;
  public boolean highlightMode;
  public boolean exitBackward;
  public boolean loopForward;
  public boolean loopBackward;
  public boolean sideKeysEnabled;
  public boolean clipEnabled;
  /**
   * Read from Theme.font once, when the class is initialized; each new list copies it into font.
   */
  private static Font defaultFont;
  private boolean fitToContent;
  /**
   * Index into itemList, or -1 for no selection; it may step briefly out of range until
   * clampSelection fixes it.
   */
  public short selIndex;
  public boolean scrollable;
  public int left;
  public int top;
  public int scrollY;
  private int savedScrollY;
  /**
   * Width left for items: the full width minus the 5-pixel scrollbar column and both horizontal
   * paddings.
   */
  public int innerWidth;
  /**
   * Sum of row heights plus itemSpacing between rows, kept up to date by addItem, insertTextFirst
   * and removeSelected.
   */
  public int contentHeight;
  public int width;
  public int viewHeight;
  public int height;
  public byte itemSpacing;
  public byte padLeft;
  public byte padRight;
  public byte padTop;
  public byte padBottom;
  public Vector items;
  /**
   * Assigned the same Vector as items, so indexing and hit tests through either name see the same
   * elements.
   */
  public Vector itemList;
  public Font font;
  private int highlightColor;
  /**
   * Set during painting to the selected item, or null when no selection is drawn; paintItem and
   * the input handlers use it.
   */
  public ListItem focusedItem;

  static
  {
    defaultFont = Theme.font;
  }

  public ItemList()
  {
	this.active = true;
	this.highlightMode = true;
    this.exitBackward = false;
    this.loopForward = true;
    this.loopBackward = true;
    // Copies highlightMode, so side keys start enabled together with the highlight style.
    this.sideKeysEnabled = this.highlightMode;
    this.clipEnabled = true;
    this.fitToContent = true;
    this.highlightColor = 5876190;
    this.focusedItem = null;
    this.selIndex = -1;
    initialize();
    this.font = defaultFont;
    itemList = items = new Vector();
  }

  /**
   * Width and height come from the list's font; callers that later assign another item font keep
   * these measurements.
   */
  private ListItem createItem(String text)
  {
    ListItem item = new ListItem();
    item.text = text;
    item.width = this.font.stringWidth(text);
    item.height = this.font.getHeight();
    return item;
  }

  /**
   * Keeps selIndex valid after a step past either end. Below zero, exitBackward deactivates the
   * list, otherwise loopBackward off pins it to 0 and on wraps it to the last index; past the end,
   * loopForward wraps to 0, otherwise it pins to the last index. Example with 3 items: -1 with
   * loopBackward becomes 2, and 3 with loopForward becomes 0. An empty list is left untouched.
   */
  public final void clampSelection()
  {
    if (itemList.size() == 0)
      return;
    if (selIndex < 0)
    {
      if (this.exitBackward)
      {
        this.active = false;
        this.selIndex = -1;
        return;
      }
      if (!this.loopBackward)
      {
        this.selIndex = 0;
        return;
      }
      
    }
    else
    {
      if (selIndex <= itemList.size() - 1)
      {
        return;
      }
      if (this.loopForward)
      {
        this.selIndex = 0;
        return;
      }
    }
    this.selIndex = ((short) (itemList.size() - 1));
  }

  public final void setBounds(int left, int top, int width, int height)
  {
    this.left = left;
    this.top = top;
    this.setWidth(width);
    this.setHeight(height);
  }

  public final void setWidth(int width)
  {
    this.width = width;
    // The 5 matches the scrollbar width used in paint; for example width 100 with paddings 2 and 2
    // gives innerWidth 91.
    this.innerWidth = width - 5 - this.padLeft - this.padRight;
  }

  public final void setHeight(int height)
  {
    this.height = height;
    this.viewHeight = height - this.padTop - this.padBottom;
  }

  private void paintItems(Graphics graphics, int x, int y, int clipWidth, int clipHeight, boolean drawSelection)
  {
	if (items.size() == 0)
      return;
    if (clipEnabled)
    {
      GraphicsUtil.saveClip(graphics);
      graphics.setClip(x, y, clipWidth, clipHeight);
    }
    // Shifts the origin so each item's content y draws at its place in the viewport; the
    // visibility tests below compare item y against scrollY and clipHeight in the same space.
    graphics.translate(x, y - this.scrollY);
    if (this.active && this.selIndex != -1 && drawSelection && itemList.size() > 0)
    {
      // focusedItem is assigned only here, and paintItem compares against it to choose the
      // selected or focused painter.
      this.focusedItem = ((ListItem) itemList.elementAt(this.selIndex));
      if (GraphicsUtil.intersects(this.scrollY, clipHeight, this.focusedItem.y, this.focusedItem.height))
      {
        // highlight mode fills the whole row, otherwise the item draws its own highlight
        if (this.highlightMode)
        {
          graphics.setColor(15461355);
          if (this.scrollable)
          {
            // When the scrollbar shows, the highlight stops short of it; otherwise it spans the
            // full list width.
            graphics.fillRect(this.padLeft, this.focusedItem.y, this.innerWidth - this.padLeft - 1, this.focusedItem.height);
          }
          else
          {
            graphics.fillRect(this.padLeft, this.focusedItem.y, this.width, this.focusedItem.height);
          }
        }
        else
        {
          this.focusedItem.paintHighlight(graphics, this.highlightColor);
        }
      }
    }
    else
    {
      this.focusedItem = null;
    }
    for (int index = 0; index < items.size(); index++)
    {
      ListItem item = (ListItem) items.elementAt(index);
      if (GraphicsUtil.intersects(this.scrollY, clipHeight, item.y, item.height))
      {
        this.paintItem(item, graphics);
      }
    }
    // Undoes the earlier translation exactly, so the caller's graphics origin is left unchanged.
    graphics.translate(-x, -y + this.scrollY);
    if (clipEnabled)
    {
      GraphicsUtil.restoreClip(graphics);
    }
  }

  public final void paint(Graphics graphics)
  {
    int visibleHeight = this.contentHeight;
    
    // Recomputed on every paint from the current content and view heights, so adding or removing
    // items switches the scrollbar on or off automatically.
    scrollable = (this.contentHeight > this.viewHeight);

    int x = this.left + this.padLeft;
    int scrollbarX = this.left + this.width - 5;
    
    if (this.scrollable)
      visibleHeight = this.viewHeight;

    // paint items: if the content doesn't overflow in Y direction, then it needs to fill as well to full width and don't give space to the scrollbar
    if (this.scrollable)
      this.paintItems(graphics, x, this.top + this.padTop, this.innerWidth, visibleHeight, this.fitToContent);
    else
      this.paintItems(graphics, x, this.top + this.padTop, this.width, visibleHeight, this.fitToContent);

    // draw scrollbar if needed
    if (this.scrollable)
    {
      if (clipEnabled)
        GraphicsUtil.saveClip(graphics);
      
      /* paint scrollbar */
      int scrollbarY = this.top + this.padTop;

      int scrollOffset = this.scrollY;
      int total = this.contentHeight;
      int height = this.viewHeight;

      if ((total != 0) && (total >= height))
      {
        // Caps the offset so the thumb cannot run past the track bottom.
        if (scrollOffset + height > total)
        {
    	  scrollOffset = total - height;
        }

        // draw background
        graphics.setClip(scrollbarX, scrollbarY, 5, viewHeight);
        graphics.setColor(13816530);
        graphics.fillRect(scrollbarX, scrollbarY, 5, viewHeight);

        // draw foreground
        height = viewHeight * height / total;
        scrollbarY += viewHeight * scrollOffset / total;

        graphics.setColor(7105644);
        graphics.fillRect(scrollbarX, scrollbarY, 5, height);
      }

      if (clipEnabled)
    	  GraphicsUtil.restoreClip(graphics);
    }
  }

  /**
   * Picks one of four item painters: selected or normal in highlight mode, focused or normal
   * otherwise, according to whether the item is the current focusedItem.
   */
  public void paintItem(ListItem item, Graphics graphics)
  {
    graphics.setFont(this.font);
    if (this.highlightMode)
    {
      if(this.focusedItem == item)
      {        
        item.paintSelected(graphics);
      }
      else{
        item.paint(graphics);
      }
    }
    else
    {
      if(this.focusedItem == item)
      {      
        item.paintFocused(graphics);
      }
      else{
        item.paintNormal(graphics);
      }
    }
  }

  /**
   * Starts a new row: y is the content height before the item is added, with itemSpacing between
   * rows. Example: spacing 2, first item height 10 gets y 0 and content 10; a second item height
   * 12 gets y 12 and content 24.
   */
  public final void addItem(ListItem item)
  {

    if (items.size() > 0)
    {
      this.contentHeight += this.itemSpacing;
    }
    item.y = this.contentHeight;

    items.addElement(item);
    this.contentHeight += item.height;
    item.parent = this;
  }

  public final ListItem insertTextFirst(String text, int color)
  {
    ListItem item = this.createItem(text);
    item.color = 0;

    // Every existing item moves down by the new item's height, plus itemSpacing when the list
    // already has items, so the new first row fits above them.
    int n = item.height;
    if (this.items.size() > 0)
    {
      n += this.itemSpacing;
    }
    for (int i = 0; i < this.items.size(); i++)
    {
      ListItem item3 = (ListItem) this.items.elementAt(i);
      item3.y += n;
    }
    this.items.insertElementAt(item, 0);
    this.contentHeight += n;
    item.parent = this;
    return item;
  }

  public final void centerItem(ListItem item)
  {
    // The shift binds after the subtraction, so this halves the free width: innerWidth 91 and
    // width 31 give x 30.
    item.x = this.innerWidth - item.width >> 1;
  }

  /**
   * Adds without touching contentHeight or item y, so the caller must already have placed the item
   * on an existing row.
   */
  public final void addItemRaw(ListItem item)
  {
    items.addElement(item);
    item.parent = this;
  }

  public final ListItem appendText(String text)
  {
    ListItem item = this.createItem(text);
    this.addItem(item);
    return item;
  }

  public final ListItem appendAligned(String text, int color)
  {
    ListItem item = this.appendText(text);
    item.color = color;
    return item;
  }

  public final ListItem appendFont(String text, Font font)
  {
    ListItem item = this.appendText(text);
    item.color = 0;
    item.font = font;
    return item;
  }

  /**
   * Joins the last row when the text still fits after the last item, otherwise starts a new row.
   */
  public final ListItem appendInline(String text, int color, Font font)
  {
    ListItem item = this.createItem(text);
    item.color = color;
    item.font = font;
    if (this.items.size() > 0)
    {
      ListItem item2 = (ListItem) this.items.lastElement();
      if (item2.x + item2.width + item.width <= this.innerWidth)
      {
        this.placeInline(item);
        return item;
      }
    }
    this.addItem(item);
    return item;
  }

  /**
   * When the text overflows the last row, it is split where the running width from the end of the
   * last item first reaches innerWidth. The head stays on that row and the rest starts a new row,
   * and only the head is returned. Example: the last item ends at 80, innerWidth is 91 and each
   * character is 5 wide; the sum reaches 95 at index 2, so two characters stay inline. If the sum
   * never reaches innerWidth, index stays 0, leaving an empty head and the whole text on the new
   * row.
   */
  public final ListItem appendWrapped(String text, int color)
  {
    ListItem item = this.createItem(text);
    item.color = 0;
    if (this.items.size() > 0)
    {
      ListItem item2 = (ListItem) this.items.lastElement();
      if (item2.x + item2.width + item.width > this.innerWidth)
      {
        int index = 0;
        char chr;
        int totalLength = item2.x + item2.width;
        for (int i = 0; i < text.length(); i++)
        {
          chr = text.charAt(i);
          totalLength += this.font.charWidth(chr);
          if (totalLength >= this.innerWidth)
          {
            index = i;
            break;
          }
        }
        ListItem item3 = this.createItem(text.substring(0, index));
        item3.color = 0;
        this.placeInline(item3);
        this.appendAligned(text.substring(index), 0);
        return item3;
      }
    }
    this.placeInline(item);
    return item;
  }

  /**
   * Puts the text at the right edge of the last row if it fits beside the last item, else on a new
   * row.
   */
  public final ListItem appendInlineOrNew(String text, int color)
  {
    ListItem item = this.createItem(text);
    item.color = color;
    if (this.items.size() > 0)
    {
      ListItem item2 = (ListItem) this.items.lastElement();
      if (item2.x + item2.width + item.width <= this.innerWidth)
      {
        this.placeRightAligned(item);      
        return item;
      }
    }
    this.addItem(item);
    return item;
  }

  public final ListItem appendSameLine(String text, int color)
  {
    ListItem item = this.createItem(text);
    item.color = color;
    this.placeRightAligned(item);
    return item;
  }

  public final ListItem placeRightAligned(ListItem item)
  {
    if (this.items.size() > 0)
    {
      ListItem item2 = (ListItem) this.items.lastElement();
      // Right-aligns against innerWidth on the last item's row, regardless of what else that row
      // holds.
      item.x = this.innerWidth - item.width;
      item.y = item2.y;
      this.addItemRaw(item);
    }
    else
    {
      this.addItem(item);
    }
    
    return item;
  }

  /**
   * Continues the last row directly after the last item; the row's height stays that of the item
   * that opened it.
   */
  public final void placeInline(ListItem item)
  {
    if (this.items.size() > 0)
    {
      ListItem item2 = (ListItem) this.items.lastElement();
      item.x = item2.x + item2.width;
      item.y = item2.y;
      this.addItemRaw(item);
      return;
    }
    this.addItem(item);
  }

  public final ListItem appendNextLine(String text, int color)
  {
    ListItem item = this.createItem(text);
    item.color = color;
    this.placeInline(item);    
    return item;
  }

  public final ListItem appendHeader(String text, Font font)
  {
    ListItem item = this.createItem(text);
    item.color = 5876190;
    item.font = font;
    this.placeInline(item);
    return item;
  }

  /**
   * Removes the selected item and closes the gap: later items move up by its height plus
   * itemSpacing when any items remain, and scrollY moves up by the same amount but not below 0.
   * Afterwards a selection past the end steps back one, so removing the only item leaves selIndex
   * at -1.
   */
  public final void removeSelected()
  {
    if ((this.selIndex >= 0) && (selIndex < items.size()))
    {
    	ListItem item = (ListItem) this.items.elementAt(this.selIndex);

        if (this.items.size() != 0)
        {
          int startIndex = this.items.indexOf(item);
          this.items.removeElement(item);
          int itemHeight = item.height;
          if (this.items.size() > 0)
          {
            itemHeight += this.itemSpacing;
          }
          this.contentHeight -= itemHeight;
          for (int i = startIndex; i < this.items.size(); i++)
          {
            ListItem sItem = (ListItem) this.items.elementAt(i);
            sItem.y -= itemHeight;
          }
          this.scrollY -= itemHeight;

          // adjust values if needed
          if (this.scrollY < 0)
            this.scrollY = 0;
          
          
        }
        
    }
    if (this.selIndex >= this.items.size())
    {
      this.selIndex--;
    }
  }

  /**
   * Selection is cleared and then redone from the pointer position, so a press outside every item
   * leaves nothing selected.
   */
  public void onPointerPressed()
  {
    this.focusedItem = null;
    this.selIndex = -1;
    this.selectItemAtPointer();
    System.out.println("::::::::::CM_list selIdx:" + selIndex);
    if(this.selIndex == -1)
      return;
    ListItem item = this.getSelected();
    if((item instanceof ActionItem) || 
      (item instanceof CheckItem))
    {
      // Rewrites the shared pointer coordinates in place to be relative to the list's padded
      // origin; contentPointerY must be computed after pointerY so that it adds scrollY to the
      // already shifted value.
      GameCanvas.instance.pointerX = GameCanvas.instance.pointerX - this.left - padLeft;        
      GameCanvas.instance.pointerY = GameCanvas.instance.pointerY - this.top - padTop;        
      GameCanvas.instance.contentPointerY = GameCanvas.instance.pointerY + this.scrollY;
      System.out.println(".............item pointerPressed");
      item.onPointerPressed();
    }
    else{
      System.out.println("baseItem pressed...");
      return;
    }
  }
  
  /**
   * Like onPointerPressed, but after forwarding the release it notifies the listener with action
   * code 1 whenever an item is still selected, whatever its type.
   */
  public void onPointerReleased()
  {
    this.focusedItem = null;
    this.selIndex = -1;
    this.selectItemAtPointer();
    if(this.selIndex == -1)
      return;
    ListItem item = this.getSelected();
    if((item instanceof ActionItem) || 
      (item instanceof CheckItem))
    {
      GameCanvas.instance.pointerX = GameCanvas.instance.pointerX - this.left - padLeft;        
      GameCanvas.instance.pointerY = GameCanvas.instance.pointerY - this.top - padTop;        
      GameCanvas.instance.contentPointerY = GameCanvas.instance.pointerY + this.scrollY;
      System.out.println(".............item pointerReleased");
      item.onPointerReleased();
    }
    if(this.selIndex == -1)
    {
      return;
    }
    // call custom method handler if present
    if (listener != null)
    {
      System.out.println("...menuAction...");
      this.listener.onAction(this, 1);
    }
  }


  public final boolean containsPointer()
  {
    // Tests the raw pointer position, without removing the graphics translation that
    // selectItemAtPointer subtracts.
    if (GraphicsUtil.contains(GameCanvas.instance.pointerX, GameCanvas.instance.pointerY, this.left, this.top, this.innerWidth, this.viewHeight))
      return true;
    System.out.println("yOff:" + this.scrollY + " MyCanvas.graphics.getTranslateY():" + GameCanvas.instance.graphics.getTranslateY());              
    return false;
  }

  public void selectItemAtPointer()
  {
    int pointerIndex = -1;
    int pointerX;
    
    // pass the press on to the previously focused item
    if (this.focusedItem != null)
    {
      GraphicsUtil.log("  " + this.focusedItem);
      this.focusedItem.onPointerPressed();
    }
    
    // check if pointer is inside the view area
    pointerX = GameCanvas.instance.pointerX - GameCanvas.instance.graphics.getTranslateX() - this.left;
    int eventY = GameCanvas.instance.pointerY - GameCanvas.instance.graphics.getTranslateY() - this.top;
    if (!GraphicsUtil.contains(pointerX, eventY, 0, 0, this.innerWidth, this.viewHeight))
      return;
   
    eventY += this.scrollY;
   
    // check if pointer is in items area
    for (short i = 0; i < this.itemList.size(); i++)
    {
      ListItem item = (ListItem)this.itemList.elementAt(i);        
      // Highlight mode hits a full-width row band, so the first item on a shared row wins;
      // otherwise each item decides through its own contains.
      if(this.highlightMode)
      {
        if (GraphicsUtil.contains(pointerX, eventY, this.padLeft, item.y, this.innerWidth, item.height))
        {
          pointerIndex = i;
          break;
        }
      }
      else
      {
        if(item.contains(pointerX, eventY))
        {
          pointerIndex = i;
          break;
        }        
      }
    }
      
    System.out.println("********************************************pIdx:" + pointerIndex + "      selIdx:" + this.selIndex);
    // check if the pointer hit an item
    if (pointerIndex != -1)
    {
      // Both outcomes refresh the selection, so tapping the already selected item fires it again.
      boolean changed = this.selIndex != pointerIndex;
      
      // select the item and fire it
      selectIndex(pointerIndex);
      if(changed)
      {
        refreshSelection(true);
      }
      else{
        refreshSelection(true);
      }
    }
  }


  
  public final void refreshSelected()
  {
	this.refreshSelection(true);
  }

  // refresh current selected item
  public final void refreshSelection(boolean main)
  {
	// Passes the current selection to dispatchCommand as the main or secondary command.
	this.dispatchCommand(main, this.selIndex);
  
  }
  
  /**
   * After clamping, scrolls so the selected item is visible. Top and bottom edges are measured
   * relative to the viewport and tested with GraphicsUtil.inRange against viewHeight. If the top
   * edge is out, the item's top is aligned to the view top; if the bottom edge is out, its bottom
   * is aligned to the view bottom. When neither edge is in range, an item wholly above aligns its
   * top and one wholly below aligns its bottom. At most one of the two flags ends up set.
   */
  public final void adjustScroll()
  {
    // clamp selection to valid range
    clampSelection();    
    if (!this.active)
    {
      return;
    }
    
    // move the selected item into the visible area
    if (this.selIndex == -1 || this.itemList.size() <= 0)
    	return;

    ListItem item = (ListItem) this.itemList.elementAt(this.selIndex);

    int topY = item.y - this.scrollY;
    int bottomY = topY + item.height;
    boolean moveAfter = false;
    boolean moveBefore = false;

    boolean insideUpperBorder = GraphicsUtil.inRange(topY, this.viewHeight);
    boolean insideLowerBorder = GraphicsUtil.inRange(bottomY, this.viewHeight);
    
    if (insideUpperBorder || insideLowerBorder)
    {
      moveAfter = insideUpperBorder ? false : true;
      moveBefore = insideLowerBorder ? false : true;
    }
    else
    {
      if (bottomY < 0)
      {
        moveAfter = true;
      }
      else 
      {
        if (this.viewHeight < topY)
        {
          moveBefore = true; 
        }
      }
    }

    
    // adjust scroll accordingly
    if (moveAfter)
    {
    	this.scrollY = topY + this.scrollY;
    }    
    if (moveBefore)
    {
      this.scrollY = bottomY + this.scrollY - this.viewHeight;
    }
  }

  protected void processInput()
  {
    // if an item is focused then let it handle the key first
    if (this.focusedItem != null)
    {
    	// The focused item's update runs before any list navigation on the same frame.
    	this.focusedItem.update();      
    }
    
    // get current key that was hit    
    int dir = GameCanvas.instance.key;
    if (this.alternateKeys)
    {
    	dir = GameCanvas.instance.altKey;
    }
    
    if ((dir == Canvas.UP) || (dir == Canvas.DOWN))
    {
        this.moveSelection(dir);
    }
    else if (GameCanvas.instance.keyHoldTime > 6)
    {
        dir = GameCanvas.instance.heldKey;
        if (this.alternateKeys)
        {
        	dir = GameCanvas.instance.altHeldKey;
        }
            
        this.moveSelection(dir);
    }

    // side keys fire the list's commands only if enabled
    if (!this.sideKeysEnabled)
    {
      return;
    }
      
      // check what key occurred
      switch (dir)
      {
      case Canvas.LEFT:
        // Side keys fire the secondary command (main false) mapped to leftAction or rightAction.
        this.dispatchCommand(false, leftAction);
        break;
  
          
      case Canvas.RIGHT:
        this.dispatchCommand(false, rightAction);
        break;
      }  
      
      
  }
  
  public void update()
  {
	if (!this.active)
	  return;

    // updateState runs before processInput, and neither runs while the list is inactive.
    this.updateState();

    this.processInput();
  }

  public final void dispatchCommand(boolean main, int index)
  {
    // -2 stands for the current selection
    if (index == -2)
    {
      refreshSelection(main);
      return;
    }
    
    super.dispatchCommand(main, index);
  }
  
  private void moveSelection(int dir)
  {
      switch (dir)
      {
      case Canvas.UP:
      case Canvas.DOWN:
          // check which direction is desired by user
          if (dir == Canvas.UP)
            {
                // the focused item may keep the key for itself
                if(this.focusedItem != null)
                {
                    // The focused item can keep the key, for example to move inside itself, and
                    // then the selection stays put.
                    if (!focusedItem.canMoveUp())
                    {
                	    return;
                    }
                }
                // May leave the index at -1 or past the end; adjustScroll's clampSelection then
                // wraps or pins it. Example: index 0, UP with loopBackward selects the last item.
                this.selIndex--;
            }
            else
            {
                if(this.focusedItem != null)
                {
                    if (!this.focusedItem.canMoveDown())
                    {
                    	return;
                    }
                }

                this.selIndex++;                
            }
            
            // now set the index in right direction
            adjustScroll();
          break;

        default:
          break;
      }
      
      
      
  }

  /**
   * The index is narrowed to short, so values outside the short range wrap.
   */
  public final void selectIndex(int index)
  {
    // check special index
    if (index == -1)
    {
        // scroll to the first item but leave nothing selected
    	this.selIndex = 0;
        this.adjustScroll();
        this.selIndex = -1;

        return;
    }              
        
    // otherwise do regular selection
    this.selIndex = ((short) index);
    this.adjustScroll();
  }
  
  public void paintScrolled(Graphics graphics)
  {
    // online scrolling via pointer drag
    if(GraphicsUtil.contains(GameCanvas.instance.pressX, GameCanvas.instance.pressY, left, top, innerWidth, viewHeight))
    {
        // While the pointer is down but not yet dragging, records the scroll position that the
        // drag offset is applied to.
        if(GameCanvas.instance.pointerDown && !GameCanvas.instance.dragging)
        {
    	    this.savedScrollY = this.scrollY;
        }
    	if(GameCanvas.instance.dragging && this.scrollable)
    	{
            // The drag distance dragStartY minus dragLastY goes to ScrollMath with the saved base
            // and the view and content sizes; when the content does not overflow, the saved value
            // is restored.
            if(this.contentHeight != 0 && this.contentHeight >= this.viewHeight)
                this.scrollY = ScrollMath.computeScroll(false, this.savedScrollY, GameCanvas.instance.dragStartY - GameCanvas.instance.dragLastY, this.viewHeight, this.contentHeight);
            else
                this.scrollY = this.savedScrollY;
            System.out.println("###"+this.scrollY+"  PointY:"+GameCanvas.instance.pointerY+" ###startY:"+GameCanvas.instance.dragStartY+" ###LastY:"+GameCanvas.instance.dragLastY);
    	}
    }  
    
    // Paints on every call, whether or not the pointer moved the list.
    paint(graphics);    
  }

  public final boolean isAtTop()
  {
    if (this.scrollY == 0)
      return true;
    return false;
  }

  public final boolean isAtBottom()
  {
    // Also true whenever the content fits within the view.
    if (this.scrollY + this.viewHeight >= this.contentHeight)
      return true;
    return false;
  }
  
  public final ListItem getSelected()
  {
        // Returns null for -1 or any index outside items, rather than throwing.
        if (this.selIndex >= 0 && this.selIndex < items.size())
            return (ListItem)this.items.elementAt(this.selIndex);
        
        return null;
  }

  public final void selectFirst()
  {
    if (items.size() > 0)
    {
    	selectIndex(0);
    }
  }
}
