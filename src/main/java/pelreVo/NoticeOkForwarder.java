/*
 * Action listener that passes each action event it receives to the onOkClicked method of the
 * NoticeDialog it holds.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoticeOkForwarder implements ActionListener {
	private NoticeDialog target;
	NoticeOkForwarder(NoticeDialog target) { this.target = target; }
	public void actionPerformed(ActionEvent e) { target.onOkClicked(e); }
}
