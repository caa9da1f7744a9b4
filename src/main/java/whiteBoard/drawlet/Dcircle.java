/*
 * Holds an outlined ellipse in page coordinates and builds it from mouse input. onPress anchors
 * one corner, onDrag and onRelease turn the two corners into a normalized frame, and finish ends
 * the drawing. That frame feeds painting (draw, and drawTo for the animated replay), hit testing,
 * moving and three storage forms: comma text through shapeData and createFromString, a versioned
 * stream through writeData and readData, and Java serialization through writeObject and
 * readObject. Each writer and its reader must keep the same order: common data, then x, y, width
 * and height.
 */
package whiteBoard.drawlet;

import i18n.I18nClient;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import pelreVo.EerayDM;

import whiteBoard.DrawPanel;
import whiteBoard.PageMouseEvent;
import whiteBoard.DrawingThread;

/**
 * the class to create circle/ellipse
 */

public class Dcircle extends Drawlet implements Serializable, Cloneable {
    /**
     * Written first by writeData and compared by readData; a stream holding any other value is
     * rejected with an IOException.
     */
    private static final long CIRCLE_FORMAT_VERSION = 42L; // 圆图描述版本

    // in the page's coordnate
    Ellipse2D ellipse;

    public Dcircle() {
        super();
        ellipse = new Ellipse2D.Float();
        cursorPath = "cursor/circle.gif";
        iconBase = "cursor/circle";
        name = I18nClient.getDM().getKey("Ellipse");
    }

    // 克隆当前对象，返回Dcircle
    @Override
    public Dcircle duplicate() {
        Dcircle c = new Dcircle();

        // 拷贝属性
        copyTo(c);

        // The ellipse is cloned so the copy and the original can be moved later without sharing
        // one frame.
        c.ellipse = (Ellipse2D) ellipse.clone();
        return c;
    }

    // 返回图块的实际宽高度
    @Override
    public Rectangle2D.Float getBound2() {
        // Bounding box of the ellipse frame; the cast holds because the field always holds an
        // Ellipse2D.Float here.
        return (Rectangle2D.Float) ellipse.getBounds2D();
    }

    // 绘制图形
    @Override
    public void draw(Graphics2D g, AffineTransform tx) {
        applyStyle(g);
        // The caller's transform is saved and restored at the end, so tx affects only this shape
        // and its selection handles.
        AffineTransform tx2 = g.getTransform();
        g.transform(tx);
        g.draw(ellipse);
        if (selected) {
            drawSelectionHandles(g);
        }
        g.setTransform(tx2);
    }

    // close the previous drawlet ,initlize the variables 
    @Override
    public void onPress(PageMouseEvent e) {
        // Another drawlet still in progress is finished before this one becomes active.
        if (active != null && active != this) {
            active.finish();
        }
        active = this;
        setBoard(e.getCanvas());
        loadAttributes();

        firstP.x = e.getPageX();
        firstP.y = e.getPageY();
        lastP.x = e.getPageX();
        lastP.y = e.getPageY();
        // A press without a drag leaves a zero-size frame, which isDrawable rejects.
        ellipse.setFrame(firstP.x, firstP.y, 0, 0);
        xorMode();
    }

    // 底层绘制当前进行中的图形
    @Override
    public void onDrag(PageMouseEvent e) {
        // The outline is redrawn once with the old frame and once with the new one, in the mode
        // set by xorMode in onPress.
        redraw();
        lastP.x = e.getPageX();
        lastP.y = e.getPageY();
        // Min and abs normalize the two corners into a frame with non-negative size whichever way
        // the drag goes: a press at (50,40) dragged to (20,70) gives x 20, y 40, width 30, height
        // 30.
        float  x = Math.min(firstP.x, lastP.x);
        float  y = Math.min(firstP.y, lastP.y);
        float w = (float) Math.abs(firstP.x - lastP.x);
        float h = (float) Math.abs(firstP.y - lastP.y);
        ellipse.setFrame(x, y, w, h);
        redraw();
    }

    // 只有松开点在画板范围内才更新终点
    // release后绘图才算完成
    @Override
    public void onRelease(PageMouseEvent e) {
        redraw();
        // The end point is taken only if the release lies inside the EerayDM frame, from (0,0) to
        // frameWidth by frameHeight; outside it, the frame from the last drag stays.
        if ((new Rectangle2D.Double(0, 0, EerayDM.getDM().frameWidth,EerayDM.getDM().frameHeight)).contains(
            (e.getPageX()),
                (e.getPageY()))) {
            lastP.x = e.getPageX();
            lastP.y = e.getPageY();
            float  x = Math.min(firstP.x, lastP.x);
            float y = Math.min(firstP.y, lastP.y);
            float w = (float) Math.abs(firstP.x - lastP.x);
            float h = (float) Math.abs(firstP.y - lastP.y);
            ellipse.setFrame(x, y, w, h);
        }
        // paintMode is restored before the last redraw so the final outline is painted normally;
        // finish then ends the drawing.
        paintMode();
        redraw();
        finish();
    }

    @Override
    public String shapeData() {
        // Builds x,y,width,height, each formatted by dec and followed by a comma; the trailing
        // comma matters because createFromString ends the height at the next comma.
        String p = "";
        Rectangle2D rect = ellipse.getFrame();
        // 添加各参数 （X,Y,W,H）
        p += dec.format(rect.getX()) + ",";
        p += dec.format(rect.getY()) + ",";
        p += dec.format(rect.getWidth()) + ",";
        p += dec.format(rect.getHeight()) + ",";
        return p;
    }

