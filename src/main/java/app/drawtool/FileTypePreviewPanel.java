/*
 * Adds a side panel to a file chooser that shows four file-type buttons and a thumbnail of the
 * selected file. The panel registers itself as a property listener on the chooser. A selection
 * change loads and scales the chosen file into a shared preview icon, which paintComponent draws.
 * A filter change recolors the buttons so the one matching the filter's description appears
 * selected. Clicking a button sets the chooser's filter by index into the filter array captured at
 * construction, and that in turn fires the filter-change path.
 */
package app.drawtool;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

import pelreVo.MainFrame;

import util.Tools;

public class FileTypePreviewPanel
    extends JComponent
    implements PropertyChangeListener {

  BorderLayout previewLayout = new BorderLayout();

  FlowLayout buttonLayout = new FlowLayout(FlowLayout.LEFT);

  JButton imagesButton = new JButton();
  JButton pptButton = new JButton();
  JButton pdfButton = new JButton();
  JButton textButton = new JButton();

  XYLayout xyLayout = new XYLayout();
  JLabel fileTypeLabel = new JLabel();

  JPanel buttonPanel = new JPanel();
  JPanel previewPanel = new JPanel();

  /**
   * Grey used for every unselected button; the hover and exit handlers test for white, not this
   * color, to tell which button is selected.
   */
  Color unselectedColor = new Color(238, 238, 238);

  /**
   * Static, so every instance shares and paints the same thumbnail; only updatePreview replaces it
   * and nothing clears it, so a later null selection keeps the last image.
   */
  static ImageIcon previewIcon = null;

  /**
   * Set from the chooser's selected-file events and null until the first selection arrives.
   */
  File selectedFile = null;

  JFileChooser fileChooser = null;
  /**
   * Snapshot of the chooser's filters taken in the constructor; filters added to the chooser later
   * are not seen by the button handlers.
   */
  FileFilter[] fileFilters = null;

  public FileTypePreviewPanel(final JFileChooser fileChooser) {
    try {
      this.fileChooser = fileChooser;
      this.fileChooser.addPropertyChangeListener(this);
      // The button handlers below index this array up to 4, so the chooser must already hold at
      // least five choosable filters or a click throws ArrayIndexOutOfBoundsException.
      fileFilters = this.fileChooser.getChoosableFileFilters();

      MouseAdapter o = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          // Changing the filter fires FILE_FILTER_CHANGED_PROPERTY, which propertyChange uses to
          // set the button colors from the new filter's description.
          fileChooser.setFileFilter(fileFilters[4]);
        }
      };

      imagesButton.addMouseListener(o);

      o = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          fileChooser.setFileFilter(fileFilters[2]);
        }
      };
      pptButton.addMouseListener(o);

      o = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          fileChooser.setFileFilter(fileFilters[3]);
        }
      };
      pdfButton.addMouseListener(o);

      o = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          fileChooser.setFileFilter(fileFilters[1]);
        }
      };
      textButton.addMouseListener(o);

      buildUi();
    }
    catch (Exception e) {
      // Any failure in buildUi, such as a malformed icon URL, is only printed, so the panel is
      // still constructed but may be partly built.
      e.printStackTrace();
    }
  }

  private void buildUi() throws Exception {
    Font font = I18nClient.getDM().getFont();

    // Icon URLs are built from the process working directory, so the buttons only get their images
    // when the program starts where that jar sits.
    String dir = System.getProperty("user.dir");
    buttonPanel.setPreferredSize(new Dimension(100, 105));
    buttonPanel.setLayout(buttonLayout);
    buttonPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    previewPanel.setPreferredSize(new Dimension(100, 95));
    previewPanel.setLayout(previewLayout);
    previewPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    fileTypeLabel.setPreferredSize(new Dimension(100, 20));
    fileTypeLabel.setText(I18nClient.getDM().getKey("FileType:"));
    fileTypeLabel.setFont(font);

    // The images button starts out selected: white background and lowered bevel.
    imagesButton.setBackground(Color.white);
    pptButton.setBackground(unselectedColor);
    pdfButton.setBackground(unselectedColor);
    textButton.setBackground(unselectedColor);

    imagesButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
        MainFrame.mEnterColor, MainFrame.mShadowColor));
    pptButton.setBorder(BorderFactory.createLineBorder(unselectedColor, 2));
    pdfButton.setBorder(BorderFactory.createLineBorder(unselectedColor, 2));
    textButton.setBorder(BorderFactory.createLineBorder(unselectedColor, 2));

    // Hover highlight for buttons that are not the selected (white) one
    MouseAdapter o = new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        JButton b = (JButton) e.getSource();
        // Skipping the white button keeps the selected button's lowered bevel while the mouse is
        // over it.
        if (b.getBackground().equals(Color.white)) {
          return;
        }
        b.setBackground(MainFrame.mEnterColor);
        b.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
            MainFrame.mEnterColor, MainFrame.mShadowColor));
      }
    };

    MouseAdapter o1 = new MouseAdapter() {
      public void mouseExited(MouseEvent e) {
        JButton b = (JButton) e.getSource();
        // Without this check, leaving the selected button would repaint it grey and hide the
        // selection.
        if (b.getBackground().equals(Color.white)) {
          return;
        }
        b.setBackground(unselectedColor);
        b.setBorder(BorderFactory.createLineBorder(unselectedColor, 2));
      }
    };

    // Pressing a button makes it the only selected one
    MouseAdapter o2 = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // All four are cleared first so exactly one button, the pressed one, ends up white.
        imagesButton.setBackground(unselectedColor);
        pptButton.setBackground(unselectedColor);
        pdfButton.setBackground(unselectedColor);
        textButton.setBackground(unselectedColor);
        imagesButton.setBorder(BorderFactory.createLineBorder(unselectedColor,
            2));
        pptButton.setBorder(BorderFactory.createLineBorder(unselectedColor, 2));
        pdfButton.setBorder(BorderFactory.createLineBorder(unselectedColor, 2));
        textButton.setBorder(BorderFactory.createLineBorder(unselectedColor, 2));
        JButton b = (JButton) e.getSource();
        b.setBackground(Color.white);
        b.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                                    MainFrame.mEnterColor,
                                                    MainFrame.mShadowColor));
      }
    };

    ImageIcon icon = null;
    ImageIcon icon1 = null;
    ImageIcon icon2 = null;
    ImageIcon icon3 = null;

    // new URL throws MalformedURLException if the built string is not a valid jar URL, and that
    // ends buildUi through the constructor's catch.
    icon = new ImageIcon(new URL("jar:file:" + dir +
                                 "/eerayQuanoTecBase.jar!/pelreVo/" +
                                 "buttons/image.png"));
    icon1 = new ImageIcon(new URL("jar:file:" + dir +
                                  "/eerayQuanoTecBase.jar!/pelreVo/" +
                                  "buttons/ppt0.png"));
    icon2 = new ImageIcon(new URL("jar:file:" + dir +
                                  "/eerayQuanoTecBase.jar!/pelreVo/" +
                                  "buttons/pdf0.png"));
    icon3 = new ImageIcon(new URL("jar:file:" + dir +
                                  "/eerayQuanoTecBase.jar!/pelreVo/" +
                                  "buttons/note.png"));

    imagesButton.setIcon(icon);
    pptButton.setIcon(icon1);
    pdfButton.setIcon(icon2);
    textButton.setIcon(icon3);

    imagesButton.setFocusable(false);
    pptButton.setFocusable(false);
    pdfButton.setFocusable(false);
    textButton.setFocusable(false);

    imagesButton.addMouseListener(o);
    imagesButton.addMouseListener(o1);
    imagesButton.addMouseListener(o2);

    pptButton.addMouseListener(o);
    pptButton.addMouseListener(o1);
    pptButton.addMouseListener(o2);

    pdfButton.addMouseListener(o);
    pdfButton.addMouseListener(o1);
    pdfButton.addMouseListener(o2);

    textButton.addMouseListener(o);
    textButton.addMouseListener(o1);
    textButton.addMouseListener(o2);

    imagesButton.setPreferredSize(new Dimension(40, 30));
    pptButton.setPreferredSize(new Dimension(40, 30));
    pdfButton.setPreferredSize(new Dimension(40, 30));
    textButton.setPreferredSize(new Dimension(40, 30));

    buttonLayout.setHgap(3);
    buttonLayout.setVgap(5);
    buttonPanel.add(fileTypeLabel);
    buttonPanel.add(imagesButton);
    buttonPanel.add(textButton);
    buttonPanel.add(pdfButton);
    buttonPanel.add(pptButton);
    setLayout(xyLayout);
    // Only the button panel is placed, at x 8 across the top 105 pixels; the thumbnail is painted
    // straight onto this component below it.
    add(buttonPanel, new XYConstraints(8, 0, 92, 105));
    setPreferredSize(new Dimension(100, 200));
  }

  public void updatePreview() {

    // Nothing is loaded until the chooser reports a selection.
    if (selectedFile == null) {
      return;
    }

    ImageIcon icon = null;
    Tools.printMemStatsAndGC();

    // The file is loaded as an image by path whatever its type; an image that cannot be loaded
    // reports a negative width and so skips the scaling branch.
    icon = new ImageIcon(selectedFile.getPath());

    // Scale wide images down to a 50 pixel thumbnail
    if (icon.getIconWidth() > 50) {
      // A width of 50 with height -1 keeps the aspect ratio, so a 200x100 image becomes 50x25,
      // while a 40x300 image is used unscaled.
      previewIcon = new ImageIcon(icon.getImage().getScaledInstance(50, -1,
          Image.SCALE_DEFAULT));
    }
    else {
      previewIcon = icon;
    }

    icon = null;
  }

  public void propertyChange(PropertyChangeEvent e) {

    String prop = e.getPropertyName();
    if (prop.equals(JFileChooser.
                    SELECTED_FILE_CHANGED_PROPERTY)) {
      selectedFile = (File) e.getNewValue();
      // While hidden, only selectedFile is stored; paintComponent loads a preview later, but only
      // if previewIcon is still null.
      if (isShowing()) {
        updatePreview();
        repaint();
      }
    }

    if (prop.equals(JFileChooser.FILE_FILTER_CHANGED_PROPERTY)) {
      // With the accept-all filter in use, all four buttons are first drawn selected; a matching
      // description below may then narrow this to one button.
      if (fileChooser.isAcceptAllFileFilterUsed()) {
        imagesButton.setBackground(Color.white);
        imagesButton.setBorder(BorderFactory.createBevelBorder(
            BevelBorder.LOWERED,
            MainFrame.mEnterColor, MainFrame.mShadowColor));
        textButton.setBackground(Color.white);
        textButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
            MainFrame.mEnterColor, MainFrame.mShadowColor));
        pptButton.setBackground(Color.white);
        pptButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
            MainFrame.mEnterColor, MainFrame.mShadowColor));
        pdfButton.setBackground(Color.white);
        pdfButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
            MainFrame.mEnterColor, MainFrame.mShadowColor));
      }

      // The filter name is the description text before the "(" extension list
      String description = fileChooser.getFileFilter().getDescription();
      int i = description.indexOf("(");
      // For example, "Images (*.png)" gives "Images"; a description without "(" is used whole
      // after trimming.
      String comstr = (i < 0 ? description
                       : description.substring(0, i)).trim();

      // Matching is on these exact strings, so a description that matches none of the four leaves
      // the button colors as they were.
      if (comstr.equals("Images")) {
        pptButton.setBackground(unselectedColor);
        pdfButton.setBackground(unselectedColor);
        textButton.setBackground(unselectedColor);

        pptButton.setBorder(BorderFactory.createLineBorder(unselectedColor, 2));
        pdfButton.setBorder(BorderFactory.createLineBorder(unselectedColor, 2));
        textButton.setBorder(BorderFactory.createLineBorder(unselectedColor, 2));

        imagesButton.setBackground(Color.white);
        imagesButton.setBorder(BorderFactory.createBevelBorder(
            BevelBorder.LOWERED,
            MainFrame.mEnterColor, MainFrame.mShadowColor));
      }

      if (comstr.equals("Text Files")) {
        imagesButton.setBackground(unselectedColor);
        pptButton.setBackground(unselectedColor);
        pdfButton.setBackground(unselectedColor);

        imagesButton.setBorder(BorderFactory.createLineBorder(unselectedColor,
            2));
        pptButton.setBorder(BorderFactory.createLineBorder(unselectedColor, 2));
        pdfButton.setBorder(BorderFactory.createLineBorder(unselectedColor, 2));

        textButton.setBackground(Color.white);
        textButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
            MainFrame.mEnterColor, MainFrame.mShadowColor));
      }

      if (comstr.equals("PPT files")) {
        imagesButton.setBackground(unselectedColor);
        pdfButton.setBackground(unselectedColor);
        textButton.setBackground(unselectedColor);

        imagesButton.setBorder(BorderFactory.createLineBorder(unselectedColor,
            2));
        pdfButton.setBorder(BorderFactory.createLineBorder(unselectedColor, 2));
        textButton.setBorder(BorderFactory.createLineBorder(unselectedColor, 2));

        pptButton.setBackground(Color.white);
        pptButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
            MainFrame.mEnterColor, MainFrame.mShadowColor));
      }

      if (comstr.equals("PDF files")) {
        imagesButton.setBackground(unselectedColor);
        pptButton.setBackground(unselectedColor);
        textButton.setBackground(unselectedColor);

        imagesButton.setBorder(BorderFactory.createLineBorder(unselectedColor,
            2));
        pptButton.setBorder(BorderFactory.createLineBorder(unselectedColor, 2));
        textButton.setBorder(BorderFactory.createLineBorder(unselectedColor, 2));

        pdfButton.setBackground(Color.white);
        pdfButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
            MainFrame.mEnterColor, MainFrame.mShadowColor));
      }
    }
  }

  public void paintComponent(Graphics g) {

    // Covers painting that happens before any selection change was handled while visible.
    if (previewIcon == null) {
      updatePreview();
    }

    if (previewIcon != null) {
      // The icon is centered, then shifted 40 pixels down below the buttons: in a 100x200 panel a
      // 50x25 thumbnail lands at x 25 and y 100 - 12 + 40 = 128.
      int x = getWidth() / 2 - previewIcon.getIconWidth() / 2;
      int y = getHeight() / 2 - previewIcon.getIconHeight() / 2;
      y += 40;
      // The clamps keep a large image from starting above the top edge or closer than 5 pixels to
      // the left edge.
      if (y < 0) {
        y = 0;
      }
      if (x < 5) {
        x = 5;
      }
      previewIcon.paintIcon(this, g, x, y);
    }
  }
}
