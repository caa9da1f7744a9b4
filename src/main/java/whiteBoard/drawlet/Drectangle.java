/*
 * Rectangle tool. A press records a corner, each drag erases the previous XOR outline and draws a
 * new one to the pointer, and release commits the shape through finish(). The bounds are kept
 * normalized and travel as four numbers after the Drawlet header: createFromString rebuilds them
 * from text, and writeData/readData and the serialization hooks stream them as binary.
 */
package whiteBoard.drawlet;

import i18n.I18nClient;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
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

public class Drectangle extends Drawlet implements Serializable {
	/**
	 * The gesture code keeps x,y at the top-left corner and width and height non-negative.
	 */
	Rectangle2D.Float bounds = new Rectangle2D.Float();
	private static final long streamMagic4 = 42L;

	/**
	 * Sets this tool's cursor and icon, and overwrites the shared static name. duplicate and
	 * createFromString also construct instances, so they reset the name too.
	 */
	public Drectangle() {		
        cursorPath = "cursor/rectangle.gif";
        iconBase = "cursor/rectangle";
        name = I18nClient.getDM().getKey("Rectangle");
	}

	@Override
	public Drectangle duplicate() {
		// Clones bounds so the copy does not move with this rectangle.
		Drectangle copy = new Drectangle();
		copyTo(copy);
		copy.bounds = (Rectangle2D.Float) bounds.clone();
		return copy;
	}

	@Override
	public Rectangle2D.Float getBound2() {
		// Returns a copy so callers cannot change the stored bounds.
		return (Rectangle2D.Float) bounds.clone();
	}

	@Override
	public void draw(Graphics2D g2, AffineTransform TAffine) {
		AffineTransform oldTransform = g2.getTransform();
		g2.transform(TAffine);
		// Sets this.g to g2, so the handles drawn next toggle XOR on this same context.
		applyStyle(g2);
		g2.draw(bounds);
		if (selected)
			drawSelectionHandles(g2);
		g2.setTransform(oldTransform);
	}

	@Override
	public  void onPress(PageMouseEvent pme) {
		// Finishes any other drawlet still in progress before this one becomes active.
		if (help() != null && help() != this) {
			help().finish();
		}
		active = this;
		setBoard(pme.getCanvas());
		loadAttributes();
		firstP.x = pme.getPageX();
		firstP.y = pme.getPageY();
		lastP.x = pme.getPageX();
		lastP.y = pme.getPageY();

		bounds.x = firstP.x;
		bounds.y = firstP.y;
		bounds.width = 0;
		bounds.height = 0;
		// Everything until release is drawn in XOR, so drawing an outline again erases it.
		xorMode();
	}

	@Override
     public void onDrag(PageMouseEvent pme) {
		// This first redraw erases the old outline before bounds change, and the second draws the
		// new one. A press at (50,50) and a drag to (20,80) give x 20, y 50, width 30, height 30.
		redraw();
		lastP.x = pme.getPageX();
		lastP.y = pme.getPageY();

		bounds.x = Math.min(firstP.x, lastP.x);
		bounds.y = Math.min(firstP.y, lastP.y);
		bounds.width = Math.abs(firstP.x - lastP.x);
		bounds.height = Math.abs(firstP.y - lastP.y);
		redraw();
     }

	@Override
     public void onMove(PageMouseEvent pme) {

     }

	@Override
     public  void onRelease(PageMouseEvent pme) {
		redraw();
		// The release point counts only inside the frame from (0,0) to frameWidth by frameHeight;
		// outside it, the bounds from the last drag are kept.
		Rectangle2D rect = new Rectangle2D.Double(0,0,EerayDM.getDM().frameWidth,
		   EerayDM.getDM().frameHeight);
		if(rect.contains(pme.getPageX(), pme.getPageY())){
			lastP.x = pme.getPageX();
			lastP.y = pme.getPageY();

			bounds.x = Math.min(firstP.x, lastP.x);
			bounds.y = Math.min(firstP.y, lastP.y);
			bounds.width = Math.abs(firstP.x - lastP.x);
			bounds.height = Math.abs(firstP.y - lastP.y);
		}
		paintMode();
		// Draws the outline in normal paint mode before finish() draws, sends and stores it.
		redraw();
		finish();
    }

