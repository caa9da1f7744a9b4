/*
 * Press, drag and release form one gesture that shares activePage. Press sets it and zooms with
 * factor 0 at the pointer, drag and release pan the page, and release clears it. Double clicks
 * arrive through onMove and zoom in or out by zoomFactor. On a QuanoTec board, zoom steps go out
 * as "scale" messages and drag points go out in batches as "moveto" messages. createFromString
 * parses those messages and replays them on the receiving canvas.
 */
package whiteBoard.drawlet;

import i18n.I18nClient;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import quanoTec.QuanoTec;

import util.AppLog;

import whiteBoard.DrawPanel;
import whiteBoard.DrawingThread;
import whiteBoard.Page;
import whiteBoard.PageMouseEvent;

/**
 * Zoom tool: a double click zooms the page in (left button) or out (right button) around the
 * pointer, and press-and-drag pans it. On a QuanoTec each step is also sent as a text message,
 * so other boards can repeat it through createFromString.
 */
public class ScalePage extends Drawlet implements Serializable
{
    /**
     * Page coordinates from the latest press, drag or release. They serve as the zoom centre on
     * press and as the queued point on drag and release.
     */
    public Point2D.Float lastPoint = new Point2D.Float ();
    /**
     * Drag points waiting to be sent in one moveto message. The queue is flushed at ten points and
     * on release.
     */
    Vector points = new Vector ();
    /**
     * With the default of 0.5, a left double click passes 0.5 to zoomAround and a right double
     * click passes -0.5 / 1.5, about -0.333.
     */
    float zoomFactor = 0.5f;
    /**
     * A null value means no gesture is in progress, so onDrag and onRelease ignore their events.
     */
    Page activePage = null;
           
    public ScalePage ()
    {
        super ();

        cursorPath = "cursor/zoom.gif";
        iconBase      = "cursor/zoom";
        name  = I18nClient.getDM().getKey("Zoom Page") ;
    }

    void writeMoveTo (DrawPanel canvas)
    {
        // The message is the common header, then "moveto", the tool name, the drop action and the
        // point count n, then n x,y pairs. Every field ends with a comma, because createFromString
        // reads each field up to the next comma. The receiver reads the field after the tool name
        // as the page number.
        String info =
            "EERAYDRAW "
            + getClass ().getName ()
            + ","
            + pageNumber + ","
            + label + ","
            + canvasWidth + ","
            + canvasHeight + ","
            + color + ","
            + lineStyle + ","
            + dec.format (lineWidth) + ","
            ;
        info += "moveto"
            + ","
            + canvas.getCurrentToolName ()
            + ","
            + canvas.getDropAction ()
            + ","
            + points.size ()
            ;
        for (int i = 0; i < points.size (); i++)
        {
            Point2D p = (Point2D) points.elementAt (i);
            info += ","
                + dec.format (p.getX ())
                + ","
                + dec.format (p.getY ())
                ;
        }
        info += ",";
        canvas.sendMessage (info);
    }

    /**
     * Draws nothing; the tool only changes how the page is viewed.
     */
    @Override
    public void draw (Graphics2D g2, AffineTransform at )
    {
    }
    
    @Override
    public void onPress (PageMouseEvent e)
    {
        // close other drawlet code here, ...

        if (active != null && active != this)
            active.finish ();

        // The running gesture belongs to this tool once any other active drawlet has been
        // finished.
        active = this;

        board = e.getCanvas ();
        activePage = e.getPage ();

        // press on current page
        if (!activePage.containsPoint (e.getPageX (), e.getPageY ())
            ||  !e.getCanvas().getBounds().contains (e.getViewX (), e.getViewY ()))
        {
            // A press outside the page or outside the canvas starts no gesture.
            activePage = null;
            return;
        }
                
        // setup our attribute here
        loadAttributes ();
        lastPoint.x = e.getPageX ();
        lastPoint.y = e.getPageY ();
        // Factor 0 is applied at the press point, and the same call is sent to peers so that their
        // view matches.
        activePage.zoomAround (e.getCanvasSize (), lastPoint.x, lastPoint.y, 0);
        if (e.getCanvas().getBoard() instanceof QuanoTec)
            writeScale (e.getCanvas (), lastPoint.x, lastPoint.y, 0f);
        e.getCanvas().repaint ();
    }
  
