/*
 * Builds the sidebar of drawing tools for a board and writes every choice into the board's shared
 * GraphicsAttribute and into the cursor of its canvas. The outer panel switches between a tool
 * view (drawlet toggles, a line panel and a colour panel) and an image-library view (gallery
 * directory buttons that expand into icon grids). Choosing a drawlet records its class, sets a
 * cursor made by that drawlet, and swaps the line panel for the font-size panel when moving into
 * or out of the text drawlets. The image drawlet instead copies a chosen file into the board's
 * directory and, on a QuanoTec board, sends it on. The inner panels read the outer fields board,
 * graphicsAttribute, boardCanvas and drawletNames, so the constructor must fill these before
 * initLayout builds the panels.
 */
package app.drawtool;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import editor.EditorWindow;

import quanoTec.QuanoTec;

import pelreVo.EerayDM;

import util.AppLog;
import util.ExtensionFileFilter;
import util.Tools;

import whiteBoard.BoardFrame;
import whiteBoard.DrawPanel;
import whiteBoard.GraphicsAttribute;
import whiteBoard.ImageCache;
import whiteBoard.drawlet.Dcircle;
import whiteBoard.drawlet.DfillCircle;
import whiteBoard.drawlet.DfillPolygon;
import whiteBoard.drawlet.DfillRectangle;
import whiteBoard.drawlet.Dfluorescent;
import whiteBoard.drawlet.Dicon;
import whiteBoard.drawlet.Dimage;
import whiteBoard.drawlet.Dpolygon;
import whiteBoard.drawlet.Dpytext;
import whiteBoard.drawlet.Drawlet;
import whiteBoard.drawlet.Drectangle;
import whiteBoard.drawlet.Dtext;

public class DrawToolPanel extends JPanel implements LayoutConstants{
    /**
     * Owner of the tools; it is also the parent of the font dialog and gives the position at which
     * the drawlet pop-up is placed.
     */
    BoardFrame board;
    /**
     * Refers to the same object as board when board is a QuanoTec, and is null otherwise; the
     * image copy, cache refresh and mode change branch on it.
     */
    QuanoTec quanoTec;
    /**
     * The canvas whose cursor is replaced each time a tool or gallery icon is chosen.
     */
    DrawPanel boardCanvas;
    /**
     * Shared by every inner panel; they write the drawlet class, file path, font, line width, line
     * style and colour into it.
     */
    GraphicsAttribute graphicsAttribute;
    JButton insertImageButton = new JButton();
    JButton toolbarButton = new JButton();
    /**
     * Fully qualified drawlet class names; entry i is both button i's action command and the value
     * written as the drawlet class when that button is clicked.
     */
    String[]  drawletNames;
    /**
     * The middle column whose children the show methods swap; its VerticalFlowLayout stacks
     * children in the order they were added.
     */
    JPanel contentPanel = new JPanel();
    GalleryPanel galleryPanel;
    ToolBoxPanel toolBox;
    ColorPanel colorPanel;
    LinePanel linePanel;
    FontSizePanel fontSizePanel;
    VerticalFlowLayout toolBoxLayout = new VerticalFlowLayout();
    VerticalFlowLayout colorLayout = new VerticalFlowLayout();
    VerticalFlowLayout contentLayout = new VerticalFlowLayout();
    /**
     * Pop-up dialog that holds the single column of drawlet buttons; the graphics button's mouse
     * listener shows it and onDrawletSelected disposes it.
     */
    public SidebarDialog toolBoxFrame = new SidebarDialog();
    /**
     * Created in ToolBoxPanel.initComponents; it is selected for the shape drawlets and cleared by
     * syncGraphicsToggle.
     */
    public JToggleButton graphicsButton=null;


    /**
     * Creates the drawing tool panel for the given board.
     *
     * @param   board  The board whose graphics attributes the tools change.
     */
    public DrawToolPanel(BoardFrame board) {
      // Any exception is printed and not rethrown, so the caller still gets a panel, possibly only
      // partly built.
      try {
            this.board = board;
            // For other boards quanoTec stays null. Later code tests for null and otherwise
            // treats the board as an EditorWindow.
            if(this.board instanceof QuanoTec)
            {
                quanoTec = (QuanoTec)this.board;
            }
            System.out.println("get the drawlet name list!");
            //Every drawlet class is a derived class of Drawlet
            drawletNames = Drawlet.getDrawletClassNames();
            System.out.println(drawletNames);
            // Both must be read before initLayout, because building LinePanel writes the default
            // width and style into graphicsAttribute and ToolBoxPanel reads drawletNames.
            graphicsAttribute = this.board.getBoardGraphics();
            boardCanvas=this.board.getBoard();
            initLayout();
        }
        catch(Exception e) {
            e.printStackTrace();
            System.out.println("DrawToolPanel---> jbInit catched exception:"+e.getMessage());
        }
    }
    /**
     * Rescans the gallery directory on disk; showImageBox calls it on every switch to the image
     * view, so directories added meanwhile appear.
     */
    public void reloadGallery()
    {
        galleryPanel.refresh();
    }

