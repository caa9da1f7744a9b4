/*
 * Implements the pick-and-drag tool: a left press either picks a drawlet, keeps the current
 * selection for moving, or starts a rubber-band rectangle, and onDrag and onRelease then move the
 * selection or grow and apply the rectangle. A right press sets pasteState, and the right release
 * opens a ContextMenu on this tool. Pasting reads text, image and drawlet flavors from the system
 * clipboard and adds new drawlets to the current page. Moves and deletes are sent as
 * comma-separated EERAYDRAW messages, and createFromString parses incoming ones. onPress must come
 * first in each gesture, because it sets isDragSelect, lastPoint and the running totals that the
 * later events use.
 */
package whiteBoard.drawlet;

import com.sun.image.codec.jpeg.ImageFormatException;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import i18n.I18nClient;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.ImageIcon;

import editor.EditorWindow;

import quanoTec.QuanoTec;

import pelreVo.EerayDM;

import util.AppLog;
import util.Tools;

import whiteBoard.BoardFrame;
import whiteBoard.DrawPanel;
import whiteBoard.DrawingThread;
import whiteBoard.Layer;
import whiteBoard.Page;
import whiteBoard.PageMouseEvent;

/**
 * 管理选择/移动状态 
 */

public class Dselect extends Drawlet implements Serializable {
	
	/**
	 * onPress stores one of these in pasteState: a hit drawlet with clipboard contents gives
	 * MENU_COPY, a hit with an empty clipboard gives MENU_PASTE, a miss with contents gives
	 * MENU_CLEAR, and a miss with an empty clipboard gives MENU_DELETE.
	 */
	static final int MENU_PASTE = 1;
    static final int MENU_COPY = 2;
    static final int MENU_DELETE = 3;
    static final int MENU_CLEAR = 4;
    
  /**
   * paste increments this and copySelection resets it to 0. pasteDrawlets shifts each duplicate by
   * 20 times this value on both axes, so the second paste after a copy lands 40,40 away from the
   * original.
   */
  public int pasteCount = 0;
  /**
   * Holds the rubber-band rectangle in page coordinates. onPress collapses it to the press point,
   * onDrag grows it, draw paints it, and onRelease zeroes it again.
   */
  Rectangle2D.Float selectionBounds = new Rectangle2D.Float();
  /**
   * writeData writes this value as a leading long, and readData reads the remaining fields only
   * when the same value comes back.
   */
  private static final long FORMAT_MARKER = 0x2A	;
  
  /**
   * 被选择的独立图元（dnd）队列
   */
  public Vector selectedDrawlets = new Vector();
  /**
   * 指针在X坐标偏移量
   */
  public float totalDeltaX = 0.0f;
  /**
   * 指针在Y坐标偏移量
   */
  public float totalDeltaY = 0.0f;

  /**
   * Holds the pointer position at the previous drag or release event, so each event moves the
   * selection only by the distance covered since then.
   */
  Point2D.Float
      lastPoint = new Point2D.Float();
  
  Rectangle tempBounds;
  
  /**
   * Is true when the press hit neither the current selection nor any selectable drawlet. Dragging
   * then draws a rectangle. When it is false, dragging moves the selected drawlets.
   */
  boolean isDragSelect=false ;

  /**
   * 粘贴命令ID
   */
  public int pasteState = 0;  

  /**
   * Index in the selection; every page change resets it to 0.
   */
  public int selectedIndex = 0;
  
  /**
   * 标识当前是否编辑状态
   */
  public boolean active = true;
  
  /**
   * Is set on a right press and cleared on a left press. While it is set, onDrag and onRelease
   * move nothing.
   */
  boolean popupActive = false;
  
