/*
 * Builds a filled polygon one vertex per mouse release: the first press starts the path at the
 * pointer, each drag shows a rubber-band segment from the last vertex, and each release adds a
 * vertex with lineTo. Rubber-band segments are drawn through drawSegment in the page's view
 * transform, switching between xorMode and paintMode, and prepare closes the path. The vertices
 * listed by Tools.getPoints are stored as a count followed by x,y pairs, in comma text, in a
 * versioned stream and through Java serialization. drawTo replays them as an outline that grows
 * point by point before the final fill.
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
 * the class to draw a filled polygon; each release adds a vertex
 */
public class DfillPolygon extends Drawlet implements Serializable {
    /**
     * Written first by writeData; readData reads the body only when the stored value equals it.
     */
    private final static long FILL_POLYGON_FORMAT_VERSION = 42L;
    /**
     * Holds the vertices in page coordinates; its current point is the last vertex added, or null
     * before the first press.
     */
    GeneralPath polygonPath;
    /**
     * End of the rubber-band segment now on screen, kept so the next drag or release can draw over
     * it; transient, so the readers recreate it.
     */
    transient Point2D.Float lastPoint; // the poing recently detected

    public DfillPolygon() {
        super();
        polygonPath = new GeneralPath();
        lastPoint = new Point2D.Float();
        cursorPath = "cursor/fillpolygon.gif";
        iconBase = "cursor/fillpolygon";
        name = I18nClient.getDM().getKey("FillinPolygon");
    }

    @Override
    public DfillPolygon duplicate() {
        DfillPolygon c = new DfillPolygon();
        copyTo(c);
        // The path is cloned so the copy's vertices can change without touching the original's.
        c.polygonPath = (GeneralPath) polygonPath.clone();
        return c;
    }

    @Override
    public void draw(Graphics2D g, AffineTransform tx) {
        applyStyle(g);
        // The caller's transform is restored at the end, so tx affects only this fill and its
        // handles.
        AffineTransform tx2 = g.getTransform();
        g.transform(tx);
        g.fill(polygonPath);
        if (selected) {
            drawSelectionHandles(g);
        }
        g.setTransform(tx2);
    }

    @Override
    public Rectangle2D.Float getBound2() {
        return (Rectangle2D.Float) polygonPath.getBounds2D();
    }

    @Override
    public void onPress(PageMouseEvent e) {
        // A different drawlet still in progress is finished before this one goes on.
        if (active != null && active != this) {
            active.finish();
        }
        // Only the first press, while the path has no current point, starts the drawing; later
        // presses keep building the same path, since vertices come from releases.
        if (polygonPath.getCurrentPoint() == null) {
            setBoard(e.getCanvas());
            active = this;
            loadAttributes();
            xorMode();
            polygonPath.moveTo(e.getPageX(), e.getPageY());
            lastPoint.x = e.getPageX();
            lastPoint.y = e.getPageY();
        }
    }

    // 按当前页面的变换绘制一条线段
    void drawSegment(Line2D aline) {
        // Segments are in page coordinates, so the page's view transform for the board's size is
        // applied to g for this one draw and then undone.
        Page page = board.getBoard().getPage();
        AffineTransform tx2 = g.getTransform();
        g.transform(page.getViewTransform(board.getSize()));
        g.draw(aline);
        g.setTransform(tx2);
    }

    @Override
    public void onDrag(PageMouseEvent e) {
        Point2D currentPoint = polygonPath.getCurrentPoint();
        // The segment from the last vertex to the previous pointer position is drawn again, then
        // the one to the new position, both in the mode set by xorMode.
        drawSegment(new Line2D.Double(currentPoint.getX(), currentPoint.getY(), lastPoint.x, lastPoint.y));
        lastPoint.x = e.getPageX();
        lastPoint.y = e.getPageY();
        drawSegment(new Line2D.Double(currentPoint.getX(), currentPoint.getY(), e.getPageX(), e.getPageY()));
    }

