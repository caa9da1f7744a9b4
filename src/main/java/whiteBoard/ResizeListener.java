/*
 * Passes each resize event of the listened component to the board frame's enforceMinSize.
 */
package whiteBoard;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter
{
	private BoardFrame owner;

	ResizeListener(BoardFrame owner)
	{
		this.owner = owner;
	}
	public void componentResized(ComponentEvent e)
	{
		owner.enforceMinSize(e);
	}
}
