/*
 * Draws an on-screen keyboard of letters, digits, a space, a delete key and a confirm key, and
 * builds a string from key presses. layoutKeys turns font metrics, width and gaps into a grid of
 * key positions and, with autoSize on, the panel height; paint reads those positions, so layout
 * has to come first. handleKey moves a cursor over the grid and edits text up to maxLength. paint
 * draws the text, the keys and, while selected, a pulsing box and caret.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class NameEntryPanel extends Widget implements Focusable{
    
	/**
	 * The grid is not laid out here; keyX and keyY stay null until setGapX, setSize or layoutKeys
	 * runs.
	 */
	public NameEntryPanel(String name){
        super(name);

        if(FontHelper.getInstance().getFont() == null){
            FontHelper.getInstance().setFontSize(2);
        }
		
        highlighted = false;
        selected = false;
        
        x = 0;
        y = 0;
        replacePending = false;
        
        textColor = 0x000000;
        borderColor = 0xff0000;

        width = 145;
        autoSize = true;
        gapX = 5;
        gapY = 5;
        pulseLevel = 0;
        pulseRising = true;
		
        topOffset = 40;
        maxCharWidth = 0;
        charHeight = 0;
        rowCount = 0;
        columns = 0;
        maxLength = 8;
        
		text = "";
        cursor = 0;
	}
	
	public final void setGapX(int value){
		gapX = value;
        
		layoutKeys();
	}
	
    public final void setSize(int width, int height){
        super.setSize(width, height);
        
        layoutKeys();
    }
	
	/**
	 * New gapY and topOffset values take effect only at the next layoutKeys.
	 */
	public final void setGapY(int value){
		gapY = value;
	}
	
	public final void setMaxLength(int value){
		maxLength = value;
	}
    
    public final void setText(String value){
        replacePending = true;
        
        text = value;
    }
    
	public final void setTopOffset(int value){
		topOffset = value;
	}
    
    public final String getText(){
        return text;
    }
	
	public final void layoutKeys(){
		keyX = new int[keys.length];
		keyY = new int[keys.length];
		
		for(int i=0;i<keys.length;++i){
			// Only one-character keys set the width, so the widest of them fixes every column.
			// maxCharWidth is never reset, so it can only grow across layouts.
			if(FontHelper.getInstance().stringWidth(keys[i])>maxCharWidth && keys[i].length()==1){
				maxCharWidth=FontHelper.getInstance().stringWidth(keys[i]);
			}
		}
		
		charHeight = FontHelper.getInstance().stringHeight(keys[0]);
		
		// Example: width 145, a widest key of 10 and gapX 5 give 145/15 = 9 columns, and 39 keys
		// make 4 full rows plus 3 keys, so 5 rows.
		columns = width/(maxCharWidth+gapX);
		
		if(keys.length%columns==0){
			rowCount = keys.length/columns;
		}else{
            rowCount = (keys.length/columns)+1;
        }
		
		int keyCount=0;
		
		for(int row=0;row<rowCount;++row){
			for(int col=0;col<columns;++col){
				keyX[keyCount]=col*(maxCharWidth+gapX);
				keyY[keyCount]=topOffset+row*(charHeight+gapY);
				++keyCount;
				
				if(keyCount==keys.length){
					break;
				}
			}
		}
		
		if(autoSize){
			// With charHeight 12, gapY 5 and topOffset 40, the last key sits at y 40+4*17 = 108,
			// and the height becomes 108+12+5 = 125.
			super.setSize(width,keyY[keys.length-1]+charHeight+gapY);
		}
		
		// centre the key grid horizontally
		if(columns<keyX.length){
			// In the 9-column example the last column starts at 120, leaving 145-120-10 = 15 spare
			// pixels, so every key moves right by 7.
			int right=(width-keyX[columns-1]-maxCharWidth);
			
			if(right!=0){
				for(int i=0;i<keyX.length;++i){
					keyX[i]+=right/2;
				}
			}
		}
	}
    
	public final void handleKey(int key){
        if(!enabled){
            return;
        }
        
        // Cursor indices run through keys row by row. Codes 206 and 224 step forward, wrapping
        // from the last key to the first; codes 204 and 223 step back, wrapping the other way.
        switch(key){
        case 206:
        case 224:
            ++cursor;
            
            cursor%=keys.length;
            break;
        case 204:
        case 223:
            --cursor;
            
            cursor=cursor<0?keys.length-1:cursor;
            break;
        case 208:
        case 222:
            // Down keeps the column and wraps to the top row: with 9 columns and 39 keys, cursor
            // 32 has no key below, so it goes to 32 % 9 = 5.
            if(cursor+columns<keys.length){
                cursor+=columns;
            }else{
                cursor=cursor%columns;
            }
		
            break;
        case 202:
        case 221:
            if(cursor-columns>=0){
                cursor-=columns ;
            }else{
                // Up from the top row goes to the bottom of the same column. With 39 % 9 = 3 keys
                // in the last row, cursor 1 goes to 37, while cursor 5 lands on the last full row
                // at 27+5 = 32. When the keys fill every row, the first test never holds and the
                // cursor lands on the last row.
                if(cursor<(keys.length % columns)){
                    cursor=(keys.length-(keys.length%columns))+cursor;
                }else{
                    cursor=(keys.length-(keys.length%columns)-columns)+cursor;
                }
            }
		
            break;
        case -203:
        case 205:
        case 225:
            if(replacePending){
                text = "";
                
                replacePending = false;
            }
            
            // second to last key deletes, last key confirms
            if(cursor==keys.length-2){
                // Deleting from empty text does nothing, typing stops at maxLength without notice,
                // and the space key appends a space.
                if(text.length()!=0){
                    text=text.substring(0,text.length()-1);
                }
            }else if(cursor==keys.length-1){
                selected=false;
            }else{
                if(text.length() < maxLength){
                    text+=keys[cursor];
                }
            }
        }
    }
    
    private int[] keyX;
    private int[] keyY;
    
    private String[] keys = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
                              "S", "T", "U", "V", "W", "X", "Y", "Z", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", " ", "c", "OK"
    };

	public final void paint(Graphics g){
        if(!visible){
            return;
        }
        
        g.translate(x, y);
        
        saveGraphicsState(g);
		
        if(dirty){
            g.setClip(this.dirtyX,dirtyY,dirtyWidth,dirtyHeight);
        }else{
            g.setClip(0,0,width,height);
        }
        
        if(backgroundColor != 0xffffffff){
            g.setColor(backgroundColor);
            g.fillRect(0,0,width,height);
        }
        
        g.setColor(textColor);
        
        if(background!=null){
            background.paint(g);
        }
        
        // The text is centred on the width and then shifted left by gapX; the caret below is drawn
        // at the unshifted centred right end, so it sits gapX to the right of the last character.
        FontHelper.getInstance().drawText(g, text, (width/2)-(FontHelper.getInstance().stringWidth(text)/2)-gapX, 0);
		
        for(int j=0;j<keys.length;++j){
            g.setColor(textColor);
			
            FontHelper.getInstance().drawText(g, (keys[j]), keyX[j], keyY[j]);
			
            if(enabled && selected && j == cursor){
                // Each paint moves pulseLevel by 50 and clamps it at 0 or 255, reversing there: 0,
                // 50, … 250, 255, 205, … Red stays full while green and blue follow the level, so
                // the box pulses between red and white; the caret reuses the level without
                // advancing it.
                pulseLevel=pulseLevel+(pulseRising?50:-50);
				
                if(pulseLevel >= 255){
                    pulseLevel=255;
                    pulseRising=false;
				}else if(pulseLevel<=0){
                    pulseLevel=0;
                    pulseRising=true;
                }
				
                g.setColor(0xff0000+(pulseLevel<<8)+pulseLevel);
                g.drawRect(keyX[j],keyY[j],FontHelper.getInstance().stringWidth(keys[j]),charHeight);
            }
        }
        
        if(enabled && selected && text.length() < maxLength){
            g.setColor(0xff0000+(pulseLevel<<8)+pulseLevel);
            g.drawLine((width + FontHelper.getInstance().stringWidth(text)) / 2, 0, (width + FontHelper.getInstance().stringWidth(text)) / 2, charHeight);
        }
        
        if(overlay != null){
            overlay.paint(g);
        }
        
        g.setColor(borderColor);
        
        // Draws borderWidth nested one-pixel rectangles, each inset one pixel further.
        for(int i=0; i<borderWidth; i++){
            g.drawRect(i,i,(width-(2*i))-1,(height-(2*i))-1);
        }
        
        if(highlighted && !selected){
            g.setStrokeStyle(Graphics.DOTTED);
            g.setColor(0x797777);
            g.drawRect(0,0,width-1,height-1);
        }
        
        restoreGraphicsState(g);
        g.translate(-x, -y);
	}
	
	public final void setSelected(boolean selected){
		this.selected = selected;
	}
	
	public final boolean getSelected(){
		return selected;
	}
    
    public final void setHighlighted(boolean value){
        // The manager is told only when the value changes, so repeated calls with the same value
        // do not acquire or release focus again.
        if(manager != null && highlighted != value){
            if(value){
                manager.acquireFocus();
            }else{
                manager.releaseFocus();
            }
        }
        
        highlighted = value;
    }
    
    public final boolean getHighlighted(){
        return highlighted;
    }
    
	private int gapX;
	private int gapY;
	
	private int pulseLevel;
	
	private boolean pulseRising;
	private boolean selected;
    
	private int topOffset;
	private int maxCharWidth;
	private int charHeight;
	private int rowCount;
	/**
	 * Set by layoutKeys; the up and down moves in handleKey step and wrap by it.
	 */
	private int columns;
	private int maxLength;
    
    /**
     * Set by setText; the next select key first empties text and clears this flag, so the given
     * text is replaced rather than extended.
     */
    private boolean replacePending;
	
	private String text;
    
    /**
     * Index into keys of the key the cursor is on.
     */
    private int cursor;
    
    private boolean highlighted;
}
