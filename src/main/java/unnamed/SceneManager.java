/*
 * Three guns share the same sprite container, and the state byte decides which gun receives
 * update, setMode and the firing and ammo queries. setState stamps the current time, and update
 * then does nothing for 300 ms, which delays firing after every switch. When the shooter's or
 * spread gun's burst is finished, update switches back to state 0 on its own. tracks is refreshed
 * from the active gun after each emission, so getTracks returns the current particle vectors.
 */
package unnamed;

import java.util.Vector;

/**
 * Routes emission, mode changes and HUD queries to one of three guns chosen by state 0, 1 or 2;
 * tracks keeps each gun's track list at the same index.
 */
public final class SceneManager
{
    private byte state;
    /**
     * Time of the last setState call; it starts at 0, so the first update runs at once.
     */
    private long stateTime;
    
    /**
     * Index 0 holds the player gun's particles, 1 the shooter's and 2 the spread gun's.
     */
    private Vector[] tracks = new Vector[3];
    
    private Shooter shooter;    
    private SpreadGun spreadGun;
    private PlayerGun playerGun;
    
    public SceneManager(SpriteContainer container) 
    {
        this.playerGun = new PlayerGun(container);
        this.shooter = new Shooter(container);
        this.spreadGun = new SpreadGun(container);
        
        state = 0;
        
        tracks[0] = playerGun.getParticles();
        tracks[1] = shooter.getParticles();
        tracks[2] = spreadGun.getParticles();
    }  
    
    public final void removeDead() 
    {
        playerGun.removeDead();
        shooter.removeDead();
        spreadGun.removeDead();
    }
    
    public final void update(final int x, final int y) 
    {
        // For example, setState at 1000 blocks updates until the clock reaches 1300.
        if(stateTime + 300 > System.currentTimeMillis()) 
        {
            return;
        }
        
        switch(state)
        {
            case 0:
                {
                    playerGun.emit(x, y);
                    // The vector is read again after emitting, so tracks holds whatever the gun
                    // now reports.
                    tracks[0] = playerGun.getParticles();
                    break;
                } 
            case 1:
                {
                    if(shooter.isBurstDone()) 
                    {
                        // Going back to state 0 also restarts the 300 ms wait, so the default gun
                        // does not fire in this call.
                        setState((byte)0);
                        return;
                    }
                    shooter.emit(x, y);
                    tracks[1] = shooter.getParticles();
                    break;
                }
            case 2:
                {
                    if(spreadGun.isBurstDone()) 
                    {
                        setState((byte)0);                    
                        return;
                    }
                    
                    spreadGun.emit(x, y);
                    tracks[2] = spreadGun.getParticles();
                }
        }
    }
    
    public final Vector[] getTracks() 
    {
        return this.tracks;
    }
    
    public final void setMode(int mode) 
    {
        switch(state)
        {
            case 0:
                {
                    playerGun.setMode(mode);
                    break;
                }
            case 1:
                {
                    shooter.setMode(mode);
                    break;
                }
            case 2:
                {
                    spreadGun.setMode(mode);
                }
        }
    }
    
    public final boolean isActiveFiring() 
    {
        switch(state)
        {
            case 0:
                {
                    return playerGun.isFiring();                    
                }
            case 1:
                {
                    return shooter.isFiring();
                }
            case 2:
                {
                    return spreadGun.isFiring();
                }
        }
        // state is only ever assigned 0, 1 or 2, so this default is not reached from this class.
        return false;
    }
    
    public final byte getPowerMode()
    {
        switch(state)
        {
            case 0:
                // The default gun reports power mode 2 and both other guns report 10.
                return 2;                
            case 1:
                return 10;
            case 2:
                return 10;
        }    
        return 2;
    }
    
    public final void setState(byte state) 
    {
        // The time is stamped before the value is checked, so a value outside 0 to 2 leaves the
        // state unchanged but still pauses update for 300 ms.
        stateTime = System.currentTimeMillis();
        switch(state)
        {
            case 0:
                this.state = 0;
                break;
                
            case 1:
                this.state = 1;
                break;
            case 2:
                this.state = 2;
                break;
        }
    }    
    
    public final byte getMaxShots() 
    { 
        byte shots = 10;
        
        switch(state)
        {
            case 0:
                shots = 10;
                break;
            case 1:
                shots = 10;
                break;
            case 2:
                // The spread gun reports 9 shots; the other two report 10.
                shots = 9;
                break;
        }
        
        return shots;
    }
    
    public final int getShotsLeft() 
    {
        int shotsLeft = playerGun.getShotsLeft();
        
        switch(state)
        {
            case 0:
                {
                    shotsLeft = playerGun.getShotsLeft();
                    break;
                }
            case 1:
                {
                    // The shooter reports its count through getAmmo instead of getShotsLeft.
                    shotsLeft = shooter.getAmmo();
                    break;
                }
            case 2:
                {
                    shotsLeft = spreadGun.getShotsLeft();
                    break;
                }
        }    
        return shotsLeft;
    }
    
    /**
     * State 0 has nothing to refill.
     */
    public final void refillActive() 
    {
        switch(state)
        {
            case 1:
                {
                    shooter.refillBurst();
                    break;
                }    
            case 2:
                {
                    spreadGun.refillBurst();
                    break;
                }
        }        
    }
}
