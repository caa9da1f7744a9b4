/*
 * Shows a single-selection tree whose nodes carry ContentNode user objects and turns a selection
 * into playback. Picking a node reads its ContentNode, passes its pages to the owning
 * ReplayWindow's loadSteps, then asks that window's control panel to select play. setRootNode puts
 * a new root into the tree's own model, then selects and expands it. setSelectedContent swaps the
 * selected node's user object and tells the model, so the row is redrawn. selectedTreeNode and
 * selectedContent are shared between the selection handler and these setters.
 */
package app.replay;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import app.drawtool.FileTreeCellRenderer;
import util.AppLog;
import whiteBoard.ContentNode;

/*
 * Tree of recorded content; selecting a node loads its steps and starts playback.
 */
public class ReplayTreePanel extends JPanel {
    String name = "";

    String description = "";

    ReplayWindow parentFrame;
    /**
     * Holds the root installed by setRootNode, not a node the user picked.
     */
    DefaultMutableTreeNode selectedNode = null;
    DefaultMutableTreeNode selectedTreeNode = null;
    /**
     * Stays null until a node is selected or setSelectedContent runs.
     */
    ContentNode selectedContent = null;
    DefaultTreeModel treeModel = null;
    JTree tree = new JTree();
    JPopupMenu popupMenu = new JPopupMenu();
    JPanel bodyPanel = new JPanel();
    JScrollPane treeScroll = new JScrollPane();
    BorderLayout scrollLayout = new BorderLayout();
    BorderLayout bodyLayout = new BorderLayout();
    BorderLayout treeLayout = new BorderLayout();
    BorderLayout rootLayout = new BorderLayout();

    /**
     * Runs once from the constructor. An exception from any step, such as building the icon URL,
     * skips every later step and leaves the panel partly built.
     */
    private void initUi() throws Exception {
        Font f = I18nClient.getDM().getFont();
        setLayout(rootLayout);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.
                                                  SINGLE_TREE_SELECTION);
        bodyPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        bodyPanel.setLayout(bodyLayout);

        tree.setBackground(new Color(248, 255, 255));
        tree.setFont(f);
        tree.setForeground(Color.white);
        tree.setAutoscrolls(true);
        tree.setBorder(null);
        // Each selection change is routed to onTreeSelection, which does the loading and playing.
        tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                onTreeSelection(e);
            }
        });
        treeScroll.setBorder(BorderFactory.createLoweredBevelBorder());

        String dir = System.getProperty("user.dir"); //application path.

        // The resource is read from eerayQuanoTecBase.jar in the working directory, so a
        // different launch directory changes the path.
        ImageIcon icon = new javax.swing.ImageIcon(new URL("jar:file:" + dir +
                "/eerayQuanoTecBase.jar!/pelreVo/"
                + "icon/open.gif"));

        add(bodyPanel, BorderLayout.CENTER);
        bodyPanel.add(treeScroll);
        // The tree sits in the scroll pane's viewport, so a long list scrolls inside bodyPanel.
        treeScroll.getViewport().add(tree);
        this.setPreferredSize(new Dimension(85, 220));

        this.setOpaque(false);
        bodyPanel.setOpaque(false);
        treeScroll.setOpaque(false);

        tree.setCellRenderer(new FileTreeCellRenderer());
    }

    public ReplayTreePanel(ReplayWindow parent) {
        parentFrame = parent;

        try {
            initUi();
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
    }

    /**
     * A cleared selection leaves no last component, so a null node is ignored rather than loading
     * anything.
     */
    public void onTreeSelection(TreeSelectionEvent e) {
        try {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                    tree.getLastSelectedPathComponent();

            if (node == null) {
                return;
            }
            selectedTreeNode = node;
            // If the node's user object is not a ContentNode, this cast throws. The catch below
            // prints it, and no pages are loaded.
            selectedContent = (ContentNode) selectedTreeNode.getUserObject();
            parentFrame.loadSteps(selectedContent.getPages());
            // 自动播放
            AppLog.debug("开始播放");
            // Comes after loadSteps, so play starts on the pages just handed to the window.
            parentFrame.getControlPanel().selectPlay();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("ReplayTreePanel select tree node catched exception:" +
                               ex.getMessage());
        }
    }

    public ContentNode getSelectedContent() {
        return selectedContent;
    }

    public DefaultMutableTreeNode getSelectedTreeNode() {
        return selectedTreeNode;
    }

    /**
     * A node must already be selected, because selectedTreeNode is dereferenced here. nodeChanged
     * makes the tree repaint that row with the new object.
     */
    public void setSelectedContent(ContentNode selectedContent) {
        this.selectedContent = selectedContent;
        selectedTreeNode.setUserObject(selectedContent);
        ((DefaultTreeModel) tree.getModel()).nodeChanged(selectedTreeNode);
    }

    public void setSelectedTreeNode(DefaultMutableTreeNode
                                    selectedTreeNode) {
        this.selectedTreeNode = selectedTreeNode;
    }

    /**
     * A null root is ignored, and the tree keeps whatever model and root it had.
     */
    public void setRootNode(DefaultMutableTreeNode rootNode) {
        if (rootNode == null) {
            return;
        }
        selectedNode = rootNode;
        // A JTree built with no arguments starts with a DefaultTreeModel, so this cast holds
        // unless another model has been set on the tree.
        treeModel = (DefaultTreeModel) tree.getModel();
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.
                SINGLE_TREE_SELECTION);
        treeModel.setRoot(selectedNode);
        // Selecting the root fires onTreeSelection, so the root's own content is loaded and played
        // straight away. Expanding it then shows its children.
        tree.setSelectionPath(new TreePath(selectedNode.getPath()));
        tree.expandPath(new TreePath(selectedNode.getPath()));
        tree.repaint();
    }

}