  /**
	 * 读取系统剪贴板内容
	 */
	public Object[] readClipboard() {
		// Slot 0 holds text, slot 1 an image and slot 2 a drawlet array. A slot stays null when
		// its flavor is not offered.
		Object[] result = new Object[3];
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable t = cb.getContents(null);
		// getContents returns null when the clipboard holds nothing, and that case returns null
		// rather than an all-null array.
		if (t != null) {
			try {
				if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
					result[0] = (String) t.getTransferData(DataFlavor.stringFlavor);
				}
				if (t.isDataFlavorSupported(DataFlavor.imageFlavor)) {
					result[1] = (java.awt.Image) t.getTransferData(DataFlavor.imageFlavor);
				}
				if (t.isDataFlavorSupported(DrawletTransferable.drawletFlavor)) {
					result[2] = (Drawlet[]) (Drawlet[]) t.getTransferData(DrawletTransferable.drawletFlavor);
				}
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
				// If any flavor fails to read, slots filled earlier are thrown away and the caller
				// gets null.
				return null;
			} catch (java.io.IOException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			System.out.println("Clipboard is empty!!!");
			return null;
		}
		return result;
	}
	/**
	 * 粘贴系统剪贴板内容
	 */
	public void paste() {
		// The counter goes up before reading, so the first paste after copySelection already uses
		// an offset of 20.
		pasteCount++;
		Object[] t=readClipboard();
		if(t==null) return;
		String copiedText=(String)t[0];
		java.awt.Image copiedImage=(java.awt.Image)t[1];
		Drawlet[] copiedDrawlets=(Drawlet[])t[2];
		// Each non-null kind is pasted in turn. Every paste method clears the selection first, so
		// only the drawlets from the last kind pasted stay selected.
		if(copiedText != null) pasteText(copiedText, board.getBoard());
		if(copiedImage != null) pasteImage(copiedImage,board.getBoard());
		if(copiedDrawlets != null) pasteDrawlets(copiedDrawlets,board.getBoard());
	}
	/**
	 * 粘贴文本（转换为独立图元Dtext）
	 * @param p		插入点坐标
	 * @param copiedText		the string is copied from the other application 
	 * @param target	the board frame that the text should be pasted in
	 */
	public void pasteTextAt(Point p,Object copiedText,BoardFrame target) {
		// Clears the selection so that only the new text drawlet ends up selected.
		clearSelection();
		final String ct=copiedText.toString();
		Dtext dt=new Dtext(board,ct);
		// pasteText passes new Point(), so text pasted that way is laid out at the page origin
		// (0,0).
		dt.layoutAt(board,p);
		dt.setBoard(board);
		dt.loadAttributes();
		dt.setSelected(true);
		selectedDrawlets.add(dt);
		board.getBoard().controller.addDrawlet(dt);
		board.repaint();
		// push is called only when the target is a QuanoTec.
		if(target instanceof QuanoTec)
			dt.push();
	}
	public void pasteText(Object copiedText,BoardFrame target) {
		pasteTextAt(new Point(),copiedText,target);
	}
	/**
	 * 粘贴图像 (转换为独立图元Dimage)
	 * @param t	the image copied from the other application
	 * @param target	the board frame that the image should be pasted in
	 */
	public void pasteImage(Object t,BoardFrame target) {
		clearSelection();
		Image copiedImage=(Image)t;
		File file=null;
		String fileDirName;
		// The folder for the saved image comes from the target: getBasePath for a QuanoTec,
		// getFilesDir otherwise.
		if(target instanceof QuanoTec) {
			QuanoTec quanoTec=(QuanoTec)target;
			fileDirName=quanoTec.getBasePath();
		}else {
			// Any target that is not a QuanoTec must be an EditorWindow, or this cast throws
			// ClassCastException.
			EditorWindow editor=(EditorWindow)target;
			fileDirName=editor.getFilesDir();
		}
		File destDir=new File(fileDirName);
		// Missing parent folders are created. Whether mkdirs succeeded is not checked.
		if(!destDir.exists())
			destDir.mkdirs();
      		long t1=System.currentTimeMillis();
       		// The file name is the current time in milliseconds with a .jpg suffix, inside the
       		// chosen folder.
       		String fileName=fileDirName+File.separator+t1+".jpg";
       		File tempFile=new File(fileName);
       		FileOutputStream fos=null;
       		// The ImageIcon supplies the pixel width and height used to size the buffer.
       		ImageIcon icon=new ImageIcon(copiedImage);
       		// Creates a buffered image from the source image
			BufferedImage bi=new BufferedImage(icon.getIconWidth(),icon.getIconHeight(),BufferedImage.TYPE_INT_BGR);
       	  	bi.getGraphics().drawImage(copiedImage,0,0,icon.getIconWidth(),icon.getIconHeight(),icon.getImageObserver()); 
		FileOutputStream out=null;
		try {
			out = new FileOutputStream(tempFile);
			JPEGImageEncoder encoder=JPEGCodec.createJPEGEncoder(out);
			encoder.encode(bi);
			// The stream is closed here and again in the finally block. Closing a FileOutputStream
			// that is already closed has no effect.
			out.close();
		} catch (ImageFormatException e2) {
			e2.printStackTrace();
			// On any encoding or write failure the method returns before any drawlet is created,
			// so nothing is added to the page.
			return;
		} catch (IOException e3) {
			e3.printStackTrace();
			return;
		} finally {
			if(out!=null) {
				try {
					out.close();
				} catch (IOException e4) {
					e4.printStackTrace();
				}
			}
		}
		// The new image drawlet refers to the JPEG just written by its path.
		Dimage di=new Dimage(tempFile.getPath());
		di.setBoard(board);
		AppLog.debug("Image file:"+tempFile.getPath());
		di.loadAttributes();
		di.setSelected(true);
		selectedDrawlets.add(di);
		board.getBoard().controller.addDrawlet(di); 
		board.repaint();
		if(target instanceof QuanoTec) {
			QuanoTec quanoTec=(QuanoTec)target;
			// The restored flag is cleared before toMessage, so the message sent with the file
			// carries restored as false.
			di.setRestored(false);
			quanoTec.sendFile(tempFile,di.toMessage());
		}
		// Puts the new image drawlet on the clipboard, which also resets pasteCount to 0.
		copySelection();
	}
	/**
	 * 粘贴独立图元（dnd）
	 * @param cd 拷贝的图元对象数组
	 */
	public void pasteDrawlets(Drawlet[] cd,BoardFrame target) {
		clearSelection();
		// Example: with pasteCount at 3, every duplicate moves by 60,60.
		int k = pasteCount;
		System.out.println("k= " + k);
		for (int i = 0; i < cd.length; i++) {
			Drawlet d = cd[i];
			// The board is set on the clipboard copy before duplicate is called, and moveBy then
			// shifts only the duplicate.
			d.setBoard(board);
			Drawlet dr = d.duplicate();
			dr.moveBy(20 * k, 20 * k);
			if(target instanceof QuanoTec) {
				QuanoTec quanoTec=(QuanoTec)target;
				if (dr instanceof Dimage) {
					Dimage di = (Dimage) dr;
					File oldFile = new File(di.getImagePath());
					try {
						// For a QuanoTec target, the image file is copied through
						// Tools.copyAsMBFile and the duplicate points at the copy. If the copy
						// fails, that drawlet is skipped entirely: it is not sent, selected or
						// added.
						di.setImagePath(Tools.copyAsMBFile(target, oldFile));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						continue;
					} catch (IOException e) {
						e.printStackTrace();
						continue;
					}
					// The file sent is the original path, captured before setImagePath changed it.
					quanoTec.sendFile(oldFile,
							di.toMessage());
				} else {
					quanoTec.sendMessage(dr.toMessage());
				}
			}
			dr.setSelected(true);
			selectedDrawlets.add(dr);
			board.getBoard().controller.addDrawlet(dr);
		}
		board.repaint();
	}
	 /**
	   * 纸张式样 赋值给Drawlet
	   * @param d 应用式样的Drawlet
	   */
	  public void applyPageStyle(Drawlet d){
		// Copies board values into the drawlet's header fields. sendMoveMessage and deleteSelected
		// later write these fields into messages.
		d.setLabel(board.getCurrentToolName());
		d.setCanvasWidth(board.getDropAction());
		d.setCanvasHeight(board.getActiveLayerIndex());
		d.setPageNumber(board.getDrawletCount());
	  }
	  /**
	   * 缺省式样 赋值给Drawlet
	   * @param d 应用式样的Drawlet
	   */
	  public void applyDefaultStyle(Drawlet d) {
		// Sets black, line style 2 and width 1.0, then fills the same four header fields as
		// applyPageStyle.
		d.setColor(Color.BLACK.getRGB()); //设置默认颜色
		d.setLineStyle(2); ///设置默认线形
		d.setLineWidth(1.0f);//设置默认线宽
		d.setLabel(board.getCurrentToolName());
		d.setCanvasWidth(board.getDropAction()); //设置默认页号
		d.setPageNumber(board.getDrawletCount());//设置默认框号
		d.setCanvasHeight(board.getActiveLayerIndex());  //定义默认的绘制层
	}
	  
