/*
 * Turns mouse, keyboard and drag-and-drop input over the whiteboard into drawlet operations, and
 * rebuilds drawlets from received drawing messages. The mouse handlers are called from
 * DragListener and CanvasMouseAdapter. Each one wraps the event in a PageMouseEvent and drops
 * points outside the frame rectangle. It then routes the event by the board's current drawlet
 * class name: to the long-lived select or scale tool, to the static Drawlet.active drawing in
 * progress, or to a fresh instance of the named class. onDrawMessage creates a drawlet
 * reflectively from message text and hands it to the TreePanel controller. The inner drop listener
 * accepts images, file lists and strings, and dropFiles imports or launches files by extension. A
 * release stores eventContext, and keyTyped later uses that point to anchor new text.
 */
package whiteBoard;

import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicSession;

import i18n.I18nClient;

import im.IMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.replay.ReplayWindow;

import quanoTec.QuanoTec;

import pelreVo.EerayDM;

import util.AppLog;
import util.Tools;

import whiteBoard.drawlet.Dfluorescent;
import whiteBoard.drawlet.Dlink;
import whiteBoard.drawlet.Dpytext;
import whiteBoard.drawlet.Drawlet;
import whiteBoard.drawlet.Dselect;
import whiteBoard.drawlet.Dtext;
import whiteBoard.drawlet.ScalePage;

/**
 * This panel overlay another {@link javax.swing.JPanel} to catch all mouse and keyboard events.
 * It handles the interaction between {@link whiteBoard.drawlet.Drawlet}s and user.
 * 
 */
public class DrawPanel extends JPanel implements KeyListener
{
    /**
     * Replaced on every mouse release, before any other check, and passed to new Dtext/Dpytext
     * objects in keyTyped, so typed text starts where the mouse was last released; until the first
     * release it is the default-constructed event.
     */
    PageMouseEvent eventContext = new PageMouseEvent(); //the latest mouseEvent
    private DropTarget dropTarget;
    private DropTargetListener dropListener;
    /**
     * Only copy is offered; drop and drag checks AND this mask with the source's actions, e.g. a
     * move-only source gives ACTION_MOVE & ACTION_COPY = 2 & 1 = 0 and is rejected.
     */
    private int dropActions = DnDConstants.ACTION_COPY;   

    /**
     * When false, handleMousePressed returns before any tool sees the press.
     */
    boolean editable = true; //whether the user can edit in the panel
    
    BoardFrame board = null;
    /**
     * Non-null only when the board is a QuanoTec; while null, the session checks, the fallback to
     * the pointer tool and all file sending are skipped.
     */
    QuanoTec quanoTec = null;
    TreePanel drawController = null;
    
    
    /**
     * Hovering pointer kept outside the layers by addDrawlet; paintComponent draws it only while
     * the tool attribute names Dfluorescent.
     */
    Dfluorescent localPointer = null;    
    /**
     * Drawn over the page on each paint whenever non-null, regardless of the current tool.
     */
    Dfluorescent previewPointer = null;
    
	 GraphicsAttribute toolAttribute = null;
	
    /**
     * The select and scale tools are single instances that receive press, drag and release events
     * whenever the board's drawlet class names them, rather than a new object per press.
     */
    Dselect selectTool = new Dselect(this);
    ScalePage scaleTool = new ScalePage();
	
    XYLayout xyLayout = new XYLayout();
    BorderLayout boardLayout = new BorderLayout();
    BorderLayout panelLayout = new BorderLayout();
    Border emptyBorder = BorderFactory.createEmptyBorder();
    
