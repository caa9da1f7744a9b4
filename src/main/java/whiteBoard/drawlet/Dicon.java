/*
 * Places an image loaded from a URL on a page as a rectangle the user drags out, then draws,
 * moves, hit-tests and persists it. A press resets bounds to a zero-size rectangle at the press
 * point. Each drag redraws the old outline, recomputes bounds from the two corners and draws the
 * new outline. A release takes the final corner only when it lies inside the frame, then finishes.
 * draw and drawTo reload the image from iconUrl on every call. State is saved either as a
 * comma-separated string or as binary stream fields in a fixed order.
 */
package whiteBoard.drawlet;

import i18n.I18nClient;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

import pelreVo.EerayDM;

import util.AppLog;

import whiteBoard.DrawPanel;
import whiteBoard.DrawingThread;
import whiteBoard.Page;
import whiteBoard.PageMouseEvent;

public class Dicon extends Drawlet implements Serializable {
	/**
	 * writeData writes this as a leading long, and readData reads the body only when the leading
	 * value matches it.
	 */
	private static final long streamMarker = 42;
	/**
	 * Parsed with java.net.URL on every draw, so a malformed value means nothing is drawn.
	 */
	String iconUrl;
	/**
	 * Placement in page coordinates; duplicate and getBound2 hand out clones rather than this
	 * instance.
	 */
	Rectangle2D.Float bounds = new Rectangle2D.Float();
	public boolean ready = false;

	/**
	 * iconUrl stays null here; onPress or createFromString sets it before the drawlet is drawn.
	 */
	public Dicon() {
		cursorPath = "cursor/icon.gif";
		iconBase = "cursor/icon";
		name = I18nClient.getDM().getKey("Image");
	}
	@Override
	public Dicon duplicate() {
		Dicon d = new Dicon();
		copyTo(d);
		d.iconUrl = iconUrl;
		d.bounds = (Rectangle2D.Float)bounds.clone();
		return d;
	}
	/**
	 * Unlike the no-arg constructor, this sets neither cursorPath nor name.
	 */
	public Dicon(String url) {
		setIconUrl(url);
	}
	public void setIconUrl(String url) {
		iconUrl = url;
		// iconBase is replaced by the URL as well, so it no longer holds the default cursor base.
		this.iconBase = url;
		AppLog.debug("create new Dicon, iconUrl = " + iconUrl);
	}
	@Override
	public Cursor createToolCursor() {
		try {
			ImageIcon icon = new ImageIcon(new java.net.URL(iconUrl));
			Image img = icon.getImage();
			return Toolkit.getDefaultToolkit().createCustomCursor(img, new Point(0, 0), "iconCursor");
		} catch (MalformedURLException ex) {
			AppLog.error(ex.getMessage());
		}
		return null;
	}

	@Override
	public Rectangle2D.Float getBound2() {
		return (Rectangle2D.Float)bounds.clone();
	}

	@Override
	public void draw(Graphics2D g2d,AffineTransform fa) {
    	this.applyStyle(g2d);
		AffineTransform oldXForm=g2d.getTransform();
		g2d.transform(fa);
		this.paintMode();

		URL url = null;
		Image img = null;
		try {
			url = new URL(iconUrl);
			ImageIcon icon = new ImageIcon(url);
			// Example: bounds of 5×200 have a width under 10, so both sides take the icon's
			// natural size, say 64×48; the change stays in bounds.
			if(this.bounds.width<10||this.bounds.height<10){
				this.bounds.width=icon.getIconWidth();
				this.bounds.height=icon.getIconHeight();
			}
			g2d.drawImage(icon.getImage(), (int) bounds.x, (int) bounds.y,
			     (int) bounds.width, (int) bounds.height,null);
			if(selected){
				drawSelectionHandles(g2d);
			}
			g2d.setTransform(oldXForm);
		} catch (MalformedURLException ex) {
			g2d.setTransform(oldXForm);
			AppLog.error(ex.getMessage());
		}
	}


