/*
 * Declares the three data flavors that drop handling accepts (image, Java file list and string) as
 * shared static constants. DrawPanel's drop listener reads the flavors array directly and takes
 * its order as priority. The Transferable methods report the same set, but getTransferData returns
 * null for every flavor, so an instance carries no data.
 */
package whiteBoard;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**

* Lists the data flavors accepted by drag and drop onto the draw panel.
**/
public class FlavorTransferable implements Transferable, ClipboardOwner {


  public FlavorTransferable(){};

  public synchronized DataFlavor[] getTransferDataFlavors() {
      return flavors;
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
      return flavorList.contains(flavor);
  }
    
  public void lostOwnership(Clipboard clip, Transferable trans) {
  	  //nothing needed
  }
  
  public final static DataFlavor imageFlavor = DataFlavor.imageFlavor;
	public final static DataFlavor fileListFlavor = DataFlavor.javaFileListFlavor;	
	public final static DataFlavor stringFlavor = DataFlavor.stringFlavor;
	
  /**
   * Order matters: the drop and drag checks pick the first entry the source supports.
   */
  public final static DataFlavor[] flavors = { imageFlavor,fileListFlavor,stringFlavor };
	/**
	 * The fixed-size list view over the array lets isDataFlavorSupported match by
	 * DataFlavor.equals.
	 */
	private final static List flavorList = Arrays.asList(flavors);

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException,IOException{
  	return null;
  }  	      
        
}
