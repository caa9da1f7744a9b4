package quanoTec;

import java.util.Timer;
import java.util.TimerTask;

public class IdleTimeoutMonitor {
	Timer timer;
	//the idle minute threshold, when exceeded session will be forced closed
	static int MAX_IDLE_MINUTES = 120;
	//current idle minutes count
 	int idleMinutes = 0;
 	QuanoTec mainFrame;

 	public IdleTimeoutMonitor(QuanoTec mainFrame){
 		this.mainFrame = mainFrame;
 		timer = new Timer();
 		// The first check comes after one minute, then once a minute. 120 ticks is about two hours
 		// without a resetIdle.
 		timer.schedule(new IdleCheckTask(),1000*60,1000*60);
 	}

 	public void stop(){
 		timer.cancel();
 	}

 	public void resetIdle() {
 		this.idleMinutes = 0;
 	}

 	class IdleCheckTask extends TimerTask {
 		public void run() {
 			idleMinutes++;
 			// The count is not reset here, so every later tick closes any open session until
 			// resetIdle is called.
 			if(idleMinutes >= MAX_IDLE_MINUTES){
 				if(! mainFrame.getSession().isSessionClosed()){
 				  //close active session
 				  mainFrame.getSession().closeSession();
 				}

 			}
 		}
 	}
}
