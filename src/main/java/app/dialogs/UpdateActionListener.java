/*
 * Routes each action event to onUpdate on the given ModifyLawyerInfoPanel, which registers it on
 * its update button in initComponents.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 更新按钮的监听类。如果用户点击更新按钮，提交用户填写的表单。
 *
 */
class UpdateActionListener implements ActionListener {
	private app.dialogs.ModifyLawyerInfoPanel target;

	UpdateActionListener(app.dialogs.ModifyLawyerInfoPanel target) {
		this.target = target;
	}

	public void actionPerformed(ActionEvent e) {
		target.onUpdate(e);
	}

}
