/*
 * Turns a table of int rows into timed enemy spawns, then drives those enemies each frame. The
 * constructor loads row 0. update() counts down a delay, creates one enemy of the row's kind per
 * spawn, puts it both in its own list and in the SpriteContainer, and moves to the next row once
 * the row's count is reached. updateEnemies() steps every enemy, ticks the weapons that share its
 * serial number and spawns child enemies, while removeEnemy() handles the kinds that react to
 * being removed. isFinished() turns true only once the last row is spent and the enemy list is
 * empty.
 */
package unnamed;

import java.util.Vector;

public final class EnemySpawner {

	/**
	 * readRow runs last, after the table and row it reads are set; amount and serial start at the
	 * default of zero.
	 */
	public EnemySpawner(SpriteContainer container,int width,int height,Vector table){
		scene=container;
		screenWidth=width;
		screenHeight=height;
		
		finished=false;
        
		row=0;		
		enemies=new Vector();
		attachments=new Vector();
		
        spawnTable=table;
        
		readRow();
	}

    // table rows: [0] row index, [1] enemy kind, [2] spawn count, [3] delay between spawns, [4] initial delay
    private void readRow(){
		// The element index counts upward from the first entry despite the reversed loop, so when
		// several entries share a row index the last one in table order wins; if none matches,
		// currentRow keeps its previous row.
		for(int i=spawnTable.size()-1;i>=0;--i){
			int[] entry=(int[]) spawnTable.elementAt(spawnTable.size()-1-i);
			if(entry[0]==row){
				currentRow=entry;
			}
		}
		
		// Only the initial delay is loaded here; the delay between spawns is taken after each
		// spawn.
		wait=currentRow[4];
	}