	  /**
	   * 清除selectedDrawlet队列
	   */
	  public void clearSelection() {
	  		Drawlet td=null;
	    	// Each drawlet is unmarked before the vector is emptied, so none of them keeps its
	    	// selected flag.
	    	for (int i = 0; i < selectedDrawlets.size(); i++) {
	      		td = (Drawlet) selectedDrawlets.elementAt(i);
	      		td.setSelected(false);
	    	}
	    	selectedDrawlets.clear();
	  }
	  
  /**
   * Constructs a Dselect
   */
  public Dselect() {
	  // The no-argument form leaves board unset. createFromString uses it only to run the parse
	  // helpers, which take their DrawPanel as a parameter.
	  this.cursorPath = "cursor/select.gif";
	  this.iconBase = "cursor/select";
	  name = I18nClient.getDM().getKey("PickupAndDrag");
  }
  public Dselect(DrawPanel board){
	  this.board=board;
	  this.cursorPath = "cursor/select.gif";
	  this.iconBase = "cursor/select";
	  name = I18nClient.getDM().getKey("PickupAndDrag");
  }
  
  @Override
  public Cursor createToolCursor() {
	  // The standard arrow cursor is used rather than an image from cursorPath.
	  return new Cursor(java.awt.Cursor.DEFAULT_CURSOR);
  }
  
  /**
   * Returns the bounding rectangle of the drawlet
   * @return The bounding rectangle
   */
  @Override
  public Rectangle2D.Float getBound2() {
    // Returns a clone, so callers cannot change the live rectangle.
    return (Rectangle2D.Float) this.selectionBounds.clone();
  }

  /**
   * Returns whether the given point is inside the drawlet
   * @param x float
   * @param y float
   * @return boolean
   */
  @Override
  public boolean contains(float x, float y) {
    // Reports false for every point.
    return false;
  }
  
