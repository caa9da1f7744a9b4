/*
 * Window adapter that keeps the agreement dialog it was built for and adds no window handling of
 * its own.
 */
package pelreVo;

import java.awt.event.WindowAdapter;

class DialogCloseAdapter extends WindowAdapter {
	private UserAgreementDialog owner;
	DialogCloseAdapter(UserAgreementDialog owner) { this.owner = owner; }	
}
