/*
 * Builds an undecorated, fixed-size dialog whose content pane uses XYLayout and which adds no
 * components of its own. Its preferred size is set before pack runs in the constructor, so pack
 * sizes it to 25 by 151 pixels.
 */
package app.drawtool;

import com.borland.jbcl.layout.XYLayout;

import java.awt.Dimension;

import javax.swing.JDialog;

public class SidebarDialog extends JDialog
{
    XYLayout mainLayout = new XYLayout();
    XYLayout contentLayout = new XYLayout();

    public SidebarDialog()
    {
        try
                {
                    initLayout();

                    this.pack();
                }
        catch(Exception e)
                {
                    e.printStackTrace();
                }
    }


    private void initLayout() throws Exception
    {
        this.getContentPane().setLayout(contentLayout);
        this.setUndecorated(true);
        this.setResizable(false);
        this.setPreferredSize(new Dimension(25, 151));
    }
  

}