  /**
   * 取得选择图元外接区域
   * @return
   */
  public Area getSelectionArea() {
    Drawlet td=null;
    // Starts from an empty rectangle and adds the bounds of each selected drawlet. With no
    // selection the Area stays empty, and contains is false everywhere.
    Rectangle canvas=new Rectangle(); 
    canvas.setBounds(0,0,0,0);
    canvas.setSize(0,0);
    Area area = new Area(canvas);
    for (int i = 0; i < selectedDrawlets.size(); i++) {
      td = (Drawlet) selectedDrawlets.elementAt(i);
      Area a = new Area(td.getBound2());
      area.add(a);
    } 
    board.repaint(canvas);
    return area;
  }
  /**
   * 查看页面上所有的画图图元，判断鼠标的点击位置是否含在图元里面。如果有，则设
   * 置该图元被选种。
   * @param x float
   * @param y float
   * @return true : 有图元被选中；false：未选中任何图元
   */ 
  public boolean selectAt(float x, float y) {
    Drawlet dr;
    Vector toDraw = getSelectableDrawlets();
    // Checks from the end of the list, so where drawlets overlap the later one is picked.
    for (int i = toDraw.size() - 1; i >=0; i--) {
      dr = (Drawlet) toDraw.elementAt(i);
      if((dr instanceof Dfluorescent)) //无线荧光笔无法选取
    	 continue;
      if (dr.contains(x, y)) { //所点击的点是否在当前遍历的图元里面
        dr.setSelected(true); //设置当前图元被选中
        selectedDrawlets.add(dr); //给选中的图元赋值
        board.repaint();
        // At most one drawlet is added per call, and the existing selection is not cleared here.
        // Callers clear it first when they need to.
        return true;
      }
    }
    return false;
  }

  /**
   * 取出从layer,link中所有元素
   * @return vector
   */
  public Vector getSelectableDrawlets() {
  	 // Combines the drawlets of the current layer with those of layer index 2 of the current page.
  	 Vector vt=new Vector();
  	 Layer layer=board.getCurrentLayer();
	 // As a side effect, this tool's canvasWidth is set from getDropAction.
	 canvasWidth= board.getDropAction(); 
  	 Layer layer2 = (Layer)board.getBoard().controller.currentPage().getLayers().elementAt(2);
  	 if(layer==null&&layer2==null)
  	 	return null;
  	 Vector vt1=layer.getDrawlets();       
  	 Vector vt2=layer2.getDrawlets();	// 取出从layer,link中所有元素
  	 vt.addAll(vt1);
  	 vt.addAll(vt2);
  	 return vt;
  }
  /**
   * 剪贴板中是否有数据
   * @return true : 是；false: 否
   */ 
  public boolean clipboardHasContents() {
  	Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
	Transferable t = cb.getContents(null);
	// Any transferable counts, whatever flavors it offers.
	if (t != null) return true;
	return false;
  }

  /**
   * 鼠标按键（左键：可以选择Drawlet对象。右键：显示选择Drawlet；粘贴，删除
   * 功能的上下文菜单。）
   * @param pe 鼠标事件对象
   */
  @Override
  public void onPress(PageMouseEvent pe) {
  	loadAttributes();
    if (pe.getButton() == MouseEvent.BUTTON1) {
    	popupActive=false;
      // Another active drawlet is finished before this tool takes over Drawlet.active.
      if(Drawlet.active!=null && Drawlet.active!=this){
      	Drawlet.active.finish();
      }
      Drawlet.active=this;
      // Fills this tool's own header fields, which sendMoveMessage and deleteSelected write into
      // their messages.
      applyDefaultStyle(this);
      //init the lastPoint point
      lastPoint.x = pe.getPageX();
      lastPoint.y = pe.getPageY();
      // The running totals restart at zero, so a move message covers only this gesture.
      totalDeltaX = 0;
      totalDeltaY = 0;
      
      firstP.x=pe.getPageX();
      firstP.y=pe.getPageY();
      
      lastP.x=pe.getPageX();
      lastP.y=pe.getPageY();
      
      
      // The rubber band starts as a zero-size rectangle at the press point.
      selectionBounds.x=firstP.x;
     selectionBounds.y=firstP.y;
     selectionBounds.width=0;
     selectionBounds.height=0;
     
      // 确定在什么地方画选择的区域
        xorMode();
      //如果在当前板上有选中的Drawlet,即集合selectedDrawlets中的元素个数不为0。
      //再次选择元素的操作，将执行设置集合selectedDrawlets中元素都为非选择，然后
      //进行再次的选择元素操作。
      System.out.println("pickup:"+selectedDrawlets.size());
      // Three cases. A press inside the current selection keeps it so that it can be moved. A
      // press outside it clears the selection and tries to pick one drawlet. With no selection,
      // the press just tries to pick. A miss in either picking case switches to rectangle
      // selection.
      if (selectedDrawlets!=null&& selectedDrawlets.size()!=0) {
        if(this.getSelectionArea().contains(pe.getPagePoint())){
   	      isDragSelect=false;
   	     System.out.println("this is in the selected area,isDragSelect  "+isDragSelect);
        } else {
          this.clearSelection();
          this.selectionBounds.setFrame(0,0,0,0);
          board.repaint();
          if(this.selectAt(pe.getPageX(),pe.getPageY())){
        	  isDragSelect=false;
          }else{
        	  isDragSelect=true;
          }
        }
      }else {
    	  if(this.selectAt(pe.getPageX(),pe.getPageY())){
			 isDragSelect=false;
    	  }else{
			 isDragSelect=true;		
    	}
      }
    } else if (pe.getButton() == MouseEvent.BUTTON3) {
    	popupActive=true;
      // The right button picks only when nothing is selected or the press falls outside the
      // selection. pasteState then depends on whether a drawlet was hit and whether the clipboard
      // holds anything.
      if(selectedDrawlets.size()==0){
        if(this.selectAt(pe.getPageX(),pe.getPageY())){
          if(clipboardHasContents())
            pasteState=MENU_COPY;
          else
            pasteState=MENU_PASTE;
        }else{
          if(clipboardHasContents())
            pasteState=MENU_CLEAR;
          else
            pasteState=MENU_DELETE;
        }
      } else
	      if(this.getSelectionArea().contains(pe.getPagePoint())){
	        if(clipboardHasContents())
	          pasteState=MENU_COPY;
	        else
	          pasteState=MENU_PASTE;
	      }else{
	        clearSelection();
	        board.repaint();
	        if(this.selectAt(pe.getPageX(),pe.getPageY())){
	          if(clipboardHasContents())
	            pasteState=MENU_COPY;
	          else
	            pasteState=MENU_PASTE;
	        }else{
	          if(clipboardHasContents())
	            pasteState=MENU_CLEAR;
	          else
	            pasteState=MENU_DELETE;
	        }
	      }
	  }
  }
  
