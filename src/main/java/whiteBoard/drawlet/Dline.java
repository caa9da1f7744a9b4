/*
 * Draws a straight line segment on the whiteboard, built from one press, drag and release, and
 * stored as two endpoints in the line field. A press fixes both endpoints at the pointer. Each
 * drag erases the previous rubber band with an XOR redraw and draws the new one. Release leaves
 * XOR mode, paints the final line and finishes. The same segment is written to and rebuilt from a
 * comma-separated text form and two binary stream layouts, and duplicate, moveBy, the bounds and
 * hit testing all read or replace it.
 */
package whiteBoard.drawlet;

import i18n.I18nClient;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import pelreVo.EerayDM;

import whiteBoard.DrawPanel;
import whiteBoard.DrawingThread;
import whiteBoard.PageMouseEvent;

/**
 * Line class
 */
public class Dline extends Drawlet implements Serializable
{
	/**
	 * Written first by writeData; readData reads the body only when the long it reads back equals
	 * this value, otherwise the line keeps its current endpoints.
	 */
	private static final long FORMAT_MARKER = 42;
	
	/**
	 * Constructor.
	 */
	public Dline()
	{
		super ();
		cursorPath = "cursor/line.gif";
		iconBase = "cursor/line";
		name = I18nClient.getDM().getKey( "Line" );
	}

	@Override
	public Dline duplicate()
	{
		Dline d = new Dline();
		copyTo(d);
		// Clone the segment so moving the copy's endpoints never shifts this one.
		d.line = (Line2D.Float)line.clone();
		return d;
	}
	
	/**
	 * Both endpoints are in page coordinates, kept as floats to match the writeFloat calls in both
	 * stream layouts.
	 */
	Line2D.Float line = new Line2D.Float();
	 

	@Override
	public void draw(Graphics2D g, AffineTransform preTransform)
	{
		applyStyle(g);
		// The old transform is restored after drawing so the caller's Graphics2D is left as it was
		// passed in.
		AffineTransform old = g.getTransform();
		g.transform(preTransform);
		g.draw(line);
		if (selected)
			drawSelectionHandles(g);
		g.setTransform(old);

		
	}

	/**
	 * Initial point.
	 * @param e Event.
	 */
	@Override
	public void onPress(PageMouseEvent e)
	{
		// Only one drawlet is active at a time, so any other active item is finished before this
		// one takes over.
		if( active != null &&
			active != this )
			active.finish();
		active = this;
		
		setBoard( e.getCanvas() );
		
		loadAttributes();
		// Both endpoints start at the press point, so a click with no drag leaves a zero-length
		// line that isDrawable rejects.
		line.x1 = e.getPageX();
		line.y1 = e.getPageY();
		line.x2 = e.getPageX();
		line.y2 = e.getPageY();
		xorMode();
	}

	@Override
	public void onDrag(PageMouseEvent e)
	{
		// In XOR mode the first redraw erases the old rubber band and the second draws the line to
		// the new drag point.
		redraw();
		line.x2 = e.getPageX();
		line.y2 = e.getPageY();
		redraw();
	}
	
	@Override
	public void onMove(PageMouseEvent e)
	{
	}

	@Override
	public void onRelease(PageMouseEvent e)
	{
		redraw();
		//以下是最简单的边界判断方法，能判断出像素级别的越界
		Rectangle2D boundR = new Rectangle2D.Double( 0 , 0 , EerayDM.getDM().frameWidth , EerayDM.getDM().frameHeight);
		if(boundR.contains(e.getPageX(), e.getPageY()))
		{
			line.x2 = e.getPageX();
			line.y2 = e.getPageY();
		}
		paintMode();
		redraw();
		finish();
	}

	/**
	 * 通讯协议格式
	 */
	@Override
	public String shapeData()
	{
		// Produces e.g. "10,20,30,40," and the trailing comma is needed because createFromString
		// reads y2 up to the next comma.
		String str = "";
		str = str + dec.format(line.x1) + ",";
		str = str + dec.format(line.y1) + ",";
		str = str + dec.format(line.x2) + ",";
		str = str + dec.format(line.y2) + ",";
		return str;
	}

