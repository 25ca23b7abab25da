/*
 * Moves one enemy runner across the screen and drives its animation, in one of two views. In top
 * view the position falls each update; in side view it rises. update() runs once per tick. It
 * steps the walk frames, then the hop and shot sequences, then tests for the player, the train and
 * the hammer, and then moves the sprite. Much of its state is shared with GameScreen: it reads
 * scroll, train and player fields and writes shots, score, lives and killLane. die() starts a fall
 * that later update() calls carry on, and reset() then brings the sprite back to its constructor
 * values.
 */
package game;

/**
   Class of running figures and their moves. 
*/
public class PlayerSprite {
	/**
	 * The constructor treats position as x and pose as y, and state picks the frame. It sets speed
	 * to 3, so the initializer value of 1 never shows.
	 */
	public int pose, position, stepIndex=0, state, startPosition,speed = 1;
	public boolean armed=false,walking=false,finish=false,ready=false;
	/**
	 * mode marks an 8-pixel hop. mainMode is the current view; it can switch from side to top view
	 * during play, and reset() restores startTopView.
	 */
	private boolean lying=false,shooting=false,animFinished=false, mode=false, mainMode=false, startTopView=false;
	/**
	 * frameTimer counts down to the next walk frame. jumpCounter counts updates for the hop, the
	 * shot and the lying sequences in turn.
	 */
	private int frameTimer=2, lane, jumpCounter=0;
	private int startState, startPose;	
	public int animX, animY;
	private GameScreen game;
	/**
	 * x, y and state become the start position, pose and state that reset() restores.
	 */
	public PlayerSprite(GameScreen game , boolean startTopView, int x, int y, int state, int lane){
		this.game = game;
		this.startState = state;
		this.startPosition = x;
		this.startPose = y;
		this.startTopView = startTopView;
		this.mainMode = startTopView;
		this.lane = lane;
		this.speed=3;
	}
	
	/**
	 * Lowers the sprite by 8 and shows the dead frame: 3 in top view, 7 in side view. In top view
	 * it also seeds animX and animY, 16 px ahead of the position, for the fall that update()
	 * carries.
	 */
	public void die(){
		finish=true;
		game.shotLeft=false;
		game.shotRight=false;
		game.kills++;
		game.stageKills++;
		walking=false;
		if(mainMode){
			animX=position+16;
			animY=pose;
			ready=true;
			pose+=8;
			state=3;
		}
		else{
			pose+=8;
			state=7;
		}
		
	}
	
