/*
 * Represents a highlighter stroke, or a single pointer marker when nothing has been dragged. A
 * press records lastPoint and starts the path with hovering true. The first drag clears hovering,
 * and every drag adds a segment using XOR erase-and-redraw; the release may add a final point and
 * then finishes. While hovering, draw shows an icon at lastPoint; otherwise it strokes the path in
 * XOR mode with a fixed green, width-10 style. The static lastPen remembers the instance last
 * drawn so drawTo can XOR it again before drawing the next one.
 */
package whiteBoard.drawlet;

import i18n.I18nClient;

import app.drawtool.LayoutConstants;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;

import pelreVo.EerayDM;

import util.AppLog;
import util.Tools;

import whiteBoard.DrawPanel;
import whiteBoard.PageMouseEvent;
import whiteBoard.DrawingThread;

/** 该类是用于保存and处理荧光笔事件的实体类
 *   
 */
public class Dfluorescent extends Drawlet implements LayoutConstants,
		Serializable {

		/**
		 * Marker written first by writeData; readData stops without reading further when the
		 * leading long differs.
		 */
		private static final  long streamMagic3=42;
		private static final  long legacyStreamMagic=42;

	    /**
	     * Shared by all instances and loaded by whichever constructor first finds them null; if
	     * building the URL fails, they stay null.
	     */
	    static ImageIcon pointerIcon=null;
	    static ImageIcon denoteIcon=null;

	    GeneralPath path = new GeneralPath();
	    public  Point2D.Float lastPoint = new Point2D.Float();
	    /**
	     * True until the first drag; while true this drawlet stands for a point marker at
	     * lastPoint rather than a stroke.
	     */
	    public boolean hovering = true;

	    /**
	     * Set by draw and drawTo; because drawing uses XOR, drawing this instance again removes
	     * its earlier image.
	     */
	    public static Dfluorescent lastPen=null;
	    
	    /**
	     * The copy gets its own clones of lastPoint and path, so extending or moving one does not
	     * change the other.
	     */
	    public Dfluorescent duplicate(){
	    	Dfluorescent fl=new Dfluorescent();
	    	this.copyTo(fl);
	    	fl.lastPoint=(Point2D.Float)lastPoint.clone();
	    	fl.hovering=hovering;
	    	fl.path=(GeneralPath)path.clone();
	    	return fl;
	    }


	    /**
	     * 用于构造一个荧光笔Drawlet实例
	     */
	    public Dfluorescent() {
	        cursorPath = "cursor/fluorescent.gif";
	        iconBase = "cursor/fluorescent";
	        name = I18nClient.getDM().getKey("FlouPen");
	        try{
	        	if (denoteIcon == null) {
	                denoteIcon = new ImageIcon(new URL("jar:file:"+System.getProperty("user.dir")+"/eerayQuanoTecBase.jar!/pelreVo/" +"cursor/denote.gif"));
	            }
	        	 if (pointerIcon == null) {
	                 pointerIcon = new ImageIcon(new URL("jar:file:"+System.getProperty("user.dir")+"/eerayQuanoTecBase.jar!/pelreVo/" +"cursor/pointer.gif"));
	             }

	        }catch(MalformedURLException e){
	        }
	        catch(IOException ex){
	        }
	        try {
				init();
			} catch (Exception e) {
				e.printStackTrace();
			}
	       
	    }	       
	    /**
	     * Does the same icon loading as the no-argument constructor but does not call init; b is
	     * not used.
	     */
	    public Dfluorescent(DrawPanel b){
	    	 cursorPath = "cursor/fluorescent.gif";
		        iconBase = "cursor/fluorescent";
		        name = I18nClient.getDM().getKey("FlouPen");
		        try{
		        	if (denoteIcon == null) {
		                denoteIcon = new ImageIcon(new URL("jar:file:"+System.getProperty("user.dir")+"/eerayQuanoTecBase.jar!/pelreVo/" +"cursor/denote.gif"));
		            }
		        	 if (pointerIcon == null) {
		                 pointerIcon = new ImageIcon(new URL("jar:file:"+System.getProperty("user.dir")+"/eerayQuanoTecBase.jar!/pelreVo/" +"cursor/pointer.gif"));
		             }

		        }catch(MalformedURLException e){
		        }
		        catch(IOException ex){
		        }
	    }
	    	
		/** 设置荧光笔画笔风格
		 */
	    public void applyStyle(){
	    	// Sets the Drawlet fields so every highlighter stroke uses style 1, width 10 and green
	    	// whatever attributes were loaded; draw and drawTo call it before applyStyle(g).
	    	lineStyle=1;
	    	lineWidth=10f;
	    	color=Color.GREEN.getRGB();
	    }
	    /**画出Drawlet对象的实例 
	     */
	    public void draw(Graphics2D g,AffineTransform af){
	        
	    	// With XOR against white, drawing the same image twice restores what was underneath,
	    	// which is how redraw and lastPen erase an earlier frame.
	    	if(hovering){
	    		this.applyStyle(g);
	    		g.setXORMode(Color.WHITE);
	    		Point2D.Float p=new Point2D.Float();
	    		// Only the point is transformed; the icon is drawn at that device position, so the
	    		// icon itself is not scaled by af.
	    		af.transform(lastPoint,p);
	    		if(restored){
	    		    // Restored markers show the denote icon with tag text at its lower-right
	    		    // corner; live ones show the pointer icon offset 8 pixels left and 1 down.
	    		    g.drawImage(denoteIcon.getImage(),(int)p.getX(),(int)p.getY(), null);
	    			g.drawString(tag,(int)p.getX()+denoteIcon.getIconWidth(),(int)p.getY()+denoteIcon.getIconHeight());
	    		}
	    		else g.drawImage(pointerIcon.getImage(), (int)(p.getX()-8), (int)(p.getY()+1), null);
	    	    g.setPaintMode();
	    		
	    	}
	    	else {
	    		AffineTransform saveAffine = g.getTransform();
			      g.transform(af);
	    		this.applyStyle();
	    		this.applyStyle(g);
	    		g.setXORMode(Color.white);
	    		g.draw(path);
	    		g.setPaintMode();
			      g.setTransform(saveAffine);
	    	}
	    	 lastPen=this;
	    }

	public boolean contains(float x, float y) {
		// Returns false for every point, so hit tests never pick this drawlet.
		return false;
	}


	public Rectangle2D.Float getBound2() {
	       return (Rectangle2D.Float) path.getBounds2D();
	}

		 /**响应鼠标那被按住的动作
		 * @param e	鼠标事件
		 */
	    public void onPress(PageMouseEvent e) {
	    	// lastPoint is set before anything else, so a click without a drag still gives the
	    	// marker a location.
	    	lastPoint.x = e.getPageX();
		    lastPoint.y = e.getPageY();
		    
		    if (active != null && active!=this) {				
				active.finish(); 
			}
			
			active=this;
			hovering=true;
	        setBoard(e.getCanvas());    
	        loadAttributes();     
	        path.moveTo(e.getPageX(), e.getPageY());	        	        
	    }
	    
	      /**响应鼠标拖动的动作
	   * @param e	鼠标事件
	   */
	    public void onDrag(PageMouseEvent e) {
	    	// On the first drag there is no earlier XOR stroke to erase, so only hovering is
	    	// cleared; later drags erase the old stroke before extending it.
	    	if(hovering)hovering=false;
	    	else redraw();
	    	path.lineTo(e.getPageX(), e.getPageY());
	        redraw();
	}
     /**响应鼠标放开的动作
	   * @param e	鼠标事件
	   */
	public void onRelease(PageMouseEvent e) {
		// A release without a drag keeps the marker as it is; otherwise lastPoint takes the
		// release point, and the final segment is added only if that point lies inside the EerayDM
		// frame.
		if(!hovering){
			lastPoint.x = e.getPageX();
		    lastPoint.y = e.getPageY();
		    Rectangle2D.Double frame=new Rectangle2D.Double(0,0,EerayDM.getDM().frameWidth,EerayDM.getDM().frameHeight);
			if(frame.contains(e.getPageX(),e.getPageY())){
				path.lineTo(e.getPageX(), e.getPageY());
			}
		}
	    paintMode();
	    redraw();
	    finish();
	    e.getCanvas().repaint();
	}
	    /**得到用于传输用那字符串型那ShuXing参数
	     * @return	用于传输用那字符串型那ShuXing参数
	     */
	    public String shapeData() {
	    	// Marker form is true,x,y, and stroke form is false,n,x1,y1,...,xn,yn, with each
	    	// number formatted by dec; for example, a two-point stroke gives false,2,x1,y1,x2,y2,.
	    	String s = "";
	    	if(hovering){
	    		s += "true";
	    	}
	    	else{
	    		s += "false";
	    	}
	    	AppLog.debug(hovering);
	    	if(hovering){
	    		s+=","+dec.format(lastPoint.x);
	    		s+=","+dec.format(lastPoint.y);
	    		 s += ",";
	    	}
	    	
	    	else{
	    		// Tools.getPoints lists the path's vertices in order; the count goes first so
	    		// createFromString knows how many pairs to read.
	    		Vector points = Tools.getPoints(path);
	    		s += "," + points.size();
		    	for (int i = 0; i < points.size(); i++) {
					Point2D.Float point = (Point2D.Float) points.elementAt(i);
					s += "," + dec.format(point.x);
					s += "," + dec.format(point.y);
				}    		
		    	s += ",";
	    	}
	    	System.out.println("Dfluorescent message: "+s);
	    	return s;	    	
		}
	    /**创建Drawlet对象的实例
	   * @param b 绘图面板
	   * @param owner	所属成一那用户对象
	   * @param s	 生成绘图对象细节ShuXing 参数
	   * @return	返回一个荧光笔Drawlet对象
	   */
	    public Drawlet createFromString(DrawPanel b, String owner, String s) {
	    	System.out.println("parsing message: "+s);
	    	Dfluorescent dfluorescent = new Dfluorescent();
	    	int cursor = parseHeader(b, owner, dfluorescent, s);   
	    	int j = s.indexOf(',', cursor + 1);
	    	// Boolean.valueOf yields false for any text other than true (ignoring case), so any
	    	// other flag is parsed as a stroke.
	    	dfluorescent.hovering=Boolean.valueOf(s.substring(cursor + 1, j));
	    	if(dfluorescent.hovering){
		        cursor = j;
			    j = s.indexOf(',', cursor + 1);
			    float x = Float.parseFloat(s.substring(cursor + 1, j));
			    cursor = j;
			    j = s.indexOf(',', cursor + 1);
			    float y = Float.parseFloat(s.substring(cursor + 1, j));
			    dfluorescent.lastPoint.x=x;
			    dfluorescent.lastPoint.y = y;
	    	}
	    	else{
		    	cursor = j;
		    	j = s.indexOf(',', cursor + 1);
				int points = Integer.parseInt(s.substring(cursor + 1, j));
				for (int i = 0; i < points; i++) {
					cursor = j;
					j = s.indexOf(',', cursor + 1);
					float x = Float.parseFloat(s.substring(cursor + 1, j));
					cursor = j;
					j = s.indexOf(',', cursor + 1);
					float y = Float.parseFloat(s.substring(cursor + 1, j));
										
					// The first pair starts the path and each later pair adds a segment, which
					// rebuilds the polyline in its stored order.
					if (i == 0)
						dfluorescent.path.moveTo(x, y);
					else				
						dfluorescent.path.lineTo(x, y);					
				}
	    	}
			return dfluorescent;
		}
	    

	    /**从文件中读取绘图对象
	     */
	    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {            
	        // Objects read from an object stream always come back as strokes, so lastPoint is
	        // simply reset.
	        hovering=false;
	        lastPoint = new Point2D.Float();
	    	readCommon(in);          
	        // The order must match writeObject: common attributes, tag, point count, then x,y
	        // float pairs.
	        tag = in.readUTF();
	        int points = in.readInt();        
	        path = new GeneralPath();
	        for (int i = 0; i < points; i++) {
	            float x = in.readFloat();
	            float y = in.readFloat();
	            if (i == 0) path.moveTo(x, y);
	            else path.lineTo(x, y);
	        }            	    
		}

	    /**绘图对象写入文件中
	     */
	    private void writeObject(ObjectOutputStream out) throws IOException {
	     {
	        writeCommon(out);
	        
	        out.writeUTF(tag);
	        Vector v = Tools.getPoints(path);
	        out.writeInt(v.size());
	        for (int i = 0; i < v.size(); i++) {
	            Point2D.Float p = (Point2D.Float) v.elementAt(i);
	            out.writeFloat(p.x);
	            out.writeFloat(p.y);
	        }
	     }
	    }

	    /**判断是否是有效那绘图对象
	     * @return	是否是有效那绘图对象
	     */
		public boolean isDrawable() {
			// A marker is always drawable; a stroke needs at least two vertices to form a segment.
			if(hovering)return true;
			Vector v = Tools.getPoints(path);
			if (v.size() > 1)
				return true;
			return false;
		}

		/** 移动绘图对象
		 * @param dx	水平移动距离
		 * @param dy	竖直移动距离
		 */
	    public void moveBy(float dx, float dy) {
	    	// Translating the path moves every vertex by dx,dy; lastPoint is not changed.
	    	AffineTransform af = new AffineTransform();
	    	af.setToTranslation(dx,dy);
	    	path.transform(af);
	    }

	    /** 为读取输入流中的绘图数据造一个模型 
	     */
	    public void readData(ObjectInputStream in) throws ClassNotFoundException, IOException{
	    	// readPath expects exactly what writeData writes after the magic: common attributes,
	    	// point count, then x,y float pairs.
	    	long sMagic = in.readLong();
	    	if (sMagic != streamMagic3) return;
	    	readPath(in);
	    }
	    private void readPath(ObjectInputStream in) throws IOException, ClassNotFoundException {
	    	hovering=false;
	    	readCommon(in);
	        int points = in.readInt();        
	        path = new GeneralPath();
	        for (int i = 0; i < points; i++) {
	            float x = in.readFloat();
	            float y = in.readFloat();
	            if (i == 0) path.moveTo(x, y);
	            else path.lineTo(x, y);
	        }
		}	
		public void writeData(ObjectOutputStream out) throws IOException{
			{
				out.writeLong(streamMagic3);
		        writeCommon(out); 
		        Vector v = Tools.getPoints(path);
		        out.writeInt(v.size());
		        for (int i = 0; i < v.size(); i++) {
		            Point2D.Float p = (Point2D.Float) v.elementAt(i);
		            out.writeFloat(p.x);
		            out.writeFloat(p.y);
		          }
			}
		}
		
		@Override
		public void onMove(PageMouseEvent e) {
		}
		
		public void drawTo(DrawingThread dt, Graphics2D g,AffineTransform af) {
			this.applyStyle(g); //更新桌面笔样式
			
			// Drawing the previous pen again in XOR mode erases it before this one is animated.
			if(lastPen!=null){
				System.out.println("\u53bb\u6389\u4e0a\u6b21\u8367\u5149\u7b14");
				lastPen.draw(g,af);
			}
			System.out.println("\u8367\u5149\u7b14\u52a8\u753b\u7ed8\u5236");
			if(hovering){
				this.draw(g, af);
				
			}
			else{			
				// The stroke is replayed one vertex at a time into p, with the first vertex only
				// moving the cursor and starting p.
				Vector points=Tools.getPoints(path);
				int count = points.size();
				GeneralPath p = new GeneralPath(); 
				// once the drawing thread reports an interruption, stop waiting between segments
				boolean animate = true;
				for (int i = 0; i < count; i++) {
					Point2D pt = (Point2D) points.elementAt(i);				
					if (i == 0) {
				    	dt.animateTo(pt);
						p.moveTo((float) pt.getX(), (float) pt.getY());
						continue;
					}	
					this.applyStyle();
					this.applyStyle(g);
					AffineTransform saveAffine = g.getTransform();
				      g.transform(af);
				      // From the third vertex on, the partial path drawn in the last step is
				      // XOR-drawn again to erase it, then drawn one segment longer. Example: for
				      // vertices A, B, C, step 1 draws AB, and step 2 erases AB and draws ABC.
				      if(i>1){
				    	 g.setXORMode(Color.white);
				    	 g.draw(p);
				      }
					 p.lineTo((float) pt.getX(), (float) pt.getY());
					
				      g.setXORMode(Color.white);
					g.draw(p);
					g.setPaintMode();
				      g.setTransform(saveAffine);
					// The last vertex only moves the cursor. Earlier vertices go through
					// drawAndWait with 5 until it returns false, after which the rest are drawn
					// without waiting.
					if (i == count - 1) {
				    	dt.moveCursor(pt);
				    } else if (animate && !dt.drawAndWait(pt, 5)) {
				        animate = false;
				    } 		
				}
			}
			 // Recording this pen lets the next drawTo erase it by drawing it again in XOR mode.
			 lastPen=this;
		   
		
		}
		private void init() throws Exception {
			
		}
}
