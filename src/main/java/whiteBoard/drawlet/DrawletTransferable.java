/*
 * Wraps an array of Drawlet objects for the AWT clipboard under one custom DataFlavor. For that
 * flavor getTransferData returns the stored array itself, and for any other flavor it returns
 * null. lostOwnership does nothing, so losing the clipboard leaves the drawlets untouched.
 */
package whiteBoard.drawlet;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Vector;

public class DrawletTransferable implements Transferable,ClipboardOwner
{
    Drawlet[] drawlets;
    /**
     * The flavor is static and shared by every instance. Each instance's flavors array takes the
     * value that drawletFlavor has when the instance is created.
     */
    public  static DataFlavor drawletFlavor = new DataFlavor(Drawlet[].class,"DrawletsFlavor");
    DataFlavor[] flavors = {drawletFlavor};

    public DrawletTransferable()
    {}

    public DrawletTransferable(Drawlet[] drawlets)
    {
        this.drawlets = drawlets;
    }

    public DrawletTransferable(Vector drawlets)
    {
        // The pre-sized array is filled in place by toArray; any element that is not a Drawlet
        // makes it throw ArrayStoreException.
        this.drawlets = new Drawlet[drawlets.size()];
        this.drawlets = (Drawlet[])drawlets.toArray(this.drawlets);
    }

    @Override
    public void lostOwnership(Clipboard cilpboard,Transferable contents){}

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        // A cloned array is returned, so callers cannot reorder or replace this object's flavors.
        return (DataFlavor[])flavors.clone();
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        for(int i = 0;i < flavors.length;i++)
        {
            if(flavor.equals(flavors[i]))
                return true;
        }

        return false;
    }

    @Override
    public Object getTransferData(DataFlavor flavor)throws UnsupportedFlavorException,IOException
    {
        // Only the first entry of flavors is compared, so a flavor that isFlavorSupported accepts
        // at a later index still yields null here.
        if(flavor.equals(flavors[0]))
            return drawlets;
        else
            return null;
     }

    public void setDrawletFlavor(DataFlavor df)
    {
        // This replaces the shared static flavor for every instance, but it does not touch the
        // flavors arrays that already exist.
        drawletFlavor = df;
    }

    public void setFlavors(DataFlavor[] flavors)
    {
        this.flavors = flavors;
    }

    public DataFlavor[] getFlavors()
    {
        return flavors;
    }

    public DataFlavor getDrawletFlavor()
    {
        return drawletFlavor;
    }
}