    /**
     * The countdown runs on every call. For a row with initial delay 10, spawn delay 20 and count
     * 3, spawns fall on calls 10, 30 and 50, and the call after the third one moves on to the next
     * row.
     */
    public final void update(){
        if(!finished){
            wait--;
        }
        
		if(amount<currentRow[2]){
			if(wait<=0){
                int kind=currentRow[1];
                // Every spawn takes a fresh serial number, which goes to the enemy's setSerial and
                // to any attachment made with it. updateEnemies drives an attachment only for the
                // enemy whose getSerial() equals that attachment's getSerial().
                ++serial;
				
				// Kinds with no case here, such as 7, 12 and 16, spawn nothing but still count
				// toward amount and still use a serial number.
				switch((byte)kind){
				case 0:
					// The width argument is a third of the image width; other kinds pass a sixth,
					// a ninth, a half, a quarter or the full width of their image.
					lastRunner=new ZigzagEnemy("/image/enemy11.png",(ImageCache.getInstance().get("/image/enemy11.png").getWidth()/3),(ImageCache.getInstance().get("/image/enemy11.png").getHeight()),screenWidth,groundY);
					lastRunner.setKind(0);
					lastRunner.setSerial(serial);
					enemies.addElement(lastRunner);
					scene.addSprite(lastRunner);
					break;
				case 1:
					lastRunner=new ZigzagEnemy("/image/enemy11.png",(ImageCache.getInstance().get("/image/enemy11.png").getWidth()/3),(ImageCache.getInstance().get("/image/enemy11.png").getHeight()),screenWidth,groundY);
					lastRunner.setKind(1);
					lastRunner.setSerial(serial);
					enemies.addElement(lastRunner);
					scene.addSprite(lastRunner);
					lastTurretMount=new EnemyGun(scene);
                    lastTurretMount.setSerial(serial);
					attachments.addElement(lastTurretMount);
					break;
				case 2:
					lastHopper=new Patroller("/image/enemy6.png",ImageCache.getInstance().get("/image/enemy6.png").getWidth()/3,ImageCache.getInstance().get("/image/enemy6.png").getHeight(),screenWidth);
					lastHopper.setKind(2);
					lastHopper.setSerial(serial);
					enemies.addElement(lastHopper);
					scene.addSprite(lastHopper);
					lastTurretMount=new EnemyGun(scene);
                    lastTurretMount.setSerial(serial);
					attachments.addElement(lastTurretMount);		
					break;
				case 3:
					lastHopper=new Patroller("/image/enemy10.png",ImageCache.getInstance().get("/image/enemy10.png").getWidth()/3,ImageCache.getInstance().get("/image/enemy10.png").getHeight(),screenWidth);
					lastHopper.setKind(3);
					lastHopper.setSerial(serial);
					enemies.addElement(lastHopper);
					scene.addSprite(lastHopper);
					lastLaser=new EnemyBulletWeapon(scene);
					lastLaser.setSerial(serial);
					attachments.addElement(lastLaser);
					break;
				case 4:
					lastCrawler=new CrawlerEnemy("/image/enemy4.png",(ImageCache.getInstance().get("/image/enemy4.png").getWidth()/3),(ImageCache.getInstance().get("/image/enemy4.png").getHeight()),screenWidth,groundY);
					lastCrawler.setKind(4);
					lastCrawler.setSerial(serial);
					enemies.addElement(lastCrawler);
					scene.addSprite(lastCrawler);
					break;
				case 5:
					lastDiver=new ZigzagMover("/image/enemy16.png",(ImageCache.getInstance().get("/image/enemy16.png").getWidth()/6),(ImageCache.getInstance().get("/image/enemy16.png").getHeight()),screenWidth,groundY);
					lastDiver.setKind(5);
					lastDiver.setSerial(serial);
					enemies.addElement(lastDiver);
					scene.addSprite(lastDiver);
					break;
				case 6:
					lastDrifter=new PulseSprite("/image/enemy3.png",(ImageCache.getInstance().get("/image/enemy3.png").getWidth()/3),(ImageCache.getInstance().get("/image/enemy3.png").getHeight()),screenWidth);
					lastDrifter.setKind(6);
					lastDrifter.setSerial(serial);
					enemies.addElement(lastDrifter);
					scene.addSprite(lastDrifter);
					break;
				case 8:
					lastSeeker=new PatrolSprite("/image/enemy9.png",ImageCache.getInstance().get("/image/enemy9.png").getWidth()/3,ImageCache.getInstance().get("/image/enemy9.png").getHeight(),screenWidth);
					lastSeeker.setKind(8);
					// Starts one full width left of the screen's left edge, at the top.
					lastSeeker.setPosition(-lastSeeker.getWidth(),0);
					lastSeeker.setSerial(serial);
					enemies.addElement(lastSeeker);
					scene.addSprite(lastSeeker);
					break;
				case 9:
					lastCarrier=new Chaser("/image/enemy2.png",(ImageCache.getInstance().get("/image/enemy2.png").getWidth()/9),(ImageCache.getInstance().get("/image/enemy2.png").getHeight()),screenWidth,groundY,true);
					lastCarrier.setKind(9);
					lastCarrier.setSerial(serial);
					enemies.addElement(lastCarrier);
					scene.addSprite(lastCarrier);
					break;
				case 10:
					lastSweeper=new BouncingSprite("/image/enemy8.png",(ImageCache.getInstance().get("/image/enemy8.png").getWidth()/3),(ImageCache.getInstance().get("/image/enemy8.png").getHeight()),screenWidth,groundY);
					int[] sweeperStartXs={-lastSweeper.getWidth(),screenWidth+lastSweeper.getWidth()};
					// The start x is chosen at random between just off the left edge and just off
					// the right edge, at half the screen height, and checkBounds runs only after
					// the position is set.
					lastSweeper.setPosition(main.RandomUtil.randomElement(sweeperStartXs),screenHeight>>1);
					lastSweeper.checkBounds();
					lastSweeper.setKind(10);
					lastSweeper.setSerial(serial);
					enemies.addElement(lastSweeper);
					scene.addSprite(lastSweeper);
					break;
				case 11:
					lastBomber=new BouncerSprite("/image/enemy5.png",(ImageCache.getInstance().get("/image/enemy5.png").getWidth()>>1),(ImageCache.getInstance().get("/image/enemy5.png").getHeight()),screenWidth,groundY);
					int[] bomberStartXs={-lastBomber.getWidth(),screenWidth+lastBomber.getWidth()};
					lastBomber.setPosition(main.RandomUtil.randomElement(bomberStartXs),screenHeight>>1);
					lastBomber.checkBounds();
					lastBomber.setKind(11);
					lastBomber.setSerial(serial);
					enemies.addElement(lastBomber);
					scene.addSprite(lastBomber);
					break;
                case 13:
					lastGunner=new OrbitEnemy("/image/enemy15.png",(ImageCache.getInstance().get("/image/enemy15.png").getWidth()/3),(ImageCache.getInstance().get("/image/enemy15.png").getHeight()),screenWidth,groundY);
					lastGunner.setKind(13);
					lastGunner.setSerial(serial);
					enemies.addElement(lastGunner);
					scene.addSprite(lastGunner);
					break;
				case 14:
					lastSinBoss=new BouncingMover("/image/bossSin.png",(ImageCache.getInstance().get("/image/bossSin.png").getWidth()>>2),(ImageCache.getInstance().get("/image/bossSin.png").getHeight()),screenWidth,screenHeight);
					lastSinBoss.setKind(14);
					lastSinBoss.setSerial(serial);
					enemies.addElement(lastSinBoss);
					scene.addSprite(lastSinBoss);
                    break;
				case 15:
					lastWaveBoss=new BouncingMover("/image/bossSin.png",(ImageCache.getInstance().get("/image/bossSin.png").getWidth()>>2),(ImageCache.getInstance().get("/image/bossSin.png").getHeight()),screenWidth,screenHeight);
					lastWaveBoss.setKind(15);
					lastWaveBoss.setSerial(serial);
					enemies.addElement(lastWaveBoss);
					scene.addSprite(lastWaveBoss);
					break;
				case 17:
					bossCannon=new ScrollingSprite("/image/bossCannon.png",(ImageCache.getInstance().get("/image/bossCannon.png").getWidth()),(ImageCache.getInstance().get("/image/bossCannon.png").getHeight()),screenWidth);
					bossCannon.setKind(17);
					bossCannon.setSerial(serial);
					// The cannon's own gun takes the current serial number. Each side cannon below
					// takes the next number for itself and its gun, so one kind-17 spawn uses
					// three numbers.
					lastTurretMount=new EnemyGun(scene);
                    lastTurretMount.setInterval(500);
					lastTurretMount.setSerial(serial);
					attachments.addElement(lastTurretMount);
					// The side cannons are added to enemies before the cannon itself. Because
					// updateEnemies walks the list backwards, the cannon is stepped first and each
					// side cannon, placed from the cannon's coordinates, follows the cannon's
					// position from the same frame. Example: serial 4 before the spawn gives the
					// cannon and its gun 5 and the side cannons 6 and 7.
					for(int i=0; i<2; i++){
						++serial;
						lastSideCannon=new Bomber("/image/bossSideCannon.png",(ImageCache.getInstance().get("/image/bossSideCannon.png").getWidth()),(ImageCache.getInstance().get("/image/bossSideCannon.png").getHeight()),i);
						lastSideCannon.setKind(16);
						lastSideCannon.setSerial(serial);
						enemies.addElement(lastSideCannon);
						scene.addSprite(lastSideCannon);
						lastTurretMount=new EnemyGun(scene);
                        lastTurretMount.setInterval(500);
						lastTurretMount.setSerial(serial);
						attachments.addElement(lastTurretMount);
					}
				
					enemies.addElement(bossCannon);
					scene.addSprite(bossCannon);
					break;
				case 18:
					lastMissileShooter=new SlidingSprite("/image/bossMissileShoot.png",(ImageCache.getInstance().get("/image/bossMissileShoot.png").getWidth()),(ImageCache.getInstance().get("/image/bossMissileShoot.png").getHeight()),screenWidth);
					lastMissileShooter.setKind(18);
					lastMissileShooter.setSerial(serial);
					enemies.addElement(lastMissileShooter);
					scene.addSprite(lastMissileShooter);
					lastLaser=new EnemyBulletWeapon(scene);
					lastLaser.setSerial(serial);
					attachments.addElement(lastLaser);
					break;
				case 19:
					lastFaller=new FallingBoss("/image/bossFalling.png",(ImageCache.getInstance().get("/image/bossFalling.png").getWidth()/3),(ImageCache.getInstance().get("/image/bossFalling.png").getHeight()),screenWidth,groundY);
					lastFaller.setKind(19);
					lastFaller.setSerial(serial);
					enemies.addElement(lastFaller);
					scene.addSprite(lastFaller);
					break;
				}
				
				amount++;
				
				// The between-spawn delay is also set after a row's last spawn; the next row's
				// readRow then replaces it.
				wait=currentRow[3];
			}
		}else{
			// row only advances while it is below the table size minus one, so row indices from 0
			// up to that bound are the only ones ever read.
			if(row<spawnTable.size()-1){
				amount=0;
				row++;
				readRow();
			}
            
			// Finished requires the last row to be spawned in full and no enemy left alive.
			if(row==spawnTable.size()-1 && amount>=currentRow[2] && enemies.size()==0){
				finished=true;
			}
		}
	}

