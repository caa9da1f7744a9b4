/*
 * Wraps a canvas mouse event with two positions: its view position, clamped to the canvas bounds,
 * and the matching page position. The page position comes from inverting the page's view transform
 * for the current canvas size. updateTransform works the other way, taking page coordinates back
 * to view pixels with the page's current transform. The canvas size is captured once in the
 * constructor and reused by updateTransform.
 */
package whiteBoard;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

////////////////////////////////////////////////////////////////////////////////
//PageMouseEvent.java
////////////////////////////////////////////////////////////////////////////////

public class PageMouseEvent
{

	Page page = null;
	DrawPanel canvas = null;
	Dimension canvasSize;
	MouseEvent event;

	private float pageX; // X coordinate in page
	private float pageY; // Y coordinate in page

	int viewX; // X coordinate in DrawPanel
	int viewY; // Y coordinate in DrawPanel

	AffineTransform transform = null;

	public PageMouseEvent()
	{
	}

	public PageMouseEvent(DrawPanel canvas, Page page, MouseEvent e)
	{
		this.event = e;
		this.canvasSize = canvas.getSize();
		this.page = page;
		this.canvas = canvas;
		// 得到触发该事件的组件的 x/y 坐标
		this.viewX = event.getX();
		this.viewY = event.getY();
		// Clamping example: on an 800x600 canvas, a drag to (-5, 650) is recorded as view point
		// (0, 600), so dragging past the edge maps to the page border.
		if (event.getX() < 0)
		{
			viewX = 0;
		}
		if (event.getY() < 0)
		{
			viewY = 0;
		}
		if (event.getX() > canvasSize.getWidth())
		{
			viewX = (int) canvasSize.getWidth();
		}
		if (event.getY() > canvasSize.getHeight())
		{
			viewY = (int) canvasSize.getHeight();
		}
		transform = page.getViewTransform(canvasSize);
		// If the transform cannot be inverted, for example because of a zero scale, the exception
		// is ignored and pageX and pageY stay 0.
		try
		{
			Point2D.Double p2Double = new Point2D.Double(viewX, viewY);
			// Inverting the page-to-view transform turns view pixels into page units.
			Point2D resultPoint = transform.inverseTransform(p2Double, null);
			this.pageX = (float) resultPoint.getX();
			this.pageY = (float) resultPoint.getY();
		}
		catch (NoninvertibleTransformException e1)
		{
		}
	}

	public void updateTransform(Page page, float x, float y)
	{
		this.pageX = x;
		this.pageY = y;
		this.transform = page.getViewTransform(canvasSize);
		Point2D.Double mypoint = new Point2D.Double(pageX, pageY);

		Point2D resultpoint = transform.transform(mypoint, null);
		// The cast truncates toward zero, so a transformed x of 12.9 becomes view x 12.
		this.viewX = (int) resultpoint.getX();
		this.viewY = (int) resultpoint.getY();

	}

	// Accessors

	public Point2D.Float getPagePoint()
	{
		// Returns a new point on each call, so a caller can change it without affecting this
		// event.
		return new Point2D.Float(pageX, pageY);
	}

	public int getButton()
	{
		return event.getButton();
	}

	public float getPageX()
	{
		return pageX;
	}

	public float getPageY()
	{
		return pageY;
	}

	public MouseEvent getEvent()
	{
		return event;
	}

	public Dimension getCanvasSize()
	{
		return canvasSize;
	}

	public int getViewX()
	{
		return viewX;
	}

	public int getViewY()
	{
		return viewY;
	}

	public Page getPage()
	{
		return page;
	}

	public DrawPanel getCanvas()
	{
		return canvas;
	}

	public AffineTransform getTransform()
	{
		return transform;
	}

	/**
	 * The setters change only the page coordinates; unlike updateTransform, they do not recompute
	 * viewX, viewY or transform.
	 */
	public void setPageX(float pageX)
	{
		this.pageX = pageX;
	}

	public void setPageY(float pageY)
	{
		this.pageY = pageY;
	}
}
