/*
 * Selectable item that, when selected, draws a red frame plus a black rounded bubble with white
 * text and a small arrow pointing at the item. layout measures the text at font size 2. It places
 * the bubble on the left or right, and below or above, depending on which half of the screen the
 * item occupies. It runs again whenever the position or the text changes. paint translates to the
 * item's origin, so all bubble coordinates are relative to it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpeechBubble extends Selectable {
   private int bubbleX;
   private int bubbleY;
   private int bubbleWidth;
   private int bubbleHeight;
   private boolean arrowBelow;
   private int arrowX;

   public SpeechBubble(String name) {
      super(name);
   }

   public final void setPosition(int x, int y) {
      // layout runs after super so it sees the new x and y.
      super.setPosition(x, y);
      this.layout();
   }

   public final void setText(String text) {
      // layout runs after super so it measures the new text.
      super.setText(text);
      this.layout();
   }

   public final void paint(Graphics g) {
      super.saveGraphicsState(g);
      g.translate(this.x, this.y);
      if(this.background != null) {
         this.background.paint(g);
      }

      if(this.overlay != null) {
         this.overlay.paint(g);
      }

      if(super.selected) {
         g.setColor(0xFF0000);
         g.drawRect(0, 0, this.width - 1, this.height - 1);
          // The shared font is saved here and restored below, so other painters keep their size.
          FontHelper.getInstance().saveFont();
          FontHelper.getInstance().setFontSize(2);
          g.setColor(0);
          g.fillRoundRect(this.bubbleX, this.bubbleY, this.bubbleWidth, this.bubbleHeight, 8, 8);
          g.setColor(0xFFFFFF);
          g.drawRoundRect(this.bubbleX, this.bubbleY, this.bubbleWidth, this.bubbleHeight, 8, 8);
          g.setColor(0);
          // The arrow is 8 wide from arrowX with its tip at arrowX + 4. When the bubble is above,
          // it spans y -9 to the top edge 0. When the bubble is below, it spans from height + 8 up
          // to the bottom edge.
          g.fillTriangle(this.arrowX, this.arrowBelow?-9:this.height + 8, this.arrowX + 8, this.arrowBelow?-9:this.height + 8, this.arrowX + 4, this.arrowBelow? 0 : this.height);
          g.setColor(0xFFFFFF);
          g.drawLine(this.arrowX + 4, this.arrowBelow? 0 : this.height, this.arrowX, this.arrowBelow?-8 : this.height + 8);
          g.drawLine(this.arrowX + 4, this.arrowBelow? 0 : this.height, this.arrowX + 8, this.arrowBelow?-8 : this.height + 8);
          g.setColor(0xFFFFFF);
          FontHelper.getInstance().drawText(g, this.text, this.bubbleX + 5, this.bubbleY + 1);
          FontHelper.getInstance().restoreFont();
      }

      // The translation is undone before the saved graphics state is restored.
      g.translate(-this.x, -this.y);
      super.restoreGraphicsState(g);
   }

   // places the bubble on the side facing the screen centre
   private void layout() {
      // Null text leaves the previous bubble geometry as it was.
      if(this.text != null) {
          FontHelper.getInstance().saveFont();
          FontHelper.getInstance().setFontSize(2);
          this.bubbleWidth = FontHelper.getInstance().stringWidth(this.text) + 10;
          this.bubbleHeight = FontHelper.getInstance().stringHeight(this.text);
         // On a 240-wide screen, x 50 puts the bubble at 0 with the arrow at 8. At x 150 the
         // bubble's right edge lines up with the item's and the arrow sits 16 from the right.
         if(this.x < ScreenInfo.getInstance().getWidth() / 2) {
            this.bubbleX = 0;
            this.arrowX = 8;
         } else {
            this.bubbleX = this.width - this.bubbleWidth;
            this.arrowX = this.width - 16;
         }

         // In the top half the bubble starts 8 below the item, and in the bottom half it ends 8
         // above it, which leaves room for the arrow.
         if(this.y < ScreenInfo.getInstance().getHeight() / 2) {
            this.bubbleY = this.height + 8;
            this.arrowBelow = false;
         } else {
            this.bubbleY = -this.bubbleHeight - 8;
            this.arrowBelow = true;
         }

          FontHelper.getInstance().restoreFont();
      }
   }
}
