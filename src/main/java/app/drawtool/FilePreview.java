/*
 * Preview accessory for a JFileChooser. It listens for the chooser's selected-file changes and
 * paints a thumbnail of the chosen image, centered in its 100 by 100 area and at most 90 pixels
 * wide. The thumbnail is rebuilt when the selection changes while the component is showing, or at
 * paint time when none exists yet.
 */
package app.drawtool;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

import util.Tools;

public class FilePreview extends JComponent implements PropertyChangeListener
{

  /**
   * Static, so all instances share one thumbnail.
   */
  static ImageIcon preview = null;

  File selectedFile = null;

  public FilePreview(JFileChooser fc)
  {
    setPreferredSize(new Dimension(100, 100));
    fc.addPropertyChangeListener(this);
  }

  public void updatePreview()
  {
    if (selectedFile == null)
    {
      return;
    }

    Tools.printMemStatsAndGC();
    ImageIcon bi_temp = new ImageIcon(selectedFile.getPath());

    if (bi_temp.getIconWidth() > 90)
    {
      // A height of -1 keeps the aspect ratio, so a 180 by 120 image becomes 90 by 60.
      preview = new ImageIcon(bi_temp.getImage().getScaledInstance(90, -1, Image.SCALE_DEFAULT));
    }
    else
    {
      preview = bi_temp;
    }

    bi_temp = null;
  }

  public void propertyChange(PropertyChangeEvent e)
  {
    String propertyName = e.getPropertyName();

    // This is JFileChooser.SELECTED_FILE_CHANGED_PROPERTY; other properties are ignored.
    if (propertyName.equals("SelectedFileChangedProperty"))
    {
      selectedFile = (File)e.getNewValue();

      if (isShowing())
      {
        updatePreview();
        repaint();
      }
    }
  }

  @Override
  public void paintComponent(Graphics g)
  {
    if (preview == null)
    {
      updatePreview();
    }

    if (preview != null)
    {
      // In a 100-wide component a 90-wide thumbnail gets x = 50 - 45 = 5; x is kept at least 5 and
      // y at least 0.
      int x = getWidth() / 2 - preview.getIconWidth() / 2;
      int y = getHeight() / 2 - preview.getIconHeight() / 2;
      if (y < 0)
      {
        y = 0;
      }
      if (x < 5)
      {
        x = 5;
      }
      preview.paintIcon(this, g, x, y);
    }
  }
}