	/**
	 * 发送图元移动消息
	 * @param t		图元所在板
	 */
	public void sendMoveMessage(BoardFrame t) {
		// The message has a header (class, pageNumber, label, canvasWidth, canvasHeight, color,
		// lineStyle, lineWidth), then "move", the count and the total x and y deltas. After that
		// come five fields per drawlet and a trailing comma.
		String op = "EERAYDRAW " + this.getClass().getName();
		op += "," + pageNumber;
		op += "," + this.label;
		op += "," + canvasWidth;
		op += "," + canvasHeight;
		op += "," + color;
		op += "," + lineStyle;
		op += "," + dec.format(lineWidth);
		op += ",";
		op += "move";
		op += ",";	
		op += selectedDrawlets.size();
		op += ",";
		op += dec.format(totalDeltaX);
		op += ",";
		op += dec.format(totalDeltaY);
		Drawlet dnd=null;
		for (int i = 0; i < selectedDrawlets.size(); i++) {
			dnd = (Drawlet) selectedDrawlets.elementAt(i);
			op += ",";
			op += dnd.pageNumber;
			op += ",";
			op += dnd.isRestored();
			op += ",";
			op += dnd.label;
			op += ",";
			op += dnd.canvasWidth;
			op += ",";
			op += dnd.canvasHeight;
		}
		// The trailing comma lets the parser find an end comma for the last field.
		op += ",";
		AppLog.debug("send move message: " + op);
		// The message is sent only when the board is a QuanoTec.
		if(t instanceof QuanoTec) {
			board.sendMessage(op);
		}
	}

	/**
	 * op starts after "move,". For example "2,10,-5," followed by two five-field groups moves two
	 * drawlets by 10 across and 5 up. Every field, including the last, must end with a comma, or
	 * indexOf returns -1 and substring throws.
	 */
	void parseMoveMessage(String op, DrawPanel dp) {
		AppLog.debug("parser move: " + op);
		float deltX = 0;
		float deltY = 0;
		int count = 0;
		int index0 = 0;
		int index = op.indexOf(',');
		count = Integer.parseInt(op.substring(index0, index));
		AppLog.debug("count: " + count);
		index0 = index;
		index = op.indexOf(',', index0 + 1);
		String s = op.substring(index0 + 1, index);
		deltX = Float.parseFloat(s);
		AppLog.debug("deltaX: " + deltX);
		index0 = index;
		index = op.indexOf(',', index0 + 1);
		s = op.substring(index0 + 1, index);
		deltY = Float.parseFloat(s);
		AppLog.debug("deltaY: " + deltY);
		for (int i = 0; i < count; i++) {
			index0 = index;
			index = op.indexOf(',', index0 + 1);
			s = op.substring(index0 + 1, index);
			int dNo = Integer.parseInt(s);
			AppLog.debug("dNo:" + dNo);
			index0 = index;
			index = op.indexOf(',', index0 + 1);
			s = op.substring(index0 + 1, index);
			boolean isRemote = Boolean.valueOf(s).booleanValue();
			AppLog.debug("Is remote:" + isRemote);
			index0 = index;
			index = op.indexOf(',', index0 + 1);
			String label = op.substring(index0 + 1, index);
			AppLog.debug("node:" + label);
			index0 = index;
			index = op.indexOf(',', index0 + 1);
			s = op.substring(index0 + 1, index);
			int pNo = Integer.parseInt(s);
			AppLog.debug("pageNo:" + pNo);
			index0 = index;
			index = op.indexOf(',', index0 + 1);
			s = op.substring(index0 + 1, index);
			int layerNo = Integer.parseInt(s);
			AppLog.debug("layerNo:" + layerNo);
			// In each group, canvasWidth is read as the page number and canvasHeight as the layer
			// number. The remote flag is inverted before lookup.
			Drawlet drawlet=dp.createDrawlet(label, pNo, layerNo, dNo,!isRemote);
			if(drawlet!=null){
				// A group whose drawlet cannot be found is skipped. All the others get the same
				// delta.
				drawlet.moveBy(deltX, deltY);
			}
		}
		dp.repaint();
	}

