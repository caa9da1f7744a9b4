/*
 * Shows a waiting tab while a MagicCall session is pending and ends the wait on timeout. The
 * two-argument constructor opens a tab with an InviteCallPanel and raises the main frame. It then
 * shows a random image from ./adImage, loops a sound read from the base jar, and starts a timer
 * that fires at once and then every pollIntervalMillis. Each tick either swaps the image or, at
 * timeoutMillis, calls stopWaiting, times the session out and adds a MagicCallSummary. stopWaiting
 * needs the sound and timer that this constructor sets up.
 */
package quanoTec;

import com.eeray.comm.platform.session.MagicCall;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;

import ads.InviteCallPanel;
import bookmark.MagicCallSummary;
import pelreVo.EerayDM;
import pelreVo.QuanoTecManager;
import util.AppLog;

public class ConnectWaitPanel {

	QuanoTecManager mbManager = null;
	MagicCall session = null;
	/**
	 * The first tick runs at once, and tick n sets elapsedMillis to 3000·n, so the tenth tick,
	 * about 27 s after start, reaches 30000 and ends the wait.
	 */
	int timeoutMillis = 30000,
	    pollIntervalMillis = 3000,
	    elapsedMillis = 0;
	boolean started = false;
	java.util.Timer pollTimer;
	InviteCallPanel adPanel;
	File[] adImages;
	Random random;

	AudioClip waitSound = null;  // 播放音乐文件类

	public ConnectWaitPanel() {

		try {
			init();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void init() throws Exception{

	}

	public ConnectWaitPanel(QuanoTecManager mbManager,MagicCall session){
		this.mbManager = mbManager;
		this.session = session;

		String dir = System.getProperty("user.dir");
		try {
			// 装入图片
			URL url = new URL("jar:file:"+dir+"/eerayQuanoTecBase.jar!/pelreVo/"+"buttons" + "/logo.png");
			ImageIcon image = new ImageIcon(url);

			// 开启新的连接状态标签
			adPanel = new InviteCallPanel(this);
			String sessionTitle = session.getDesc();
			// A title such as "IGMESSAGE@x" keeps its text from the "@" on, giving "@x".
			if(sessionTitle.startsWith("IGMESSAGE@"))
			  sessionTitle = sessionTitle.substring(sessionTitle.indexOf("@"));
			EerayDM.getDM().getMainFrame().addTab(image, adPanel, sessionTitle);
			EerayDM.getDM().getMainFrame().setCurrentTab(adPanel);

			EerayDM.getDM().getMainFrame().setState(java.awt.Frame.NORMAL);
			EerayDM.getDM().getMainFrame().setVisible(true);
			EerayDM.getDM().getMainFrame().toFront();

			// 随机显示广告图片
			adImages = new File("./adImage").listFiles();
			random = new Random(System.currentTimeMillis());
			adPanel.setImage(new ImageIcon(this.randomAdPath()));

			AppLog.debug("Beging connect timer to :"+this.session.getDesc());

    		// 播放音乐文件
    		try {
				URL audioURL = new URL("jar:file:" + dir + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons" + "/sound.wav");
				waitSound = Applet.newAudioClip(audioURL);
				waitSound.loop();
			} catch (MalformedURLException mf) { }
		} catch(MalformedURLException e){
			// A malformed logo URL leaves here before the timer is created, so no timeout ever
			// fires for this panel.
			return;
		}
		pollTimer = new java.util.Timer();
		pollTimer.schedule(new WaitTimeoutTask(),0,pollIntervalMillis);
	}

	// 函数名: randomAdPath
	// 功  能: 从当前目录下随机选择一定广告图标
	// 参  数: 无
	// 返回值: 返回广告图标的完整路径名
	public String randomAdPath() {
		try {
			// nextInt() can be negative, and so can the remainder: -7 % 5 is -2, which is flipped
			// to 2. A missing or empty folder makes this throw, and the method then returns null.
			int i = random.nextInt()%adImages.length;
			if( i < 0 ) i = -i;
			String fileName = adImages[i].getName();
			AppLog.debug("fileName:"+fileName);
			return ("./adImage/" + fileName);
		}
		catch(Exception e){
		}
		return  null;
	}

	public void stopWaiting() {
		waitSound.stop(); // 停止音乐播放
		pollTimer.cancel();

		EerayDM.getDM().getMainFrame().setCurrentTab(EerayDM.getDM().getMainFrame().getBookMarkPanel());
		EerayDM.getDM().getMainFrame().removeConnStatusTab(adPanel);
	}

	public MagicCall getSession()
    {
        return session;
    }

	class WaitTimeoutTask extends TimerTask{
		public void run() {
			elapsedMillis += pollIntervalMillis;
			if(elapsedMillis >= timeoutMillis){
				AppLog.debug("waiting timeout! ");
				stopWaiting();
				synchronized(session) {
					session.timeout();

					//　保存通话概要
					QuanoTecManager.getInstance().addCallRecord( new MagicCallSummary(session) );
					// 刷新 History
					EerayDM.getDM().getMainFrame().getHistoryPanel().updatePanelSize();
				}
			}
			else {
				adPanel.setImage(new ImageIcon(randomAdPath()));
			}
		}
	}

}
