/*
 * Runs the game loop about every 16 ms: while gameStart is set it repaints the frame, moves clouds
 * toward the cursor and applies base damage once per cloud. It also runs the phase rules: when
 * mirrors run out it enters phase 1 and adds rounds + 4 clouds, and after 59 seconds of phase 1 it
 * returns to phase 0, returns a mirror, clears the clouds and heals the base. Once hit points fall
 * below 1 it opens GameOverFrame and hides the frame.
 */
package main;

import java.util.Calendar;

class RenderThread extends Thread {
	RenderFrame sourceFrame;
	
	RenderThread(RenderFrame sourceFrame) {
	    this.sourceFrame = sourceFrame;
	}
	
	public void run() {
	    while(true) {
			try{
			    sleep(16);
			}
			catch(InterruptedException e){}
			if(sourceFrame.gameStart){
				sourceFrame.validate();
			    sourceFrame.repaint();
			    for(DustCloud cloud:sourceFrame.clouds){
			    	cloud.moveCloud(sourceFrame.mouseX, sourceFrame.mouseY);
			    	sourceFrame.mainBase.damageHealth();
			    	sourceFrame.mainBase.damagePoints = 0;
			    }
			}

			if(Player.getNumMirrors() == 0 && RenderFrame.phase != 1){
				RenderFrame.phase = 1;
				RenderFrame.pubFrame.rounds++;
				// Round 1 adds 5 clouds and round 2 adds 6.
				for(int i = 0; i < RenderFrame.pubFrame.rounds+4; i++){
					sourceFrame.addDustCloud();
				}
			}
			// seconds elapsed since RenderFrame.time, wrapping around the minute
			Calendar temp = Calendar.getInstance();
			int difference = RenderFrame.time.get(Calendar.SECOND) - temp.get(Calendar.SECOND);
			if(difference <= 0){
				difference *= -1;
			}
			else{
				difference = 60 - difference;
			}
			if(difference >= 59 && RenderFrame.phase == 1){
				RenderFrame.phase = 0;
				Player.num_Mirrors++;
				sourceFrame.clouds.clear();
				// Adds 25 only while hit points are below 100.
				if(sourceFrame.mainBase.hitPoints < 100)
					sourceFrame.mainBase.hitPoints += 25;
			}
			
			if(RenderFrame.pubFrame.mainBase.hitPoints < 1 && RenderFrame.pubFrame.isVisible()){
				new GameOverFrame(RenderFrame.pubFrame.rounds);
				RenderFrame.pubFrame.setVisible(false);
			
			}
		}
    }
}