    /**
     * Builds the first tool view: the image-library button in the north slot and, in the centre, a
     * column of toolbox, line panel and colour panel. The toolbar button is set up here but is
     * only added when showImageBox swaps views. Icons come from jar:file URLs built from the
     * working directory, and a malformed URL throws out to the constructor's catch.
     */
    private void initLayout() throws Exception {
        setLayout(new BorderLayout());
        insertImageButton.setFont(I18nClient.getDM().getFont());
        insertImageButton.setPreferredSize(new Dimension(60, 25));
        insertImageButton.setToolTipText(I18nClient.getDM().getKey("InsertFromImageLib"));
        String path = System.getProperty("user.dir");
        ImageIcon imageIcon = new ImageIcon(new URL("jar:file:"+path+"/eerayQuanoTecBase.jar!/pelreVo/cursor/img1.png"));
        insertImageButton.setIcon(imageIcon);
        insertImageButton.setMargin(new Insets(0, 0, 0, 0));
        insertImageButton.setText(I18nClient.getDM().getKey("ImageLib"));
        insertImageButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                onImageLibClicked(e);
            }
        });

        toolbarButton.setFont(I18nClient.getDM().getFont());
        toolbarButton.setMaximumSize(new Dimension(57, 27));
        toolbarButton.setMinimumSize(new Dimension(57, 27));
        toolbarButton.setPreferredSize(new Dimension(60, 25));
        toolbarButton.setToolTipText(I18nClient.getDM().getKey("UseToolbar"));
        toolbarButton.setHorizontalAlignment(SwingConstants.LEFT);
        ImageIcon imageIcon1 = new ImageIcon(new URL("jar:file:"+path+"/eerayQuanoTecBase.jar!/pelreVo/cursor/fluorescent.png"));
        toolbarButton.setIcon(imageIcon1);
        toolbarButton.setMargin(new Insets(0, 0, 0, 0));
        toolbarButton.setText(I18nClient.getDM().getKey("Tool"));
        toolbarButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                onToolButtonClicked(e);
            }
        });

        colorLayout.setAlignment(0);
        colorLayout.setHgap(0);
        colorLayout.setVgap(1);
        colorLayout.setHorizontalFill(false);
        toolBoxLayout.setAlignment(1);
        toolBoxLayout.setHgap(0);
        toolBoxLayout.setVgap(0);
        // All five panels are created once and kept; fontSizePanel stays out of the column until
        // showTextPanel puts it in place of linePanel.
        galleryPanel = new GalleryPanel();
        toolBox = new ToolBoxPanel();
        colorPanel = new ColorPanel();
        // Constructing LinePanel resets the shared line width to 1 and the style to solid.
        linePanel = new LinePanel();
        fontSizePanel = new FontSizePanel();
        toolBox.setLayout(toolBoxLayout);
        colorPanel.setLayout(colorLayout);

        // All panels share the 78-pixel width of the sidebar; only their heights differ.
        colorPanel.setPreferredSize(new Dimension(78, 99));
        linePanel.setPreferredSize(new Dimension(78, 52));
        fontSizePanel.setPreferredSize(new Dimension(78, 52));
        contentLayout.setHgap(0);
        contentLayout.setVgap(1);
        contentPanel.setLayout(contentLayout);
        contentPanel.add(toolBox);
        contentPanel.add(linePanel);
        contentPanel.add(colorPanel);
        contentPanel.setPreferredSize(new Dimension(78, 240));
        toolBox.setOpaque(false);
        colorPanel.setOpaque(false);
        contentPanel.setOpaque(false);
        linePanel.setOpaque(false);
        fontSizePanel.setOpaque(false);

        // The north slot holds the image-library button while the tool view is up; showImageBox
        // puts toolbarButton there instead.
        add(insertImageButton,BorderLayout.NORTH);
        add(contentPanel,BorderLayout.CENTER);

        setPreferredSize(new Dimension(78, 300));
        setOpaque(false);
    }


    public void onToolButtonClicked(ActionEvent e)
    {
        showToolBox();
    }

    void onImageLibClicked(ActionEvent e) {
        showImageBox();
    }


    /**
     * Swaps the tool view for the gallery: this panel and contentPanel are emptied, the gallery is
     * rescanned, and the north slot gets the button that returns to the tools. validate then
     * repaint make the new children lay out and draw at once.
     */
    public void showImageBox()
    {
        try {
            removeAll();
            contentPanel.removeAll();
            reloadGallery();

            contentPanel.setLayout(contentLayout);
            contentPanel.add(galleryPanel);
            contentPanel.invalidate();
            // The image view is 240 pixels tall against 300 for the tool view.
            setPreferredSize(new Dimension(78, 240));
            add(toolbarButton,BorderLayout.NORTH);
            add(contentPanel,BorderLayout.CENTER);
            validate();

            repaint();
        }
        catch (Exception ex1) {
            System.out.println("DrawToolPanel--->setImageBox catched exception:" +
                                   ex1.getMessage());
        }
    }

    /**
     * Rebuilds the tool view in the same order initLayout used, then clicks drawlet button 2
     * through selectDefaultDrawlet, which runs onDrawletSelected with all its effects. The last
     * step then sets the class to Dfluorescent, whichever class button 2 holds.
     */
    public void showToolBox()
    {
        try {
            removeAll();
            contentPanel.removeAll();
            // The later add with NORTH moves this button, because a component added again to its
            // own container is removed first, so it ends in the north slot.
            add(insertImageButton);
            contentPanel.setLayout(contentLayout);
            contentPanel.add(toolBox);
            contentPanel.add(linePanel);
            contentPanel.add(colorPanel);
            contentPanel.revalidate();
            setPreferredSize(new Dimension(78, 300));
            add(insertImageButton,BorderLayout.NORTH);
            add(contentPanel,BorderLayout.CENTER);
            validate();

            repaint();
            toolBox.selectDefaultDrawlet();
            graphicsAttribute.setDrawletClass(Dfluorescent.class.getName());
        }
        catch (Exception ex1) {
            System.out.println("DrawToolPanel--->setToolBox catched exception:" +
                               ex1.getMessage());
        }
    }


    //put the textPanel(with fontsize Panel) into the contentPanel
    void showTextPanel()
    {
        // colorPanel is taken out and added again so it stays last, below the font panel; removing
        // a component that is not a child has no effect, so calling this twice does no harm.
        try {
            contentPanel.remove(linePanel);
            contentPanel.remove(colorPanel);
            contentPanel.add(fontSizePanel);
            contentPanel.add(colorPanel);
            contentPanel.validate();
            repaint();
        }
        catch (Exception e) {
            System.out.println("DrawToolPanel-->setTextPanel catched exception:" +e.getMessage());
        }
    }
    //put the linePanel(with linewidth panel) into the contentPanel
    void showLinePanel()
    {
        // Mirror of showTextPanel: the line panel goes back above the colour panel, which is again
        // re-added so it stays last.
        try {
            contentPanel.remove(fontSizePanel);
            contentPanel.remove(colorPanel);
            contentPanel.add(linePanel);
            contentPanel.add(colorPanel);
            contentPanel.validate();
            repaint();
        }
        catch (Exception e) {
            System.out.println("DrawToolPanel--setLinePanel catched exception:" + e.getMessage());
        }
    }


    //=================================================================
    //Grid of Images for a gallery
    //=================================================================
    class ImageGridPanel extends JPanel implements LayoutConstants {
        /**
         * The gallery whose items become the toggles of this grid.
         */
        Gallery items;
        JToggleButton	iconToggle = new JToggleButton();
        ButtonGroup iconGroup = new ButtonGroup();
        /**
         * Holds the placed toggles; its size gives the slot of the next button and the panel's
         * final height.
         */
        Vector iconButtons;
        XYLayout iconLayout = new XYLayout();

        /**
         * A failure while building is printed to stderr, and the grid keeps whatever toggles it
         * already placed.
         */
        public ImageGridPanel(Gallery galleryName) {
            try {
                items = galleryName;
                initComponents();
                loadIcons();
            }
            catch (Exception e) {
                e.printStackTrace(System.err);
            }
        }

        void initComponents() throws Exception {
            iconToggle.setMargin(new Insets(0, 0, 0, 0));
            setLayout(iconLayout);
        }

        /**
         * Places each gallery item as a 30 by 30 toggle in a two-column grid, its image scaled so
         * the longer side is 30 pixels while -1 keeps the aspect ratio. All toggles share one
         * ButtonGroup, so at most one icon is selected, and each carries the item URL as its
         * action command for onIconSelected.
         */
        void loadIcons() {
            try {
                iconButtons = new Vector();

                ActionListener aListener = new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        onIconSelected(e);
                    }
                };

                int iconSize = 30;
                Locale currentLocale = I18nClient.getDM().getI18n().getCurrentLocale();
                for (int i=0;i<items.getItemCount();i++)
                {
                    ImageIcon galleryIcon = null;
                    try {
                        URL iconUrl = new URL(items.getItem(i).getUrl());
                        ImageIcon imageIcon = new ImageIcon(iconUrl);
                        // Example: a 120 by 60 image is wider than tall, so its width becomes 30
                        // and its height 15; a square image takes the else branch and is scaled by
                        // height.
                        if (imageIcon.getIconWidth() > imageIcon.getIconHeight()) {
                            galleryIcon = new ImageIcon(imageIcon.getImage().
                                                           getScaledInstance(iconSize, -1, Image.SCALE_DEFAULT));

                        }
                        else {
                            galleryIcon = new ImageIcon(imageIcon.getImage().
                                                           getScaledInstance( -1,
                                    iconSize, Image.SCALE_DEFAULT));
                        }
                    }
                    catch (java.net.MalformedURLException mue) {
                        // After a malformed URL galleryIcon stays null and a toggle without an
                        // icon is still added, so the grid keeps one slot per item.
                        AppLog.error(mue.getMessage());
                    }
                    catch (java.io.IOException io) {
                        io.printStackTrace();
                    }

                    JToggleButton iconToggle = new JToggleButton(galleryIcon);
                    iconToggle.setPreferredSize(new Dimension(iconSize, iconSize));
                    iconToggle.setMargin(new Insets(0, 0, 0, 0));
                    // The raw URL string is the action command; onIconSelected hands it to Dicon
                    // and to the attribute's file path.
                    iconToggle.setActionCommand(items.getItem(i).getUrl());
                    // Under the zh_CN locale the tooltip shows the item's name, under any other
                    // locale its description.
                    if(currentLocale.equals(new Locale("zh","CN"))) {
                        iconToggle.setToolTipText(items.getItem(i).getName());
                    } else {
                        iconToggle.setToolTipText(items.getItem(i).getDescription());
                    }
                    iconToggle.addActionListener(aListener);
                    // Slots count from 1: the fifth item has slot 5, so it sits in column (4 % 2)
                    // = 0 at x 0 and row 4 / 2 = 2 at y 60.
                    int slot = iconButtons.size() + 1;
                    add(iconToggle,
                        new XYConstraints( (slot - 1) % 2 * iconSize,
                                          (slot - 1) / 2 * iconSize, iconSize,
                                          iconSize));
                    this.iconButtons.add(iconToggle);
                    iconGroup.add(iconToggle);

                }

                //Reset the size of this panel
                //Just two images per row
                setPreferredSize(new Dimension(iconSize * 2,
                                               ( (iconButtons.size() + 1) / 2) *
                                               iconSize));
                // The preferred size set just above rounds up to whole rows: 5 toggles give (5 +
                // 1) / 2 = 3 rows, 90 pixels tall and 60 wide for the two columns.
                validate();

            }
            catch (Exception se) {
                System.out.println("DrawToolPanel--iconsPanel init catched exception:" + se.getMessage());
            }
        }

        void onIconSelected(ActionEvent e) {
            try {
                String iconType = e.getActionCommand();
                // The gallery URL becomes the Dicon's source, and the icon the tool that the board
                // places next.
                Dicon dicon = new Dicon(iconType);
                // An exception before these steps finish is printed, and any steps already done
                // stay in effect, such as a new cursor with the old drawlet class.
                Cursor cursor = dicon.createToolCursor();
                boardCanvas.setCursor(cursor);
                graphicsAttribute.setFilePath(iconType);
                graphicsAttribute.setDrawletClass(Dicon.class.getName());
            }
            catch (Exception ex1) {
                System.out.println("DrawToolPanel--iconsPanel--jtgButton_actionPerformed catched exception:" + ex1.getMessage());
            }
        }

    }

    //--------------------------------------------------------------Gallery

    class GalleryPanel
        extends JPanel
        implements LayoutConstants {
        /**
         * One toggle per gallery directory; the array index equals the directory index and the
         * toggle's action command.
         */
        JToggleButton[] dirButtons = new JToggleButton[0];
        String	currentDir;
        ButtonGroup dirGroup = new ButtonGroup();
        /**
         * The grid shown under the selected directory, or null before the first selection;
         * onDirSelected removes it before adding a new one.
         */
        ImageGridPanel expandedIcons =null;
        /**
         * Rooted at ./gallery/ under the working directory; refresh replaces it with a fresh scan.
         */
        GalleryDirectory galleryDirectory = new GalleryDirectory("./gallery/");
        JPanel     galleryHolder = new JPanel();
        JScrollPane galleryScroll = new JScrollPane();
        JPanel dirContentPanel=new JPanel();
        VerticalFlowLayout dirLayout = new VerticalFlowLayout();
        BorderLayout galleryBorderLayout = new BorderLayout();
        VerticalFlowLayout galleryItemLayout = new VerticalFlowLayout();


        public GalleryPanel() {
            try {
                initGallery();
                buildDirButtons();
            }
            catch (Exception e) {
                e.printStackTrace(System.err);
            }
        }
        /**
         * Rebuilds the directory buttons from a fresh scan. A new ButtonGroup is needed so the
         * discarded buttons no longer take part in the single selection. expandedIcons keeps
         * pointing at the grid that removeAll took out, and removing it later in onDirSelected
         * then has no effect.
         */
        public void refresh()
        {
            galleryDirectory =new GalleryDirectory("./gallery/");
            dirContentPanel.removeAll();
            dirGroup = new ButtonGroup();
            buildDirButtons();
        }

        /**
         * Creates one 60 by 23 toggle per directory in directory order, with the index as action
         * command, and stores it in dirButtons; a failure part way leaves later array slots null.
         */
        void buildDirButtons() {
            try {
                dirButtons = new JToggleButton[galleryDirectory.getCount()];
                ActionListener aListener = new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        onDirSelected(e);
                    }
                };
                Locale currentLocale = I18nClient.getDM().getI18n().getCurrentLocale();
                for (int i = 0; i < galleryDirectory.getCount(); i++) {
                    JToggleButton dirToggle = new JToggleButton();
                    // Under the zh_CN locale the button is labelled with the gallery's caption
                    // (meta line 2); otherwise with its subtitle.
                    if(currentLocale.equals(new Locale("zh","CN"))) {
                        dirToggle = new JToggleButton(galleryDirectory.getGallery(i).getCaption());
                    } else {
                        dirToggle = new JToggleButton(galleryDirectory.getGallery(i).getSubtitle());
                    }
                    dirToggle.setMaximumSize(new Dimension(60,23));
                    dirToggle.setMinimumSize(new Dimension(60,23));
                    dirToggle.setPreferredSize(new Dimension(60,23));
                    dirToggle.addActionListener(aListener);
                    dirToggle.setMargin(new Insets(0, 0, 0, 0));
                    // The index as text; onDirSelected parses it back to find the gallery and the
                    // buttons after it.
                    dirToggle.setActionCommand("" + i);
                    dirToggle.setFont(I18nClient.getDM().getFont());
                    dirContentPanel.add(dirToggle, new XYConstraints(0,i*30,-1,-1));
                    dirButtons[i] = dirToggle;
                    dirGroup.add(dirToggle);
                }
            }
            catch (Exception ex) {
                System.out.println("DrawToolPanel--IconsDirPanel_init catched exception:" + ex.getMessage());
            }
        }

        /**
         * Sets up the 80 by 200 gallery with the directory column in its centre; buildDirButtons
         * fills that column afterwards.
         */
        void initGallery() throws Exception {
            String file = System.getProperty(
                "user.dir");

            this.setPreferredSize(new Dimension(80,200));
            this.setLayout(galleryBorderLayout);
            dirContentPanel.setLayout(dirLayout);
            dirContentPanel.setFont(I18nClient.getDM().getFont());
            dirContentPanel.setPreferredSize(new Dimension(66,200));

            dirLayout.setHgap(0);
            dirLayout.setVgap(0);
            galleryItemLayout.setHgap(0);
            galleryItemLayout.setVgap(0);
            add(dirContentPanel,BorderLayout.CENTER);
        }

        /**
         * Expands one directory in place: the old grid is removed, buttons up to and including the
         * chosen one are added again, then a new ImageGridPanel for that gallery, then the
         * remaining buttons. Adding a button that is already a child moves it to the end, which is
         * how the order is rebuilt without removeAll. Example: with four directories and index 1
         * chosen the column reads buttons 0 and 1, the grid, then buttons 2 and 3.
         */
        void onDirSelected(ActionEvent e) {
            try {
                if(this.expandedIcons != null)
                {
                    dirContentPanel.remove(expandedIcons);
                }

                int i;

                super.repaint();

                // The command is always a number set by buildDirButtons; anything else would throw
                // NumberFormatException, which the catch prints.
                int dirIndex = Integer.parseInt(e.getActionCommand().trim());
                for(i=0;i<=dirIndex;i++)
                {
                    dirContentPanel.add(dirButtons[i]);
                }
                // A new grid is built on each click, so the gallery's images are loaded again
                // every time a directory is chosen.
                expandedIcons = new ImageGridPanel(galleryDirectory.getGallery(dirIndex));
                expandedIcons.setLocation(0,(dirIndex+1)*30);
                dirContentPanel.add(expandedIcons);

                int y = (dirIndex+1)*30+expandedIcons.getHeight();
                for(i=dirIndex+1;i<galleryDirectory.getCount();i++)
                {
                    dirContentPanel.add(dirButtons[i]);
                }

                // validate lays out the re-ordered children so the grid shows directly under its
                // directory button.
                validate();
            }
            catch (Exception se) {
                System.out.println("DrawToolPanel--iconsdirpanel--jtgButton_actionPerformed catched exception:" + se.getMessage());
            }
        }
    }


    //--------------------------------------------------------------font Style---fontSizePangel 1 row:change font style  2 row:change font size
    class FontSizePanel
        extends JPanel {
        XYLayout fontLayout = new XYLayout();
        JButton setFontButton = new JButton();
        JButton enlargeButton = new JButton();
        JButton shrinkButton = new JButton();

        public FontSizePanel() {
            try {
                initComponents();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Lays out a 78 by 52 panel in two rows: the font-dialog button across the top, and below
         * it the larger and smaller "A" buttons, which share one listener and are told apart by
         * action command.
         */
        private void initComponents() throws Exception {
            fontLayout.setWidth(78);
            fontLayout.setHeight(52);
            this.setLayout(fontLayout);
            setFontButton.setMargin(new Insets(0, 0, 0, 0));
            setFontButton.setText(I18nClient.getDM().getKey("SetFont"));
            setFontButton.setToolTipText(I18nClient.getDM().getKey("configFont"));
            setFontButton.setFont(I18nClient.getDM().getFont());
            setFontButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    onSetFont(e);
                }
            });
            ActionListener aListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    onSizeChanged(e);
                }
            };
            enlargeButton.setPreferredSize(new Dimension(38, 25));
            enlargeButton.setActionCommand("add");
            enlargeButton.setToolTipText(I18nClient.getDM().getKey("addfontsize"));
            enlargeButton.addActionListener(aListener);
            // The glyph sizes 15 and 10 show which of the two same-text buttons enlarges and which
            // shrinks.
            enlargeButton.setFont(new java.awt.Font("Dialog", 0, 15));
            enlargeButton.setMargin(new Insets(0, 0, 0, 0));
            enlargeButton.setText("A");

            shrinkButton.setPreferredSize(new Dimension(38, 25));
            shrinkButton.setActionCommand("subtract");
            shrinkButton.setToolTipText(I18nClient.getDM().getKey("subfontsize"));
            shrinkButton.setMargin(new Insets(0, 0, 0, 0));
            shrinkButton.addActionListener(aListener);
            shrinkButton.setFont(new java.awt.Font("Dialog", 0, 10));
            shrinkButton.setMargin(new Insets(0, 0, 0, 0));
            shrinkButton.setText("A");

            // The lower buttons sit at x 0 and x 39, each 38 wide, filling the 77-pixel row under
            // the font button.
            this.add(setFontButton, new XYConstraints(0, 0, 77, 25));
            this.add(enlargeButton, new XYConstraints(0, 25, -1, -1));
            this.add(shrinkButton, new XYConstraints(39, 25, -1, -1));
        }

        /**
         * The third argument to the dialog is true only while the current drawlet class is
         * Dpytext. m_confirmed and m_selectedFont are read right after setVisible returns; the
         * font is applied only when m_confirmed is true, and the dialog is disposed on both paths.
         */
        void onSetFont(ActionEvent e) {
            try {
                FontChooserDialog fontChooser = null;

                if (graphicsAttribute.getDrawletClass().equals(new Dpytext().getClass().getName()))  {
                    fontChooser = new FontChooserDialog(board, graphicsAttribute.getFont(),true);
                    }
                else {
                    fontChooser = new FontChooserDialog(board,graphicsAttribute.getFont(),false);
                }

                fontChooser.setLocation(setFontButton.getLocationOnScreen());
                fontChooser.setVisible(true);
                if (!fontChooser.m_confirmed) {
                    fontChooser.dispose();
                    return;
                }
                graphicsAttribute.setFont(fontChooser.m_selectedFont);
                fontChooser.dispose();
            }
            catch (Exception ex1) {
                System.out.println("DrawToolPanel--selectFont_actionPerformed catched exception:" + ex1.getMessage());
            }

        }

        /**
         * Steps the font size by one point; any command other than "add" shrinks, and shrinking
         * stops at 8. Example: 9 becomes 8, 8 stays 8, and 20 with "add" becomes 21.
         */
        public void onSizeChanged(ActionEvent e)
        {
            try {
                String s = ( (JButton) e.getSource()).getActionCommand();

                int fs = graphicsAttribute.getFont().getSize();
                if(s.equalsIgnoreCase("add"))
                {
                    fs = fs+1;
                }
                else
                {
                    if(fs>8)
                    {
                        fs = fs-1;
                    }
                }
				String fontFamily = graphicsAttribute.getFont().getName();
                // The new font keeps only the current font's name from getName and the size; its
                // style is Font.PLAIN.
                Font font  = new Font(fontFamily,Font.PLAIN,fs);
                graphicsAttribute.setFont(font);
            }
            catch (Exception ex1) {
                System.out.println("DrawToolPanel--size_actionPerformed catched exception:" + ex1.getMessage());
            }
        }

    }

    //--------------------------------------------------------------LinePannel 1 row: width 2 row:line Style default 1
    class LinePanel
        extends JPanel {
        XYLayout lineLayout = new XYLayout();
        JLabel widthLabel = new JLabel();
        JButton thickerButton = new JButton();
        JButton thinnerButton = new JButton();
        JToggleButton dashToggle = new JToggleButton();

        public LinePanel() {
            try {
                initComponents();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Lays out a 78 by 52 panel: the width label and the thicker and thinner buttons in the
         * top row at x 0, 26 and 52, and the dash toggle across the second row at y 26. It ends by
         * writing width 1 and the solid style into the shared attribute, so building this panel
         * changes the board's current line settings.
         */
        private void initComponents() throws Exception {
            lineLayout.setWidth(78);
            lineLayout.setHeight(52);
            this.setLayout(lineLayout);
            widthLabel.setBorder(BorderFactory.createLoweredBevelBorder());
            widthLabel.setText("");
            widthLabel.setHorizontalAlignment(SwingConstants.CENTER);
            widthLabel.setPreferredSize(new Dimension(25,25));

            thickerButton.setPreferredSize(new Dimension(25,25));
            thickerButton.setActionCommand("add");
            thickerButton.setMargin(new Insets(0, 0, 0, 0));
            thickerButton.setText("");
            thickerButton.setToolTipText(I18nClient.getDM().getKey("Thick"));
            thinnerButton.setPreferredSize(new Dimension(25, 25));
            thinnerButton.setActionCommand("subtract");
            thinnerButton.setText("");
            thinnerButton.setToolTipText(I18nClient.getDM().getKey("Thin"));
            String file = System.getProperty(
                "user.dir");
            // Only the icon URLs are inside this try, so the listeners below are still attached
            // when they fail.
            try {
                ImageIcon imageIcon = new ImageIcon(new URL("jar:file:"+file+"/eerayQuanoTecBase.jar!/pelreVo/cursor/widadd.png"));
                ImageIcon imageIcon1 = new ImageIcon(new URL("jar:file:"+file+"/eerayQuanoTecBase.jar!/pelreVo/cursor/widsub.png"));
                thickerButton.setIcon(imageIcon);
                thinnerButton.setIcon(imageIcon1);
            }
            catch(MalformedURLException me)
            {
                // the buttons stay without icons
            }
            ActionListener aListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    onWidthChanged(e);
                }
            };
            thickerButton.addActionListener(aListener);
            thinnerButton.addActionListener(aListener);
            dashToggle.setToolTipText(I18nClient.getDM().getKey("SwitchLineStyle"));
            dashToggle.setMargin(new Insets(0, 0, 0, 0));
            dashToggle.setText(I18nClient.getDM().getKey("SolidLine"));
            dashToggle.setFont(I18nClient.getDM().getFont());
            dashToggle.setPreferredSize(new Dimension(77, 25));
            dashToggle.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    onLineStyleChanged(e);
                }
            });

            this.add(widthLabel, new XYConstraints(0, 1, -1, -1));
            this.add(thickerButton, new XYConstraints(26, 1, -1, -1));
            this.add(thinnerButton, new XYConstraints(52, 1, -1, -1));
            this.add(dashToggle, new XYConstraints(0, 26, -1, -1));
            setOpaque(false);
            graphicsAttribute.setLineWidth(1.0f);
            graphicsAttribute.setLineStyle(BasicStroke.CAP_ROUND);
            widthLabel.setText("1"); // the label displays the current line width
        }

        /**
         * Thicker adds 1.0 with no upper limit; thinner applies only while the result stays at
         * least 1.0. Example: width 2 becomes 1 and the label shows "1"; at width 1 the method
         * returns before touching the attribute or the label.
         */
        public void onWidthChanged(ActionEvent e) {
            try {
                String s = ( (JButton) e.getSource()).getActionCommand();

                float width =  graphicsAttribute.getLineWidth();
                if(s.equalsIgnoreCase("add"))
                {
                     graphicsAttribute.setLineWidth(width+  1.0f);
                }
                else
                {
                	width = width-1.0f;
                	if(width<1.0f) return;
                	graphicsAttribute.setLineWidth(width);
                }

                // The label shows the width truncated to a whole number.
                widthLabel.setText( (new Integer((int) graphicsAttribute.getLineWidth())).toString());
            }
            catch (Exception ex1) {
                System.out.println("DrawToolPanel--width_actionPerformed catched exception:" + ex1.getMessage());
            }
        }


        /**
         * The toggle's selected state decides both its label and the style: selected writes 2 with
         * the dashed label, unselected writes BasicStroke.CAP_ROUND, the value LinePanel set as
         * the solid default.
         */
        public void onLineStyleChanged(ActionEvent e) {
            try {
                if ( (dashToggle).isSelected()) {
                    dashToggle.setText(I18nClient.getDM().getKey("DashedLine"));
                    graphicsAttribute.setLineStyle(2);
                }
                else {
                    dashToggle.setText(I18nClient.getDM().getKey("SolidLine"));
                    graphicsAttribute.setLineStyle(BasicStroke.CAP_ROUND);
                }
            }
            catch (Exception e2) {
                System.out.println("DrawToolPanel--lineStyle_actionPerformed catched exception:" + e2.getMessage());
            }

        }
    }

    //--------------------------------------------------------------ColorPanel
    class ColorPanel
        extends JPanel
        implements LayoutConstants {
        JPanel colorHolder = new JPanel();
        JLabel colorSwatch = new JLabel();
        JLabel colorIconLabel = new JLabel();
        JPanel colorWrapper = new JPanel();

        Color[] paletteColors = new Color[]{ Color.red,
            Color.pink,
            Color.orange,
            Color.yellow,
            Color.green,
            Color.magenta,
            Color.cyan,
            Color.blue,
            new Color(175, 28, 236),
            new Color(191, 246, 1),
            new Color(246, 157, 1),
            new Color(60, 164, 9),
            new Color(193, 139, 11),
            new Color(178, 16, 16),
            new Color(132, 0, 255),
            new Color(1, 157, 246)
        };
        int paletteSize = paletteColors.length;
        JButton[] paletteButtons = new JButton[paletteSize]; //holds palette buttons

        public ColorPanel() {
            try {
                initComponents();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Shows a colour icon and a swatch in a bordered 77 by 33 holder; a click on either opens
         * the colour chooser. The swatch starts black, and its background is the panel's record of
         * the current colour, used as the chooser's starting value.
         */
        private void initComponents() throws Exception  {
            this.setPreferredSize(new Dimension(77,33));
            this.setOpaque(false);

            MouseAdapter mouseListener = new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    onSwatchClicked(e);
                }
            };
            String file=System.getProperty("user.dir");

            ImageIcon imageIcon = new ImageIcon(new URL("jar:file:"+file+"/eerayQuanoTecBase.jar!/pelreVo/buttons/colors.png"));
            this.colorSwatch.setPreferredSize(new Dimension(30, 18));
            this.colorSwatch.setBackground(Color.BLACK);
            this.colorSwatch.setOpaque(true);
            this.colorSwatch.setBorder(BorderFactory.createLineBorder(Color.black, 1));
            this.colorIconLabel.setIcon(imageIcon);
            this.colorIconLabel.addMouseListener(mouseListener);
            colorSwatch.addMouseListener(mouseListener);

            XYLayout xYLayout1 = new XYLayout();
            xYLayout1.setWidth(78);
            xYLayout1.setHeight(33);
            colorHolder.setLayout(xYLayout1);
            colorHolder.add(colorIconLabel, new XYConstraints(5, 5, 25, 25));
            colorHolder.add(colorSwatch, new XYConstraints(35, 8, 30, 18));
            colorHolder.setBackground(Color.white);
            colorHolder.setBorder(BorderFactory.createLoweredBevelBorder());
            colorHolder.setPreferredSize(new Dimension(77, 33));
            VerticalFlowLayout  verticalFlowLayout1=new VerticalFlowLayout();
            verticalFlowLayout1.setAlignment(1);
            verticalFlowLayout1.setHgap(0);
            verticalFlowLayout1.setVgap(1);
            colorWrapper.setLayout(verticalFlowLayout1);
            colorWrapper.add(colorHolder);
            this.add(colorWrapper);
            colorWrapper.setOpaque(false);
            setOpaque(false);
            this.setOpaque(false);
        }

        /**
         * showDialog returns null on cancel, which leaves the swatch and the attribute unchanged;
         * otherwise the swatch takes the colour and the attribute gets it as the packed ARGB int
         * from getRGB.
         */
        void onSwatchClicked(MouseEvent e) {
            try {
                JColorChooser cc = new JColorChooser(this.colorSwatch.getBackground());
                Color c = JColorChooser.showDialog(this,I18nClient.getDM().getKey("SelectColor"),this.colorSwatch.getBackground());
                if (c == null) { return;}
                this.colorSwatch.setBackground(c);
                Color color = this.colorSwatch.getBackground();
                graphicsAttribute.setColor(color.getRGB());
            }
            catch (Exception ex1) {
                ex1.printStackTrace();
                System.out.println("DrawToolPanel--leftBtn_Click catched exception:" + ex1.getMessage());
            }
        }
    }

    //----------------------------------------------------------ToolBoxPanel
    class ToolBoxPanel
        extends JPanel
        implements LayoutConstants {
        Cursor cursorA;
        Cursor cursorB;
        Cursor cursorC;
        Cursor cursorD;

        BasicStroke strokeA;
        BasicStroke strokeB;
        JToggleButton graphicsToggle = new JToggleButton();

        /**
         * Indexed like drawletNames: button i carries name i as its action command, and index 2 is
         * the default selection.
         */
        JToggleButton[] drawletButtons=null;
        ButtonGroup drawletGroup = new ButtonGroup();
        JToggleButton selectToggle = new JToggleButton();

        /**
         * Attached to graphicsButton: each click places the pop-up 77 pixels right and 198 down
         * from the board's location, and shows it and syncs the graphics toggle only when it is
         * hidden.
         */
        MouseListener mouseListener = new MouseAdapter ()
        {
            public void mouseClicked(MouseEvent e)
            {
                Point location = boardLocation();
                //Display graphics toolbox
                toolBoxFrame.setLocation(location.x+77,location.y+198);
                if(!toolBoxFrame.isVisible())
                {
                    toolBoxFrame.setVisible(true);
                    syncGraphicsToggle();

                }
            }
        };
        /**
         * One listener shared by all drawlet buttons; it reads the class name from the action
         * command.
         */
        ActionListener drawletListener  = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onDrawletSelected(e);
            }
        };

        /**
         * A failure, such as a drawlet class that cannot be instantiated, is printed, and the
         * buttons after it stay null.
         */
        public ToolBoxPanel()   {
            try {
                initComponents();
            }
            catch (Exception ex) {
                System.out.println("ToolBoxPanel jbInit catched exception:" +ex.getMessage());
            }
        }

        /**
         * doClick fires the action listeners as a real click would, so this runs onDrawletSelected
         * for button 2 with all its side effects.
         */
        void selectDefaultDrawlet()
        {

            drawletButtons[2].doClick();
        }

        Point boardLocation()
        {
            return board.getLocation();
        }


        //about the details of each component
        public void initComponents() throws Exception {
            // Creates one button per drawlet name and spreads them over three places: up to three
            // rows of three inside this toolbox, a single column in the pop-up dialog, and a wide
            // bottom row for button 14. With N names, row buttons have indices below N − 7 and the
            // pop-up column takes N − 7 through N − 2. At least three names are needed, since
            // button 2 is selected during the first pass.
            this.setLayout(new FlowLayout());

            drawletButtons = new JToggleButton[drawletNames.length];
            graphicsButton = new JToggleButton();
            graphicsButton.setPreferredSize(new Dimension(25,25));
            graphicsButton.setMargin(new Insets(0, 0, 0, 0));

            ImageIcon[]	icons = new ImageIcon[3];//normal, rollover and selected icons
            String file = System.getProperty(
                "user.dir");
            icons[0] = new ImageIcon(new URL("jar:file:"+file+"/eerayQuanoTecBase.jar!/pelreVo/cursor/drawlet1.png"));
            icons[1] = new ImageIcon(new URL("jar:file:"+file+"/eerayQuanoTecBase.jar!/pelreVo/cursor/drawlet2.png"));
            icons[2] = new ImageIcon(new URL("jar:file:"+file+"/eerayQuanoTecBase.jar!/pelreVo/cursor/drawlet3.png"));
            graphicsButton.setIcon(icons[0]);
            graphicsButton.setRolloverIcon(icons[1]);
            graphicsButton.setSelectedIcon(icons[2]);
            graphicsButton.addMouseListener(mouseListener);
            graphicsButton.setToolTipText(I18nClient.getDM().getKey("Graphics"));
            graphicsButton.setText("");
            // i runs to N / 3 and the inner break stops at the last name, so every name gets a
            // button. Example: N = 16 gives i from 0 to 5, and the last pass creates only index
            // 15.
            for(int i=0;i<drawletNames.length/3+1;i++)
            {
                for(int f=0;f<3;f++)
                {
                    if(3*i+f>=drawletNames.length) break;
                    // Each class is instantiated only to get its icons and tooltip name;
                    // Class.forName needs the fully qualified name, and any failure ends the whole
                    // method.
                    Drawlet drawlet = (Drawlet)Class.forName(drawletNames[3*i+f]).newInstance();
                    drawletButtons[3*i+f] = new JToggleButton();
                    drawletButtons[3*i+f].setPreferredSize(new Dimension(25,25));
                    drawletButtons[3*i+f].setMargin(new Insets(0, 0, 0, 0));
                    ImageIcon[]	icons1 = drawlet.loadIcons();
                    drawletButtons[3*i+f].setIcon(icons1[0]);
                    drawletButtons[3*i+f].setRolloverIcon(icons1[1]);
                    drawletButtons[3*i+f].setSelectedIcon(icons1[2]);
                    drawletButtons[3*i+f].setToolTipText(drawlet.getName());
                    drawletButtons[3*i+f].setMargin(new Insets(0, 0, 0, 0));
                    drawletButtons[3*i+f].setText("");
                    drawletButtons[3*i+f].setActionCommand(drawletNames[3*i+f]);
                    drawletButtons[3*i+f].addActionListener(drawletListener);
                    this.drawletGroup.add(drawletButtons[3*i+f]);
                }
                // Runs on every pass once button 2 exists; the ButtonGroup keeps it the only
                // selected button.
                drawletButtons[2].setSelected(true);
                //The first 3 rows
                if(i<=2)
                {
                    JPanel rowPanel = new JPanel();
                    XYLayout  rowLayout = new XYLayout();
                    rowPanel.setLayout(rowLayout);
                    rowPanel.setBackground(BoardFrame.panelColor);
                    rowPanel.setOpaque(true);
                    rowPanel.setPreferredSize(new Dimension(78,26));
                    rowLayout.setWidth(78);
                    rowLayout.setHeight(26);
                    // A row panel joins the toolbox only when its first index is below N − 7, and
                    // each later button in the row passes the same test, so the last seven names
                    // never land in these rows.
                    if(3*i<drawletNames.length-3-4){
                      rowPanel.add(drawletButtons[3*i],new XYConstraints(0,1,-1,-1));
                      this.add(rowPanel);
                    }
                    if(3*i+1<drawletNames.length-3-4) rowPanel.add(drawletButtons[3*i+1],new XYConstraints(26,1,-1,-1));
                    if(3*i+2<drawletNames.length-3-4) rowPanel.add(drawletButtons[3*i+2],new XYConstraints(52,1,-1,-1));

                    // The third row also holds graphicsButton at x 52, the button that opens the
                    // pop-up column.
                    if (i==2) rowPanel.add(graphicsButton,new XYConstraints(52,1,-1,-1));
                }
            }

            //1 column
            JPanel colPanel = new JPanel();
            // The pop-up column holds one button per 25-pixel slot; for N = 16 these are indices 9
            // to 14 at y 1, 26, 51, 76, 101 and 126.
            XYLayout colLayout = new XYLayout();
            colPanel.setLayout(colLayout);
            colPanel.setPreferredSize(new Dimension(25,151));
            colLayout.setWidth(25);
            colLayout.setHeight(176);
            int icount=0;
            for (int i=drawletNames.length-3-4;i<drawletNames.length-1;i++)
            {
                colPanel.add(drawletButtons[i],new XYConstraints(0,1+25*icount,25,25));
                icount++;
            }

            // toolBoxFrame is the outer field, so the column lives in the pop-up dialog, which the
            // graphics button's mouse listener shows.
            toolBoxFrame.add(colPanel);
            syncGraphicsToggle();

			// Button 14 gets its own full-width row of 78 by 30 at the bottom of the toolbox, and
			// setFocusable(false) keeps a click on it from taking the keyboard focus.
			JPanel rowPanel = new JPanel();
    	    rowPanel.setBackground(BoardFrame.panelColor);
    	    rowPanel.setOpaque(true);
    	    XYLayout  rowLayout = new XYLayout();
    	    rowPanel.setLayout(rowLayout);
    	    drawletButtons[14].setPreferredSize(new Dimension(78,30));
    	    drawletButtons[14].setFocusable(false);
    		rowPanel.add(drawletButtons[14], new XYConstraints(0,0,78,30));

			this.add(rowPanel);
        }

        /**
         * Clears graphicsButton when any row button (index below N − 7) or button 14 is selected;
         * when none of these is selected it leaves graphicsButton's state as it was.
         */
        public void syncGraphicsToggle()
        {
            for(int i=0;i<drawletNames.length-3-4;i++)
            {
                if(drawletButtons[i].isSelected()==true)
                {
                    graphicsButton.setSelected(false);
                    break;
                }
            }

			if (drawletButtons[14].isSelected() == true) {
				graphicsButton.setSelected(false);
			}
        }

        /**
         * Handles each drawlet choice in this order: sync the graphics toggle, close the pop-up,
         * finish the active drawlet, mark graphicsButton for shape drawlets, swap the text or line
         * panel, record the new class, leave the session mode for non-image choices, then set a
         * cursor or start the image file flow.
         */
        public void onDrawletSelected(ActionEvent e)    {
            syncGraphicsToggle();
            // dispose only hides the pop-up for later use; the mouse listener shows it again with
            // setVisible.
            if(toolBoxFrame.isVisible()) {
                toolBoxFrame.dispose();
            }

            // Drawlet.active is shared static state; finish is called only when a drawlet is
            // active and its help() returns non-null.
            Drawlet lastActiveDrawlet = Drawlet.active;
            //Finish the current drawlet
            if((lastActiveDrawlet != null) && (lastActiveDrawlet.help() != null)) {
                Drawlet.active.finish();
            }
            // Each comparison builds a throwaway instance just to read its class name; these six
            // shape classes set graphicsButton selected again after syncGraphicsToggle may have
            // cleared it.
            if(e.getActionCommand().equals(new Dcircle().getClass().getName())
               ||
               e.getActionCommand().equals(new DfillCircle().getClass().getName())
               ||
               e.getActionCommand().equals(new DfillPolygon().getClass().getName())
               ||
               e.getActionCommand().equals(new DfillRectangle().getClass().getName())
               ||
               e.getActionCommand().equals(new Dpolygon().getClass().getName())
               ||
               e.getActionCommand().equals(new Drectangle().getClass().getName())
            )
            {
                graphicsButton.setSelected(true);
            }
            if(e.getActionCommand().equals(new Dtext().getClass().getName())
               ||
               e.getActionCommand().equals(new Dpytext().getClass().getName())	)
            {
                // The panels swap only when the kind changes: text to text keeps the font panel,
                // and non-text to non-text keeps the line panel. Example: from Drectangle to
                // Dpytext the font becomes SimSun at its current size and the font panel replaces
                // the line panel; from Dtext to Dpytext neither the font nor the panels change.
                if(!graphicsAttribute.getDrawletClass().equals(new Dtext().getClass().getName()) &&
                	!graphicsAttribute.getDrawletClass().equals(new Dpytext().getClass().getName())) {
                    if (e.getActionCommand().equals(new Dpytext().getClass().getName())) {
                        graphicsAttribute.setFont(new Font("SimSun",Font.PLAIN,
                                                           graphicsAttribute.getFont().getSize()));
                    }
                    showTextPanel();
                }
            }
            else
            {
                if(graphicsAttribute.getDrawletClass().equals(new Dtext().getClass().getName()) ||
                   graphicsAttribute.getDrawletClass().equals(new Dpytext().getClass().getName()))
                {
                    showLinePanel();
                }
            }

            // The previous class is kept so that chooseImageFile can restore it when the user
            // cancels or the copy fails.
            String drawletName = graphicsAttribute.getDrawletClass();
            graphicsAttribute.setDrawletClass(e.getActionCommand());
            if(!e.getActionCommand().equals(new Dimage().getClass().getName()))//not image
            {
                // Choosing anything other than an image drawlet on a session board clears its
                // selection.
                if(quanoTec != null)  {
                    quanoTec.changeMode(0);
                }
            }
            // For the image drawlet the cursor is set only after a file has been chosen and
            // copied.
            if (e.getActionCommand().equals(new Dimage().getClass().getName()) )   {
                chooseImageFile(drawletName);

            }
            else  {
                // For any other drawlet a fresh instance makes the cursor; if the class cannot be
                // loaded the error is printed and the old cursor stays, while the attribute
                // already holds the new class.
                try {
                    Drawlet drawlet = null;
                    drawlet = (Drawlet)Class.forName(e.getActionCommand()).newInstance();
                    Cursor cursor = drawlet.createToolCursor();
                    boardCanvas.setCursor(cursor);
                }
                catch (Exception ex1) {
                    System.out.println("DrawToolPanel--jToggleButton_actionPerformed catched exception:" + ex1.getMessage());
                }
            }
        }

        /**
         * Opens a chooser limited to jpg, gif, png and jpeg files with a preview, copies the
         * chosen file into the board's directory under its own name, and points the attribute and
         * the cursor at the copy. Cancelling, or an IOException, puts back the drawlet class the
         * caller saved.
         */
        void chooseImageFile(String drawletName){
            String[] imgTypes={"jpg","gif","png","jpeg"};//The image extensions supported
            RememberingFileChooser fileChooser = new RememberingFileChooser();
            fileChooser.setAccessory(new FilePreview(fileChooser));
            ExtensionFileFilter fileFilter = new ExtensionFileFilter();
            for (int i=0;i<imgTypes.length;i++)	{
                fileFilter.addExtension(imgTypes[i]);
            }
            fileFilter.setDescription("Images");
            fileChooser.setFileFilter(fileFilter);
            // showOpenDialog blocks until the user closes the dialog, so the code below sees the
            // final choice.
            int dialogRV  = fileChooser.showOpenDialog(this);
            if (dialogRV == JFileChooser.APPROVE_OPTION)     {
                File theFile = fileChooser.getSelectedFile();
                Dimage image = null;
                Cursor cursor = null;
                Object object = null;

                Tools.printMemStatsAndGC();
                String imageFileName = theFile.getName();
                String targetPath=null;


                try    {
                    String dirName;
                    // A QuanoTec supplies its image directory. Any other board is cast to
                    // EditorWindow, so the board must be one of the two.
                    if(quanoTec != null)
                    {
                        dirName = quanoTec.getBasePath();
                    }
                    else {
                        dirName = ( (EditorWindow) board).getFilesDir();
                    }
                    // The copy keeps the source file's name, so two images with the same name map
                    // to the same target path.
                    targetPath = dirName + File.separator + imageFileName;
                    File destinateDir =new File(dirName);
                    // The directory is created with its parents when missing; if mkdirs fails a
                    // warning dialog is shown and the method returns without copying.
                    if(!destinateDir.exists()){
                        if(!destinateDir.mkdirs()) {
                            Object[] options = {I18nClient.getDM().getKey("Ok")};
                            JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(),
                                                         I18nClient.getDM().getKey("ErrorToCreateDirectory")+dirName,
                                                         I18nClient.getDM().getKey("SaveFileError"),
                                                         JOptionPane.YES_NO_OPTION,
                                                         JOptionPane.WARNING_MESSAGE, null,
                                                         options, options[0]);
                            return;
                        }
                    }
                    File targetFile  = new File(targetPath);
                    Tools.copyFile(theFile, targetFile);

                    // The cursor and the file path follow the copy in the board's directory, not
                    // the file the user picked.
                    image = new Dimage(targetPath);
                    cursor = image.createToolCursor();
                    boardCanvas.setCursor(cursor);
                    graphicsAttribute.setFilePath(targetPath);
                    // Only on a QuanoTec board is the ImageCache entry for the target path
                    // refreshed before sendFile passes the copied file to quanoTec.
                    if(quanoTec != null) {
                        ImageCache.getInstance().refreshFile(targetPath);
                        quanoTec.sendFile(targetFile);
                    }

                }
                catch (IOException ex1) {
                    // Only IOException is handled here; other exceptions leave this method and the
                    // action listener that called it.
                    System.out.println("DrawToolPanel--jToggleButton_actionPerformed read image catched exception:" + ex1.getMessage());
                    //restore the previously selected drawlet
                    graphicsAttribute.setDrawletClass(drawletName);
                    JOptionPane.showMessageDialog(EerayDM.getDM().getMainFrame(),
                                                  ex1.getMessage(),
                                                  I18nClient.getDM().getKey("SaveFileError"),
                                                  JOptionPane.WARNING_MESSAGE);
                    return;
                }

            }
            else    {
                //restore the previously selected drawlet
                graphicsAttribute.setDrawletClass(drawletName);
                Tools.printMemStatsAndGC();
            }
        }
    }
}
