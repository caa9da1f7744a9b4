/*
 * Polls the online status of bookmarked peers and refreshes the bookmark panel. If ids exist and
 * the platform is booted, the constructor queries once straight away, then starts a timer that
 * fires every 60000 ms from time zero.
 */
package bookmark;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.SwingUtilities;

import pelreVo.EerayDM;

public class PeerStatusPoller {
	BookmarkList bookmarkList;
	Timer timer;
	int tickCount = 0;

	public PeerStatusPoller(BookmarkList bl) {
		bookmarkList = bl;
		Vector ids = bookmarkList.getEerayIds();
		if (ids.size() > 0 && EerayDM.getDM().isPlatformBooted()) {
			System.out.println("Trigger status");
			EerayDM.getDM().commPlatform.queryPeerStatus(ids);
			refreshPanel();
		}
		timer = new Timer();
		timer.schedule(new PollTask(), 0, 60000);
	}

	/** The panel is Swing's: it is refreshed on the event thread. */
	void refreshPanel() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				BookmarkList.getBM().getPanel().refreshLocalizedText();
			}
		});
	}

	public void stop() {
		timer.cancel();
	}

	class PollTask extends TimerTask {
		public void run() {
			// peer status is queried on every other tick only
			Vector ids = bookmarkList.getEerayIds();
			if (ids.size() > 0 && EerayDM.getDM().isPlatformBooted()) {
				if (tickCount == 0) {
					System.out.println("Trigger status");
					EerayDM.getDM().commPlatform.queryPeerStatus(ids);
					refreshPanel();
				}
			}
			bookmarkList.queryOnlineStatus();
			tickCount++;
			if (tickCount == 2) {
				tickCount = 0;
			}
		}
	}
}
