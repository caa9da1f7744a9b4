/*
 * Reports a billing id to the session-manage service once a minute and turns each reply into a
 * status message on the meeting; stop cancels the whole schedule.
 */
package quanoTec;

import eeray.generated.SessionManageSoapBindingStub;

import i18n.I18nClient;

import java.rmi.RemoteException;
import java.util.Timer;
import java.util.TimerTask;

import pelreVo.ServiceStubRegistry;

import util.AppLog;

public class BillingBeatTimer {
	Timer beatTimer;
	QuanoTec session;
	int billingId;SessionManageSoapBindingStub sessionManager;
	public BillingBeatTimer(QuanoTec session,int billingId ){
		this.session=session;
		this.billingId=billingId;
		sessionManager=ServiceStubRegistry.getInstance().getSessionManage2();
		beatTimer=new Timer();
		// The first beat comes after 60,000 ms and the rest every 60,000 ms, on the Timer's own
		// thread rather than the Swing event thread.
		beatTimer.schedule(new BillingBeatTask(),1*60*1000,1*60*1000);
	}
	public void stop(){
		beatTimer.cancel();
	}
	class BillingBeatTask extends TimerTask{
		public void run() {
			try {
				// A result below 1 shows the low-balance message until a beat that covers the next
				// minute clears it.
				if(sessionManager.billingBeat(billingId)<1){
				   session.showStatusMessage(I18nClient.getDM().getKey("NotEnoughToPayNextMinuteFee"));
				}else{
				   session.showStatusMessage("");
				}
			} catch (RemoteException e) {
				AppLog.debug("Billing beat Exception:"+e.getMessage());
			}
		}
	}
}
