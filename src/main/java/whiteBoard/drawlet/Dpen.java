/*
 * Records a freehand pen stroke as a GeneralPath in page coordinates. onPress starts a subpath
 * with moveTo, and each onDrag appends a lineTo and repaints. A left-button onRelease adds the
 * last point only if it lies inside the frame rectangle, then calls finish. One point list from
 * Tools.getPoints feeds three encodings: comma text (shapeData/createFromString), Java
 * serialization (writeObject/readObject) and a MAGIC-prefixed stream (writeData/readData). drawTo
 * replays the stroke step by step through a DrawingThread.
 */
package whiteBoard.drawlet;

import i18n.I18nClient;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import pelreVo.EerayDM;

import util.Tools;

import whiteBoard.Page;
import whiteBoard.DrawPanel;
import whiteBoard.PageMouseEvent;
import whiteBoard.DrawingThread;

/**
 * 用笔绘图
 */
public class Dpen extends Drawlet implements Serializable {
	/**
	 * writeData puts this value first, and readData reads the points only when the leading long
	 * matches it.
	 */
	private static final long MAGIC = 42L;

	/**
	 * The only shape state. Every read path rebuilds it from the point list.
	 */
	GeneralPath path = new GeneralPath();
	/**
	 * Contains the page coords of the last point when drawing.
	 */
	transient Point lastPoint = new Point();

	public Dpen() {
		this.cursorPath = "cursor/pen.gif"; //$NON-NLS-1$
		this.iconBase = "cursor/pen"; //$NON-NLS-1$
		this.name = I18nClient.getDM().getKey("DrawWithPen"); //$NON-NLS-1$
	}

	@Override
	public Dpen duplicate() {
		// copyTo carries the inherited attributes, and the cloned path lets the copy be moved
		// without changing this one.
		Dpen d = new Dpen();
		copyTo(d);
		d.path = (GeneralPath) this.path.clone();
		return d;
	}

	@Override
	public void draw(Graphics2D g, AffineTransform tr) {
		// tr is composed onto the existing transform, which is restored afterwards so later
		// painting is not shifted.
		AffineTransform o = g.getTransform(); //先保存
		g.transform(tr);
		applyStyle(g);
		g.draw(path);
		if (selected)
			drawSelectionHandles(g);
		g.setTransform(o); //最后返回
	}

	@Override
	public Rectangle2D.Float getBound2() {
		return (Rectangle2D.Float) path.getBounds2D();
	}

    @Override
    public void onPress(PageMouseEvent ev) {
        // Any other drawlet still being drawn is finished first, so only one is active at a time.
        if (active != null && active != this)
            active.finish();
        active = this;
        setBoard(ev.getCanvas());
        loadAttributes();
        lastPoint.setLocation(ev.getPageX(), ev.getPageY());
        // The path is not cleared here, so another press on the same instance starts a second
        // subpath in the same path.
        path.moveTo(ev.getPageX(), ev.getPageY());
        paintMode();
    }

    @Override
    public void onDrag(PageMouseEvent ev) {
        // Drag points are appended without the frame check that onRelease applies.
        path.lineTo(ev.getPageX(), ev.getPageY());
        lastPoint.setLocation(ev.getPageX(), ev.getPageY());
        redraw();
    }

    void drawLine(Line2D line) {
		Page pg = board.getBoard().getPage();
		AffineTransform orig = g.getTransform(); //先保存
		g.transform(pg.getViewTransform(board.getSize()));
		g.draw(line);
		g.setTransform(orig); //最后返回
	}

	@Override
	public void onRelease(PageMouseEvent ev) {
		int button = ev.getButton();
		ev.getEvent();
		// Only a left-button release ends the stroke. Other buttons leave it active.
		if (button == MouseEvent.BUTTON1) {
			// With a frame of 800 by 600, a release at (820, 50) adds no point, but the stroke is
			// still finished.
			Rectangle2D.Double pageRect = new Rectangle2D.Double(0, 0,EerayDM.getDM().frameWidth,EerayDM.getDM().frameHeight);
			if (pageRect.contains(ev.getPageX(), ev.getPageY())) {
				path.lineTo(ev.getPageX(), ev.getPageY());
				lastPoint.setLocation(ev.getPageX(), ev.getPageY());
				redraw();
			}
			finish();
		}
	}

	@Override
	public String shapeData() {
		// Text is the count followed by x,y pairs, each value followed by a comma, e.g. two points
		// give "2,x0,y0,x1,y1,".
		Vector<Point2D.Float> points = Tools.getPoints(path);
		String ret = "" + points.size() + ","; //$NON-NLS-1$
		for (int i = 0; i < points.size(); i++) {
			Point2D.Float p = (Point2D.Float) points.elementAt(i);
			ret += dec.format(p.x) + ","; //$NON-NLS-1$
			ret += dec.format(p.y) + ","; //$NON-NLS-1$
		}
		return ret;
	}