	/**
	 * 删除选中的所有图元对象
	 */
	public void deleteSelected() {
			// Uses the same header layout as the move message, followed by "delete", the count and
			// five fields per drawlet.
			String op="EERAYDRAW "+this.getClass().getName();
			op+=","+pageNumber;
			op+=","+this.label;
			op+=","+this.canvasWidth;
			op+=","+this.canvasHeight;
			op+=","+this.color;
			op+=","+this.lineStyle;
			op+=","+dec.format(this.lineWidth);
			op += ",";
			op += "delete";
			op += ",";
			Drawlet d = null;
			Vector deletedList=new Vector();
			// Walks backwards and drops null entries. Drawlets whose isRestored is true stay out
			// of both the message and the removal, so they remain selected.
			for(int i=selectedDrawlets.size()-1;i>=0;--i){
				d = (Drawlet)selectedDrawlets.elementAt(i);
				if(d==null) {
					selectedDrawlets.removeElement(d);
					continue;
				}
				if (d.isRestored()) continue;
				deletedList.add(d);
			}
			System.out.println("----------"+deletedList.size());
			op += deletedList.size();	
			// deletedList was filled in reverse, and walking it in reverse again writes the groups
			// in the original selection order.
			for(int i=deletedList.size()-1;i>=0;--i){
				d = (Drawlet)deletedList.elementAt(i);
				if(d==null) {
					deletedList.remove(i);
					selectedDrawlets.removeElement(d);
					continue;
				}
				op += ",";
				op += d.pageNumber;
				op += ",";
				op += d.isRestored();
				op += ",";
				op += d.label;
				op += ",";
				op += d.canvasWidth;
				op += ",";
				op += d.canvasHeight;
			}	
			op+=",";
			// Local removal happens only if sendMessage returns true. Otherwise the page is just
			// repainted and the selection is left as it was.
			if (board.sendMessage(op)) {
				for (int i = deletedList.size()-1; i >= 0; --i) {
					d = (Drawlet) deletedList.elementAt(i);
					if (d == null) {
						deletedList.remove(i);
						selectedDrawlets.removeElement(d);
						continue;
					}
					canvasWidth = board.getDropAction();
					Page p =board.getBoard().controller.currentPage();
					// Dlink drawlets are removed from layer index 2 and all others from the
					// current layer. Both are looked up by restored flag and pageNumber.
					if(d instanceof Dlink){
						((Layer)p.getLayers().elementAt(2)).removeDrawlet(d.isRestored(),d.pageNumber);
					}else{
						board.getCurrentLayer().removeDrawlet(d.isRestored(), d.pageNumber);
					}
					selectedDrawlets.removeElement(d);
				}
			}
			board.repaint();
	}
	/**
	 * 接收删除消息，删除相应页上的Drawlet对象
	 * @param op 要删除对象的信息
	 */
	void parseDeleteMessage(String op,DrawPanel dp) {
		// Parses the same count-and-five-field layout as parseMoveMessage. For each group it calls
		// addDrawletAt with the inverted remote flag.
		AppLog.debug("parser delete: "+op);
		int count=0;
		int index0=0;
		int index=op.indexOf(',');
		String s=op.substring(index0,index);
		count=Integer.parseInt(s);
		for(int i=0;i<count;i++){
			index0=index;
			index=op.indexOf(',',index0+1);
			s=op.substring(index0+1,index);
			int dNo=Integer.parseInt(s);
			index0=index;
			index=op.indexOf(',',index0+1);
			s=op.substring(index0+1,index);
			boolean isRemote=Boolean.valueOf(s).booleanValue();
			index0=index;
			index=op.indexOf(',',index0+1);
			String label=op.substring(index0+1,index);
			index0=index;
			index=op.indexOf(',',index0+1);
			s=op.substring(index0+1,index);
			int pageNo=Integer.parseInt(s);
			index0=index;
			index=op.indexOf(',',index0+1);
			s=op.substring(index0+1,index);
			int layerNo=Integer.parseInt(s);
			dp.addDrawletAt(label , pageNo,layerNo, dNo, !isRemote);
		}
		dp.repaint();
	}
  /**
   * 将当前选择的Drawlet对象拷贝到剪贴板
   */
  public void copySelection() {
  	// Resetting the counter makes the next paste use an offset of 20.
  	pasteCount=0;
  	Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
  	// With nothing selected, the clipboard is left unchanged, although pasteCount has still been
  	// reset.
  	if(selectedDrawlets.size()==0) return;
  	DrawletTransferable td=new DrawletTransferable(selectedDrawlets);
  	cb.setContents(td,null);
  }