    @Override
    public void onDrag (PageMouseEvent e)
    {
        if(activePage == null)
            return;

        // out of bound
        if (!activePage.containsPoint (e.getPageX (), e.getPageY ())
            ||  !e.getCanvas().getBounds().contains (e.getViewX (), e.getViewY ()))
            return;
                
        // Pans to the pointer's page coordinates on every drag that stays on the page and on the
        // canvas. Drags off either are skipped.
        activePage.panTo (e.getPageX (), e.getPageY ());
        lastPoint.x = e.getPageX ();
        lastPoint.y = e.getPageY ();
            
            // in instant command mode, this will behave like a realtime scrolling messager
        if (e.getCanvas().getBoard() instanceof QuanoTec)
        {
            Point2D.Float p = new Point2D.Float (lastPoint.x, lastPoint.y);
            points.add (p);
            // Sending one message per ten points keeps traffic down. For example, 25 drag events
            // send two messages and leave 5 points for onRelease.
            if (points.size () >= 10)
            {
                writeMoveTo (e.getCanvas ());
                points.clear ();
            }
        }
        e.getCanvas().repaint ();
    }
  
    @Override
    public void onRelease (PageMouseEvent e)
    {
        if(activePage == null)
            return;

            // out of bound
        if (!activePage.containsPoint (e.getPageX (), e.getPageY ()))
        {
            // Sends the points still queued so peers end where the drag left the page.
            if (e.getCanvas().getBoard() instanceof QuanoTec && points.size () > 0)
                writeMoveTo (e.getCanvas ());
            // The queue is emptied even on a board that is not a QuanoTec, so stale points never
            // leak into the next gesture.
            points.clear ();
            return;
        }

        lastPoint.x = e.getPageX ();
        lastPoint.y = e.getPageY ();
        activePage.panTo (e.getPageX (), e.getPageY ());

            // in instant command mode, this will behave like a realtime scrolling messager
        if (e.getCanvas().getBoard() instanceof QuanoTec)
        {
            // The release point is added before the flush, so peers finish exactly where the
            // pointer stopped.
            Point2D.Float p = new Point2D.Float (lastPoint.x, lastPoint.y);
            points.add (p);
            writeMoveTo (e.getCanvas ());
            points.clear ();
        }
        
        e.getCanvas().repaint ();
        // Ends the gesture so that later drags are ignored until the next valid press.
        activePage = null;       
        active = null;
    }

    void writeScale (DrawPanel canvas, float cx, float cy, float f)
    {
        // The message is the common header, then "scale", the tool name, the drop action, and cx,
        // cy and f, each ending with a comma, matching the fields read by the scale branch of
        // createFromString.
        String info =
            "EERAYDRAW "
            + getClass ().getName ()
            + ","
            + pageNumber + ","
            + label + ","
            + canvasWidth + ","
            + canvasHeight + ","
            + color + ","
            + lineStyle + ","
            + dec.format (lineWidth) + ","
            ;
        info += "scale"
            + ","
            + canvas.getCurrentToolName ()
            + ","
            + canvas.getDropAction ()
            + ","
            ;
        info += dec.format (cx)
            + ","
            + dec.format (cy)
            + ","
            + dec.format (f)
            + ","
            ;
        canvas.sendMessage (info);
    }

