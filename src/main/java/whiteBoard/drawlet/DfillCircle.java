/*
 * Holds a filled ellipse in page coordinates, built from a press, drags and a release that set a
 * normalized frame from two corner points. Painting fills that frame, through draw or, for the
 * animated replay, through drawTo. The same frame drives hit testing, moving and the drawable
 * check. It is stored three ways: comma text through shapeData and createFromString, a versioned
 * stream through writeData and readData, and Java serialization through writeObject and
 * readObject, each pair using common data, then x, y, width and height in that order.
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
 * the class to create fillCircle/ellipse
 */
public class DfillCircle extends Drawlet implements Serializable {

     /**
      * Written ahead of the body by writeData; readData reads the body only when the stored value
      * equals it.
      */
     private static final long FILL_CIRCLE_FORMAT_VERSION = 42L;
    /**
     * The frame of this ellipse is the only geometry of the shape, used in page coordinates.
     */
    Ellipse2D fillEllipse;

    public DfillCircle() {
        super();      
        fillEllipse = new Ellipse2D.Float();
        cursorPath = "cursor/fillcircle.gif";
        iconBase = "cursor/fillcircle";
        name = I18nClient.getDM().getKey("SolidRound");

    }

    // 克隆当前对象，返回DfillCircle
    @Override
    public DfillCircle duplicate() {
        DfillCircle c = new DfillCircle();

        // 拷贝属性
        copyTo(c);
        // Cloned so the copy can be moved or changed without altering the original's frame.
        c.fillEllipse = (Ellipse2D) fillEllipse.clone();

        return c;
    }

    // 返回图块的实际宽高度
    @Override
    public Rectangle2D.Float getBound2() {
        return (Rectangle2D.Float) fillEllipse.getBounds2D();
    }

    // 绘制图形
    @Override
    public void draw(Graphics2D g, AffineTransform tx) {
        applyStyle(g);
        // The transform is saved and put back afterwards, so tx applies only to this fill and the
        // selection handles.
        AffineTransform tx2 = g.getTransform();
        g.transform(tx);
        g.fill(fillEllipse);
        if (selected) {
            drawSelectionHandles(g);
        }
        g.setTransform(tx2);
    }

    // 关闭先前的绘图,初始化起止点
    @Override
    public void onPress(PageMouseEvent e) {
        // A different drawlet still in progress is finished before this one takes over as active.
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
        // The frame has zero size until a drag, so a plain click fails isDrawable.
        fillEllipse.setFrame(firstP.x, firstP.y, 0, 0);
        xorMode();
    }

    // 底层绘制当前进行中的图形
    @Override
    public void onDrag(PageMouseEvent e) {
        // The shape is redrawn with the old frame, then again with the new one, in the mode set by
        // xorMode in onPress.
        redraw();
        lastP.x = e.getPageX();
        lastP.y = e.getPageY();
        // The corners are normalized so the frame never has a negative size: a press at (100,100)
        // dragged to (60,130) gives x 60, y 100, width 40, height 30.
        float  x = Math.min(firstP.x, lastP.x);
        float  y = Math.min(firstP.y, lastP.y);
        float w = (float) Math.abs(firstP.x - lastP.x);
        float h = (float) Math.abs(firstP.y - lastP.y);
        fillEllipse.setFrame(x, y, w, h);
        redraw();
    }

    // 只有松开点在画板范围内才更新终点
    // release后绘图才算完成
    @Override
    public void onRelease(PageMouseEvent e) {
        redraw();
        // A release outside the EerayDM frame, from (0,0) to frameWidth by frameHeight, leaves the
        // frame from the last drag in place.
        if ((new Rectangle2D.Double(0, 0, EerayDM.getDM().frameWidth,EerayDM.getDM().frameHeight)).contains(
            (e.getPageX()),
                (e.getPageY()))) {
            lastP.x = e.getPageX();
            lastP.y = e.getPageY();
            float  x = Math.min(firstP.x, lastP.x);
            float y = Math.min(firstP.y, lastP.y);
            float w = (float) Math.abs(firstP.x - lastP.x);
            float h = (float) Math.abs(firstP.y - lastP.y);
            fillEllipse.setFrame(x, y, w, h);
        }
        // Normal painting is restored before the final redraw, so the finished fill stays on
        // screen; finish then ends the drawing.
        paintMode();
        redraw();
        finish();
    }

