/*
 * Relays mouse presses, releases and clicks to the DrawPanel's handlers so that the drawing logic
 * stays in the panel; clicks go to its link handling.
 */
package whiteBoard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

////////////////////////////////////////////////////////////////////////////////
//CanvasMouseAdapter.java
////////////////////////////////////////////////////////////////////////////////

class CanvasMouseAdapter extends MouseAdapter
{
	DrawPanel canvas;
	CanvasMouseAdapter(DrawPanel canvas)
	{
		this.canvas = canvas;
	}
	public void mousePressed(MouseEvent e)
	{
		canvas.handleMousePressed(e);
	}
	public void mouseReleased(MouseEvent e)
	{
		canvas.handleMouseReleased(e);
	}
	public void mouseClicked(MouseEvent e)
	{
		canvas.handleLinkClick(e);
	}
}
