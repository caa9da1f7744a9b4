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
	private static final long streamMarker = 42;
	String iconUrl;
	Rectangle2D.Float bounds = new Rectangle2D.Float();
	public boolean ready = false;

	public Dicon() {
		cursorPath = "cursor/icon.gif";
		iconBase = "cursor/icon";
		displayName = I18nClient.getDM().getKey("Image");
	}
	@Override
	public Dicon duplicate() {
		Dicon d = new Dicon();
		copyStateTo(d);
		d.iconUrl = iconUrl;
		d.bounds = (Rectangle2D.Float)bounds.clone();
		return d;
	}
	public Dicon(String url) {
		setIconUrl(url);
	}
	public void setIconUrl(String url) {
		iconUrl = url;
		this.iconBase = url;
		AppLog.debug("create new Dicon, iconUrl = " + iconUrl);
	}
	@Override
	public Cursor createCursor() {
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
	public Rectangle2D.Float getBounds3() {
		return (Rectangle2D.Float)bounds.clone();
	}

	@Override
	public void draw(Graphics2D g2d,AffineTransform fa) {
    	this.applyStyle(g2d);
		AffineTransform oldXForm=g2d.getTransform();
		g2d.transform(fa);
		this.setPaintMode();

		URL url = null;
		Image img = null;
		try {
			url = new URL(iconUrl);
			ImageIcon icon = new ImageIcon(url);
			if(this.bounds.width<10||this.bounds.height<10){
				this.bounds.width=icon.getIconWidth();
				this.bounds.height=icon.getIconHeight();
			}
			g2d.drawImage(icon.getImage(), (int) bounds.x, (int) bounds.y,
			     (int) bounds.width, (int) bounds.height,null);
			if(selected){
				drawHandles(g2d);
			}
			g2d.setTransform(oldXForm);
		} catch (MalformedURLException ex) {

		}
	}


	public void drawOutline() {
         Page page=board.getBoard().getCurrentPage();
    	 AffineTransform oldXformn = graphics.getTransform();  //保存原变换矩阵
	 	
     	graphics.transform(page.getViewTransform(board.getSize()));
     	  
       	graphics.draw(bounds);
             
     	graphics.setTransform(oldXformn); 
	}



	@Override
	public void onPress(PageMouseEvent me) {

		if (activeDrawlet != null && activeDrawlet != this) {
			activeDrawlet.finish();
		}
		activeDrawlet = this;

		setBoard(me.getCanvas());
		applyAttributes();
		this.setIconUrl(me.getCanvas().getToolAttribute().getFilePath());
		this.startPoint.x = me.getPageX();
		this.startPoint.y = me.getPageY();

		this.endPoint.x = me.getPageX();
		this.endPoint.y = me.getPageY();
		bounds.x = startPoint.x;
		bounds.y = startPoint.y;
		bounds.width = 0;
		bounds.height = 0;

		this.setXorMode();
	}

	@Override
	public void onDrag(PageMouseEvent me) {

		drawOutline();
		endPoint.x = me.getPageX();
		endPoint.y = me.getPageY();

		bounds.x = Math.min(startPoint.x, endPoint.x);
		bounds.y = Math.min(startPoint.y, endPoint.y);
		bounds.width = Math.abs(startPoint.x - endPoint.x);
		bounds.height = Math.abs(startPoint.y - endPoint.y);

		drawOutline();
	}

	@Override
	public void onRelease(PageMouseEvent me) {
		drawOutline();
		if (new Rectangle2D.Double(0.0, 0.0, EerayDM.getDM().frameWidth, EerayDM.getDM().frameHeight).contains(me.getPageX(),me.getPageY())) {
			endPoint.x = me.getPageX();
			endPoint.y = me.getPageY();

			bounds.x = Math.min(startPoint.x, endPoint.x);
			bounds.y = Math.min(startPoint.y, endPoint.y);
			bounds.width = Math.abs(startPoint.x - endPoint.x);
			bounds.height = Math.abs(startPoint.y - endPoint.y);
		}
		this.setPaintMode();
		this.redraw();
		finish();
	}

	@Override
	public String getParamString() {
		String s = "";
		s += this.iconUrl+",";
		s += this.decimalFormat.format(bounds.x) + ",";
		s += this.decimalFormat.format(bounds.y) + ",";
		s += this.decimalFormat.format(bounds.width) + ",";
		s += this.decimalFormat.format(bounds.height) + ",";
		return s;
	}

	@Override
	public Drawlet createFromString(DrawPanel s, String attString, String paramString) {
		Dicon is = new Dicon();
		int i = parseCommon(s, attString, is, paramString);
		int j = paramString.indexOf(',', i + 1);
		String src = paramString.substring(i + 1, j);
		// keep the part from the last folder before '!' on and resolve it under the local gallery
		int ti=src.lastIndexOf("!");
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

	private void readObject(ObjectInputStream ois)
	throws java.io.IOException, ClassNotFoundException {
		readBase(ois);
		iconUrl = ois.readUTF();
		bounds = new Rectangle2D.Float();
		startPoint = new Point2D.Float();
		endPoint = new Point2D.Float();
		this.bounds.x = ois.readFloat();
		this.bounds.y = ois.readFloat();
		this.bounds.width = ois.readFloat();
		this.bounds.height = ois.readFloat();

	}

	private void writeObject(ObjectOutputStream oos) throws IOException {
		writeBase(oos);
		oos.writeUTF(iconUrl);
		oos.writeFloat(bounds.x);
		oos.writeFloat(bounds.y);
		oos.writeFloat(bounds.width);
		oos.writeFloat(bounds.height);
	}
	@Override
	public boolean isValid(){
    	if(bounds.width>0&&bounds.height>0) return true;
    	else return false;
    }
	@Override
	public void move(float dx,float dy){
		bounds.x+=dx;
		bounds.y+=dy;
	}
	@Override
	public void readData(ObjectInputStream is)throws ClassNotFoundException,java.io.IOException{
    	long i=is.readLong();
    	if(i==streamMarker){
    		readBody(is);
    	}
    }
	private void readBody(ObjectInputStream ois)
    throws java.io.IOException, ClassNotFoundException {
    readBase(ois);
    iconUrl=ois.readUTF();
    bounds = new Rectangle2D.Float();
    startPoint = new Point2D.Float();
    endPoint = new Point2D.Float();
    this.bounds.x = ois.readFloat();
    this.bounds.y = ois.readFloat();
    this.bounds.width = ois.readFloat();
    this.bounds.height = ois.readFloat();

}
    @Override
    public void writeData(ObjectOutputStream oos)throws IOException{
    	oos.writeLong(streamMarker);
    	writeBase(oos);
    	oos.writeUTF(iconUrl);
		oos.writeFloat(bounds.x);
		oos.writeFloat(bounds.y);
		oos.writeFloat(bounds.width);
		oos.writeFloat(bounds.height);
    }
    @Override
    public boolean contains2(float x,float y){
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
				drawHandles(g2d);
			}
			g2d.setTransform(oldXForm);
			dt.moveCursor(p2);
		} catch (MalformedURLException ex) {

		}
	}
}
