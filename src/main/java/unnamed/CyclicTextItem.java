/*
 * A selectable item that shows a prefix followed by the translated label at selectedIndex.
 * setPrefix keeps the bare prefix and passes the combined text to the superclass, so changes to
 * the index or labels go through it again to update the display. On select, the index advances
 * cyclically through the labels, or through the icon frames when frames are set, and the parent is
 * asked to refresh.
 */
package unnamed;

/**
 * A cyclic widget, which gets assigned some prefix text. A refresh
 * is called for the parent, if the user changes the selected index.
 */
public final class CyclicTextItem extends Selectable
{
    private String text;
    private String prefix;
    private String[] labels;
    private int selectedIndex;
    private TileSprite[] frames;    
    private String[] rawLabels;
    
    public CyclicTextItem(String id) 
    {
        super(id);        
    }
    
    public final int getSelectedIndex() 
    {
        return selectedIndex; 
    }
    
    public final void setSelectedIndex(int index) 
    {
        this.selectedIndex = index;    
        // Reapplying the stored prefix updates the shown text to the new index.
        setPrefix(prefix);
    }
    
    public final String getText() 
    {
        return text;
    }
    
    @Override
    public final void setPrefix(final String prefix) 
    {
        this.prefix = prefix;
        // labels must already be set and selectedIndex in range; with no prefix yet, Java string
        // concatenation shows the word null before the label.
        super.setPrefix(this.prefix + " " + labels[selectedIndex]);
    }
    
    public final void setText(String text, boolean language) 
    {
        this.text = text;
        // The translated text becomes the prefix, so labels must be set before this call.
        setPrefix(Localizer.translate(this.text));
    }
    
    public final String[] getLabels() 
    {
        return labels;
    }
    
    public final void setLabels(String[] labels, boolean language) 
    {
        this.rawLabels = labels;
        
        // Translated copies are shown, while the untranslated array stays available through
        // getRawLabels.
        String[] realLabels = new String[rawLabels.length];
        for(int i = 0; i < labels.length; i++) 
        {
            realLabels[i] = Localizer.translate(rawLabels[i]);
        }
        
        this.labels = realLabels;
        setPrefix(prefix);
    }
    
    public final TileSprite[] getFrames() 
    {
        return frames;        
    }
    
    public final void setFrames(TileSprite[] frames) 
    {
        this.frames = frames;
    }
    
    public final String[] getRawLabels() 
    {
        return rawLabels;
    }
    
    @Override
    public final void select(final boolean click) 
    {
        super.select(click);        
        
        if(frames == null) 
        {
            // Pre-increment then modulo wraps the index, e.g. with 3 labels index 2 becomes 0.
            selectedIndex = ++selectedIndex % labels.length;
            setPrefix(prefix);        
            
            if(parent != null) 
            {
                parent.refresh();
                return;
            }
        }
        else 
        {
            selectedIndex = ++selectedIndex % frames.length;
            // In frame mode the icon changes instead of the prefix; the label text is not updated.
            icon = frames[selectedIndex];
            
            if(parent != null) 
            {
                parent.refresh();
            }            
        }
    }
}