    @Override
    public String shapeData() {
        // Each of x, y, width and height is formatted by dec and followed by a comma; the last
        // comma lets createFromString find the end of the height.
        String p = "";
        Rectangle2D rect = fillEllipse.getFrame();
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

        DfillCircle fclet = new DfillCircle();

        // parseHeader fills the common attributes of the new instance; this object itself is left
        // unchanged.
        int length = parseHeader(p, str, fclet, pref);

        int i1, i2, i3, i4;
        // x y 为位置, w h 为宽度和高度
        float x, y, w, h;
        // Each indexOf finds the comma that closes the current number, and the substring between
        // the previous comma and it is parsed.
        i1 = pref.indexOf(',', length + 1);
        x = Float.parseFloat(pref.substring(length + 1, i1));

        i2 = pref.indexOf(',', i1 + 1);
        y = Float.parseFloat(pref.substring(i1 + 1, i2));

        i3 = pref.indexOf(',', i2 + 1);
        w = Float.parseFloat(pref.substring(i2 + 1, i3));

        i4 = pref.indexOf(',', i3 + 1);
        h = Float.parseFloat(pref.substring(i3 + 1, i4));
        fclet.fillEllipse.setFrame(x, y, w, h);

        return fclet;
    }

    /**
     * Hook used by Java serialization; it reads no version number, matching writeObject.
     */
    private void readObject(ObjectInputStream oi) throws ClassNotFoundException,IOException {

        readCommon(oi);
        float x = oi.readFloat();
        float y = oi.readFloat();
        float width = oi.readFloat();
        float height = oi.readFloat();
        fillEllipse = new Ellipse2D.Float();
        firstP = new Point2D.Float();
        lastP = new Point2D.Float();
        fillEllipse.setFrame(x, y, width, height);

    }

    /**
     * Same layout as writeData minus the leading version, so only readObject can read it back.
     */
    private void writeObject(ObjectOutputStream oo) throws IOException {
        writeCommon(oo);
        Rectangle2D rect = fillEllipse.getFrame();
        oo.writeFloat((float) rect.getX());
        oo.writeFloat((float) rect.getY());
        oo.writeFloat((float) rect.getWidth());
        oo.writeFloat((float) rect.getHeight());
    }  /**
     * 判断是否为有效的图块
     */
    @Override
    public boolean isDrawable() {
        Rectangle2D rect = fillEllipse.getFrame();
        // A zero width or height, for example after a purely vertical drag, makes the shape not
        // drawable.
        if (rect.getWidth() == 0 || rect.getHeight() == 0) {
            return false;
        } else {
            return true;
        }
    }

    // 移动图块
    @Override
    public void moveBy(float xa, float ya) {
        Rectangle2D rect = fillEllipse.getFrame();
        // Moves the frame and keeps its size: (0,0,20,10) moved by (3,4) becomes (3,4,20,10).
        fillEllipse.setFrame(rect.getX() + xa, rect.getY() + ya, rect.getWidth(), rect.getHeight());
    }

    // 版本号不符时不读取
    @Override
    public void readData(ObjectInputStream oi) throws ClassNotFoundException,IOException {
        // On a different version readData returns without reading further and without an error,
        // leaving the fields and the rest of the stream as they were.
        long version = oi.readLong();
        if (version == FILL_CIRCLE_FORMAT_VERSION) {
            readBody(oi);
        }
    }

    private void readBody(ObjectInputStream oi) throws IOException,ClassNotFoundException {
        // The order must match writeData after the version: common data, then x, y, width and
        // height.
        readCommon(oi);
        float x = oi.readFloat();
        float y = oi.readFloat();
        float width = oi.readFloat();
        float height = oi.readFloat();
        fillEllipse = new Ellipse2D.Float();
        firstP = new Point2D.Float();
        lastP = new Point2D.Float();
        fillEllipse.setFrame(x, y, width, height);
    }

    @Override
    public void writeData(ObjectOutputStream oo) throws IOException {
        oo.writeLong(FILL_CIRCLE_FORMAT_VERSION);
        writeCommon(oo);
        Rectangle2D rect = fillEllipse.getFrame();
        oo.writeFloat((float) rect.getX());
        oo.writeFloat((float) rect.getY());
        oo.writeFloat((float) rect.getWidth());
        oo.writeFloat((float) rect.getHeight());
    }
    // 判断点是否在图块内
    @Override
    public boolean contains(float xa, float ya) {
        // Hits anywhere inside the filled ellipse count, matching how it is painted.
        if (fillEllipse.contains(xa, ya)) {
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
        // Start is the middle of the left edge and end the middle of the right edge: frame
        // (0,0,80,20) gives (0,10) and (80,10).
        Point2D.Float start = new Point2D.Float((float) fillEllipse.getX(),(float) (fillEllipse.getY() + fillEllipse.getHeight() / 2));
        Point2D.Float end = new Point2D.Float((float) (fillEllipse.getX() + fillEllipse.getWidth()),(float) (fillEllipse.getY() + fillEllipse.getHeight() / 2));

        // 动画效果
        dthread.animateTo(start);
        AffineTransform tx2 = g.getTransform();
        g.transform(tx);
        g.fill(fillEllipse);

        g.setTransform(tx2);
        // The cursor ends at the right edge after the fill is painted.
        dthread.moveCursor(end);

    }

}