	@Override
	public Drawlet createFromString(DrawPanel comp, String cmd, String parameters)
	{
		Dline newItem = new Dline();
		// parseHeader returns the index of the comma just before x1; each field is then read
		// between consecutive commas.
		int index = parseHeader( comp, cmd, newItem, parameters );
		int index_next = parameters.indexOf(',', index + 1);

		newItem.line.x1 = Float.parseFloat(parameters.substring(index + 1, index_next));
		index = index_next;
		index_next = parameters.indexOf(',', index + 1);
		newItem.line.y1 = Float.parseFloat(parameters.substring(index + 1, index_next));

		index = index_next;
		index_next = parameters.indexOf(',', index + 1);
		newItem.line.x2 = Float.parseFloat(parameters.substring(index + 1, index_next));
		index = index_next;
		index_next = parameters.indexOf(',', index + 1);
		newItem.line.y2 = Float.parseFloat(parameters.substring(index + 1, index_next));

		return newItem;
	}

	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException
	{
		// The read order must match writeObject exactly: common attributes, then x1, y1, x2, y2.
		readCommon(ois);
		line = new Line2D.Float();
		line.x1 = ois.readFloat();
		line.y1 = ois.readFloat();
		line.x2 = ois.readFloat();
		line.y2 = ois.readFloat();
	}

	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		writeCommon(oos);
		oos.writeFloat(line.x1);
		oos.writeFloat(line.y1);
		oos.writeFloat(line.x2);
		oos.writeFloat(line.y2);
	}

	@Override
	public boolean isDrawable()
	{
		if( line.x1 == line.x2 && line.y1 == line.y2 )
			return false;	
		return true;
	}


	@Override
	public void moveBy(float dx, float dy)
	{
		line.x1 += dx;
		line.y1 += dy;
		line.x2 += dx;
		line.y2 += dy;
	}

	@Override
	public void readData(ObjectInputStream ois) throws ClassNotFoundException, IOException
	{
		long marker1;
		marker1 = ois.readLong();
		if( marker1 == FORMAT_MARKER )
			readBody(ois);
	}

	private void readBody(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		readCommon(ois);
		line = new Line2D.Float();
		line.x1 = ois.readFloat();
		line.y1 = ois.readFloat();
		line.x2 = ois.readFloat();
		line.y2 = ois.readFloat();
	}
	
	@Override
	public void writeData(ObjectOutputStream oos) throws IOException
	{
		oos.writeLong(FORMAT_MARKER);
		writeCommon(oos);
		oos.writeFloat((float)line.x1);
		oos.writeFloat((float)line.y1);
		oos.writeFloat((float)line.x2);
		oos.writeFloat((float)line.y2);
	}

	/**
	 * 完全按照矩形处理
	 */
	@Override
	public boolean contains(float x, float y)
	{
		return getBound2().contains( x, y );
	}

	/**
	 * 如果直线绘画时，虽然起始点不同，但有一个坐标相同，那么直线的图形就会为一条线
	 * 但此时如果使用line.getBounds2D()作为返回值得话，就会非常小并且选取不到，此时要判断一下是否出现此类情况。
	 */
	@Override
	public Rectangle2D.Float getBound2()
	{
		// Coordinates are cut to ints before comparing, so a near-horizontal line from (10,20.4)
		// to (50,20.9) is treated as horizontal; with lineWidth 4, (10,20)-(50,20) gives the
		// rectangle (8,18,44,4), giving a flat line a clickable thickness.
		int x1 = (int)line.x1;
		int y1 = (int)line.y1;
		int x2 = (int)line.x2;
		int y2 = (int)line.y2;
		if(	x1 != x2 && y1 != y2 )
			return (Rectangle2D.Float)line.getBounds2D();
		else if( x1 == x2 && y1 == y2 )
			return new Rectangle2D.Float(x1 - lineWidth/2.0f, y1 - lineWidth/2.0f, lineWidth, lineWidth);
		else if( x1 == x2 )
			return new Rectangle2D.Float(x1 - lineWidth/2.0f, Math.min(y1, y2) - lineWidth/2.0f,  lineWidth, Math.abs(y1 - y2) + lineWidth);
		else if( y1 == y2 )
			return new Rectangle2D.Float(Math.min(x1, x2) - lineWidth/2.0f, y1 - lineWidth/2.0f, Math.abs(x1 - x2) + lineWidth , lineWidth);
		else
			return null;
	}
	
	@Override
	public void drawTo(DrawingThread dt, Graphics2D g, AffineTransform preTransform)
	{
		applyStyle(g);
		// The cursor animates to the start point, the line is drawn, and the cursor then jumps to
		// the end point.
		dt.animateTo(new Point2D.Float((float)line.x1, (float)line.y1));
		AffineTransform old = g.getTransform();
		g.transform(preTransform);
		g.draw(line);
		if (selected)
			drawSelectionHandles(g);
		g.setTransform(old);
		dt.moveCursor(new Point2D.Float((float)line.x2, (float)line.y2));
	}
}
