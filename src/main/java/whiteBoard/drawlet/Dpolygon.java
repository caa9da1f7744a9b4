/*
 * Builds a polygon by clicks. The first press starts the path in XOR mode. A drag rubber-bands a
 * preview edge from the current vertex by redrawing the old preview to erase it and drawing the
 * new one. A release inside the frame draws the edge in paint mode and appends it with lineTo. The
 * outline is closed by prepare, and again whenever it is rebuilt from text or a stream. These use
 * the same count-and-pairs formats as the pen. drawTo replays the edges with a 200 pause per
 * vertex, then the closing edge.
 */
package whiteBoard.drawlet;

import i18n.I18nClient;

import java.awt.Graphics2D;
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
 * 用多边形绘图
 */
public class Dpolygon extends Drawlet implements Serializable {
	private static final long MAGIC = 42L;

	/**
	 * Vertices in page coordinates. It is only closed once prepare runs or it is rebuilt from
	 * data.
	 */
	GeneralPath path = new GeneralPath();
	/**
	 * Contains the page coords of the last point when drawing.
	 */
	transient Point2D.Float lastPoint = new Point2D.Float();

	public Dpolygon() {
		this.cursorPath = "cursor/polygon.gif"; //$NON-NLS-1$
		this.iconBase = "cursor/polygon"; //$NON-NLS-1$
		this.name = I18nClient.getDM().getKey("RightClickToFinishPolygon"); //$NON-NLS-1$
	}

	@Override
	public Dpolygon duplicate() {
		Dpolygon d = new Dpolygon();
		copyTo(d);
		d.path = (GeneralPath) this.path.clone();
		return d;
	}

	@Override
	public void draw(Graphics2D g, AffineTransform tr) {
		AffineTransform o = g.getTransform(); //先保存
		g.transform(tr);
		applyStyle(g);
		g.draw(path);
		if (selected)
			drawSelectionHandles(g);
		g.setTransform(o);
	}

	@Override
	public Rectangle2D.Float getBound2() {
		return (Rectangle2D.Float) path.getBounds2D();
	}

    @Override
    public void onPress(PageMouseEvent ev) {
        if (active != null && active != this)
            active.finish();
        // Only the first press sets things up. Later presses are ignored, and vertices come from
        // releases.
        if (path.getCurrentPoint() == null) {
            active = this;
            setBoard(ev.getCanvas());
            loadAttributes();
            // In XOR mode, drawing the same line twice erases it, which the rubber-band preview
            // depends on.
            xorMode();
            path.moveTo(ev.getPageX(), ev.getPageY());
            // Starting at the first vertex makes the first erase a zero-length line.
            lastPoint.x = ev.getPageX();
            lastPoint.y = ev.getPageY();
        }
    }

    /**
     * Draws one page-coordinate line on the board's graphics using the page's view transform for
     * the current board size, then restores the transform.
     */
    void drawLine(Line2D line) { 
		Page pg = board.getBoard().getPage  ();
		AffineTransform orig = g.getTransform(); //先保存
		g.transform(pg.getViewTransform(board.getSize()));
		g.draw(line);
		g.setTransform(orig); //最后返回
	}

    @Override
    public void onDrag(PageMouseEvent ev) {
        // getCurrentPoint is null until the first press, so a drag must follow onPress.
        Point2D last = path.getCurrentPoint();
        // Erases the previous preview by drawing it again in XOR mode.
        drawLine(new Line2D.Double(last.getX(), last.getY(), lastPoint.x, lastPoint.y));
        lastPoint.x = ev.getPageX();
        lastPoint.y = ev.getPageY();
        drawLine(new Line2D.Double(last.getX(), last.getY(), ev.getPageX(), ev.getPageY()));
    }

    @Override
    public void onRelease(PageMouseEvent ev) {
        // With vertex A at (10,10) and the preview at (50,10), a release at (60,20) inside the
        // frame erases A-(50,10), draws A-(60,20) solid and appends (60,20).
        Point2D last = path.getCurrentPoint();
        Rectangle2D.Double pageRect = new Rectangle2D.Double(0, 0, EerayDM.getDM().frameWidth, EerayDM.getDM().frameHeight);
        if (pageRect.contains(ev.getPageX(), ev.getPageY())) {
            drawLine(new Line2D.Double(last.getX(), last.getY(), lastPoint.x, lastPoint.y));
            lastPoint.x = ev.getPageX();
            lastPoint.y = ev.getPageY();
            // The committed edge is drawn in paint mode so it stays on screen.
            paintMode();
            drawLine(new Line2D.Double(last.getX(), last.getY(), ev.getPageX(), ev.getPageY()));
            path.lineTo(ev.getPageX(), ev.getPageY());
        }
        // Back to XOR for the next rubber-band edge. A release outside the frame adds no vertex.
        xorMode();
    }

