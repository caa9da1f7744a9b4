/*
 * Passes each action event from the control it is registered on straight to the given
 * UserInfoDialog's callUser method, holding no other state.
 */
package app.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {

    private UserInfoDialog dialog;
    
    ForwardingActionListener(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		dialog.callUser(event);
	}

}