	public final boolean isFinished(){
		return finished;
	}
	
	public final void updateEnemies(){
		// Walks the list from the end, so children that spawnAt appends during the pass are first
		// visited on the next call.
		for(int i=enemies.size()-1;i>=0;--i){
			TimedMover enemy = (TimedMover)enemies.elementAt(i);
			enemy.tick();
			enemy.step();
            
			if(enemy.getKind()==9){
				((Chaser)enemy).track(targetX,targetY,targetWidth,targetHeight);
            }

			// Each attachment with a matching serial is ticked at the enemy's bottom centre; for
			// example, an enemy at (30,50) that is 24x16 gives (42,66). An attachment whose enemy
			// has been removed matches nothing and is no longer ticked.
			for(int j=attachments.size()-1;j>=0;--j){
				Emitter attachment=(Emitter)attachments.elementAt(j);
				if(enemy.getSerial()==attachment.getSerial()){
					attachment.tick(enemy.getX()+(enemy.getWidth()>>1),enemy.getY()+(enemy.getHeight()));				
				}
			}

			if(enemy.getKind()==8){
				// Every call on which isFlashing() holds spawns another kind-7 child at the
				// enemy's centre.
				if(((PatrolSprite)enemy).isFlashing()){
					spawnAt(7,enemy.getX()+(enemy.getWidth()>>1),enemy.getY()+(enemy.getHeight()>>1));
				}
			}
				
			if(enemy.getKind()==16){
				// This runs after step, so the side cannon's own movement is replaced by a place
				// at the cannon's y. Phase 0 puts it flush with the cannon's left edge and phase 1
				// flush with its right edge: with the cannon at x=40 and 100 wide, a 20-wide side
				// cannon with phase 1 goes to x=120.
				enemy.setPosition(bossCannon.getX()+(((Bomber)enemy).getPhase()*(bossCannon.getWidth()-enemy.getWidth())),bossCannon.getY());
			}

			if(enemy.getKind()==18){
				// Spawns a kind-9 child at the bottom centre; unlike table-spawned chasers, this
				// one is built with false as its last constructor argument.
				if(((SlidingSprite)enemy).isFlashing()){
					spawnAt(9,enemy.getX()+(enemy.getWidth()>>1),enemy.getY()+(enemy.getHeight()));
				}
			}
		}
	}
	