    @Override
    public Drawlet createFromString (DrawPanel canvas, String from, String str)
    {
        AppLog.debug ("ScalePage parsing:" + str);

        int lastParaPos = 0;
        int curParaPos = 0;
        
        // This instance only receives the header fields from parseHeader and is never returned.
        ScalePage s = new ScalePage ();
        // parseHeader returns the index of the last comma it consumed
        curParaPos = parseHeader(canvas, from, s, str);

        lastParaPos = curParaPos;    
        // Each field runs from just after the previous comma to the next one. If a comma is
        // missing, indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
        curParaPos = str.indexOf(',', lastParaPos + 1);
        String actionType = str.substring (lastParaPos + 1,curParaPos);
        // Got action type ? render with this action type
        if (actionType.equalsIgnoreCase ("scale"))
        {
            lastParaPos = curParaPos;
            curParaPos = str.indexOf(',', lastParaPos + 1);
            String toolName = str.substring(lastParaPos + 1,curParaPos);
            AppLog.debug ("node:" + toolName);
            lastParaPos = curParaPos;
            curParaPos = str.indexOf(',', lastParaPos + 1);
            int pageno = Integer.parseInt(str.substring(lastParaPos + 1, curParaPos));
            AppLog.debug ("pageIndex:" + pageno);
            lastParaPos = curParaPos;
            curParaPos = str.indexOf(',', lastParaPos + 1);
            float cx = Float.parseFloat(str.substring(lastParaPos + 1, curParaPos));
            lastParaPos = curParaPos;
            curParaPos = str.indexOf(',', lastParaPos + 1);
            float cy = Float.parseFloat(str.substring(lastParaPos + 1, curParaPos));
            lastParaPos = curParaPos;
            curParaPos = str.indexOf(',', lastParaPos + 1);
            float f = Float.parseFloat(str.substring(lastParaPos+ 1, curParaPos));

            // Finds the page by tool name and number and repeats the sender's zoomAround call with
            // the same centre and factor.
            Page p = canvas.findPage (toolName, pageno);
            p.zoomAround (canvas.getSize (), cx, cy, f);
            canvas.repaint ();
        }
        else if (actionType.equalsIgnoreCase ("moveto"))
        {
            String toolName;
            int pointsNumber;
            Page p;
            float x, y;

            lastParaPos = curParaPos;
            curParaPos = str.indexOf(',', lastParaPos + 1);
            toolName = str.substring(lastParaPos + 1,curParaPos);
            lastParaPos = curParaPos;
            curParaPos = str.indexOf(',', lastParaPos + 1);
            int pageno = Integer.parseInt(str.substring(lastParaPos + 1, curParaPos));
            lastParaPos = curParaPos;
            curParaPos = str.indexOf(',', lastParaPos + 1);
            // The number of x,y pairs that follow, as written by writeMoveTo.
            pointsNumber = Integer.parseInt (str.substring (lastParaPos + 1, curParaPos));
            p = canvas.findPage (toolName, pageno);
            for (int i = 0; i < pointsNumber; i++)
            {
                lastParaPos = curParaPos;
                curParaPos = str.indexOf(',', lastParaPos + 1);
                x = Float.parseFloat(str.substring(lastParaPos + 1, curParaPos));
                lastParaPos = curParaPos;
                curParaPos = str.indexOf(',', lastParaPos + 1);
                y = Float.parseFloat(str.substring(lastParaPos +1, curParaPos));
                // Each point is replayed in order with panTo and a repaint, reproducing the
                // sender's drag step by step.
                p.panTo (x, y);
                canvas.repaint ();
            }

            // Both message kinds act directly on the receiver's pages, so no new drawlet is handed
            // back.
            return null;
        }
        
        return null;
    }
    
    /**
     * This tool is never hit by a click and never selected.
     */
    @Override
    public boolean contains (float x, float y)
    {
        return false;
    }
        
    @Override
    public Rectangle2D.Float getBound2 ()
    {
        // There are no bounds, because the tool has no shape of its own.
        return null;
    }
    
