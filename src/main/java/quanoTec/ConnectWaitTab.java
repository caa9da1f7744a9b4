/*
 * Shows a connection tab for an address while a connection is awaited, rotating advertisement
 * images from ./adImage every 3 seconds and giving up after 30 seconds. A java.util.Timer drives
 * ConnectTimeoutTask. setConnected(true) ends the wait through finishConnect, cancelConnect also
 * closes the session, and a timeout closes the session itself. Each of these endings cancels the
 * timer, stops any looping sound and removes the tab.
 */
package quanoTec;

import ads.ConnectionPanel;

import i18n.I18nClient;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;

import pelreVo.EerayDM;
import pelreVo.QuanoTecManager;

import util.AppLog;

public class ConnectWaitTab{

	 QuanoTec meeting;
	 String address;
	 int timeoutMillis=30*1000;
	 int intervalMillis=3*1000;
	 int elapsedMillis=0;
	 boolean connected =false;
	 Timer timer;
	 ConnectionPanel statusTab;
	 File[]adImages;
	 Random random;
	public String nextAdImagePath(){
		try {
			// nextInt can be negative and Java's % keeps the sign, so -7 % 3 gives -1, which is
			// flipped to 1; an empty or missing folder makes this throw, and the method then
			// returns null.
			int imageIndex=random.nextInt()%adImages.length;
			if(imageIndex<0){imageIndex=-imageIndex;};
			String fileName=adImages[imageIndex].getName();
			AppLog.debug("fileName:"+fileName);
		return "./adImage/"+fileName;
		}catch(Exception e){
			return null;
		}
	}
	public ConnectWaitTab( QuanoTec meeting, String address ){
		String dir = System.getProperty("user.dir");
	    try {
			ImageIcon statusIcon = new ImageIcon(new URL("jar:file:"+dir+"/"+"eerayQuanoTecBase.jar"+"!/"+"pelreVo/" + "buttons/logo.png"));
			this.meeting=meeting;
			this.address=address;
			this.statusTab=new ConnectionPanel(this);
			EerayDM.getDM().getMainFrame().addTab(statusIcon,statusTab,address);			
				EerayDM.getDM().getMainFrame().setCurrentTab(statusTab);
			
			// listFiles returns every entry in the folder, not only images, and null when the
			// folder does not exist.
			adImages=new File("./adImage").listFiles();
			random=new Random(System.currentTimeMillis());
		    this.statusTab.setImage(new ImageIcon(nextAdImagePath()));
		
			AppLog.debug("Beging connect timer to :"+address);
			this.timer=new Timer();
			// Delay 0 and period 3,000 ms: each run adds 3,000 first, so the 10th run, about 27 s
			// after start, reaches 30,000 and times out, while runs one to nine show the session
			// and a new image.
			this.timer.schedule(new ConnectTimeoutTask(),0,intervalMillis);
		} catch (MalformedURLException e) {
			// A malformed icon URL returns before the tab, images and timer are set up.
			return;
		}

	    
    
	}
	AudioClip soundClip=null;
	public void playLoopingSound(){
		try {
			String dir = System.getProperty("user.dir");
			soundClip=Applet.newAudioClip(new URL("jar:file:"+dir+"/"+"eerayQuanoTecBase.jar"+"!/"+"pelreVo/" + "buttons/sound.wav"));
			soundClip.loop();
		} catch (MalformedURLException e) {
		}
	

	}
	public void finishConnect(){
		
		QuanoTecManager.getInstance().setClearing(true);
		
		// The sound stops if playLoopingSound has started it; the timer and the tab go in any case.
		if(soundClip!=null){
			soundClip.stop();
		}
			this.timer.cancel();
			
			EerayDM.getDM().getMainFrame().setCurrentTab(EerayDM.getDM().getMainFrame().getBookMarkPanel());
			EerayDM.getDM().getMainFrame().removeConnStatusTab(statusTab);
	}
	public void cancelConnect(){

		QuanoTecManager.getInstance().setClearing(true);
		
		if(soundClip!=null){
			soundClip.stop();
		}
		meeting.getSession().closeSession();
		this.timer.cancel();
		EerayDM.getDM().getMainFrame().setCurrentTab(EerayDM.getDM().getMainFrame().getBookMarkPanel());
		EerayDM.getDM().getMainFrame().removeConnStatusTab(statusTab);

	}
	class ConnectTimeoutTask extends TimerTask{
		public void run() {
			elapsedMillis+=intervalMillis;
			if(elapsedMillis>=timeoutMillis){
				statusTab.showTimeout(address);
				// This stops this task's later runs, the Timer's thread and the wait sound.
				cancel();
				timer.cancel();
				if(soundClip!=null){
					soundClip.stop();
				}
				AppLog.debug("connection timeout! ");
				EerayDM.getDM().showTrayMessage(I18nClient.getDM().getKey("Connection timeout!"));
				meeting.getSession().closeSession();
				
				EerayDM.getDM().getMainFrame().removeConnStatusTab(statusTab);
			    EerayDM.getDM().getMainFrame().setCurrentTab(EerayDM.getDM().getMainFrame().getBookMarkPanel());

			    EerayDM.getDM().getMainFrame().repaint();
			}else{
				statusTab.showSession(address);
				statusTab.setImage(new ImageIcon(nextAdImagePath()));
			}

		}
	}
	public void setConnected(boolean connected) {
		this.connected = connected;
		if(connected){
			AppLog.debug("connected with "+address);
			finishConnect();
			
		}
	}
}