    @Override
    public void onRelease(PageMouseEvent e) {
        // currentPoint is read before lineTo, so every segment here starts at the previous vertex.
        Point2D currentPoint = polygonPath.getCurrentPoint();
        drawSegment(new Line2D.Double(currentPoint.getX(), currentPoint.getY(), lastPoint.x, lastPoint.y));
        // lastPoint is set to the event position inside the frame here, and again after the
        // vertex is added. The vertex added below uses the event position either way.
        if ((new Rectangle2D.Double(0, 0, EerayDM.getDM().frameWidth,EerayDM.getDM().frameHeight)).contains((e.getPageX()),(e.getPageY()))) {
            lastPoint.x = e.getPageX();
            lastPoint.y = e.getPageY();
        }
        // paintMode is set for the final segment so it stays on screen, and xorMode is set again
        // afterwards for the next rubber band.
        paintMode();
        drawSegment(new Line2D.Double(currentPoint.getX(), currentPoint.getY(), e.getPageX(), e.getPageY()));
        // Each release adds exactly one vertex at the release position.
        polygonPath.lineTo(e.getPageX(), e.getPageY());
        lastPoint.x = e.getPageX();
        lastPoint.y = e.getPageY();
        xorMode();
    }

    @Override
    public String shapeData() {
        // Three vertices give 3,x1,y1,x2,y2,x3,y3, with each number formatted by dec; the trailing
        // comma lets createFromString find the end of the last y.
        String param = "";
        Vector points = Tools.getPoints(polygonPath);
        param += points.size();
        for (int i = 0; i < points.size(); i++) {
            Point2D.Float p = (Point2D.Float) points.elementAt(i);
            param += "," + dec.format(p.x)+ "," + dec.format(p.y);
        }
        param += ",";
        return param;
    }

    @Override
    public Drawlet createFromString(DrawPanel p, String str, String pref) {
        DfillPolygon gclet = new DfillPolygon();
        int length = parseHeader(p, str, gclet, pref);
        // j is the comma after the count; in each step k moves to the previous comma and j to the
        // next one, reading x and then y between them.
        int j = pref.indexOf(',', length + 1);
        // A count of 0 leaves an empty path, which isDrawable rejects.
        int ptCount = Integer.parseInt(pref.substring(length + 1, j));
        for (int i = 0; i < ptCount; i++) {
            int k = j;
            j = pref.indexOf(',', k + 1);
            float x = Float.parseFloat(pref.substring(k + 1, j));
            k = j;
            j = pref.indexOf(',', k + 1);
            float y = Float.parseFloat(pref.substring(k + 1, j));
            // The first pair starts the path with moveTo and the rest join it with lineTo; the
            // path is not closed here.
            if (i == 0) {
                gclet.polygonPath.moveTo(x, y);
            } else {
                gclet.polygonPath.lineTo(x, y);
            }
        }
        return gclet;
    }

    /**
     * Java serialization hook; it reads the count and pairs written by writeObject, with no
     * version, and leaves the path open.
     */
    private void readObject(ObjectInputStream oi)
            throws ClassNotFoundException, IOException {
        readCommon(oi);
        int pointCount = oi.readInt();
        polygonPath = new GeneralPath();
        // lastPoint is transient, so it is rebuilt here.
        lastPoint = new Point2D.Float();
        for (int i = 0; i < pointCount; i++) {
            float x = oi.readFloat();
            float y = oi.readFloat();
            if (i == 0) {
                polygonPath.moveTo(x, y);
            } else {
                polygonPath.lineTo(x, y);
            }
        }
    }

    /**
     * Writes the same count and pairs as writeData, without the leading version.
     */
    private void writeObject(ObjectOutputStream oo) throws IOException {
        writeCommon(oo);
        Vector points = Tools.getPoints(polygonPath);
        oo.writeInt(points.size());
        for (int i = 0; i < points.size(); i++) {
            Point2D.Float p = (Point2D.Float) points.elementAt(i);
            oo.writeFloat(p.x);
            oo.writeFloat(p.y);
        }
    }

