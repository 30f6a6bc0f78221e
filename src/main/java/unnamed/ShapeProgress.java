/*
 * Draws a progress widget in which percent sets how much of a shape is filled. Shape 10 picks an
 * animation frame from the background and overlay sprites, 11 fills a horizontal bar, 12 fills a
 * pie sweep and 13 strokes an arc. For 11 to 13, fillStyle 100 fills solid, 101 uses one colour
 * blended by percent, and 102 draws a gradient column by column or degree by degree between
 * gradientStartColor and textColor. paint translates to the widget position and inner margins,
 * draws, then undoes every translation and calls restoreGraphicsState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.ScrollCamera;

public final class ShapeProgress extends Widget
{
   private int percent;
   private int shape;
   private int fillStyle;
   private int inset;
   private int offsetX;
   private int offsetY;
   private int gradientStartColor;
   
   public ShapeProgress(String szId)
   {
      super(szId);
      // Colours are 0xRRGGBB ints, as Graphics.setColor takes them: black background, white fill
      // and border, red gradient start.
      this.backgroundColor = 0x00000000;
      this.textColor = 0x00FFFFFF;
      this.borderColor = 0x00FFFFFF;
      this.gradientStartColor = 0x00CC0000;
      
      // defaults
      this.percent	 = 0;
      // The defaults select the horizontal bar and the solid fill.
      this.shape     = 11;
      this.fillStyle = 100;
      this.inset	 = 1;
      
      offsetX = 0;
      offsetY = 0;
      
      this.width  = 100;
      this.height = 10;
   }
   
   public final void setFillStyle(final int nFillStyle)
   {
      if(shape < 100 && shape > 102) throw new IllegalArgumentException();

      this.fillStyle = nFillStyle;
   }
   
   public final int getOffsetX() {return offsetX;}
   public final int getOffsetY() {return offsetY;}
   /**
    * offsetX narrows the fill on both sides through nL, while offsetY only shifts the fill down
    * and shortens it once.
    */
   public final void setOffset(final int nX, final int nY) {this.offsetX = nX; this.offsetY = nY;}
   
   public final void setInset(final int nInset)
   {
      this.inset = nInset;
   }
   
   public final void setGradientStartColor(final int nStartColor)
   {
      this.gradientStartColor = nStartColor;
   }
   
   public final void setShape(int shapes)
   {
      if(shapes < 10 && shapes > 13) throw new IllegalArgumentException();
	  
      shape = shapes;

      // In frame mode the widget size is the overlay sheet plus the border on both sides, e.g. a
      // 40x40 sheet with a 2-pixel border gives 44x44.
      if(shape == 10 && overlay != null)
      {
         width  = overlay.getSheetWidth()  + (borderWidth << 1);
         height = overlay.getSheetHeight() + (borderWidth << 1);
      }
   }
   
   /**
    * Not clamped: paint scales by the value as given, so values outside 0..100 give fill widths
    * and sweeps outside 0..nW and 0..360.
    */
   public final void setPercent(int nPercent)
   {
      percent = nPercent;
   }
   
   public final void setOverlay(final TileSprite tsSprite)
   {
      super.setOverlay(tsSprite);
      
      // Same sizing rule as setShape, applied only when shape is already 10; setShape covers the
      // case where the overlay was set first.
      if(shape == 10)
      {
         width  = tsSprite.getSheetWidth()  + (borderWidth << 1);
         height = tsSprite.getSheetHeight() + (borderWidth << 1);
      }
   }
   
   public final void paint(Graphics g)
   {
	   // save state
	   saveGraphicsState(g);

	   // remember the original translation
	   final int nOrigX = g.getTranslateX();
	   final int nOrigY = g.getTranslateY();

	   // set offset
	   g.translate(x, y);

	   // Inner fill area: nL is offsetX plus border and inset, and nW removes nL from both sides.
	   // nH removes offsetY once and border plus inset at top and bottom. E.g. width 100, height
	   // 10, border 1, inset 1 and zero offsets give nL 2, nW 96 and nH 6.
	   final int nL   = offsetX + borderWidth + inset;
	   final int nW   = width  - (nL << 1);
	   final int nH   = height - offsetY - ((borderWidth + inset) << 1);
	   
	   switch(shape)
	   {
	   	  case 10: // image frames
	      {
	    	  // reset border if necessary
		      if(borderWidth > 0) borderWidth = 0;
		    
		      if(background != null)
		      {
		    	  // In frame mode the widget is resized to the background sheet on every paint.
		    	  setSize(background.getSheetWidth(), background.getSheetHeight());
		    	  // The frame index scales percent over frames 0..count-1, e.g. 8 frames at 50%
		    	  // gives (7*50)/100 = 3, and 100% gives the last frame, 7.
		    	  background.setCurrentFrame(((background.getFrameCount() - 1) * percent) / 100);
		    	  background.paint(g);
		      }
		      
		      if(overlay != null)
		      {
		    	  overlay.setCurrentFrame(((overlay.getFrameCount() - 1) * percent) / 100);
		    	  overlay.paint(g);
		      }
          }
          break;
	      
	   	  case 11: // horizontal bar
          {
             // draw background
             if(background != null)
             {
            	 background.setPosition(0, 0);
            	 background.paint(g);
            	 
            	 // position for fill
                 g.translate(offsetX + inset, offsetY + inset);
             }
             else if(borderWidth > 0)
		     {
            	 // set border
            	 g.setColor(borderColor);
                 // The border is a full rectangle in borderColor. The inner area is then
                 // overpainted in backgroundColor, leaving a ring borderWidth wide.
                 g.fillRect(0, 0, width, height);
                 
   			  	 // draw background
   			  	 g.setColor(backgroundColor);
                 g.fillRect(borderWidth, borderWidth, width - (borderWidth << 1), height - (borderWidth << 1));
                 
                 // position for fill
                 g.translate(offsetX + inset + borderWidth, offsetY + inset + borderWidth);
		     }
             
             // fill progress background
             if(overlay != null)
             {
            	 // When dirty, the stored dirty bounds set the clip instead of the percentage.
            	 if(dirty)
            	 {
            		 // clip to the range
            		 g.setClip(dirtyX, dirtyY, dirtyWidth, dirtyHeight);
            	 }
            	 else
            	 {
            		 // clip to the percentage
            		 g.setClip(0, 0, nW * percent / 100, nH);
            	 }
            	 
            	 // tile the overlay across the filled part
            	 overlay.setPosition(0, 0);
        		  
        		 // Tiles the overlay left to right from 0 until it passes the filled width. E.g. a
        		 // fill of 48 with a 20-wide sheet paints at 0, 20 and 40, and the clip set above
        		 // trims the last tile.
        		 while(overlay.getX() < nW * percent / 100)
        		 {
            		 overlay.paint(g);
            		 overlay.move(overlay.getSheetWidth(), 0);
        		 }
             }
        	 else
             {
        		 switch(fillStyle)
        		 {
        		 	case 100: // solid
        		 	{
        		 		g.setColor(textColor);
                		// The solid fill width is nW scaled by percent, e.g. 96 at 50% gives 48.
                		g.fillRect(0, 0, nW * percent / 100, nH);
        			}
        		 	break;
        			
        		 	case 101: // single colour blended by percentage
        		 	{
        		 		// One colour is chosen from percent out of 100 and used for the whole
        		 		// filled width, so the bar's colour shifts as progress changes. In 102 the
        		 		// colour varies along the bar instead.
        		 		int nColor = ScrollCamera.blendColor(gradientStartColor, textColor, percent, 100);
        		 		
        		 		g.setColor(nColor);
        		 		g.fillRect(0, 0, nW * percent / 100, nH);
        			}
        		 	break;
        			
        		 	case 102: // gradient line by line
        		 	{
        		 		// Columns run from nW2-1 down to 0, and each is coloured from its own X
        		 		// out of the full width nW. A column's colour therefore does not change as
        		 		// the bar grows. E.g. nW 96 at 50% draws columns 47 down to 0.
        		 		final int nW2 = percent * nW / 100;
        		 		
        		 		// loop to width
        		 		for(int X = nW2 - 1; X >= 0; X--)
        		 		{
        		 			g.setColor(ScrollCamera.blendColor(gradientStartColor, textColor, X, nW));
        		 			g.drawLine(X, 0, X, nH - 1);
        		 		}
        		 	}
        		 	break;
        		 }
             }   
		  }
          break;
          
	   	  case 12: // filled arc
          {
		     // draw background
		     if(background != null)
             {
            	 background.setPosition(0, 0);
            	 background.paint(g);
            	 
            	 // position for fill
                 g.translate(offsetX + inset, offsetY + inset);
             }
             else if(borderWidth > 0)
		     {
            	 // set border
            	 g.setColor(borderColor);
                 // Same ring technique as the bar, but with full 360-degree ellipses.
                 g.fillArc(0, 0, width, height, 0, 360);
                 
   			  	 // draw background
   			  	 g.setColor(backgroundColor);
                 g.fillArc(borderWidth, borderWidth, width - (borderWidth << 1), height - (borderWidth << 1), 0, 360);
                 
                 // position for fill
                 g.translate(offsetX + inset + borderWidth, offsetY + inset + borderWidth);
		     }
             
		     switch(fillStyle)
		     {
		    	 case 100:
		    	 { 
		 		 	g.setColor(textColor);
            		// The sweep is percent of 360 degrees. The start, 450 - sweep, equals 90 -
            		// sweep modulo 360, so the counter-clockwise arc always ends at 12 o'clock and
            		// grows clockwise from there. E.g. 25% gives start 360 and sweep 90, the
            		// top-right quarter.
            		g.fillArc(0, 0, nW, nH, 450 - (((percent * 360)) / 100), ((percent * 360)) / 100);
    			 }
		    	 break;
    			
		    	 case 101:
    		 	 {
		    		 g.setColor(ScrollCamera.blendColor(gradientStartColor, textColor, percent, 100));
		    		 g.fillArc(0, 0, nW, nH, 450 - ((percent * 360) / 100), (percent * 360) / 100);
    			 }
    		 	 break;
    			
    		 	 case 102:
    		 	 {
    		 		// loop over the swept angle
    		 		for(int nOffset = (percent * 360) / 100; nOffset >= 0; nOffset--)
    		 		{
    		 			g.setColor(ScrollCamera.blendColor(gradientStartColor, textColor, (percent * 360) / 100 - nOffset, 360));
    		 			g.fillArc(0, 0, nW, nH, 450 - ((percent * 360) / 100 - nOffset), 1);
    		 		}
    		 	 }
    		 	 break;
		     }
	     }
         break;
          
	   	  case 13: // arc outline
          {
	   		 // draw background
		     if(background != null)
             {
            	 background.setPosition(0, 0);
            	 background.paint(g);
            	 
            	 // position for fill
                 g.translate(offsetX + inset, offsetY + inset);
             }
             else if(borderWidth > 0)
		     {
            	 // set border
            	 g.setColor(borderColor);
                 g.fillArc(0, 0, width, height, 0, 360);
                 
   			  	 // draw background
   			  	 g.setColor(backgroundColor);
                 g.fillArc(borderWidth, borderWidth, width - (borderWidth << 1), height - (borderWidth << 1), 0, 360);
                 
                 // position for fill
                 g.translate(offsetX + inset + borderWidth, offsetY + inset + borderWidth);
		     }
             
	   		 switch(fillStyle)
		     {
		    	 case 100:
		    	 {
		    		 g.setColor(textColor);
		    		 // Same angles as the filled arc, but drawArc strokes only the curve.
		    		 g.drawArc(0, 0, nW, nH, 450 - (((percent * 360)) / 100), ((percent * 360)) / 100);
				}
		    	 break;
				
		    	 case 101:
				 {
					 g.setColor(ScrollCamera.blendColor(gradientStartColor, textColor, percent, 100));
					 g.drawArc(0, 0, nW, nH, 450 - ((percent * 360) / 100), (percent * 360) / 100);
				}
				 break;
				
			 	case 102:
			 	{
			 		// loop over the swept angle
			 		for(int nOffset = (percent * 360) / 100; nOffset >= 0; nOffset--)
			 		{
			 			g.setColor(ScrollCamera.blendColor(gradientStartColor, textColor, (percent * 360) / 100 - nOffset, 360));
			 			g.drawArc(0, 0, nW, nH, 450 - ((percent * 360) / 100 - nOffset), 1);
			 		}
			 	}
			 	break;
		     }
	     }
         break;
	   }

	   // restore offset
	   g.translate(nOrigX - g.getTranslateX(), nOrigY - g.getTranslateY());

	   // restore graphics state
	   restoreGraphicsState(g);
   }
}