  /**
   * 从剪贴板取出Drawlet对象
   * @return
   */
  public Drawlet[] readClipboardDrawlets(){
  	Drawlet[] d=null;
  	Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
	Transferable t = cb.getContents(null);
	// Returns null when the clipboard is empty, lacks the drawlet flavor, or fails to read.
	if(t!= null){
		try{
			if(t.isDataFlavorSupported(DrawletTransferable.drawletFlavor)){
				d = (Drawlet[])t.getTransferData(DrawletTransferable.drawletFlavor);
				return d;
			}
		}catch(java.io.IOException e){
			e.printStackTrace();
			return null;
		}catch(UnsupportedFlavorException e){
			e.printStackTrace();
			return null;
		}
	}else System.out.println("ClipBoard is empty!");
	return d;	
  }

  /**
   * 鼠标拖拽事件处理 
   * 根据成员变量isDragSelect标识当前状态为选择图元状态，还是移动图元状态
   * @param pe PageMouseEvent
   */
  @Override
  public void onDrag(PageMouseEvent pe) {
    // redraw runs once with the old bounds and once with the new ones.
    if (isDragSelect) { 
      applyDefaultStyle(this); 
      redraw();
      //系统会记录下鼠标拖动得位置，在此处作为当前图元得结束点，而鼠标按键后（onPress）记下得在作为图元得开始点
      lastP.x = pe.getPageX();  
      lastP.y = pe.getPageY();

      // 计算选择范围得边框
      selectionBounds.x = (float)Math.min(firstP.x, lastP.x);
      selectionBounds.y = (float)Math.min(firstP.y, lastP.y);
      selectionBounds.width = (float)Math.abs(firstP.x - lastP.x ); 
      selectionBounds.height = (float)Math.abs(firstP.y - lastP.y);
      redraw();
    }else{
    	// A drag after a right press moves nothing.
    	if(popupActive) return ;
	    // The step is measured from the previous event. Example: lastPoint (100,100) and the
	    // pointer at (104,97) move each drawlet by 4,-3, and those amounts are added to the totals
	    // for the message.
	    float x=pe.getPageX()-lastPoint.x;
	    float y=pe.getPageY()-lastPoint.y;
	    totalDeltaX+=x;
	    totalDeltaY+=y;
	    
	    Drawlet d=null;
	    for (int i=0;i<selectedDrawlets.size();i++){
	    	d=(Drawlet)selectedDrawlets.elementAt(i);
	      d.moveBy(x, y);
	    }
	    lastPoint.x = pe.getPageX();
	    lastPoint.y = pe.getPageY();
	    board.repaint();
    }
  }

