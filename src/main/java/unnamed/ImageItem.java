/*
 * Draws one image as a list item at its x and y, sized to the image, and draws nothing once
 * visible is false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageItem extends ListItem
{
  private Image image;
  private int imageWidth;
  private int imageHeight;
  private boolean visible;

  public ImageItem(Image image)
  {
    this.visible = true;
    this.x = 0;
    
    // set image properties
    this.image = image;
    // Item size starts equal to the image size, and paint copies that whole region untransformed
    // at the item's position.
    this.width = (this.imageWidth = image.getWidth());
    this.height = (this.imageHeight = image.getHeight());
  }
 
  public final void paint(Graphics graphics)
  {
    if (!this.visible)
      return;
    graphics.drawRegion(this.image, 0, 0, this.imageWidth, this.imageHeight, 0, this.x, this.y, 0);
  }



}
