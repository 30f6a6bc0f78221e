/*
 * A widget that paints a background, a horizontal band for the current value and an optional
 * rounded border. The band covers rows value*height/maxValue through (value+1)*height/maxValue, so
 * it marks one slot out of maxValue rather than a filled fraction. It is painted in a flat colour
 * when gradientEnd is 0, otherwise as a horizontal gradient from textColor to gradientEnd.
 * setMaxValue has to be called with a non-zero value before paint, since maxValue is a divisor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.ScrollCamera;

final class ProgressBar extends Widget
{
    private int maxValue;
    private int value = 0;
    private int gradientEnd;
    
    ProgressBar(String id) 
    {
        super(id);
        // The gradient end starts as the text colour, so a zero text colour at construction
        // selects the flat band.
        gradientEnd = textColor;
    }
    
    public final void paint(final Graphics g) 
    {
        if(!visible)
        {
            return;
        }
    
        // A background of 0 means a light grey default and -1 means no background fill.
        if(backgroundColor == 0) 
        {
            g.setColor(240, 240, 240);
            g.fillRect(x, y, width, height);
        }
        else if(backgroundColor != 0 && backgroundColor != -1)
        {
            g.setColor(backgroundColor);
            g.fillRect(x, y, width, height);
        }
        
        if(gradientEnd == 0)
        {
            if(textColor == 0)
            {
                g.setColor(240, 240, 240);
                // For example, height 100, maxValue 4 and value 1 fill rows 25 to 49, a band 25
                // pixels high.
                g.fillRect(x, y + value * height / maxValue, width,
                    (value + 1) * height / maxValue - value * height / maxValue);
            }
            else if(backgroundColor != 0 && backgroundColor != -1)
            {
                g.setColor(textColor);
                g.fillRect(x, y + value * height / maxValue, width,
                    (value + 1) * height / maxValue - value * height / maxValue);
            }
        }
        else
        {
            for(int i = (width - 1); i >= 0; i--) 
            {
                // The blend ratio runs from 1 at the left column to width at the right.
                g.setColor(ScrollCamera.blendColor(textColor, gradientEnd, width - i, width));
                g.drawLine(x + width - 1 - i, y + value * height / maxValue, x + 
                    width - 1 - i, y + (value + 1) * height / maxValue);
            }
        }
        
        if(borderWidth != 0 && borderColor != -1)
        {
            g.setColor(borderColor);
	    
            for(int i = 0; i < borderWidth; i++)
            {
                // Each pass draws one pixel further inside, so borderWidth sets the number of
                // nested rounded rectangles.
                g.drawRoundRect(i + x, i + y, width - i * 2 - 1, height - i * 2 - 1, 4, 4);
            }
        }
    }   
    
    public final int getMaxValue()
    {
        return maxValue;
    }
    
    final void setMaxValue(final int maxValue)
    {
        this.maxValue = maxValue;
    }
    
    public final int getValue()
    {
        return value;
    }
    
    final void setValue(final int value)
    {
        this.value = value;
    }
    
    public final void setDimmed(final int color)
    {
        // The gradient end becomes fixed light grey, so the next paint takes the gradient branch.
        this.gradientEnd = 0xC8C8C8;
    }
}