	/**
	 * The enemy leaves both the list and the scene; attachments with its serial stay in
	 * attachments.
	 */
	public final void removeEnemy(DamageableSprite enemy){
		if(enemy.getKind()==11){
			// A kind-11 enemy breaks into getMinionCount() kind-12 minions at its centre; a count of
			// zero or less yields none.
			for(int i=((BouncerSprite)enemy).getMinionCount()-1;i>=0;--i){
                spawnAt(12, enemy.getX() + (enemy.getWidth() >> 1), enemy.getY() + (enemy.getHeight() >> 1));
			}
		}
        
		if(enemy.getKind()==16){
			// bossCannon is the cannon from the latest kind-17 spawn, which is the only place
			// kind-16 enemies are created.
			bossCannon.onHit();
		}
        
		enemies.removeElement(enemy);
		scene.removeSprite(enemy);
	}

    // spawns a child enemy centred on the given point
    private void spawnAt(int type,int x,int y){
		// Unknown types still use up a serial number. Children never get an attachment.
		++serial;
        
        switch((byte)type){
		case 9:
			lastCarrier=new Chaser("/image/enemy2.png",(ImageCache.getInstance().get("/image/enemy2.png").getWidth()/9),(ImageCache.getInstance().get("/image/enemy2.png").getHeight()),screenWidth,groundY,false);
			lastCarrier.setPosition(x-(lastCarrier.getWidth()>>1),y-(lastCarrier.getHeight()>>1));
			lastCarrier.setKind(9);
			lastCarrier.setSerial(serial);
			enemies.addElement(lastCarrier);
			scene.addSprite(lastCarrier);
			break;
		case 12:
			lastMinion=new RandomMover("/image/enemy12.png",(ImageCache.getInstance().get("/image/enemy12.png").getWidth()/5),(ImageCache.getInstance().get("/image/enemy12.png").getHeight()),screenWidth,groundY);
			lastMinion.setKind(12);
			lastMinion.setSerial(serial);
			lastMinion.setPosition(x-(lastMinion.getWidth()>>1),y-(lastMinion.getHeight()>>1));
			enemies.addElement(lastMinion);
			scene.addSprite(lastMinion);
			break;
		case 7:
			lastTurret=new WanderSprite("/image/enemy14.png",(ImageCache.getInstance().get("/image/enemy14.png").getWidth()/6),(ImageCache.getInstance().get("/image/enemy14.png").getHeight()),screenWidth,groundY);
			lastTurret.setKind(7);
			lastTurret.setSerial(serial);
			lastTurret.setPosition(x-(lastTurret.getWidth()>>1),y-(lastTurret.getHeight()>>1));
			enemies.addElement(lastTurret);
			scene.addSprite(lastTurret);
			break;
		}
	}
	
