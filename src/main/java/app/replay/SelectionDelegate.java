/*
 * Passes each list-selection change unchanged to the owning ReplaySelectDialog's onFolderSelected.
 */
package app.replay;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionDelegate implements ListSelectionListener {
	private ReplaySelectDialog target;
	SelectionDelegate(ReplaySelectDialog target) {
		this.target = target;
	}
	
	public void valueChanged(ListSelectionEvent ev) {
		target.onFolderSelected(ev);
	}
}
