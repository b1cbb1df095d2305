/*
 * Animates a small figure walking back and forth along the bottom of the screen. Each draw moves
 * it 2 pixels and turns it around once x passes either screen edge. It cycles 3 frames cut from
 * /xiaoren.png and mirrors them while it walks left. getBounds reports the figure's current box.
 */
package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.GameApp;
import unnamed.Utils;

final class Mascot {
   private boolean movingRight = false;
   private int x = 0;
   private int screenHeight = GameApp.getInstance().getHeight();
   private int[] bounds = new int[4];
   private int frame = 0;
   private Image sprite = Utils.loadImage("/xiaoren.png");
   private int frameWidth = this.sprite.getWidth() / 3;
   private int frameHeight = this.sprite.getHeight();

   public Mascot() {
      this.bounds[1] = this.screenHeight - this.frameHeight;
      this.bounds[2] = this.frameWidth;
      this.bounds[3] = this.frameHeight;
   }

   public final void draw(Graphics g) {
      if (this.movingRight) {
         this.x += 2;
      } else {
         this.x -= 2;
      }

      if (this.x < 0) {
         this.movingRight = true;
         this.frame = 0;
      } else if (this.x > GameApp.getInstance().getWidth()) {
         this.movingRight = false;
         this.frame = 0;
      }

      ++this.frame;
      int frameIndex = this.frame % 3;
      Utils.drawRegion(g, this.sprite, this.frameWidth * frameIndex, 0, this.frameWidth, this.frameHeight,
            this.movingRight ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, this.x, this.screenHeight, 33);
   }

   /**
    * Returns the same array on every call, holding the left, top, width and height of the box.
    * Only the left edge is recomputed, because the frame is centred on x.
    */
   public final int[] getBounds() {
      this.bounds[0] = this.x - (this.frameWidth / 2);
      return this.bounds;
   }
}
