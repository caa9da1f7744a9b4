/*
 * Places an image file from the local file system on a page, keeping the image's aspect ratio
 * while the user drags and fitting it to the frame when it is loaded. loadImage reads the image
 * size, shrinks it uniformly if it exceeds the EerayDM frame, and centres it. onPress then resets
 * bounds to the press point, and onDrag and onRelease size them from the first corner using the
 * image's width-to-height ratio. Drawing fetches the image from ImageCache by path and skips it
 * when the path is null or the cache has no entry. State is saved as the file name plus bounds in
 * a comma string, resolved against a base directory when read back, or as binary stream fields.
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
import java.io.File;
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
import whiteBoard.ImageCache;
import whiteBoard.Page;
import whiteBoard.PageMouseEvent;

public class Dimage extends Drawlet implements Serializable {
    /**
     * writeData writes this as a leading long, and readData reads the body only when the leading
     * value matches it.
     */
    private static final long streamMarker=42;
    /**
     * File system path; shapeData keeps only the part after the last separator.
     */
    String imagePath;
	Rectangle2D.Float bounds = new Rectangle2D.Float();

	public Dimage() {
		cursorPath = "cursor/timg.gif";
		iconBase = "cursor/timg";
        name = I18nClient.getDM().getKey("Image");
	}
	@Override
	public Dimage duplicate() {
		Dimage d = new Dimage();
		copyTo(d);
		d.imagePath = imagePath;
		d.bounds = (Rectangle2D.Float) bounds.clone();
		return d;
	}
	/**
	 * Sets path, size and placement at once, but, unlike the no-arg constructor, sets no cursor or
	 * name.
	 */
	public Dimage(String path){
		loadImage(path);
	}
    public String getImagePath(){
    	return this.imagePath;
    }
    /**
     * Returns the live rectangle, unlike getBound2, so changes made through it move the image.
     */
    public Rectangle2D.Float getBounds2(){
    	return this.bounds;
    }
    public void setImagePath(String path){
    	this.imagePath=path;
    }
	/**
	 * Example: with an 800×600 frame and a 1600×900 image, ho=0.667 and wo=0.5; the smaller ratio
	 * 0.5 gives 800×450 at (0,75). An image already inside the frame keeps its size and is only
	 * centred.
	 */
	public void loadImage(String path) {
		imagePath = path;
		float h0=EerayDM.getDM().frameHeight;
        float w0=EerayDM.getDM().frameWidth;

		ImageIcon icon = new ImageIcon(imagePath);
		float height=icon.getIconHeight(); 
		float width=icon.getIconWidth();
		if(height>h0||width>w0){
		    float ho=h0/height;
		    float wo=w0/width;
		    float a;
		    // The smaller ratio is applied to both sides, so both fit inside the frame.
		    if(ho>wo){
		        a=wo;
		        height=height*a;
		        width=width*a;
		    }
		    else{
		        a=ho;
		        height=height*a;
		        width=width*a;
		    }
		    float x=(w0-width)/2;
		    float y=(h0-height)/2;
		    bounds.setFrame(x,y,width,height);

		   
		}
		else{
		    float x=(w0-width)/2;
		    float y=(h0-height)/2;
		    bounds.setFrame(x,y,width,height);

		}
	}
	/**
	 * Stores the given rectangle itself rather than a copy, so later changes by the caller reach
	 * this drawlet.
	 */
	public void setBounds(Rectangle2D.Float b){
		bounds = b;
	}

	@Override
	public Cursor createToolCursor() {
		ImageIcon icon = new ImageIcon(imagePath);
		String tempstr=System.getProperty("user.dir");

	    ImageIcon icon0 =null;
		try {
			icon0 = new ImageIcon (new URL("jar:file:"+tempstr+"/eerayQuanoTecBase.jar!/pelreVo/" + "cursor/timg.gif"));
		} catch (MalformedURLException ex21) {
		}


		if((imagePath.endsWith(".gif")||imagePath.endsWith(".GIF"))){
			Image img = icon0.getImage() ;
			return Toolkit.getDefaultToolkit().createCustomCursor(img, new Point(0, 0), "imageCursor");
		}
		else{
			Image img = icon.getImage() ;
			return Toolkit.getDefaultToolkit().createCustomCursor(img, new Point(0, 0), "imageCursor");
		}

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
        // The transform is restored before each early return so the caller's Graphics2D is left as
        // it was.
        if (imagePath == null) {
			g2d.setTransform(oldXForm);
			return;
		}

		ImageIcon icon = ImageCache.getInstance().get(imagePath);
		if (icon == null) {
			AppLog.error(I18nClient.getDM().getKey("ImageFile") + imagePath + I18nClient.getDM().getKey("NoExist"));
			g2d.setTransform(oldXForm);
			return;
		}
		// Example: bounds of 5×200 have a width under 10, so both sides take the cached icon's
		// natural size; the change stays in bounds.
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
		if (active != null && active != this) {
			active.finish();
		}
		active = this;
		setBoard(me.getCanvas());
		loadAttributes();
		// loadImage sets the path and a centred size, but the lines below replace the bounds with
		// a zero-size rectangle at the press point.
		this.loadImage(me.getCanvas().getToolAttribute().getFilePath());
		this.firstP.x = me.getPageX();
		this.firstP.y = me.getPageY();

		this.lastP.x = me.getPageX();
		this.lastP.y = me.getPageY();
		bounds.x = firstP.x;
		bounds.y = firstP.y;
		bounds.width = 0;
		bounds.height = 0;

		this.xorMode();
	}

	@Override
	public void onDrag(PageMouseEvent me) {
		drawOutline();
		lastP.x = me.getPageX();
		lastP.y = me.getPageY();

		bounds.x = Math.min(firstP.x, lastP.x);
		bounds.y = Math.min(firstP.y, lastP.y);
		// Keeps the image's ratio. Example: for a 200×100 image (ratio 2) dragged from (0,0) to
		// (300,100), 2 < 3, so the height follows the drag (100) and the width becomes 200. The
		// drag ratio uses signed differences, so a drag negative in only one direction takes the
		// width branch.
		ImageIcon icon = new ImageIcon(imagePath);
		float wi=icon.getIconWidth();
		float he=icon.getIconHeight();
		if(wi/he<(lastP.x - firstP.x)/(lastP.y-firstP.y)){
			
			bounds.height = (float) Math.abs(firstP.y - lastP.y);
			bounds.width = bounds.height*wi/he;
			
		}else{
		    bounds.width = (float) Math.abs(firstP.x - lastP.x);
			bounds.height = bounds.width/(wi/he);
			
		}
		
		drawOutline();
	}

	@Override
	public void onRelease(PageMouseEvent me) {

		drawOutline();
		// A release outside the frame keeps the bounds from the last drag.
		if (new Rectangle2D.Double(0.0, 0.0, EerayDM.getDM().frameWidth, EerayDM.getDM().frameHeight).contains(me.getPageX(),me.getPageY())) {
			lastP.x = me.getPageX();
			lastP.y = me.getPageY();

			bounds.x = Math.min(firstP.x, lastP.x);
			bounds.y = Math.min(firstP.y, lastP.y);
			ImageIcon icon = new ImageIcon(imagePath);
			float wi=icon.getIconWidth();
			float he=icon.getIconHeight();
			if(wi/he<(lastP.x - firstP.x)/(lastP.y-firstP.y)){
				
				bounds.height = (float) Math.abs(firstP.y - lastP.y);
				bounds.width = bounds.height*wi/he;
				
			}else{
			    bounds.width = (float) Math.abs(firstP.x - lastP.x);
				bounds.height = bounds.width/(wi/he);
				
			}
			
		}
		// Without a path the drawlet is not finished.
		if(imagePath!=null)finish();

	}

	@Override
	public String shapeData() {
		String src = "";
		String imagePath0;
		// Only the file name is written; createFromString rebuilds the directory from the base
		// path.
		imagePath0 = imagePath.substring(imagePath.lastIndexOf(File.separator) + 1);
		src += imagePath0 + ",";
		src += this.dec.format(bounds.x) + ",";
		src += this.dec.format(bounds.y) + ",";
		src += this.dec.format(bounds.width) + ",";
		src += this.dec.format(bounds.height) + ",";
		return src;
	}

	@Override
	public Drawlet createFromString(DrawPanel s, String attrString, String paramString) {
		Dimage is = new Dimage();
		int i = parseHeader(s, attrString, is, paramString);
		int j = paramString.indexOf(',', i + 1);
		String src = paramString.substring(i + 1, j);

		// The stored name is looked up under the drawing panel's base path rather than at its
		// original location.
		is.loadImage(resolveInBase(s.getQuanoTec().getBasePath(), src));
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
	 * Keeps baseDir/name only when its canonical form lies inside the canonical base directory.
	 * Otherwise, or if canonicalisation fails, it returns baseDir plus the last element of name.
	 * Example: ../x.png resolves outside the base, so baseDir/x.png is returned.
	 */
	private static String resolveInBase(String baseDir, String name) {
		String joined = baseDir + File.separator + name;
		try {
			String basePath = new File(baseDir).getCanonicalPath();
			String filePath = new File(joined).getCanonicalPath();
			// Adding the separator stops a sibling directory such as base2 from matching base.
			if (filePath.startsWith(basePath + File.separator)) {
				return joined;
			}
		} catch (IOException ex) {
			AppLog.error(ex.getMessage());
		}
		return baseDir + File.separator + new File(name).getName();
	}

	/**
	 * Reads fields in exactly the order writeObject writes them; firstP and lastP are not stored,
	 * so they are created fresh.
	 */
	private void readObject(ObjectInputStream ois)
	throws java.io.IOException, ClassNotFoundException {
		readCommon(ois);
		imagePath = ois.readUTF();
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
		oos.writeUTF(imagePath);
		oos.writeFloat(bounds.x);
		oos.writeFloat(bounds.y);
		oos.writeFloat(bounds.width);
		oos.writeFloat(bounds.height);
	}
    @Override
    public boolean isDrawable(){
    	// Always true, whatever the size, unlike the URL-based image drawlet.
    	return true;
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
    	if(i==streamMarker ){
    		readBody(is);
    	}
    }
    /**
     * Same layout as readObject, read after the marker.
     */
    private void readBody(ObjectInputStream ois)
	throws java.io.IOException, ClassNotFoundException {
		readCommon(ois);
		imagePath = ois.readUTF();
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
		oos.writeUTF(imagePath);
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
   public void onMove(PageMouseEvent e){
	   
   }
  @Override
  public void drawTo(DrawingThread dt,Graphics2D g2d,AffineTransform fa){
  	this.applyStyle(g2d);
  	Point p1 = new Point((int)bounds.getX(),(int)bounds.getY());
	Point p2 = new Point((int)(bounds.getX()+bounds.getWidth()),(int)(bounds.getY()+bounds.getHeight()));	
	dt.animateTo(p1);
	
	if (imagePath == null)
		return;

	ImageIcon icon = ImageCache.getInstance().get(imagePath);
	if (icon == null) {
		AppLog.error(I18nClient.getDM().getKey("ImageFile") + imagePath + I18nClient.getDM().getKey("NoExist"));
		return;
	}
	 if(this.bounds.width<10||this.bounds.height<10){
		this.bounds.width=icon.getIconWidth();
		this.bounds.height=icon.getIconHeight();
	}
  	AffineTransform oldXForm=g2d.getTransform();
	g2d.transform(fa);
	g2d.drawImage(icon.getImage(), (int) bounds.x, (int) bounds.y,
	                                  (int) bounds.width,(int) bounds.height,null);
	if(selected){
		drawSelectionHandles(g2d);
	}
	g2d.setTransform(oldXForm);
	dt.moveCursor(p2);
	
  }
}
