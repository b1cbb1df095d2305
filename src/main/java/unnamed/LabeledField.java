/*
 * Draws a form row with an optional caption on the left and a bordered value box on the right,
 * which shows the inherited text centred. The constructor splits the given width into caption and
 * box; paintNormal and paintFocused draw the box border and then call paint.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LabeledField extends Field
{
  public String caption;
  private byte gap;
  private int captionOffset;
  public int valueOffset;
  public int valueWidth;

  /**
   * Keeps the total width equal to the box's offset plus its width.
   */
  public final void setValueWidth(int valueWidth)
  {
    this.valueWidth = valueWidth;
    this.width = this.valueOffset + this.valueWidth;
  }

  public LabeledField(String caption, Font font, int width)
  {
    this.gap = 4;
    this.x = 0;
    this.caption = caption;
    this.width = width;
    this.font = font;
    
    if (caption != null)
    {
      int stringWidth = font.stringWidth(caption);
            
      // Example: width 100 with a 30-pixel caption gives the caption at 5, the box at 39 and a box
      // 56 wide, leaving 5 pixels at the right edge.
      this.valueWidth = (width - stringWidth - this.gap - 10);
      this.captionOffset = 5;
      this.valueOffset = (this.captionOffset + stringWidth + this.gap);
    }
    else
    {
      this.valueWidth = (width - 10);
      this.valueOffset = 5;
    }
    
    this.height = (font.getHeight() + 4);
  }

  public final void paint(Graphics graphics)
  {
    if (this.font != null)
    {
    	graphics.setFont(this.font);
    }
    
    if (this.caption != null)
    {
      graphics.setColor(0);        
      graphics.drawString(this.caption, this.x + this.captionOffset, this.y + 3, 0);      
    }
    
    GraphicsUtil.saveClip(graphics);
    // Clips to the value box so long text is cut at its edges.
    graphics.setClip(this.x + this.valueOffset, this.y, this.valueWidth, this.height);    
    graphics.setColor(Theme.colors[0]);        
    if (this.text != null)
    {
      // Anchor 17 is Graphics.HCENTER plus Graphics.TOP, centring the text across the box.
      graphics.drawString(this.text, this.x + this.valueOffset + (this.valueWidth >> 1), this.y + 2, 17);
    }
    
    GraphicsUtil.restoreClip(graphics);
  }

  public final void paintNormal(Graphics graphics)
  {
	graphics.setColor(16777215);// 0xff-ff-ff
    graphics.fillRect(this.x + this.valueOffset, this.y, this.valueWidth, this.height);
    graphics.setColor(13158600);// 0xc8c8c8
    graphics.drawRect(this.x + this.valueOffset, this.y, this.valueWidth - 1, this.height - 1);
    this.paint(graphics);
  }

  public final void paintFocused(Graphics graphics)
  {
	graphics.setColor(16777215);// 0xff-ff-ff
    graphics.fillRect(this.x + this.valueOffset, this.y, this.valueWidth, this.height);
    graphics.setColor(5876190);// 0x59a9de
    graphics.drawRect(this.x + this.valueOffset, this.y, this.valueWidth - 1, this.height - 1);
    // The second inset rectangle thickens the focused border to two pixels.
    graphics.drawRect(this.x + this.valueOffset + 1, this.y + 1, this.valueWidth - 3, this.height - 3);
    this.paint(graphics);
  }

   public final void paintHighlight(Graphics graphics, int color)
  {
  }

}