    @Override
    public String shapeData() {
        Vector<Point2D.Float> points = Tools.getPoints(path);
        // Text is the count, then ",x,y" per point, then a trailing comma. The layout matches the
        // pen's, e.g. "2,x0,y0,x1,y1,".
        String ret = "" + points.size(); //$NON-NLS-1$
        for (int i = 0; i < points.size(); i++) {
            Point2D.Float p = (Point2D.Float) points.elementAt(i);
            ret += "," + dec.format(p.x) + "," //$NON-NLS-1$ //$NON-NLS-2$
                    + dec.format(p.y);
        }
        ret += ","; //$NON-NLS-1$
        return ret;
    }

    @Override
    public Drawlet createFromString(DrawPanel board, String start, String data) {
        Dpolygon p = new Dpolygon();
        int posi = parseHeader(board, start, p, data);
        //Then the actual polygon points
        int pos2 = data.indexOf(',', posi + 1);
        int count = Integer.parseInt(data.substring(posi + 1, pos2));
        for (int i = 0; i < count; i++) {
            posi = pos2;
            pos2 = data.indexOf(',', posi + 1);
            float x = Float.parseFloat(data.substring(posi + 1, pos2));
            posi = pos2;
            pos2 = data.indexOf(',', posi + 1);
            float y = Float.parseFloat(data.substring(posi + 1, pos2));
            if (i == 0)
                p.path.moveTo(x, y);
            else
                p.path.lineTo(x, y);
        }
        // The text stores no close segment, so the outline is closed on reload.
        p.path.closePath();
        return p;
    }

    /**
     * Mirrors writeObject. The transient lastPoint is recreated as well.
     */
    private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
        readCommon(stream);
        path = new GeneralPath();
        lastPoint = new Point2D.Float();
        int count = stream.readInt();
        for (int i = 0; i < count; i++) {
            float x = stream.readFloat();
            float y = stream.readFloat();
            if (i == 0)
                path.moveTo(x, y);
            else
                path.lineTo(x, y);
        }
        path.closePath();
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
	void prepare() {
		path.closePath();
	}

	@Override
	public boolean isDrawable() {
		// Needs at least three points to form an area.
		if (Tools.getPoints(path).size() > 2)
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
		// Points are read only when the leading long matches MAGIC.
		if (spm.readLong() == MAGIC) {
			readPoints(spm);
		}
	}

	private void readPoints(ObjectInputStream spm) throws IOException, ClassNotFoundException {
		readCommon(spm);
		path = new GeneralPath();
		lastPoint = new Point2D.Float();
		int count = spm.readInt();
		for (int i = 0; i < count; i++) {
			float x = spm.readFloat();
			float y = spm.readFloat();
			if (i == 0)
				path.moveTo(x, y);
			else
				path.lineTo(x, y);
		}
		// Closed like every other rebuilt polygon.
		path.closePath();
	}

	@Override
	public void writeData(ObjectOutputStream spm) throws IOException {
		// MAGIC first, then the same layout writeObject uses.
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
		// True for points inside the polygon's area.
		return path.contains(x, y);
	}

	@Override
	public void onMove(PageMouseEvent ev) {}

	@Override
	public void drawTo(DrawingThread thread, Graphics2D graphics, AffineTransform pageAf) {
		applyStyle(graphics);
		Vector<Point2D> points = Tools.getPoints(path);
		int count = points.size();
		GeneralPath pa = new GeneralPath();
		boolean isFirst = true;
		Point2D firstPoint = null;
		// Each vertex extends the prefix pa, which is redrawn whole under pageAf. The transform is
		// restored every time.
		for (int i = 0; i < count; i++) {
			Point2D p1 = (Point2D) points.elementAt(i);
			if (i == 0) {
				firstPoint = p1;
				thread.animateTo(p1);
				pa.moveTo((float) p1.getX(), (float) p1.getY());
			} else {
				pa.lineTo((float) p1.getX(), (float) p1.getY());
				AffineTransform orig = graphics.getTransform(); //先保存
				graphics.transform(pageAf);
				graphics.draw(pa);
				graphics.setTransform(orig); //最后返回
				// The result becomes the new flag, so after the first false return no later vertex
				// waits.
				if (isFirst) {
					isFirst = thread.drawAndWait(p1, 200);
				}
			}
		}
		// The closing edge back to the first vertex is drawn last, and the cursor returns to that
		// vertex.
		pa.closePath();
		AffineTransform orig = graphics.getTransform(); //先保存
		graphics.transform(pageAf);
		graphics.draw(pa);
		graphics.setTransform(orig); //最后返回
		thread.moveCursor(firstPoint);
	}
}
