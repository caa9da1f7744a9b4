/*
 * Window adapter that keeps the agreement viewer it was built for and adds no window handling of
 * its own.
 */
package pelreVo;

import java.awt.event.WindowAdapter;

class AgreementCloseAdapter extends WindowAdapter {
	private AgreementViewDialog owner;
	AgreementCloseAdapter(AgreementViewDialog owner) { this.owner = owner; }	
}
