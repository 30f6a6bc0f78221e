/*
 * Keeps one level's current, best and status values and stores them in the application settings
 * under keys built from the level key. loadBestScore reads "BestScore"+key, falling back to 0 when
 * nothing is stored. saveScores writes the higher of the current and best scores together with the
 * level status. loadBestScore should run before saveScores, or the comparison is made against the
 * initial 0.
 */
package unnamed;

import com.jarbull.efw.manager.EMidlet;

public final class ScoreRecord
{           
    private int bestScore;          
    private int levelStatus;
    private int currentScore; 
    private String[] soundNames;
    private String[] imageNames;
    private String key;
    
    public ScoreRecord(final String key, 
                       final String[] imageNames, 
                       final String[] soundNames) 
    {
        this.key = key;      
        this.imageNames = imageNames;
        this.soundNames = soundNames;
        levelStatus = 0;
    }
    
    /**
     * Preloads the level's images and sounds
     */
    public final void loadResources() 
    {
        if(imageNames != null) 
        {
            // Each list is passed on only when it is non-null, so a level may have images, sounds,
            // both or neither.
            ImageCache.getInstance().preload(imageNames);
        }  
        if(soundNames != null)
        {
            SoundManager.getInstance().preload(soundNames);
        }
    }
    
    public final int loadBestScore() 
    {
        final String s = EMidlet.getInstance().getSettings()
            .get("BestScore" + key);
        if(s == null) 
        {
            bestScore = 0;
        }
        else 
        {    
            // A stored value that is not a decimal integer makes Integer.parseInt throw
            // NumberFormatException.
            this.bestScore = Integer.parseInt(s);            
        }
        return bestScore;
    } 
    
    public final void saveScores() 
    {
        // The best score only ever rises here, e.g. best 500 and current 300 keep 500.
        if(currentScore > bestScore) 
        {
            bestScore = currentScore;
        }        
        
        final SettingEntry score = new SettingEntry("BestScore" + key, String.valueOf(bestScore)); 
        // The level status is written as a decimal string next to the score.
        final SettingEntry finished = new SettingEntry("LevelStatus" + key, String.valueOf(levelStatus)); 
        
        EMidlet.getInstance().getSettings().put(score);
        EMidlet.getInstance().getSettings().put(finished);                   
    }
    
    public final int getCurrentScore() 
    {
        return this.currentScore; 
    }
    
    public final void setCurrentScore(int currentScore) 
    {
        this.currentScore = currentScore; 
    }
    
    public final void resetLevelStatus(int levelStatus) 
    {
        // The status is set to 0 whatever the argument is.
        this.levelStatus = 0; 
    }
    
    final void resetBestScore(int score) 
    {
        // The best score is set to 0 whatever the argument is and is not saved until saveScores
        // runs.
        this.bestScore = 0; 
    }
}