	public final void updateAttachments(){
		// Only calls removeDead on each attachment; no attachment is taken out of the list here or
		// anywhere in this class.
		for(int i=attachments.size()-1;i>=0;--i){
			Emitter attachment = (Emitter)attachments.elementAt(i);
			attachment.removeDead();
		}
	}
	
	/**
	 * Returns the spawner's own vector, so changes made through it change what update and
	 * updateEnemies see, including the emptiness that isFinished depends on.
	 */
	public final Vector getEnemies(){
		return enemies;
	}
	
	public final Vector getAttachments(){
		return attachments;
	}
	
	public final void setTarget(int x,int y,int width,int height){
		targetX=x;
		targetY=y;
		targetWidth=width;
		targetHeight=height;
	}
	
	public final void setGroundY(int y){
		// groundY is passed to constructors, so a new groundY affects only enemies spawned
		// afterwards.
		groundY=y;
	}
    
	private int screenWidth;
	private int screenHeight;
    
	private boolean finished;
	/**
	 * Spawns made so far in the current row; reset to 0 when the row advances.
	 */
	private int amount;
	/**
	 * Number of update calls left before the next spawn.
	 */
	private int wait;
	private int groundY;
	/**
	 * Last serial number handed out; update and spawnAt both raise it by one per spawn.
	 */
	private int serial;
    
	private SpriteContainer scene;
	
	private int targetX;
	private int targetY;
	private int targetWidth;
	private int targetHeight;
	
	/**
	 * Each of these fields holds the most recent instance built for its type and is overwritten by
	 * the next spawn; only bossCannon is read back later, by updateEnemies and removeEnemy.
	 */
	private ZigzagEnemy lastRunner;
	private Patroller lastHopper;
	private CrawlerEnemy lastCrawler;
	private ZigzagMover lastDiver;
	private BouncingSprite lastSweeper;
	private PulseSprite lastDrifter;
	private FallingBoss lastFaller;
	private SlidingSprite lastMissileShooter;
	private Bomber lastSideCannon;
	private ScrollingSprite bossCannon;
	private BouncingMover lastSinBoss;

	private PatrolSprite lastSeeker;
	
	private BouncerSprite lastBomber;
	private BouncingMover lastWaveBoss;
	
	private RandomMover lastMinion;
	
	private EnemyGun lastTurretMount;
	private WanderSprite lastTurret;
	private Chaser lastCarrier;
	private OrbitEnemy lastGunner;
	
	private EnemyBulletWeapon lastLaser;
	
	private int row;
	private Vector spawnTable;
	/**
	 * The table entry for row, in the field order given above readRow.
	 */
	private int[] currentRow;
	
	/**
	 * Every enemy in this list has also been added to scene, and removeEnemy takes it out of both.
	 */
	private Vector enemies;
	private Vector attachments;
}
