/*
 * A single shared timeline holds named Effect entries and, on each advanceTo call, applies every
 * enabled one at the given time. The time is wrapped into the cycle set by setDuration, and each
 * entry's elapsed time is worked out from its start, with repeating entries looping over their
 * length plus gap. A switch on the entry type then sets animation frames, positions, cached
 * images, colours, clips or flip state. pause moves all entries into a second table and stops
 * advanceTo until resume moves them back. currentTime keeps the last applied time so that an entry
 * whose end is skipped over still gets its final step.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import main.ScrollCamera;

/**
 * Timeline of effect entries. Each enabled entry is progressed linearly 
 * between its start and end time and applied to its animation, layer 
 * or graphics.
 */
public final class AnimationTimeline 
{
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final AnimationTimeline TIMELINE = new AnimationTimeline();

    /**
     * Active entries keyed by Effect.name; only this table is scanned by advanceTo and searched by
     * find.
     */
    private Hashtable timelines;
    /**
     * Holds the entries moved out by pause until resume puts them back.
     */
    private Hashtable paused;
    private boolean running;

    /**
     * Cycle length for wrapping times in advanceTo; it starts at 1 until setDuration is called.
     */
    private int duration = 1;
    /**
     * Time given to the last advanceTo call that ran, after wrapping; starts at 0.
     */
    private int currentTime = 0;               

    public static AnimationTimeline getInstance() 
    {
        return TIMELINE;
    } 

    private AnimationTimeline() 
    {
        timelines = new Hashtable();
        paused = new Hashtable();
        running = true;
    }

    public final int getCurrentTime() 
    {
        return currentTime;
    }

    public final void setDuration(final int duration) 
    {
        this.duration = duration;
    }

    public final void register(final Effect e) 
    {
        // A second entry with the same name replaces the first, so names must be unique to keep
        // both.
        timelines.put(e.name, e);
    }

    public final Effect find(final String id) 
    {
        // Returns null for an unknown name and also for any entry while the timeline is paused,
        // because pause empties this table.
        return (Effect)timelines.get(id);
    }

    public final void pause() 
    {
        running = false;
        final Enumeration keys = timelines.keys();
        while(keys.hasMoreElements()) 
        {
            final String key = (String)keys.nextElement();
            paused.put(key, timelines.get(key));
        }
        // Cleared only after every entry has been copied, so no entry is lost between the tables.
        timelines.clear();
    }

    public final void resume() 
    {
        final Enumeration keys = paused.keys();
        while(keys.hasMoreElements()) 
        {
            final String key = (String)keys.nextElement();
            // If an entry with the same name was registered during the pause, the paused entry
            // overwrites it here.
            timelines.put(key, paused.get(key));
        }
        paused.clear();
        running = true;
    }

    public final void clear() 
    {
        // Only active entries are dropped; entries held by pause come back on the next resume.
        timelines.clear();
    }