	@Override
	public Drawlet createFromString(DrawPanel board, String start, String data) {
		Dpen p = new Dpen();
		int posi = parseHeader(board, start, p, data);
		//Then the actual pen stuff
		int pos2 = data.indexOf(',', posi + 1);
		// Every value is read up to the next comma, so each one, including the last, must be
		// followed by a comma or substring fails.
		int count = Integer.parseInt(data.substring(posi + 1, pos2));
		for (int i = 0; i < count; i++) {
			posi = pos2;
			pos2 = data.indexOf(',', posi + 1);
			float x = Float.parseFloat(data.substring(posi + 1, pos2));
			posi = pos2;
			pos2 = data.indexOf(',', posi + 1);
			float y = Float.parseFloat(data.substring(posi + 1, pos2));
			// The first point starts the path and the rest join it. A count of zero leaves the
			// path empty.
			if (i == 0)
				p.path.moveTo(x, y);
			else
				p.path.lineTo(x, y);
		}
		return p;
	}

	/**
	 * Must read in the same order writeObject writes: common fields, point count, then x and y
	 * floats per point.
	 */
	private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
		readCommon(stream);
		int count = stream.readInt();
		path = new GeneralPath();
		for (int i = 0; i < count; i++) {
			float x = stream.readFloat();
			float y = stream.readFloat();
			if (i == 0)
				path.moveTo(x, y);
			else
				path.lineTo(x, y);
		}
	}

	private void writeObject(ObjectOutputStream stream) throws IOException {
		writeCommon(stream);
		Vector<Point2D.Float> points = Tools.getPoints(path);
		stream.writeInt(points.size());
		for (int i = 0; i < points.size(); i++) {
			Point2D.Float p = (Point2D.Float) points.elementAt(i);
			stream.writeFloat(p.x);
			stream.writeFloat(p.y);
		}
	}

	@Override
	public boolean isDrawable() {
		// Needs at least two points, so a lone moveTo from a press is not drawable.
		if (Tools.getPoints(path).size() > 1)
			return true;
		else
			return false;
	}

	@Override
	public void moveBy(float xm, float ym) {
		AffineTransform af = new AffineTransform();
		af.setToTranslation(xm, ym);
		// Translates the stored path in place.
		path.transform(af);
	}

	@Override
	public void readData(ObjectInputStream spm) throws ClassNotFoundException, IOException {
		if (spm.readLong() == MAGIC) {
			readPoints(spm);
		}
	}

	/**
	 * Same layout as readObject, reached only after readData has consumed a matching MAGIC.
	 */
	private void readPoints(ObjectInputStream spm) throws IOException, ClassNotFoundException {
		readCommon(spm);
		int count = spm.readInt();
		path = new GeneralPath();
		for (int i = 0; i < count; i++) {
			float x = spm.readFloat();
			float y = spm.readFloat();
			if (i == 0)
				path.moveTo(x, y);
			else
				path.lineTo(x, y);
		}
	}

	@Override
	public void writeData(ObjectOutputStream spm) throws IOException {
		spm.writeLong(MAGIC);
		writeCommon(spm);
		Vector<Point2D.Float> points = Tools.getPoints(path);
		spm.writeInt(points.size());
		for (int i = 0; i < points.size(); i++) {
			Point2D.Float p = (Point2D.Float) points.elementAt(i);
			spm.writeFloat(p.x);
			spm.writeFloat(p.y);
		}
	}

	@Override
	public boolean contains(float x, float y) {
		// For an open stroke this tests the area the path would enclose if closed, not nearness to
		// the line.
		return path.contains(x, y);
	}

	/**
	 * Hovering has no effect on a pen stroke.
	 */
	@Override
	public void onMove(PageMouseEvent ev) {}

	@Override
	public void drawTo(DrawingThread thread, Graphics2D graphics, AffineTransform pageAf) {
		applyStyle(graphics);
		Vector<Point2D> points = Tools.getPoints(path);
		int count = points.size();
		GeneralPath pa = new GeneralPath();
		boolean isFirst = true;
		// Each step redraws the whole prefix pa under pageAf. With four points: i=0 animates to
		// the start, i=1 and i=2 draw and wait 5, and i=3 draws and only moves the cursor.
		for (int i = 0; i < count; i++) {
			Point2D p1 = (Point2D) points.elementAt(i);
			if (i == 0) {
				thread.animateTo(p1);
				pa.moveTo((float) p1.getX(), (float) p1.getY());
			} else {
				pa.lineTo((float) p1.getX(), (float) p1.getY());
				AffineTransform orig = graphics.getTransform(); //先保存
				graphics.transform(pageAf);
				graphics.draw(pa);
				graphics.setTransform(orig); //最后返回
				if (i == count - 1)
					thread.moveCursor(p1);
				else {
					// Once drawAndWait returns false, no later point waits.
					if (isFirst)
						if (!thread.drawAndWait(p1, 5))
							isFirst = false;
				}
			}
		}
	}
}