    @Override
    public boolean isDrawable ()
    {
        // Reports the tool as not drawable, so it is not handled as a visible shape.
        return false;
    }
    
    @Override
    public Drawlet duplicate ()
    {
        // Returns no copy, since there is no shape to duplicate.
        return null;
    }
    
    @Override
    public void moveBy (float dx, float dy)
    {
    }
    
    @Override
    public String shapeData ()
    {
        // No shape data exists, so the string is empty.
        return "";
    }
  
    @Override
    public void readData(ObjectInputStream s) throws
        ClassNotFoundException,
        IOException
    {
    }

    @Override
    public void writeData(ObjectOutputStream s) throws IOException
    {

    }
    
    private void readObject(ObjectInputStream stream_in) throws
        IOException, ClassNotFoundException
    {
        // Restores the non-transient fields with default Java serialization.
        stream_in.defaultReadObject();
    }
    
    private void writeObject(ObjectOutputStream stream_out) throws IOException
    {
        stream_out.defaultWriteObject();
    }
    
    @Override
    public void onMove (PageMouseEvent e)
    {
        // Double clicks are handled in this handler, using the button and click count of the
        // underlying MouseEvent.
        activePage = e.getPage ();
        
        // press on current page
        if (!activePage.containsPoint (e.getPageX (), e.getPageY ())
            || !e.getCanvas().getBounds().contains (e.getViewX (), e.getViewY ()))
        {
            activePage = null;
            return;
        }

        if (e.getButton() == MouseEvent.BUTTON1 && e.getEvent ().getClickCount () >= 2)
        {
            AffineTransform at = e.getTransform ();

            // Once the scale reaches 10 on either axis, factor 0 is used instead of zoomFactor.
            // The early return also skips the repaint at the end.
            if (at.getScaleX () >= 10 || at.getScaleY () >= 10)
            {
                activePage.zoomAround (e.getCanvasSize (), e.getPageX (), e.getPageY (), 0);
                if (e.getCanvas().getBoard() instanceof QuanoTec)
                    writeScale (e.getCanvas (), e.getPageX (), e.getPageY (), 0f);
                return;
            }                
            else
            {
                activePage.zoomAround (e.getCanvasSize (), e.getPageX (), e.getPageY (), zoomFactor);
                if (e.getCanvas().getBoard() instanceof QuanoTec)
                    writeScale (e.getCanvas (), e.getPageX (), e.getPageY (), zoomFactor);
            }
        }
        else  if (e.getButton() == MouseEvent.BUTTON3 && e.getEvent ().getClickCount () >= 2)
        {
            AffineTransform at = e.getTransform ();

            // Once the scale falls to 0.1 or less on either axis, factor 0 is used and the method
            // returns without repainting.
            if (at.getScaleX () <= 0.1 || at.getScaleY () <= 0.1)
            {
                activePage.zoomAround (e.getCanvasSize (), e.getPageX (), e.getPageY (), 0);
                if (e.getCanvas().getBoard() instanceof QuanoTec)
                    writeScale (e.getCanvas (), e.getPageX (), e.getPageY (), 0);
                return;
            }                
            else
            {
                // With zoomFactor 0.5, 1 + f is 1.5 for the left button and 2/3 for the right
                // button, and these two multiply to 1.
                activePage.zoomAround (e.getCanvasSize (),
                                     e.getPageX (),
                                     e.getPageY (),
                                     -zoomFactor / (1 + zoomFactor));
                if (e.getCanvas().getBoard() instanceof QuanoTec)
                    writeScale (e.getCanvas (), e.getPageX (), e.getPageY (), -zoomFactor / (1 + zoomFactor));
            }
        }
        // Repaints after a zoom, and also after a plain move over the page.
        e.getCanvas().repaint ();
    }

    /**
     * Produces no output in the drawing thread.
     */
    @Override
    public void drawTo (DrawingThread thread, Graphics2D g2, AffineTransform at)
    {
    }
}