    @Override
    void prepare() {
        // Adds the closing segment from the last vertex back to the first.
        polygonPath.closePath();
    }

    @Override
    public boolean isDrawable() {
        Vector points = Tools.getPoints(polygonPath);
        // Fewer than three points listed by Tools.getPoints cannot enclose an area, so such a
        // shape is not drawable.
        if (points.size() > 2) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void moveBy(float xa, float ya) {
        // A translation moves every vertex by the same amount: a vertex at (10,10) moved by (5,0)
        // ends at (15,10).
        AffineTransform mv = new AffineTransform();
        mv.setToTranslation(xa, ya);
        polygonPath.transform(mv);
    }

    @Override
    public void readData(ObjectInputStream oi) throws ClassNotFoundException,IOException {
        // On a different version nothing more is read and no error is raised, so the fields keep
        // their values.
        long version = oi.readLong();
        if (version == FILL_POLYGON_FORMAT_VERSION) {
            readBody(oi);
        }
    }

    private void readBody(ObjectInputStream oi) throws IOException,ClassNotFoundException {
        readCommon(oi);
        int pointCount = oi.readInt();
        polygonPath = new GeneralPath();
        lastPoint = new Point2D.Float();
        for (int i = 0; i < pointCount; i++) {
            float x = oi.readFloat();
            float y = oi.readFloat();
            if (i == 0) {
                polygonPath.moveTo(x, y);
            } else {
                polygonPath.lineTo(x, y);
            }
        }
        // Unlike readObject, the versioned reader closes the path after adding all vertices.
        polygonPath.closePath();
    }

    @Override
    public void writeData(ObjectOutputStream oo) throws IOException {
        oo.writeLong(FILL_POLYGON_FORMAT_VERSION);
        writeCommon(oo);
        Vector points = Tools.getPoints(polygonPath);
        oo.writeInt(points.size());
        for (int i = 0; i < points.size(); i++) {
            Point2D.Float p = (Point2D.Float) points.elementAt(i);
            oo.writeFloat(p.x);
            oo.writeFloat(p.y);
        }
    }

    @Override
    public boolean contains(float xa, float ya) {
        // Hits inside the polygon's area count, not only on its edges.
        if (polygonPath.contains(xa, ya)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onMove(PageMouseEvent p) {
        ;
    }

    /**
     * 多线程使用
     */
    @Override
    public void drawTo(DrawingThread dthread, Graphics2D g, AffineTransform tx) {
        applyStyle(g);
        Vector points = Tools.getPoints(polygonPath);
        // fastMode starts true; once drawAndWait returns false, the remaining points are added
        // without that call, so the outline still grows but with no wait of 200.
        boolean fastMode = true;
        int count = points.size();
        // This local firstP hides the field. With no points it stays null and is passed as
        // null to moveCursor.
        Point2D firstP = null, middlePoint = null;
        // displayPath is a separate path rebuilt from the points, so the replay does not change
        // polygonPath.
        GeneralPath displayPath = new GeneralPath();
        for (int i = 0; i < count; i++) {
            Point2D nextPoint = (Point2D) points.elementAt(i);
            if (i == 0) {
                firstP = nextPoint;
                dthread.animateTo(firstP);
                displayPath.moveTo((float) nextPoint.getX(),(float) nextPoint.getY());
            } else {
                displayPath.lineTo((float) nextPoint.getX(),(float) nextPoint.getY());
                middlePoint = nextPoint;
                // After each added point the outline so far is drawn under tx, then the transform
                // is restored.
                AffineTransform tx2 = g.getTransform();
                g.transform(tx);
                g.draw(displayPath);
                g.setTransform(tx2);
                if (fastMode) {
                    fastMode = dthread.drawAndWait(middlePoint, 200);
                }
            }
        }
        // The replay ends by closing and filling the whole shape and returning the cursor to the
        // first vertex.
        displayPath.closePath();
        AffineTransform tx2 = g.getTransform();

        g.transform(tx);
        g.fill(displayPath);
        g.setTransform(tx2);
        dthread.moveCursor(firstP);
    }

}
