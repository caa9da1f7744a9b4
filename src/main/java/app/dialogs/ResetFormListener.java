/*
 * Routes each action event it receives to onReset on the ModifyLawyerInfoPanel supplied at
 * construction, which registers it on its reset button.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 重置按钮的监听类。如果用户点击重置按钮，用原有的律师信息填充表单.
 *
 */
class ResetFormListener implements ActionListener {
	private app.dialogs.ModifyLawyerInfoPanel target;

	ResetFormListener(app.dialogs.ModifyLawyerInfoPanel target) {
		this.target = target;
	}

	public void actionPerformed(ActionEvent e) {
		target.onReset(e);
	}

}