  @Override
  public String shapeData(){
  	// Returns an empty string, as this tool has no shape data to serialize.
  	return "";
  }
	@Override
	public Drawlet createFromString(DrawPanel drawPanel, String clazz,
			String s) {
		try {
			AppLog.debug("Dselect parsing:"+s);
			// The fresh Dselect only receives the parsed header and runs the helpers. The parsed
			// message is never returned as a drawlet.
			Dselect d=new Dselect();
			// parseHeader consumes the header, and the operation name runs to the next comma. The
			// message is applied as a side effect, so this method always returns null.
			int index0=parseHeader(drawPanel,clazz,d,s);
			
			int index=s.indexOf(',',index0+1);
			String op=s.substring(index0+1,index);
			AppLog.debug("Operation str="+op);
			index0=index;
			// params holds everything after the comma that ends the operation name. An operation
			// other than delete or move is ignored.
			String params=s.substring(index0+1);

			if(op.equals("delete")){
				d.parseDeleteMessage(params,drawPanel);
			}else if(op.equals("move")){
				d.parseMoveMessage(params,drawPanel);
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Dselect--parser catched exception:"+e.getMessage());
			return null;
		}
	}
	  /**
	   * The read order must match writeObject: the common fields, then totalDeltaX, then
	   * totalDeltaY.
	   */
	  private void readObject(ObjectInputStream ois)throws ClassNotFoundException, IOException{
	  	readCommon(ois);
	  	this.totalDeltaX=ois.readFloat();
	  	this.totalDeltaY=ois.readFloat();
	  }
	  private void writeObject(ObjectOutputStream oos)throws IOException{
	  	writeCommon(oos);
	  	oos.writeFloat(totalDeltaX);
	  	oos.writeFloat(totalDeltaY);
	  }
	/**
	 * Returns false.
	 */
	@Override
	public boolean isDrawable() {
		return false;
	}
	/**
	 * moveBy ignores its arguments.
	 */
	@Override
	public void moveBy(float deltaX, float deltaY) {
		
	}

	@Override
	public void readData(ObjectInputStream ois) throws ClassNotFoundException,IOException {
		// When the marker does not match, only the long has been consumed and no other fields are
		// read.
		long version=ois.readLong();
		if(version==FORMAT_MARKER){
			readDrawletFields(ois);
		}
		
	}
	/**
	 * @param ois
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readDrawletFields(ObjectInputStream ois) throws IOException,ClassNotFoundException {
		readCommon(ois);		
	  	this.totalDeltaX=ois.readFloat();
	  	this.totalDeltaY=ois.readFloat();
	}
	@Override
	public void writeData(ObjectOutputStream out) throws IOException {
		// The marker goes first so that readData can check it before reading the rest.
		out.writeLong(FORMAT_MARKER);
		writeCommon(out);		
	  	out.writeFloat(totalDeltaX);
	  	out.writeFloat(totalDeltaY);
	}
	/**
	 * 鼠标释放事件处理，如果当前是执行选择图元操作，则选择在选择框内的所有图元
	 * 如果当前是移动图元操作，根据消息素材模拟器会将该移动操作的信息发送到远端的素材模拟器
	 * @param pe PageMouseEvent
	 */
	@Override
	public void onRelease(PageMouseEvent pe) {
	  Rectangle2D.Double bounds;

	 bounds = new Rectangle2D.Double(0,0,EerayDM.getDM().frameWidth,EerayDM.getDM().frameHeight);
	
	  // The selection was cleared in onPress before isDragSelect became true. The result is every
	  // selectable drawlet, other than highlighter strokes, whose bounds lie entirely inside the
	  // rectangle.
	  if(isDragSelect){
	    redraw();
	    // 查看页面上所有的活动Drawlet，判断点击点是否在那个Drawlet上
	    // 如果有，则设置该Drawlet被选中。
	    Vector toDraw=this.getSelectableDrawlets();
	    Drawlet dr=null;
	    for (int i = toDraw.size() - 1; i >=0; i--) {
	    	dr= (Drawlet) toDraw.elementAt(i);
	    	if((dr instanceof Dfluorescent)) //无线荧光笔无法选取
	       	continue;
	    	if (selectionBounds.contains(dr.getBound2())){
	    		dr.setSelected(true);
	    		this.selectedDrawlets.add(dr);  
	    	}
	    }
	    System.out.println("选择的Drawlet的个数:   "+this.selectedDrawlets.size());
	    selectionBounds.setFrame(0,0,0,0);
	    board.repaint();
	    isDragSelect=false;
	  } else if(!popupActive){
	    float x=pe.getPageX()-lastPoint.x;
	    float y=pe.getPageY()-lastPoint.y;
	    totalDeltaX+=x;
	    totalDeltaY+=y;
	    System.out.println("dx: "+x+"dy: "+y+"deltaX: "+this.totalDeltaX+"deltay: "+this.totalDeltaY);
	    Drawlet d;
	    for (int i=0;i<this.selectedDrawlets.size();i++){
	      d=(Drawlet)this.selectedDrawlets.elementAt(i);
	      d.moveBy(x,y);
	      board.repaint();
	      lastPoint.x = pe.getPageX();	
	      lastPoint.y = pe.getPageY();	
	    }
	    // The message goes through sendMoveMessage, which sends only for a QuanoTec board. A move
	    // with zero distance is still sent.
	    this.sendMoveMessage(board.getBoard());
	  }
	  
	  // The menu opens at view coordinates on a right-button release, using the pasteState chosen
	  // at press time.
	  if(pe.getButton()==MouseEvent.BUTTON3)
	  {
		ContextMenu cm=null;  
	    cm =new ContextMenu(this);
	    cm.show(board,pe.getViewX(), pe.getViewY());
	  }
	}

	@Override
	public void draw(Graphics2D g2, AffineTransform va) {
		// The transform is saved, va maps the page-coordinate rectangle into the view, and the
		// saved transform is restored so later painting is unaffected.
		AffineTransform t = g2.getTransform();
		g2.transform(va);
		applyStyle(g2);
		xorMode();
		g2.draw(this.selectionBounds);
		g2.setTransform(t);
	}

	/**
	 * 图元检测
	 */
	@Override
	public void onMove(PageMouseEvent pe) {
		// Only the first selected element receives move events, and only when it is a Dlink.
		if(selectedDrawlets.size()==0) return;
		Drawlet df=(Drawlet)selectedDrawlets.elementAt(0);
		if(df instanceof Dlink) {
			df.onMove(pe);
		}
		
	}

	/**
	 * drawTo has an empty body.
	 */
	@Override
	public void drawTo(DrawingThread loop, Graphics2D painter,AffineTransform va) {
		
	}
	
	/**
	 * duplicate returns null.
	 */
	@Override
	public  Drawlet duplicate() {
		return null;
		
	}
}
