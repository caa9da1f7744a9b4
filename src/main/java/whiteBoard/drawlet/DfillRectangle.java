/*
 * Represents a filled rectangle on the whiteboard: press, drag and release build its bounds, draw
 * and drawTo paint it, and it converts to and from a comma-separated text form and two binary
 * stream forms. The press anchors firstP and resets bounds. Each drag and the release recompute
 * bounds as the box spanning firstP and lastP, wrapped in redraw calls while in XOR mode. The
 * release returns to paint mode and calls finish. shapeData and createFromString share the field
 * order x, y, width, height, as do writeData with readData and writeObject with readObject.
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
import whiteBoard.PageMouseEvent;
import whiteBoard.DrawingThread;

/** 该类是用于保存and处理绘画事件的实体类
 *   
 */
public class DfillRectangle extends Drawlet implements Serializable { 
	/**
	 * Marker written first by writeData; readData returns without reading further when the leading
	 * long differs.
	 */
	private static final long streamMagic2 = 42;
    /**
     * Geometry in page coordinates; the press and drag handlers keep width and height non-negative
     * by taking min and abs of the two corners.
     */
    Rectangle2D.Float bounds = new Rectangle2D.Float();

    /** 构造填充矩形
     */
    public DfillRectangle() {
        cursorPath = "cursor/fillrectangle.gif";
        iconBase = "cursor/fillrectangle";
        name = I18nClient.getDM().getKey("SolidRectangle");
    }
    /**
     * The copy gets the shared Drawlet state through copyTo and its own clone of bounds, so moving
     * the copy leaves this rectangle where it is.
     */
    public DfillRectangle duplicate(){
    	DfillRectangle dm = new DfillRectangle();
    	this.copyTo(dm);
    	dm.bounds=(Rectangle2D.Float)this.bounds.clone();
    	return dm;
    }
    public Rectangle2D.Float getBound2() {
        return bounds;
    }
    /**
     * Style is applied before the transform changes, and the caller's transform is restored at the
     * end so later drawing is not shifted by af.
     */
    public void draw(Graphics2D g,AffineTransform af){
	    this.applyStyle(g);
	    AffineTransform saveAffine = g.getTransform();
	    g.transform(af);
	    g.fill(bounds);
	    if (selected) drawSelectionHandles(g);
	    g.setTransform(saveAffine);
	}
    public void onPress(PageMouseEvent e) {	    
		// Only one drawlet is active at a time, so a different active one is finished before this
		// one takes over.
		if (active != null && active!=this) {				
			active.finish(); 
		}
		
		active=this;
		
	    setBoard(e.getCanvas());  
	    loadAttributes();
	    firstP.x = e.getPageX();
	    firstP.y = e.getPageY();
	    lastP.x = e.getPageX();
	    lastP.y = e.getPageY();
	    // Start as a zero-size frame at the press point, so a click with no drag keeps width and
	    // height at 0 and fails isDrawable.
	    bounds.setFrame(firstP.x, firstP.y, (double)0, (double)0);
	    xorMode();
	}

    public void onDrag(PageMouseEvent e) {	    
	    // The first redraw erases the previous XOR image and the second draws the new one.
	    // Example: firstP (50,40) dragged to (20,60) gives x 20, y 40, width 30, height 20.
	    redraw();
	    lastP.x = e.getPageX();
	    lastP.y = e.getPageY();
	    bounds.setFrame(Math.min(firstP.x, lastP.x), Math.min(firstP.y, lastP.y),
	    	    Math.abs(firstP.x - lastP.x), Math.abs(firstP.y - lastP.y));
	    redraw();
	}

	public void onRelease(PageMouseEvent e) {
		redraw();
		// The release point updates the rectangle only when it lies inside the EerayDM frame of
		// frameWidth by frameHeight; otherwise the bounds from the last drag are kept.
		Rectangle2D.Double frame=new Rectangle2D.Double(0,0,EerayDM.getDM().frameWidth,EerayDM.getDM().frameHeight);
		if(frame.contains(e.getPageX(),e.getPageY())){
			lastP.x = e.getPageX();
		    lastP.y = e.getPageY();
		    bounds.setFrame(Math.min(firstP.x, lastP.x), Math.min(firstP.y, lastP.y),
		    	    Math.abs(firstP.x - lastP.x), Math.abs(firstP.y - lastP.y));
		}
	    paintMode();
		redraw();
	    finish();
	}

    /** 获取绘制的矩形的几何ShuXing
     */
    public String shapeData() {
    	// Produces x,y,w,h with a comma after each value; the trailing comma gives
    	// createFromString a terminator to find after the height.
    	String s = "";
    	s += dec.format(bounds.getX()) + ",";
    	s += dec.format(bounds.getY()) + ",";
    	s += dec.format(bounds.getWidth()) + ",";
    	s += dec.format(bounds.getHeight()) + ",";
    	return s;
	}