    /**
     * The drop target is registered first. The board's controller and a tool attribute bound to
     * the board are then captured. Any exception from setupPanel is only printed, so the panel can
     * be constructed without its listeners or cursor.
     */
    public DrawPanel(BoardFrame board) throws Exception {
           dropListener= new DrawPanelDropListener();
           dropTarget = new DropTarget(this, dropActions,dropListener, true);
    	 
        this.board = board;
        drawController = this.board.controller;

        toolAttribute =new GraphicsAttribute(this.board);
        
	     if (this.board instanceof QuanoTec) {
	     	  this.quanoTec = (QuanoTec) board;
	     } 
         
        try {
           setupPanel();
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    public PageMouseEvent getEventContext() {
        return eventContext;
    }

    public AffineTransform getViewTransform() {
        // The transform depends on the panel's current size, so callers must fetch it again after
        // a resize instead of caching it.
        return board.getPage().getViewTransform(this.getSize());
    }

    public Page getPage() {
        return board.getPage();
    }
    
		public Page findPage(String path,int index) {
	    return drawController.getPage(path,index);
		}
    
    public Graphics2D getGraphics2D() {
        // getGraphics returns null while the panel is not displayable, and the cast relies on
        // Swing handing out a Graphics2D.
        return (Graphics2D) this.getGraphics();
    }

    public void addDrawletAt(String path,int index, int layerIndex, int drawletIndex, boolean notify) {
        drawController.removeDrawlet(path,index, layerIndex, drawletIndex, notify);
    }

    public Drawlet createDrawlet(String path,int index,
                                 int layerIndex, int drawletIndex, boolean notify) {
        return drawController.findDrawlet(path,index,  layerIndex, drawletIndex, notify);
    }

    void setupPanel() throws Exception {
    	this.setDropTarget(this.dropTarget);
    	
    	this.setBorder(emptyBorder);
    	
    	// XYLayout positions children at absolute coordinates over the drawing area.
    	this.setLayout(xyLayout);
    	
        this.addMouseMotionListener(new DragListener(this));
        this.addMouseListener(new CanvasMouseAdapter(this));
        
        // The panel listens to its own keys; handleMousePressed requests focus so that keyTyped
        // and keyPressed actually arrive here.
        this.addKeyListener(this);
                
        
   	    // This sets the layout of the owning board, not of this panel.
   	    board.setLayout(boardLayout);
        
	    this.setCursor(new Dfluorescent().createToolCursor());
	    
	    // Replay windows replace the pointer-tool cursor set just above with the default arrow.
	    if(board instanceof ReplayWindow){
	    	 this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
    }


    // sends the command through the session; false when the connection is interrupted
    public boolean sendMessage(String cmd) {
        // The document is marked modified before the session is checked, so even a command that
        // cannot be sent counts as a change.
        board.controller.markModified();

		// With no quanoTec or no session, nothing is sent and true is returned; false comes only
		// from a session that exists but is not ready.
		if(quanoTec != null){
			MagicSession em = quanoTec.getSession();
		   if (em != null) {
		   	  if(em.getSessionReady()){
				  em.sendMessage(cmd);
				  return true;
			  }else{
			  	EerayDM.getDM().showTrayMessage(I18nClient.getDM().getKey("Can't send message,connection is interrupted"));
			  	return false;
			  }
		   }
		}
        return true;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    // rebuilds a drawlet from a received drawing message and adds it
    public void onDrawMessage(IMessage mb) {
        try {
        	      	
		  drawController.markModified();
		
	      // The message body carries the serialized drawlet, and its handle is the tree path that
	      // identifies the target page.
	      String messageType = mb.getBody();

		  if(EerayDM.debugMessages){
		      AppLog.debug("GetPanelMessage:" + messageType);
		  }
		  
		  String path = mb.getHandle();
		
	      // the drawlet class name follows the 10-character message prefix
	      String body = messageType.substring(10);
		
	      // The class name is the text before the first comma. A body with no comma makes indexOf
	      // return -1, and the substring throws into the catch below. Loading with
	      // initialize=false delays static initialisation until newInstance.
	      Class drawletClass = Class.forName(body.substring(0,body.indexOf(',')), false, DrawPanel.class.getClassLoader());
	      // Names that resolve to non-Drawlet classes are silently ignored.
	      if (!Drawlet.class.isAssignableFrom(drawletClass)) return;
	      // The no-argument instance serves only as a factory; createFromString parses the whole
	      // body and binds the result to this panel and the page path.
	      Drawlet prototype = (Drawlet) drawletClass.newInstance();
	
		  Drawlet drawlet = prototype.createFromString(this, path, body);
			
		  // A null result means nothing is stored, but the view is still refreshed.
		  if(drawlet == null) {
			  this.repaint();
			  return;
		  }		  		  	      
   	    
   	    // Select and scale actions from remote peers are not stored as drawings.
   	    if ((drawlet instanceof Dselect) || (drawlet instanceof ScalePage)) {
   	    	return;
   	    } else {  
      	  drawController.addDrawlet(drawlet);
			  
			  if(drawlet.width() == this.getDropAction()){
	  			  this.repaint();
			  }     	 
      }
  		
        }catch (Exception e) {
        	e.printStackTrace();
			System.out.println("DrawPanel--onDrawMessage catched exception:"+e.getMessage());
        } 
    }


		// follows a link drawlet on a double click in select mode
		void handleLinkClick(MouseEvent e){		  
			
			// In scale mode every call goes to scaleTool.onMove and returns. Otherwise only a
			// double click with the select tool searches for a link.
			PageMouseEvent f = new PageMouseEvent(this,board.getPage(),e);
		
	       if(board.getBoardGraphics().getDrawletClass().equals(ScalePage.class.getName())){
	       	  this.scaleTool.onMove(f);
	       	  return;
	       } 
	       //if double click to do
	       if(e.getClickCount()==2){
	       	 if(board.getBoardGraphics().getDrawletClass().equals(Dselect.class.getName())){
	       	  	Page  page = drawController.currentPage();
				
				Layer l = null;
				
				// Layers are scanned in index order and drawlets from last to first within each
				// layer, so inside a layer the most recently added link under the point wins. The
				// first hit ends the search, and null layers are logged and skipped.
				for(int j=0;j<page.getLayers().size();j++){
			 		  l = page.getLayer(j);
			 		  if(l == null){
			 		     AppLog.debug("第" + j + "层为空");
			 		     continue;
			 		  }
				 
			 		  Vector d_s = l.getDrawlets();
				 
			 		  for (int ii = d_s.size()-1; ii >=0 ; ii--) {
							Drawlet rodent = (Drawlet) d_s.elementAt(ii);
							
							  if((rodent instanceof Dlink) && (rodent.contains(f.getPageX(),f.getPageY()))){
							  	((Dlink)rodent).onMove(f);
							  	return;
							  }
			 		  }
				}	 
	       	 }
	       } 						
		}

    /**
     * Checks run in this order: focus request, frame bounds, editable flag, layer selection,
     * session readiness, then dispatch to a tool.
     */
    void handleMousePressed(MouseEvent e) {
    	PageMouseEvent f = new PageMouseEvent(this,board.getPage(),e);
    	
	   	// The bounds are in page coordinates; e.g. with a frame of 800×600, a press at page point
	   	// (850, 100) is ignored.
	   	Rectangle2D.Double scaleRectangle = new Rectangle2D.Double(0, 0,
	   	   (double) EerayDM.getDM().frameWidth,
	   	   (double) EerayDM.getDM().frameHeight);

   	    // Focus is requested before the bounds and permission checks, so key input reaches the
   	    // panel even when the press is then ignored.
   	    this.requestFocusInWindow();
		
		if(!scaleRectangle.contains(f.getPageX(),f.getPageY())) return;
		
			
	    if (!this.editable) { 	
          return;
        }

        try {
   	    // -1 means no layer is selected, so there is nowhere to draw.
   	    if (this.board.getLayerIndex() == -1)
			return;
			
	    if(quanoTec != null && !quanoTec.getSession().getSessionReady()) {
	  	   return;
	    }
    	    
            String drawletName = this.board.getBoardGraphics().getDrawletClass();
			
            // otherwise fall back to the pointer tool
            if (quanoTec != null && 
            	(!quanoTec.canEdit())) {
            	// A user who may not edit is forced onto the pointer tool: the selection is
            	// cleared, the board's tool and the cursor switch to Dfluorescent, and a fresh
            	// pointer takes the press.
            	this.selectTool.clearSelection();
            	this.board.getBoardGraphics().setDrawletClass(Dfluorescent.class.getName());
            	
    		     this.setCursor((new Dfluorescent()).createToolCursor());
            	Drawlet pointer = (Drawlet) Class.forName(Dfluorescent.class.getName()).newInstance();            	
            	pointer.onPress(f);
            }
            else if (board.getBoardGraphics().getDrawletClass().equals(Dselect.class.getName())){	
            	this.selectTool.onPress(f);
            }else if(board.getBoardGraphics().getDrawletClass().equals(ScalePage.class.getName())){
            	this.scaleTool.onPress(f);
            }
            else
                if (e.getButton() == MouseEvent.BUTTON1) {
                    // a drawlet other than text is still being created
                    if (Drawlet.active != null
                            && !(Drawlet.active instanceof Dtext)
                            && !(Drawlet.active instanceof Dpytext)) {
                        // Presses continue a shape that is built from several clicks. An active
                        // Dtext or Dpytext is excluded, so a press while typing starts a new
                        // drawlet instead of going to the text.
                        Drawlet.active.onPress(f);            
                    } else {
                        /* new mouse down */
                        Drawlet dlet = (Drawlet) Class.forName(drawletName).
                                           newInstance();
                        System.out.println("this is in DrawPanel mousePressed~!the Drawlet is Dtext");
                        // The new instance is not kept here; later drags and releases reach it
                        // only through Drawlet.active, so it has to register itself there in
                        // onPress to receive them.
                        dlet.onPress(f);
                        // Any existing selection is dropped once a new drawing starts.
                        this.selectTool.clearSelection();
                    }
                }
        } catch (Exception ex) {
        	ex.printStackTrace();
            System.out.println("DrawPanel--this_mousePressed catched exception:"+ex.getMessage());
        } 		
    }
    
    /**
     * Unlike presses, drags are not gated on the editable flag or session state; they only reach a
     * drawing that a press made active.
     */
    void handleMouseDragged(MouseEvent e) {
		PageMouseEvent f = new PageMouseEvent(this,board.getPage(),e);
		
    	Rectangle2D.Double scaleRectangle = new Rectangle2D.Double(0, 0,
	   	   (double) EerayDM.getDM().frameWidth,
	   	   (double) EerayDM.getDM().frameHeight);
		   
		// Drags outside the frame rectangle are dropped, so a shape stops following the pointer
		// past the page edge.
		if(!scaleRectangle.contains(f.getPageX(),f.getPageY())) return;
		
        try {
   	    if (this.board.getLayerIndex() == -1)
        	return;
         
        if(board.getBoardGraphics().getDrawletClass().equals(Dselect.class.getName())){
		 	this.selectTool.onDrag(f);
		 	return; 
		 }else if(board.getBoardGraphics().getDrawletClass().equals(ScalePage.class.getName())){
          this.scaleTool.onDrag(f);
          return;
         }
        
        if (Drawlet.active == null) {
            return;
        }
        Drawlet.active.onDrag(f);
        } catch (Exception ex) {
        	ex.printStackTrace();
            System.out.println("DrawPanel--this_mouseDragged catched exception:"+ex.getMessage());
        }        
    }

   /**
    * Releases have no frame-bounds check, and eventContext is updated even when the method returns
    * early afterwards.
    */
   void handleMouseReleased(MouseEvent e) {
   	     System.out.println("this is in DrawPanel this_mouseReleased~!~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~`");
		 
		 eventContext = new PageMouseEvent(this,board.getPage(),e);
				
	   Rectangle2D.Double scaleRectangle = new Rectangle2D.Double(0, 0,
	   	   (double) EerayDM.getDM().frameWidth,
	   	   (double) EerayDM.getDM().frameHeight);
		
         try {
   	    if (this.board.getLayerIndex() == -1)
		return;

	    if(board.getBoardGraphics().getDrawletClass().equals(Dselect.class.getName())){
		 	this.selectTool.onRelease(eventContext);
		 	return; 
		 }else if(board.getBoardGraphics().getDrawletClass().equals(ScalePage.class.getName())){
           this.scaleTool.onRelease(eventContext);
           return; 
          }
        
        if (Drawlet.active == null) {
        	//reset the tool to selectionTool on a right click
		    if (e.getButton() == MouseEvent.BUTTON3) {
		    	// A right-click release with no drawing in progress switches the tool to
		    	// selection.
		    	this.toolAttribute.setDrawletClass(this.selectTool.getClass().getName());	    	
	    	  	this.setCursor(this.selectTool.createToolCursor());		
		    }
	    	return;
        } 
        //if it's BUTTON3 it terminates the process of creation of the drawlet
        if (e.getButton() == MouseEvent.BUTTON3) {
	        System.out.println("this is in DrawPanel this_mouseReleased~! now is over the Dtext!!~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~`");
	        // finish() closes the drawing in progress, and the tool then returns to selection.
	        Drawlet.active.finish();
			this.toolAttribute.setDrawletClass(this.selectTool.getClass().getName());	    	
	    	this.setCursor(this.selectTool.createToolCursor());		
    } else{
        // A left or middle release is forwarded to the active drawlet, using the same event just
        // stored in eventContext.
        Drawlet.active.onRelease(this.eventContext);
    }
	}catch (Exception ex) {
		ex.printStackTrace();
	   System.out.println("DrawPanel--this_mouseReleased catched exception:"+ex.getMessage());
	} 
   }
   
   @Override
   public void repaint(){
   	 // quanoTec is null for non-QuanoTec boards, and refreshView runs on every repaint request
   	 // before Swing schedules the paint.
   	 if (this.quanoTec != null) {
	  	 	this.quanoTec.refreshView();
   	 } 
   	 super.repaint();
   }
   
   @Override
   public void paintComponent(Graphics g) {
		try {
			super.paintComponent(g);
			Graphics2D g2d = (Graphics2D) g;			
			g2d.setColor(Color.lightGray);
	       g2d.fill3DRect(0,0,
			             this.getWidth(),
			             this.getHeight(),true);
			             
	        this.board.getPage().paintScaled(g2d, new Dimension(this.getWidth()+1,this.getHeight()));					
						
			// The same size-dependent transform the page used is applied to the pointer drawlets,
			// so they line up with the page content.
			AffineTransform viewScaleTransform = this.getBoard().getPage().getViewTransform(this.getSize());
			
			if (previewPointer!=null) {  
	      		this.previewPointer.draw(g2d,
	      			  	             viewScaleTransform);	   	      
			}
				
	   	  	// The local pointer is shown only while the tool attribute's class name equals
	   	  	// Dfluorescent's.
	   	  	if (this.toolAttribute.getDrawletClass().equals(new Dfluorescent().getClass().getName())) {
				  if(this.localPointer != null){						 			             		           	     	  		 
					  this.localPointer.draw(g2d, viewScaleTransform);
				   }	   	  		    	  		 
		      } 
			
			if (this.quanoTec != null) {
			 	this.quanoTec.refreshView();
		 	}
	   	  
        }catch (Exception ex) {
        	ex.printStackTrace();
            System.out.println("DrawPanel--paintComponent catched exception:"+ex.getMessage());
        }
    }

    public void addDrawlet(Drawlet drawlet) {
   	    if (drawlet == null) return;
		if (this.board.getLayerIndex() == -1) return;
		
        // A hovering pointer replaces any previous localPointer and never enters a layer. Every
        // other drawlet goes to the controller. Null drawlets and adds with no selected layer are
        // ignored.
        if ((drawlet instanceof Dfluorescent) && ((Dfluorescent) drawlet).hovering) {
            System.out.println("add local pointer!");
            this.localPointer = (Dfluorescent) drawlet;
        } else {
            drawController.addDrawlet(drawlet);
        }
    }

    public Layer getCurrentLayer() {
        return this.board.getCurrentLayer();
    }

    public int getActiveLayerIndex() {
        return this.board.getLayerIndex();
    }

    public int getDrawletCount() {
        return this.board.getCurrentLayer().getDrawletCount();
    }

    public int getDropAction() {
        return this.board.controller.currentPageIndex();
    }

    public String getCurrentToolName(){
      return this.board.controller.getCurrentNodePath();
    }


    public GraphicsAttribute getToolAttribute() {
        return this.toolAttribute;
    }



    public QuanoTec getQuanoTec() {
        return this.quanoTec;

    }

    public BoardFrame getBoard() {
        return this.board;
    }

    public Dselect getSelectTool() {
        return selectTool;
    }

	// typed characters go to the active text drawlet or start a new one
	public void keyTyped(KeyEvent e) {		
		// Chords with Ctrl, Alt or Meta and action keys are ignored, so shortcuts such as Ctrl+C
		// do not type into a text drawlet.
		if (e.isControlDown() || e.isAltDown() || e.isMetaDown()) return;
		if (e.isActionKey()) return;
		
		char c = e.getKeyChar();		
		
		if(c == KeyEvent.CHAR_UNDEFINED) {
			return;
		}

		// An active text drawlet receives the character. Otherwise a new Dtext, or a Dpytext when
		// that is the board's tool, starts at eventContext. The new object is not kept here, so
		// the next character is appended to it only if its constructor made it Drawlet.active.
		if(Drawlet.active!=null && Drawlet.active instanceof Dtext) { 
			((Dtext)Drawlet.active).appendChar(c);
		} else if (Drawlet.active!=null && Drawlet.active instanceof Dpytext) {
			((Dpytext)Drawlet.active).appendChar(c);
		} else {
			if (!board.getBoardGraphics().getDrawletClass().equals(Dpytext.class.getName())) {
				System.out.println("new Dtext:" + c);
				new Dtext(c,this.eventContext);
				selectTool.clearSelection();			
			} else {
				System.out.println("new Dpytext:" + c);
				new Dpytext(c,this.eventContext);
				selectTool.clearSelection();				
			}						
		}
	}  
	
	public void keyPressed(KeyEvent e) {		
		int key = e.getKeyCode();		
		AppLog.debug("c:"+key);
		
		// Raw key codes are compared: 127 is VK_DELETE, 67 is VK_C and 86 is VK_V. Delete needs no
		// modifier.
		if(key==127 /*del*/) {
				selectTool.deleteSelected();
			return;
		}
		
		// The modifiers must equal CTRL_MASK exactly, so Ctrl+Shift+C neither copies nor pastes.
		if(key == 67/*c*/ && e.getModifiers() == java.awt.event.KeyEvent.CTRL_MASK) {
				selectTool.copySelection();
			return;
		}

		if(key==86/*v*/&& e.getModifiers() == java.awt.event.KeyEvent.CTRL_MASK) {
				selectTool.paste();		  	
			return;
		}
	}
	
	public void keyReleased(KeyEvent e) {
		
	}

 class DrawPanelDropListener implements DropTargetListener {
              
    public void drop(DropTargetDropEvent dtde){	
			    
		//check is there a dataflavor that can be used for import
		//1) the source has to allow a copy action
		//2) the flavor has to be an image, a file list or a string
		
	   	 if((quanoTec != null) && (!quanoTec.canEdit())){
  	 		AppLog.debug("checking the Drag&Drop~~~");
  	 		dtde.rejectDrop();
  	 		return;
  	 	}
	   	 
		DataFlavor chosen = null;
		// Flavors are tried in array order (image, file list, string), and the first supported one
		// wins; e.g. a source offering both a file list and a string is imported as files.
		DataFlavor[] f = FlavorTransferable.flavors;
		
		for(int i = 0; i < f.length; i++) {
			if(dtde.isDataFlavorSupported(f[i])) {
				System.out.println("i:  "+i);
				chosen = f[i];
				System.out.println("chosen:  "+chosen);
				break;
			}
		}
		
		if(chosen == null) {
			dtde.rejectDrop();			
			return;
		}
		
		int dropMode = dtde.getSourceActions();		
		if((dropMode & dropActions) == 0) {
			dtde.rejectDrop();			
			return;
		}				

		Object data = null;
			
		try {	  
				 // The drop must be accepted before getTransferData is called. Any failure,
				 // including null data, which is turned into an exception, ends the drop as
				 // unsuccessful.
				 dtde.acceptDrop(dropActions);					 					 										
				 data = dtde.getTransferable().getTransferData(chosen);	
				 System.out.println("data:   "+data);		
				 if(data == null) {
					 System.out.println("Data is null");
					 throw new NullPointerException();				 
				 }
			 } catch(Throwable tr) {
			 	 tr.printStackTrace();
				 dtde.dropComplete(false);
				 return;
			 }
		
		if(chosen.equals(FlavorTransferable.fileListFlavor)) {
			
			// The file list is passed as its toString text, which dropFiles parses.
			dropFiles(data.toString());
			
		} else if(chosen.equals(FlavorTransferable.imageFlavor)) {
					Image image  = (Image)data;
					selectTool.pasteImage(image, board);	
		} else if(chosen.equals(FlavorTransferable.stringFlavor)) {
			String str = (String)data;
			// The drop point is in panel coordinates and becomes the text's anchor.
			Point pt = dtde.getLocation();
			selectTool.pasteTextAt(pt, str, board);
		}
		
		dtde.dropComplete(true);		
    }
    
	// imports images and text files, adds PDF and PPT files and launches anything else
	void dropFiles(String str) {
				
		// Takes the text between the first "[" and the last "]" and splits it on commas; e.g.
		// "[/tmp/a.png, /tmp/notes.txt]" gives two entries, each trimmed before use.
		String imageDir = str.substring(str.indexOf("[")+1,str.lastIndexOf("]"));			
		System.out.println("imageDir1:  "+imageDir);
		
		String str2[] = imageDir.split(",");
		
		for(int i=0;i<str2.length;i++) { 
			
			     // The extension is the text after the last dot, matched case-insensitively; e.g.
			     // "/tmp/a.PNG" gives "PNG" and is imported as an image. A name without a dot
			     // yields the whole name and ends up in the launch branch.
			     String poststr = str2[i].trim().substring(str2[i].trim().lastIndexOf(".")+1);
		      System.out.println("poststr: "+poststr);
              
		     if (poststr.equalsIgnoreCase("jpg") || poststr.equalsIgnoreCase("gif") || 
		         poststr.equalsIgnoreCase("png") || poststr.equalsIgnoreCase("jpeg")) { 
	             File imageFile = new File(str2[i].trim());
	             
	             drawController.importImage(imageFile, drawController.getCurrentNodePath(), 
	                                 -1, false);
		         
		         getBoard().getStatusItem().showPageNum();         
		     } else if (poststr.equalsIgnoreCase("txt")||poststr.equalsIgnoreCase("bat")||poststr.equalsIgnoreCase("ini")
		     	  ||poststr.equalsIgnoreCase("c")||poststr.equalsIgnoreCase("cpp")||poststr.equalsIgnoreCase("h")
		     	  ||poststr.equalsIgnoreCase("hpp")||poststr.equalsIgnoreCase("html")||poststr.equalsIgnoreCase("java")
		     	 ||poststr.equalsIgnoreCase("htm")||poststr.equalsIgnoreCase("log")||poststr.equalsIgnoreCase("js")
		     	 ||poststr.equalsIgnoreCase("css")||poststr.equalsIgnoreCase("jsp")||poststr.equalsIgnoreCase("asp")
		     	 ||poststr.equalsIgnoreCase("php")||poststr.equalsIgnoreCase("xml")) { //be imported as text
			   // Role "S" skips text, PDF and PPT imports. Image imports and launched files do not
			   // check the role.
			   if((quanoTec != null) && (quanoTec.role.equals("S"))) continue;
			     
			    File textFile = new File(str2[i].trim());
			     
		       getBoard().getToolbox().selectPath(drawController.importTextFile(textFile, false));
		       getBoard().getStatusItem().showPageNum();
		    } else if (poststr.equalsIgnoreCase("pdf")) {
		       if((quanoTec != null) && (quanoTec.role.equals("S"))) continue;

              File pdfFile = new File(str2[i].trim());
              String pdfPath = null;
					  try {
						   // A copy that fails or returns null skips only this file; the remaining
						   // entries are still processed.
						   pdfPath = Tools.copyAsMBFile(board,pdfFile);
					   } catch (FileNotFoundException e) {
						   e.printStackTrace();
						   continue;
					   } catch (IOException e) {
						 e.printStackTrace();
						 continue;
				     }
				    if (pdfPath == null) continue;

              	if(quanoTec != null) {
              		// Remote peers receive the file with an ADDPDFFILE tree message before the PDF
              		// node is added and selected locally.
              		quanoTec.flushPending();
					    quanoTec.sendFile(pdfFile,drawController.formatTreeMessage("ADDPDFFILE " + pdfFile.getName()));
              	}
		       getBoard().getToolbox().selectPath(drawController.addPdfNode(pdfFile.getName(), pdfPath));
		    } else if (poststr.equalsIgnoreCase("ppt")) {
		       if((quanoTec != null) && (quanoTec.role.equals("S"))) continue;
			   File pptFile = new File(str2[i].trim()); 
			   	   
	         String pptPath = null;
					  try {
						   pptPath = Tools.copyAsMBFile(board,pptFile);
					   } catch (FileNotFoundException e) {
						   e.printStackTrace();
						   continue;
					   } catch (IOException e) {
						 e.printStackTrace();
						 continue;
				     } 
				     
				    if (pptPath == null) continue; 

              	if(quanoTec != null) {
              		// PPT files follow the same order as PDFs: the copy, then sending with an
              		// ADDPPTFILE message, then adding and selecting the local node.
              		quanoTec.flushPending();
					    quanoTec.sendFile(pptFile,drawController.formatTreeMessage("ADDPPTFILE " + pptFile.getName()));
              	}					    
					
                getBoard().getToolbox().selectPath(drawController.addPptNode(pptFile.getName(), pptPath));
		    } else { /* other files are sent and launched directly */		        
		    	  File launchFile = new File(str2[i]);
		    	  
		    	  String fileName = str2[i].trim();
		    	  System.out.println("launch fileName: "+ fileName);
					  
	    		  // Names rejected by isSafeFileName produce a warning dialog and are skipped.
	    		  if(!EerayDM.getDM().isSafeFileName(fileName)){
						  JOptionPane.showMessageDialog(quanoTec, I18nClient.getDM().getKey("FileRemoteLaunchIsForbidden"),
								I18nClient.getDM().getKey("Warning"),JOptionPane.WARNING_MESSAGE);
						  continue;
					  }
		    	  
		    	  // Other files are handled only with a quanoTec: each is sent through the session
		    	  // and then run locally. An IOException from either step shows an error dialog.
		    	  // Without a quanoTec these files are ignored.
		    	  if (quanoTec != null) {
		    	  	 try {
                 AppLog.debug("发送并打开文档：" + fileName);	
                 quanoTec.getSession().sendSingleFile(fileName,true);
                  
		           Tools.runCommand(fileName);
              } catch (IOException ex) {
               ex.printStackTrace();
               JOptionPane.showMessageDialog(board,I18nClient.getDM().getKey("Error when launch file:")
                + fileName, I18nClient.getDM().getKey("Error"),JOptionPane.ERROR_MESSAGE);
              }              		         		         	
		      }             
		    }  
	    }	
    }

	/**
	 *  To check is the flavors are acceptable
	 * @param dtde
	 * @return
	 */
	  private boolean isAcceptableDrag(DropTargetDragEvent dtde) {

		     // Applies the same flavor and action checks as drop but not the edit-permission
		     // check, so drag feedback is shown to users who may not edit, and the rejection
		     // happens at drop time.
		     DataFlavor chosen = null;
				DataFlavor[] f = FlavorTransferable.flavors;
				
				for(int i = 0; i < f.length; i++) {
					if(dtde.isDataFlavorSupported(f[i])) {
						chosen = f[i];
						break;
					}
				}
				
				if(chosen == null) {
					return false;
				}
				
				int dropMode = dtde.getSourceActions();		
				if((dropMode & dropActions) == 0) {
					return false;
				}				

       return true;
	  }
    
	public void dragEnter(DropTargetDragEvent dtde) {
		if(!isAcceptableDrag(dtde)){
					   System.out.println("sorry,you can't Drag it to the label");
			dtde.rejectDrag();
			return;
       }
       
       // An acceptable drag entering the panel turns its background white.
       DrawPanel.this.setBackground(Color.white);
       dtde.acceptDrag(dropActions);
    }
	
	public void dragOver(DropTargetDragEvent dtde) {
	    if(!isAcceptableDrag(dtde)) {
			dtde.rejectDrag();
			return;
		}
	   dtde.acceptDrag(dropActions);
	}		
		
	public void dropActionChanged(DropTargetDragEvent dtde){
      if(!isAcceptableDrag(dtde)) {
		   dtde.rejectDrag();
		   return;
	  }
	
	  dtde.acceptDrag(dropActions);
	}	
	
	public void dragExit(DropTargetEvent dte) {}			   	
  } //class DrawPanelDropListener
}
