/*
 * A timer task that calls refreshPeerStatus on its dialog each time a Timer runs it.
 */
package bookmark;

import java.util.TimerTask;

class PeerStatusRefreshTask extends TimerTask {

	  IMInfoDialog imInfoDialog;
	  PeerStatusRefreshTask(IMInfoDialog imDlg) {
	    imInfoDialog = imDlg;
	  }
	  @Override
	  public void run() {
	    imInfoDialog.refreshPeerStatus();
	  }
	}