	/**
	 * onDrag calls this before and after changing bounds, so the previous outline is drawn over
	 * again before the new one is drawn.
	 */
	public void drawOutline() {
         Page page=board.getBoard().getPage();
    	 AffineTransform oldXformn = g.getTransform();  //保存原变换矩阵
	 	
     	g.transform(page.getViewTransform(board.getSize()));
     	  
       	g.draw(bounds);
             
     	g.setTransform(oldXformn); 
	}



	@Override
	public void onPress(PageMouseEvent me) {

		// Only one drawlet is active at a time; a different active one is finished first.
		if (active != null && active != this) {
			active.finish();
		}
		active = this;

		setBoard(me.getCanvas());
		loadAttributes();
		// The image URL is taken from the canvas tool attribute's file path at press time.
		this.setIconUrl(me.getCanvas().getToolAttribute().getFilePath());
		this.firstP.x = me.getPageX();
		this.firstP.y = me.getPageY();

		this.lastP.x = me.getPageX();
		this.lastP.y = me.getPageY();
		bounds.x = firstP.x;
		bounds.y = firstP.y;
		// Size stays zero until the first drag, so a plain click leaves isDrawable false.
		bounds.width = 0;
		bounds.height = 0;

		this.xorMode();
	}

	@Override
	public void onDrag(PageMouseEvent me) {

		drawOutline();
		lastP.x = me.getPageX();
		lastP.y = me.getPageY();

		// Normalises the rectangle to its top-left corner whatever the drag direction; first
		// (100,80) and last (40,120) give x=40, y=80, width 60, height 40.
		bounds.x = Math.min(firstP.x, lastP.x);
		bounds.y = Math.min(firstP.y, lastP.y);
		bounds.width = Math.abs(firstP.x - lastP.x);
		bounds.height = Math.abs(firstP.y - lastP.y);

		drawOutline();
	}

	@Override
	public void onRelease(PageMouseEvent me) {
		drawOutline();
		// A release outside the frame keeps the bounds from the last drag rather than using the
		// release point.
		if (new Rectangle2D.Double(0.0, 0.0, EerayDM.getDM().frameWidth, EerayDM.getDM().frameHeight).contains(me.getPageX(),me.getPageY())) {
			lastP.x = me.getPageX();
			lastP.y = me.getPageY();

			bounds.x = Math.min(firstP.x, lastP.x);
			bounds.y = Math.min(firstP.y, lastP.y);
			bounds.width = Math.abs(firstP.x - lastP.x);
			bounds.height = Math.abs(firstP.y - lastP.y);
		}
		this.paintMode();
		this.redraw();
		finish();
	}

	@Override
	public String shapeData() {
		// Produces url,x,y,width,height with a trailing comma, so createFromString can end every
		// field at the next comma.
		String s = "";
		s += this.iconUrl+",";
		s += this.dec.format(bounds.x) + ",";
		s += this.dec.format(bounds.y) + ",";
		s += this.dec.format(bounds.width) + ",";
		s += this.dec.format(bounds.height) + ",";
		return s;
	}

	@Override
	public Drawlet createFromString(DrawPanel s, String attString, String paramString) {
		Dicon is = new Dicon();
		int i = parseHeader(s, attString, is, paramString);
		// i is the separator before the first field; each field runs from i+1 up to the next
		// comma, then i moves to that comma.
		int j = paramString.indexOf(',', i + 1);
		String src = paramString.substring(i + 1, j);
		// keep the part from the last folder before '!' on and resolve it under the local gallery
		int ti=src.lastIndexOf("!");
		// Example: jar:file:/a/gallery/pics.jar!/img/x.png has its last '/' before '!' just after
		// gallery, leaving pics.jar!/img/x.png, which becomes
		// jar:file:<user.dir>/gallery/pics.jar!/img/x.png.
		i=src.substring(0,ti).lastIndexOf("/");
		src =src.substring(i+1);
		src="jar:file:"+System.getProperty("user.dir")+"/gallery/"+src;
		is.setIconUrl(src);
		i = j;
		j = paramString.indexOf(',', i + 1);
		is.bounds.x = Float.parseFloat(paramString.substring(i + 1, j));
		i = j;
		j = paramString.indexOf(',', i + 1);
		is.bounds.y = Float.parseFloat(paramString.substring(i + 1, j));
		i = j;
		j = paramString.indexOf(',', i + 1);
		is.bounds.width = Float.parseFloat(paramString.substring(i + 1, j));
		i = j;
		j = paramString.indexOf(',', i + 1);
		is.bounds.height = Float.parseFloat(paramString.substring(i + 1, j));
		return is;
	}