    // 从描述字符串创建图块
    @Override
    public Drawlet createFromString(DrawPanel p, String str, String pref) {

        Dcircle clet = new Dcircle();

        // A new instance is filled and returned; this object is not changed.
        int length = parseHeader(p, str, clet, pref);

        float x, y, w, h;
		// The values start one character after the index returned by parseHeader. A missing comma
		// makes indexOf return -1 and substring throw, and a non-number makes parseFloat throw
		// NumberFormatException.
		int i1 = pref.indexOf(',', length + 1);
		x = Float.parseFloat(pref.substring(length + 1, i1));

		int i2 = pref.indexOf(',', i1 + 1);
		y = Float.parseFloat(pref.substring(i1 + 1, i2));

		int i3 = pref.indexOf(',', i2 + 1);
		w = Float.parseFloat(pref.substring(i2 + 1, i3));

		int i4 = pref.indexOf(',', i3 + 1);
		h = Float.parseFloat(pref.substring(i3 + 1, i4));
		clet.ellipse.setFrame(x, y, w, h);

        return clet;
    }

    /**
     * 基于版本
     */
    @Override
    public void readData(ObjectInputStream oi) throws ClassNotFoundException, IOException {

        long version = oi.readLong();
        // Only a matching first long leads to readBody, so the version must come before anything
        // else, as writeData writes it.
        if (version == CIRCLE_FORMAT_VERSION) {
            readBody(oi);
        } else {
            throw new IOException("无效版本号");
        }
    }

    private void readBody(ObjectInputStream oi) throws ClassNotFoundException,IOException {
        // 调用基类的 readCommon
        readCommon(oi);
        float x = oi.readFloat();
        float y = oi.readFloat();
        float width = oi.readFloat();
        float height = oi.readFloat();
        ellipse = new Ellipse2D.Float();
        firstP = new Point2D.Float();
        lastP = new Point2D.Float();
        ellipse.setFrame(x, y, width, height);
    }

    /**
     * Hook used by Java serialization; unlike readData it reads no version number, matching
     * writeObject.
     */
    private void readObject(ObjectInputStream oi)
            throws ClassNotFoundException, IOException {
        readCommon(oi);
        float x = oi.readFloat();
        float y = oi.readFloat();
        float width = oi.readFloat();
        float height = oi.readFloat();
        ellipse = new Ellipse2D.Float();
        firstP = new Point2D.Float();
        lastP = new Point2D.Float();
        ellipse.setFrame(x, y, width, height);
    }

    /**
     * 写 私有数据
     */
    @Override
    public void writeData(ObjectOutputStream oo) throws IOException {
        oo.writeLong(CIRCLE_FORMAT_VERSION);
        writeCommon(oo);
        Rectangle2D rect = ellipse.getFrame();
        oo.writeFloat((float) rect.getX());
        oo.writeFloat((float) rect.getY());
        oo.writeFloat((float) rect.getWidth());
        oo.writeFloat((float) rect.getHeight());
    }

    /**
     * Writes the same layout as writeData without the leading version, so it must be paired with
     * readObject, not readData.
     */
    private void writeObject(ObjectOutputStream oo) throws IOException {
        writeCommon(oo);
        Rectangle2D rect = ellipse.getFrame();
        oo.writeFloat((float) rect.getX());
        oo.writeFloat((float) rect.getY());
        oo.writeFloat((float) rect.getWidth());
        oo.writeFloat((float) rect.getHeight());
    }
    /**
     * 判断是否为有效的图块
     */
    @Override
    public boolean isDrawable() {
        Rectangle2D rect = ellipse.getFrame();
        // Either side being zero, such as a purely horizontal drag, makes the shape not drawable.
        if (rect.getWidth() == 0 || rect.getHeight() == 0) {
            return false;
        } else {
            return true;
        }
    }

    // 移动图块
    @Override
    public void moveBy(float xa, float ya) {
        Rectangle2D rect = ellipse.getFrame();
        // Only the position shifts and the size is kept: frame (10,20,30,40) moved by (5,-5)
        // becomes (15,15,30,40).
        ellipse.setFrame(rect.getX() + xa, rect.getY() + ya, rect.getWidth(), rect.getHeight());
    }

    // 判断点是否在图块内
    @Override
    public boolean contains(float xa, float ya) {
        // Tests against the interior of the ellipse, not just its outline.
        if (ellipse.contains(xa, ya)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onMove(PageMouseEvent p) {
        ;
    }

    // 多线程使用
    @Override
    public void drawTo(DrawingThread dthread, Graphics2D g, AffineTransform tx) {
        applyStyle(g);
        // The animation runs from the middle of the left edge to the middle of the right edge: for
        // frame (10,20,100,40), start is (10,40) and end is (110,40).
        Point2D.Float start = new Point2D.Float((float) ellipse.getX(),
                (float) (ellipse.getY() + ellipse.getHeight() / 2));
        Point2D.Float end = new Point2D.Float((float) (ellipse.getX() + ellipse.getWidth()),
                (float) (ellipse.getY() + ellipse.getHeight() / 2));

        // The cursor is animated to start before the ellipse appears and moved to end after it is
        // drawn.
        dthread.animateTo(start);
        AffineTransform tx2 = g.getTransform();
        g.transform(tx);
        g.draw(ellipse);
        g.setTransform(tx2);
        dthread.moveCursor(end);

    }

}