	public void update(){		
		if((walking)&(!finish)){
			if((!lying)&(!shooting)) speed=3;
			frameTimer--;
			// Walk frames change every second update: states 2,0,2,1 in top view, 6,4,6,5
			// otherwise. stepIndex 100, set when shooting starts, matches no step and freezes the
			// cycle.
			if(frameTimer==0){				
				if(mainMode){
					if((state==2)&(stepIndex==0)){
						state=0;
						stepIndex++;
					}
					else if((state==0)&(stepIndex==1)){
						state=2;
						stepIndex++;
					}
					else if((state==2)&(stepIndex==2)){
						state=1;
						stepIndex++;
					}
					else if((state==1)&(stepIndex==3)){
						state=2;
						stepIndex=0;
					}	
				}
				if(!mainMode){
					if((state==6)&(stepIndex==0)){
						state=4;
						stepIndex++;
					}
					else if((state==4)&(stepIndex==1)){
						state=6;
						stepIndex++;
					}
					else if((state==6)&(stepIndex==2)){
						state=5;
						stepIndex++;
					}
					else if((state==5)&(stepIndex==3)){
						state=6;
						stepIndex=0;
					}					
				}	
				frameTimer=2;
			}		
			// Runs the hop over five updates. In updates 1 to 4 the state is 0 or 4, pose is 69
			// and speed is 4. Update 5 sets pose back to 77, restores the standing state and speed
			// 3, and clears mode.
			if(mode){
				jumpCounter++;
				if(jumpCounter==5){
					if(mainMode){
						state=2;
						pose=77;
						stepIndex=0;
						
					}
					else{
						state=6;
						pose=77;
						stepIndex=0;
					}
					speed=3;
					mode=false;
					jumpCounter=0;
				}
				else{
					if(mainMode){
						state=0;
						pose=69;
					}
					else{
						state=4;
						pose=69;
					}
					speed=4;
				}
			}
			// Top-view shot sequence in updates: 4 waiting, 6 in state 10, 6 in state 12 (fires
			// left at position-10), then 10 more before shooting clears.
			if(shooting){	
				if(mainMode){
					if(((state==2)&(!animFinished))){
						jumpCounter++;
						if(jumpCounter==4){
							state=10;
							pose=78;
							jumpCounter=0;
						}
					}
					if(state==10){
						jumpCounter++;
						if(jumpCounter==6){
							state=12;
							pose=78;
							game.shotLeft=true;
							game.shotX=position-10;
							game.shotImage=2;
							jumpCounter=0;
						}
					}
					if(state==12){
						jumpCounter++;
						if(jumpCounter==6){
							state=2;
							pose=77;
							jumpCounter=0;
							animFinished=true;
						}
					}
					if((state==2)&(animFinished)){
						jumpCounter++;
						if(jumpCounter==10){
							stepIndex=0;
							animFinished=false;
							jumpCounter=0;
							shooting=false;
						}
					}	
				}
				else{
					// Side-view sequence: 4, 4 and 4 updates, stepping 5 px forward while state 13
					// fires right, then 10 before shooting clears.
					if((state==6)&(!animFinished)){
						jumpCounter++;
						if(jumpCounter==4){
							state=11;
							pose=78;
							jumpCounter=0;
							
						}
					}
					if(state==11){
						jumpCounter++;
						if(jumpCounter==4){
							state=13;
							pose=78;
							position+=5;
							game.shotX=position+12;
							game.shotImage=1;
							jumpCounter=0;
							game.shotRight=true;
						}
					}
					if(state==13){
						jumpCounter++;
						if(jumpCounter==4){
							state=6;
							pose=77;
							position-=5;
							jumpCounter=0;
							animFinished=true;
						}
					}
					if((state==6)&(animFinished)){
						jumpCounter++;
						if(jumpCounter==10){
							stepIndex=0;
							animFinished=false;
							jumpCounter=0;
							shooting=false;
						}
					}						
					
				}						
			}						
		}		
		// Holds the dead frame on every update until reset() runs.
		if(finish) {
			if(mainMode)state=3;
			else state=7;			
		}		
		// In stage 20, after a life is lost, sprites in side view are forced into top view.
		if(game.stage==20 && game.lifeLost && !mainMode){
			state=2;
			stepIndex=0;
			mainMode=true;
			speed=3;
		}
		if(!finish){
			// Builds two 158-pixel windows from bgX4 and bgX2. With bgX4=100 and bgX2=-100, y2 is
			// 60 and x is 102, so a position from 61 to 101 starts a hop.
			int x = game.bgX4+2;
			int x2 = game.bgX4+160;
			int y = game.bgX2+2;
			int y2 = game.bgX2+160;
			int z = game.playerX + 2;
			int z2;
			// Catch span is playerX+3 to playerX+15, widened to playerX+26 while the player lies down.
			if(game.lyingLeft | game.lyingRight) z2 = game.playerX + 27;
			else z2 = game.playerX + 16;
			if(mainMode){
				// Holds the lying frame 9 for four updates, then shows frame 8 at pose 97.
				if((lying)&(state==9)){
					jumpCounter++;
					if(jumpCounter==4){
						state=8;
						pose=97;
						jumpCounter=0;
					}
				}						
				// While walking, and once timeUp is set, the sprite lies down when its position is
				// between trainX+26 and trainX+59 and below 132. If mode, lying or shooting is set
				// and the position drops below trainX+25, it goes back to walking.
				int x3 = game.trainX + 60;
				int y3 = game.trainX + 25;
				if(((!mode)&(!lying)&(!shooting))){
					if((position>y3)&(position<x3)&(position<132)&(game.timeUp)){
						lying=true;
						walking=false;
						state=9;
						pose=83;
					}
				}
				else if(position<y3) {
					speed=3;
					state=2;
					stepIndex=0;
					pose=77;
					lying=false;
					walking=true;
				}
				// Inside the player's catch span, an attack that is queued while leftMode is off
				// counts as a kill. The first three stage kills each add 5 points. Otherwise the
				// player loses a life, unless one was already lost.
				if((position>z)&(position<z2)&(game.playerY<110)){
					if((!game.leftMode)&(game.attackQueued)){
						if(game.stageKills<4)game.score+=5;
						game.killLane=lane;
						game.animX=position;
						game.animY=88;
						mode=false;
					}
					else if(!game.lifeLost){
						game.loseLife();
					}
				}								
				if(!lying){
					int x4 = game.trainX + 45;
					// The sprite is marked hit in its lane when trainX+45 falls within position+1
					// to position+9 on screen, or when a flying hammer is within position+1 to
					// position+17.
					if(((x4>position)&(x4<position+10)&(position<132)&(position>0))|((game.hammerFlying)&(game.hammerX>position)&(game.hammerX<position+18))) {
						game.killLane=lane;
						game.animX=position;
						game.animY=pose-5;
					}
				}												
				if(((!mode)&(!shooting)&(!lying))&(((position<x)&(position>y2))|((position<y)&(position>x2)))) {
					mode=true;
				}							
				// An armed top-view sprite starts shooting only after its position drops below
				// 100.
				if((!shooting)&(position<100)&(armed)&(!mode)&(!lying)&(!game.lifeLost)&((!game.shotLeft)|(!game.shotLeft))){
					shooting=true;
					armed=false;
					state=2;
					speed=2;					
					stepIndex=100;
					jumpCounter=0;
				}
				if((mode)&(game.lifeLost)) position-=3;
				// While lying or shooting, the sprite moves with the scroll instead of walking.
				if((lying)|(shooting)){
					if((game.scrolling)){
						if(game.leftSide){
							position+=speed;
						}
						else{
							position-=speed;						
						}					
					}
				}
				if((!lying)&(!shooting)){
					position-=speed;
				}
				// Once it is past x = -20 on the left, the sprite is recycled.
				if(position<(-20))reset();
			}
			else{
				if((!mode)&(!shooting)&(!lying)){
					// In side view the front edge, position+17, is the point tested against the
					// windows.
					int t = position+17;
					if((((t<x)&(t>y2))|((t<y)&(t>x2)))) {
						mode=true;
						speed=4;
						position+=6;
					}
				}
				int w = 0;
				int x3 = game.trainX +49;
				int y3 = game.trainX;
				// A side-view sprite switches to top view only when trainX is positive and it lies
				// between trainX and trainX+49.
				if(game.trainX > 0)w=1;							
				if((!lying) & w==1){
					if((position>y3)&(position<x3)){
						mainMode=true;
						state=2;
						stepIndex=0;
					}
				}
				// Side view tests position+16 against the catch span, and a life loss also turns
				// the sprite to top view at speed 4.
				if((position+16>z)&(position+16<z2)&(game.playerY<110)){
					if((!game.rightMode)&(game.attackQueued)){
						if(game.stageKills<4)game.score+=5;
						game.killLane=lane;
						game.animX=position;
						game.animY=88;
						mode=false;
					}
					else if(!game.lifeLost){
						game.loseLife();
						mainMode=true;
						state=2;
						stepIndex=0;
						speed=4;
					}
				}					
				if(!shooting){

					if((position>8)&(armed)&(!mode)&(!lying)&(!game.lifeLost)&((!game.shotLeft)&(!game.shotRight))){
						shooting=true;
						armed=false;
						state=6;
						speed=2;
						stepIndex=100;
						jumpCounter=0;
					}
					
				}
				if((lying)|(shooting)){
					if((game.scrolling)){
						if(game.leftSide){
							position+=speed;
						}
						else{
							position-=speed;						
						}					
					}
				}
				
				if(!lying){
					int x4 = game.trainX + 45;
					if(((x4>position)&(x4<position+10)&(position<132)&(position>0))|((game.hammerFlying)&(game.hammerX>position)&(game.hammerX<position+18))) {
						game.killLane=lane;
						game.animX=position;
						game.animY=pose-5;
					}
				}								
				if((!lying)&(!shooting)){
					position+=speed;
				}
				// Once it is past x = 150 on the right, the sprite is recycled.
				if(position>150)reset();
			}			
		}
		else {
			// The dead sprite slides 3 px right and 3 px down on each update, and animX and animY
			// drift by 4 and 1. Starting from pose 85, it takes 31 updates to reach 178, and the
			// next update resets it.
			position+=3;
			if(pose<176) {
				pose+=3;
				animX+=4;
				animY+=1;
				ready=true;
			}
			else reset();			
		}
	}
	public void reset(){
		pose=startPose;
		position=startPosition;
		state=startState;
		walking=false;
		finish=false;
		lying=false;
		stepIndex=0;
		ready=false;
		animX=startPosition;
		animY=startPose;
		mainMode=startTopView;
		frameTimer=2;
		shooting=false;
		animFinished=false;
		jumpCounter=0;
		animFinished=false;
		armed=false;
		// Clears this lane's flag in the game. A lane outside 1 to 4 clears nothing.
		switch(lane){
		case 1:
			game.enemyAShown = false;
			break;
		case 2:
			game.enemyBDown = false;
			break;
		case 3:
			game.enemyCDown = false;
			break;
		case 4:
			game.enemyDDown = false;
			break;
		}
	}
}