	/**
	 * Reads fields in exactly the order writeObject writes them; firstP and lastP are not stored,
	 * so they are created fresh.
	 */
	private void readObject(ObjectInputStream ois)
	throws java.io.IOException, ClassNotFoundException {
		readCommon(ois);
		iconUrl = ois.readUTF();
		bounds = new Rectangle2D.Float();
		firstP = new Point2D.Float();
		lastP = new Point2D.Float();
		this.bounds.x = ois.readFloat();
		this.bounds.y = ois.readFloat();
		this.bounds.width = ois.readFloat();
		this.bounds.height = ois.readFloat();

	}

	/**
	 * Must stay in step with readObject and readBody.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		writeCommon(oos);
		oos.writeUTF(iconUrl);
		oos.writeFloat(bounds.x);
		oos.writeFloat(bounds.y);
		oos.writeFloat(bounds.width);
		oos.writeFloat(bounds.height);
	}
	@Override
	public boolean isDrawable(){
    	// Requires a positive width and height.
    	if(bounds.width>0&&bounds.height>0) return true;
    	else return false;
    }
	@Override
	public void moveBy(float dx,float dy){
		// Only the origin moves; the size is kept.
		bounds.x+=dx;
		bounds.y+=dy;
	}
	@Override
	public void readData(ObjectInputStream is)throws ClassNotFoundException,java.io.IOException{
    	// On a mismatched marker the object is left unchanged and the rest of the record is not
    	// read.
    	long i=is.readLong();
    	if(i==streamMarker){
    		readBody(is);
    	}
    }
	/**
	 * Same layout as readObject, read after the marker.
	 */
	private void readBody(ObjectInputStream ois)
    throws java.io.IOException, ClassNotFoundException {
    readCommon(ois);
    iconUrl=ois.readUTF();
    bounds = new Rectangle2D.Float();
    firstP = new Point2D.Float();
    lastP = new Point2D.Float();
    this.bounds.x = ois.readFloat();
    this.bounds.y = ois.readFloat();
    this.bounds.width = ois.readFloat();
    this.bounds.height = ois.readFloat();

}
    @Override
    public void writeData(ObjectOutputStream oos)throws IOException{
    	oos.writeLong(streamMarker);
    	writeCommon(oos);
    	oos.writeUTF(iconUrl);
		oos.writeFloat(bounds.x);
		oos.writeFloat(bounds.y);
		oos.writeFloat(bounds.width);
		oos.writeFloat(bounds.height);
    }
    @Override
    public boolean contains(float x,float y){
		return bounds.contains(x,y);
	}

  @Override
  public void onMove(PageMouseEvent e) {
 
  }


 	@Override
 	public void drawTo(DrawingThread dt,Graphics2D g2d,AffineTransform fa) {
    	this.applyStyle(g2d);
 		Point p1 = new Point((int)bounds.getX(),(int)bounds.getY());
		Point p2 = new Point((int)(bounds.getX()+bounds.getWidth()),(int)(bounds.getY()+bounds.getHeight()));
		dt.animateTo(p1);
		URL url = null;
		Image img = null;
		try {
			url = new URL(iconUrl);
			ImageIcon icon = new ImageIcon(url);
			if(this.bounds.width<10||this.bounds.height<10){
				this.bounds.width=icon.getIconWidth();
				this.bounds.height=icon.getIconHeight();
			}
			AffineTransform oldXForm=g2d.getTransform();
			g2d.transform(fa);
			g2d.drawImage(icon.getImage(), 
						  (int) bounds.x, (int) bounds.y, 
			              (int) bounds.width, (int) bounds.height,null);
			if(selected){
				drawSelectionHandles(g2d);
			}
			g2d.setTransform(oldXForm);
			dt.moveCursor(p2);
		} catch (MalformedURLException ex) {

		}
	}
}
