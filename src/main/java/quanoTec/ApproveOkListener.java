/*
 * Routes the OK button's action events to StartApprovalDialog.onOk, which sets approved and hides
 * the modal dialog.
 */
package quanoTec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApproveOkListener implements ActionListener {
	private StartApprovalDialog approvalDialog;
	ApproveOkListener(StartApprovalDialog approvalDialog){
		this.approvalDialog = approvalDialog;
	}

	public void actionPerformed(ActionEvent e) {
		approvalDialog.onOk(e);
	}

}