    public Drawlet createFromString(DrawPanel b, String owner, String s) {	    
	    DfillRectangle fillRectangle = new DfillRectangle(); 
	    // parseHeader fills the shared attributes and returns the index of the comma before the
	    // geometry; each field is then cut out between successive commas.
	    int cursor = parseHeader(b, owner, fillRectangle, s);    
	    int j = s.indexOf(',', cursor + 1);
	    double x = Double.parseDouble(s.substring(cursor + 1, j));
	    cursor = j;
	    j = s.indexOf(',', cursor + 1);
	    double y = Double.parseDouble(s.substring(cursor + 1, j));
	    cursor = j;
	    j = s.indexOf(',', cursor + 1);
	    double width = Double.parseDouble(s.substring(cursor + 1, j));
	    cursor = j;
	    j = s.indexOf(',', cursor + 1);
	    double height = Double.parseDouble(s.substring(cursor + 1, j));
	    fillRectangle.bounds.setFrame(x, y, width, height);	    
	    return fillRectangle;
	}

    /** 从文件中读取绘图Drawlet对象
     * 
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        // Reads the common attributes, then four floats in the order writeObject writes them;
        // firstP and lastP are recreated because the stream does not hold them.
        readCommon(in);
        bounds = new Rectangle2D.Float();
        float x = in.readFloat();
        float y = in.readFloat();
        float w = in.readFloat();
        float h = in.readFloat();
        bounds.setFrame(x, y, w, h);
        firstP = new Point2D.Float();
	    lastP = new Point2D.Float();
	}

    /** 向文件中写Drawlet对象 
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
	    writeCommon(out);
	    // Values from bounds are narrowed to float to match the four readFloat calls in
	    // readObject.
	    out.writeFloat((float) bounds.getX());
        out.writeFloat((float) bounds.getY());
        out.writeFloat((float) bounds.getWidth());
        out.writeFloat((float) bounds.getHeight());
    }

    /** 判断是否是正确填充的矩形
     */
    public boolean isDrawable() {
        // A click without a drag leaves width or height at 0, which makes this false.
        if (bounds.getWidth() == 0 || bounds.getHeight() == 0) return false;
        return true;
    }

    public void moveBy(float dx, float dy) {
	    // Shifts only the origin; width and height stay the same.
	    bounds.setFrame(bounds.getX() + dx, bounds.getY() + dy, bounds.getWidth(), bounds.getHeight());
	}

    
    /** 为读取输入流中的绘图数据造一个模型 
     */
    public void readData(ObjectInputStream in) throws ClassNotFoundException, IOException{
    	// The stream written by writeData holds a magic long, the common attributes, then four
    	// floats.
    	long sMagic = in.readLong();
    	if (sMagic != streamMagic2) return;
    	readRectangle(in);
    }
    private void readRectangle(ObjectInputStream in) throws IOException, ClassNotFoundException {
		readCommon(in);
        bounds = new Rectangle2D.Float();
        float x = in.readFloat();
        float y = in.readFloat();
        float w = in.readFloat();
        float h = in.readFloat();
        bounds.setFrame(x, y, w, h);
        firstP = new Point2D.Float();
	    lastP = new Point2D.Float();
	}
	public void writeData(ObjectOutputStream out) throws IOException{
		out.writeLong(streamMagic2);
		writeCommon(out);
		out.writeFloat((float) bounds.getX());
        out.writeFloat((float) bounds.getY());
        out.writeFloat((float) bounds.getWidth());
        out.writeFloat((float) bounds.getHeight());
	}
	public boolean contains(float x, float y) {
		return bounds.contains(x, y);
	}
	
    public void onMove(PageMouseEvent e) {
	}
	
    public void drawTo(DrawingThread dt, Graphics2D g,AffineTransform af) {
		applyStyle(g); 
		// Corners are truncated to int only for the cursor animation; the fill itself uses the
		// float bounds. The cursor moves to the top-left corner before the fill and to the
		// bottom-right after it.
		Point p1 = new Point((int)bounds.getX(), (int)bounds.getY());
		Point p2 = new Point((int)(bounds.getX()+bounds.getWidth()),(int)(bounds.getY() + bounds.getHeight()));
	    dt.animateTo(p1);
		AffineTransform saveAffine = g.getTransform();
	    g.transform(af);
	    g.fill(bounds);
	    g.setTransform(saveAffine);
	    dt.moveCursor(p2);
   
    }
}
