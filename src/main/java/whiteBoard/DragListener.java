/*
 * Passes mouse drags to the DrawPanel's drag handler; plain mouse moves are ignored because only
 * mouseDragged is overridden.
 */
package whiteBoard;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

////////////////////////////////////////////////////////////////////////////////
//DragListener.java
////////////////////////////////////////////////////////////////////////////////



class DragListener extends MouseMotionAdapter
{
	DrawPanel canvas;
	DragListener(DrawPanel canvas)
	{
		this.canvas = canvas;
	}
	public void mouseDragged(MouseEvent e)
	{
		canvas.handleMouseDragged(e);
	}
}