    public final void advanceTo(int newTime) 
    {
        if(!running) 
        {
            return;
        }
        
        // This is a loop, i.e. the duration length timeline is repeated cyclically
        if(newTime > duration) 
        {
            // For example, duration 1000 and newTime 2500 give 500; a newTime exactly equal to
            // duration is not wrapped.
            newTime %= duration;
        }
        
        // Hashtable enumeration order is unspecified, so entries must not depend on being applied
        // in any order.
        final Enumeration entries = timelines.elements();
        while(entries.hasMoreElements()) 
        {
            final Effect entry = (Effect)entries.nextElement();
                        
            if(!entry.enabled) 
            {
                continue;
            }
                
            // Entries run from startTime to endTime; entryLength is a divisor in every case below,
            // so endTime must differ from startTime.
            final int entryLength = entry.endTime - entry.startTime; // absolute length of the entry
            final int effectTime = entryLength + entry.repeatGap; // repeat period of the entry
            // this.currentTime below is still the previous call's time.
            int elapsed = newTime - entry.startTime; // time elapsed since the entry's start
            
            // Repeating entries loop with a period of the entry's length plus its gap
            if(entry.repeatMode == 1) 
            {
                // Before or at its start a repeating entry is skipped; afterwards local time
                // cycles with period length + repeatGap, e.g. startTime=100, endTime=200,
                // repeatGap=50 and newTime 420 give 320 % 150 = 20.
                if(elapsed <= 0) 
                {
                    // A non-repeating entry has no such check; it is skipped further down when its
                    // elapsed time is negative.
                    continue;
                }
                // After this, elapsed lies from 0 to length + repeatGap - 1, so during the gap it
                // can exceed entryLength.
                elapsed %= effectTime;
            }

            // Fires when the end lies between the previous and the new time, so the last step is
            // applied even if a call skipped past endTime; entryLength - 1 gives the final
            // interpolated value.
            if(this.currentTime <= entry.endTime && newTime >= entry.endTime) 
            {
                // The entry's end was passed: notify the entry and apply its last step
                entry.update();
                // For example, length 100 gives elapsed 99, so a move from 0 to 200 ends at 198.
                elapsed = entryLength - 1;
            }
            else if(elapsed < 0 || (entry.repeatMode != 1 && elapsed >= entryLength))
            {
                // Non-repeating entries apply only while 0 <= elapsed < entryLength; repeating
                // entries also apply during their gap.
                continue;
            }
             
            switch(entry.type) 
            {
                case 0: // animation frame
                {               
                    final Animation anim = entry.animation;
                    // The frame order is set again on every step, before the frame index is chosen
                    // from it.
                    anim.setFrameOrder(entry.sequence);                                
                    
                    // The frame index grows in proportion to elapsed time, e.g. 8 frames over a
                    // length of 400 at elapsed 150 give 150*8/400 = frame 3.
                    anim.setCurrentFrame(elapsed * anim.getFrameCount() / entryLength);
                    break;
                }
                case 1: // linear move
                {
                    final int from   = entry.params[0];
                    final int to     = entry.params[1];  
                    final int fromY  = entry.params[2];
                    final int toY    = entry.params[3];
                
                    // Multiplying before dividing keeps integer precision, e.g. from 10 to 60 over
                    // length 200 at elapsed 100 gives 100*50/200 + 10 = 35.
                    final int posX = (elapsed * (to - from)) / entryLength + from;
                    final int posY = (elapsed * (toY - fromY)) / entryLength + fromY;
                                    
                    // The animation is moved when present; the layer is used only when the
                    // animation is null.
                    if(entry.animation != null) 
                    {                
                        entry.animation.setPosition(posX, posY);
                    }
                    else 
                    {
                        entry.layer.setPosition(posX, posY);
                    }
                    break;
                }
                case 2: // elliptic move
                {    
                    final int from   = entry.params[0];
                    final int to     = entry.params[1];  
                    // The centre is converted to 16.16, while the radii params[5] and params[6] go
                    // into mul unconverted, so they are treated as values already in 16.16 form.
                    final int centerX = FixedMath.fromInt( entry.params[2] );
                    final int centerY = FixedMath.fromInt( entry.params[3] );
                
                    final int startAngle = FixedMath.toRadians( FixedMath.fromInt( entry.params[4] ) );
                    final int radiusX = entry.params[5];
                    final int radiusY = entry.params[6];
                    // Sweep angle in degrees is from + t*(to - from)/entryLength, then converted
                    // to radians, e.g. from 0, to 360, length 100, t 50 gives 180 degrees; the
                    // ellipse point is then rotated by startAngle.
                    final int phi = FixedMath.toRadians( FixedMath.div( 
                                                FixedMath.fromInt( elapsed * (to - from) ),
                                                FixedMath.fromInt( entryLength ) ) + FixedMath.fromInt( from ) );
                    // x = cx + rx*cos(phi)*cos(start) - ry*sin(phi)*sin(start), truncated to whole
                    // pixels by toInt.
                    final int targetX = FixedMath.toInt( centerX + FixedMath.mul( FixedMath.mul( radiusX, FixedMath.cos( phi )  ), FixedMath.cos( startAngle ) ) - FixedMath.mul( FixedMath.mul( radiusY, FixedMath.sin(phi) ), FixedMath.sin( startAngle ) ) );
                    // y = cy - rx*cos(phi)*sin(start) - ry*sin(phi)*cos(start), truncated in the
                    // same way.
                    final int targetY = FixedMath.toInt( centerY - FixedMath.mul( FixedMath.mul( radiusX, FixedMath.cos( phi ) ), FixedMath.sin( startAngle ) ) - FixedMath.mul( FixedMath.mul( radiusY, FixedMath.sin( phi ) ), FixedMath.cos( startAngle ) ) );
                    
                    if(entry.animation != null) 
                    {                
                        entry.animation.setPosition(targetX, targetY);
                    }
                    else 
                    {
                        entry.layer.setPosition(targetX, targetY);
                    }
                                                
                    break;                
                }
                case 3: // fading
                {
                    final int from = entry.params[0];
                    final int to = entry.params[1];                
                    
                    // Alpha moves linearly from params[0] to params[1], e.g. 255 to 0 over length
                    // 100 at elapsed 50 gives 128.
                    final int alpha = (elapsed * (to - from) / entryLength) + from;                                               
                    
                    // The cached image under the animation's name is replaced on each step with
                    // one built from originalName, so steps do not compound on an already faded
                    // image.
                    ImageCache.getInstance().put( entry.animation.getImageName(), 
                                                ImageUtils.createAlphaImage( entry.originalName, alpha )   );
                        
                    break;
                }
                case 4: // rotating
                {
                    final int from = entry.params[0];
                    final int to = entry.params[1];
                    
                    int degrees = (elapsed * (to - from) / entryLength) + from;

                    // Rotation always starts from the image cached under originalName, so each
                    // step rotates the source by the full angle and not the previous result.
                    ImageCache.getInstance().put( entry.animation.getImageName(), 
                                                   ImageUtils.rotateImage( ImageCache.getInstance().get(entry.originalName), degrees )   );
                                                
                    break;
                }
                case 5: // coloring
                {
                    final int from = entry.params[0];
                    final int to = entry.params[1];                    
                    
                    // The ratio runs from entryLength at elapsed 0 down to 0 at elapsed
                    // entryLength-1, e.g. length 5 gives 5, 3, 2, 1, 0.
                    entry.graphics.setColor( ScrollCamera.blendColor( from,    // start color
                                                   to,    // end color
                                                  (entryLength * (entryLength-elapsed-1) / (entryLength-1)),     // ratio  
                                                  entryLength ) );                                                        
                    break;
                }
                case 6: // move around the current position
                {
                    final int fromX = entry.params[0];
                    final int fromY = entry.params[1];
                    
                    if(entry.animation != null) 
                    {
                        // Each call adds 2*fromX*elapsed/length - fromX to the current x, so the
                        // offset builds on the position left by the previous step instead of a
                        // fixed origin.
                        final int targetX = (fromX << 1) * elapsed / entryLength + 
                            entry.animation.getX() - fromX;          
                        final int targetY = (fromY << 1) * elapsed / entryLength + 
                            entry.animation.getY() - fromY;                  
                    
                        entry.animation.setPosition(targetX, targetY);
                    }
                    else 
                    {
                        final int targetX = (fromX << 1) * elapsed / entryLength + 
                            entry.layer.getX() - fromX;          
                        final int targetY = (fromY << 1) * elapsed / entryLength + 
                            entry.layer.getY() - fromY;                  
                    
                        entry.layer.setPosition(targetX, targetY);        
                    }
                    break;
                }
                case 7: // scaling
                {
                    final int fromWidth = entry.params[0];
                    final int fromHeight = entry.params[1];                    
                    
                    final int width = (elapsed * (entry.params[2] - fromWidth)) / entryLength + fromWidth;
                    final int height = (elapsed * (entry.params[3] - fromHeight)) / entryLength + fromHeight;                
                    
                    final Animation anim = entry.animation;                                
                    // Scaling starts from the image cached under originalName and the result
                    // replaces the animation's cached image.
                    ImageCache.getInstance().put( anim.getImageName(), ImageUtils.scaleImage( ImageCache.getInstance().get(entry.originalName), width, height, true ) );
                    // The frame size is read back from the scaled image, so frame cutting matches
                    // the new width and height.
                    anim.setFrameSize( anim.getImageName(),
                            ImageCache.getInstance().get( entry.animation.getImageName() ).getWidth(), 
                            ImageCache.getInstance().get( entry.animation.getImageName() ).getHeight() );
                    break;
                }
                case 8: // clip change
                {
                    final int fromLeft = entry.params[0];
                    final int fromTop = entry.params[1];                  
                    final int fromRight = entry.params[2];
                    final int fromBottom = entry.params[3];            
                    final int toLeft   = entry.params[4];
                    final int toTop   = entry.params[5];            
                    final int toRight   = entry.params[6];
                    final int toBottom   = entry.params[7];            
                    
                    // The four edges are interpolated independently, in the same way as the linear
                    // move.
                    final int left = (elapsed * (toLeft - fromLeft)) / entryLength + fromLeft;
                    final int top = (elapsed * (toTop - fromTop)) / entryLength + fromTop;
                    final int right = (elapsed * (toRight - fromRight)) / entryLength + fromRight;
                    final int bottom = (elapsed * (toBottom - fromBottom)) / entryLength + fromBottom;
                    entry.graphics.setClip(left, top, right, bottom);      
                    break;
                }
                case 9: // flipping
                {
                    // A non-zero params[0] selects the flipped state.
                    boolean flip = entry.params[0] != 0;
                    
                    // Past the entry's length the flip is inverted
                    if(elapsed > entryLength) 
                    {
                        // Only a repeating entry in its gap reaches elapsed > entryLength here, so
                        // the gap shows the opposite flip.
                        flip = !flip;
                    }
                    
                    if(entry.animation != null)
                    {
                        entry.animation.setFlipped(flip);
                    }
                    else 
                    {
                        entry.layer.setFlipped(flip);
                    }                
                    break;                
                }
            }      
        }

        // Stored after wrapping, so the next call compares entry ends against this wrapped time.
        this.currentTime = newTime;
    }
}