	@Override
    public String shapeData() {
		// Every value, height included, ends with a comma; createFromString needs that comma to
		// find the end of the last field.
		String s = "";
		s += dec.format(bounds.x) + ",";
		s += dec.format(bounds.y) + ",";
		s += dec.format(bounds.width) + ",";
		s += dec.format(bounds.height) + ",";
		return s;
	}

	@Override
	public Drawlet createFromString(DrawPanel page, String ws, String wdc) {
		Drectangle newDrawlet = new Drectangle();
		int start = parseHeader(page, ws, newDrawlet, wdc);
		newDrawlet.bounds.x = Float.parseFloat(wdc.substring(start + 1,
				start = wdc.indexOf(',', start + 1)));
		newDrawlet.bounds.y = Float.parseFloat(wdc.substring(start + 1,
				start = wdc.indexOf(',', start + 1)));
		newDrawlet.bounds.width = Float.parseFloat(wdc.substring(start + 1,
				start = wdc.indexOf(',', start + 1)));
		newDrawlet.bounds.height = Float.parseFloat(wdc.substring(start + 1,
				start = wdc.indexOf(',', start + 1)));

		return newDrawlet;
	}

	/**
	 * Drawlet's own hook writes nothing, so the common fields come through readCommon in
	 * writeObject's order. This also replaces the shared static points.
	 */
	private void readObject(ObjectInputStream in) throws ClassNotFoundException,
			IOException {
		readCommon(in);
		bounds = new Rectangle2D.Float();
		firstP = new Point2D.Float();
		lastP = new Point2D.Float();
		bounds.x = in.readFloat();
		bounds.y = in.readFloat();
		bounds.width = in.readFloat();
		bounds.height = in.readFloat();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		writeCommon(out);
		out.writeFloat(bounds.x);
		out.writeFloat(bounds.y);
		out.writeFloat(bounds.width);
		out.writeFloat(bounds.height);
	}

	@Override
	public boolean isDrawable() {
		// A click without a drag has zero width or height, so finish() neither sends nor stores
		// it.
		return bounds.width > 0 && bounds.height > 0;
	}

	@Override
	public void moveBy(float seta1, float seta2) {
		bounds.x += seta1;
		bounds.y += seta2;
	}

	@Override
	public void readData(ObjectInputStream in) throws ClassNotFoundException,
			IOException {
		// Reads the rest only when the leading long matches; otherwise only that long is consumed
		// and the fields keep their values.
		long streamMagic = in.readLong();
		if (streamMagic == streamMagic4) {
			readBounds(in);
		}
	}

	private void readBounds(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		readCommon(in);
		bounds = new Rectangle2D.Float();
		firstP = new Point2D.Float();
		lastP = new Point2D.Float();
		bounds.x = in.readFloat();
		bounds.y = in.readFloat();
		bounds.width = in.readFloat();
		bounds.height = in.readFloat();
	}

	@Override
	public void writeData(ObjectOutputStream out) throws IOException {
		// Writes the long, the common fields, then x, y, width and height, in readData's order.
		out.writeLong(streamMagic4);
		writeCommon(out);
		out.writeFloat(bounds.x);
		out.writeFloat(bounds.y);
		out.writeFloat(bounds.width);
		out.writeFloat(bounds.height);
	}

	@Override
	public boolean contains(float seta1, float seta2) {
		// Left and top edges count as inside, right and bottom edges do not, and a zero-size
		// rectangle contains nothing.
		return bounds.contains(seta1, seta2);
	}

	@Override
	public void drawTo(DrawingThread dt, Graphics2D g2,
	                   AffineTransform TS) {
		applyStyle(g2);
		// The corners are in untransformed page coordinates, truncated to int. animateTo runs
		// before the outline is drawn under TS, and moveCursor runs after.
		Point startP = new Point((int) (bounds.getX()),
								 (int) (bounds.getY()));
		Point endP = new Point((int) (bounds.getX() + bounds.getWidth()),
							   (int) (bounds.getY() + bounds.getHeight()));
		dt.animateTo(startP);
		AffineTransform oldTF = g2.getTransform();
		g2.transform(TS);
		g2.draw(bounds);
		g2.setTransform(oldTF);
		dt.moveCursor(endP);
	}
}
