/*
 * Forwards a sort change to HistoryPanel.onSortChanged, passing the event along unchanged.
 */
package bookmark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SortChangedRelay implements ActionListener {
	private HistoryPanel owner;

	SortChangedRelay(HistoryPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onSortChanged(e);
	}
}
