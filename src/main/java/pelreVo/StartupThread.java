/*
 * Runs a fixed sequence of start-up tasks on a background thread, sleeping 200 ms before each task
 * (50 ms before the IM step), about 1.25 s in total, and then clears EerayDM's syncThread field.
 */
package pelreVo;

public class StartupThread extends Thread {

	public void run() {
		try {
			Thread.currentThread().sleep(200);
			whiteBoard.PdfCache.getInstance();
			
			Thread.currentThread().sleep(200);
			EerayDM.getDM().fetchBookmarkUpdates();
			
			Thread.currentThread().sleep(200);
			EerayDM.getDM().pingServer();
			
			Thread.currentThread().sleep(50);
			// Auto-login runs only when getSupportedIMs returns null.
			if (im.IMManager.getInstance().getSupportedIMs() == null) { 
			    im.IMManager.getInstance().autoLogin();
			}
						
			Thread.currentThread().sleep(200);
			EerayDM.getDM().showNotice();
			
			Thread.currentThread().sleep(200);
            EerayDM.getDM().checkForUpdate();
            
            Thread.currentThread().sleep(200);
            EerayDM.getDM().checkFeeStatus();
							
			// The field is cleared only when the sequence completes; an interrupt skips the
			// remaining tasks and this line.
			EerayDM.getDM().syncThread = null;
		} catch (InterruptedException ex) {
			// ignore
		}
	}
}
