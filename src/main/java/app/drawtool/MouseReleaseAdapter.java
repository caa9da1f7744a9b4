/*
 * Forwards each mouse release, not the press, to onTreeMousePressed of the app.drawtool TreePanel
 * it was built with.
 */
package app.drawtool;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseReleaseAdapter extends MouseAdapter{
	private TreePanel panel;
	MouseReleaseAdapter(TreePanel panel){
		this.panel = panel;
	}
	@Override
	public void mouseReleased(MouseEvent e){
		panel.onTreeMousePressed(e);
	}
}
