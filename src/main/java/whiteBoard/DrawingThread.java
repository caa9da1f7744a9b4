/*
 * Plays queued drawlets onto a DrawPanel one at a time on its own thread, showing a labeled pen
 * image as a cursor. enqueue appends under this object's monitor and notifies. The run loop polls
 * every 100 ms and calls each drawlet's drawTo with this thread, so the drawlet calls back into
 * drawAndWait, moveCursor or animateTo. The cursor is drawn in XOR mode, so drawing it twice at
 * the same point erases it. lastPoint records where it is currently visible. After the last queued
 * drawlet, the cursor stays up to three seconds before it is erased.
 */
package whiteBoard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

import javax.swing.ImageIcon;

import whiteBoard.drawlet.Dfluorescent;
import whiteBoard.drawlet.Drawlet;

public class DrawingThread extends Thread{
	/**
	 * Volatile because requestStop is called from another thread while run reads it on every pass.
	 */
	volatile boolean stopped=false;
	String label="";
	/**
	 * Screen position of the visible cursor in board coordinates. Null means no cursor is
	 * currently drawn.
	 */
	Point2D lastPoint=null;
	Drawlet currentDrawlet=null;
	Drawlet lastDrawlet=null;
	LinkedList<Drawlet> pending=new LinkedList<Drawlet>();
	Point2D startPoint=null;
	boolean drawing=false;
	DrawPanel board=null;

	public DrawingThread(){ super(); }

	public DrawingThread(DrawPanel board,String label){
		super();
		this.board=board;
		this.label=label;
	}

	/**
	 * Only works while a drawlet is being drawn. It shows the cursor at the point, sleeps the
	 * given milliseconds and erases it. It returns false when no drawlet is running, so the
	 * drawlet can stop early.
	 */
	public boolean drawAndWait(Point2D toPoint,int time){
		if(drawing){
			try{
				moveCursor(toPoint);
				Thread.currentThread().sleep(time);
				eraseCursor();
			}catch(InterruptedException e){
				eraseCursor();
			}
		} else {
			eraseCursor(); 
			return false;
		}
		return drawing;
	}

	public void requestStop(){ stopped=true; }

	public void reset(){
		stopped=false;
		lastPoint=null;
		currentDrawlet=null;
		lastDrawlet=null;
		synchronized(this){ pending.clear(); }
		startPoint=null;
		drawing=false;
		// This field is static, so a reset clears the fluorescent pen state for every thread, not
		// just this one.
		Dfluorescent.lastPen=null;
	}

	public void run(){
		while(!stopped){
			Drawlet next=null;
			// The queue is only touched under this object's monitor, because enqueue runs on other
			// threads.
			synchronized(this){ if (pending.size()>0) next=pending.removeFirst(); }
			if (next!=null){
				currentDrawlet=next;
				try{
					drawing=true;
					currentDrawlet.drawTo(this,board.getGraphics2D(),board.getViewTransform());
					drawing=false;
				} catch (Exception e){ e.printStackTrace(); }
			
				lastDrawlet=currentDrawlet;

				boolean more;
				synchronized(this){ more=pending.size()>0; }
				if (more) eraseCursor();
				else try{
					synchronized(this){
						// wait releases the monitor, so an enqueue notify cuts the three-second
						// pause short and the cursor is erased sooner.
						this.wait(3000);		//give three seconds to move cursor before turning it off
						eraseCursor();
					}
				} catch (InterruptedException e){
				} catch (Exception e){ e.printStackTrace(); }
			}else try{
				this.currentThread().sleep(100);	//give 100ms to add a Drawlet to the list
			} catch (InterruptedException e){ }
		}
	}

	public void enqueue(Drawlet d){
		synchronized(this){ pending.addLast(d); this.notify(); }
	}

	public void eraseCursor(){
		if ((lastPoint!=null) && (lastDrawlet!=null)){
			drawCursor(lastPoint);
			lastPoint=null;
		}
	}

	public void redrawCursor(){ if ((lastPoint!=null) && (currentDrawlet!=null)) moveCursor(lastPoint); }

	public void animateTo(Point2D toPoint){
		if (startPoint!=null){
			// Six steps at fractions 0, 0.2, up to 1.0 of the way. For example, from (0,0) to
			// (10,5), step 2 lands at (4,2). Each step takes 50 ms. The loop also stops if reset
			// clears startPoint.
			for(int i=0; (i<6)&&(startPoint!=null); i++){
				float x=(float)( (toPoint.getX()-startPoint.getX())*i/5.0 + startPoint.getX() );
				float y=(float)( (toPoint.getY()-startPoint.getY())*i/5.0 + startPoint.getY() );
				moveCursor(new Point2D.Float(x,y));
				try{
					Thread.currentThread().sleep(50);
				} catch (InterruptedException e){ }
			}
			try{
				Thread.currentThread().sleep(100);
				eraseCursor();
			} catch (InterruptedException e){ }
		}
	}

	public void moveCursor(Point2D toPoint){
		// XOR drawing: the new point is drawn, then the old one is redrawn to erase it. When both
		// are the same object, only one draw is done, so the cursor does not erase itself.
		if (lastPoint!=null && lastPoint != toPoint) {
			drawCursor(toPoint);
			drawCursor(lastPoint);
		} else {
			drawCursor(toPoint);
		}
			
		lastPoint=toPoint;
		startPoint=toPoint;
	}

	// draws the pen image and label in XOR mode, so drawing twice erases it
	void drawCursor(Point2D toPoint) {
		
		String path = System.getProperty("user.dir");
		Graphics2D g = board.getGraphics2D();
		if(g == null){
			return;
		}
		AffineTransform at=board.getViewTransform();
		try{
			URL jarFileUrl = new URL("jar:file:" + path +
				"/eerayQuanoTecBase.jar!/pelreVo/"+"buttons/penIMage.jpg");	
			
			ImageIcon iIcon=new ImageIcon(jarFileUrl);
			Image i=iIcon.getImage();
			
			if (toPoint!=null){
				// Maps the point into screen space. The image is drawn so its bottom-left corner
				// sits at the point, and the label appears just to its right at the image's top.
				Point2D np=at.transform(toPoint,new Point2D.Float((float)toPoint.getX(),(float)toPoint.getY()));
				g.setXORMode(Color.WHITE);
				g.drawImage(i,(int)np.getX(),(int)np.getY()-iIcon.getIconHeight(),null);
				Color sc=g.getColor();
				g.setColor(Color.DARK_GRAY);
				g.drawString(label,(float)(np.getX()+iIcon.getIconWidth()),(float)np.getY()-iIcon.getIconHeight());
				g.setColor(sc);
				g.setPaintMode();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

}
