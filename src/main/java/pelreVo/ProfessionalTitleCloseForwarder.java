/*
 * Action listener that passes each action event it receives to the closeDialog method of the
 * ProfessionalTitleDialog it holds.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfessionalTitleCloseForwarder implements ActionListener {
	private ProfessionalTitleDialog target;
	ProfessionalTitleCloseForwarder(ProfessionalTitleDialog target) { this.target = target; }
	public void actionPerformed(ActionEvent e) { target.closeDialog(e); }
}
