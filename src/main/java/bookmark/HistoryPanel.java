/*
 * Shows saved session records from the History folder under the user's home directory as a
 * three-level tree, and lets the user act on the selected record. loadHistory reads every .igf
 * file into a MagicInfo, one of two sort methods orders the list, and buildUserTree or
 * buildDateTree groups it into owner, board and record nodes (or board, owner, record) under the
 * shared rootNode. rebuildTree must clear rootNode before either builder runs, because the
 * builders only append. Every action method starts from getSelectedInfo and uses the record's
 * board id to find its History/<boardId>.igf file or folder.
 */
package bookmark;

import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import app.drawtool.FileTreeCellRenderer;
import app.replay.ReplaySelectDialog;
import app.replay.ReplayWindow;

import quanoTec.QuanoTec;
import quanoTec.MagicInfo;

import pelreVo.EerayDM;
import pelreVo.QuanoTecManager;
import pelreVo.MainFrame;

import tip.TipInfo;
import tip.TipManager;

import util.Tools;

import whiteBoard.TreePanel;

public class HistoryPanel
    extends JPanel {

  BorderLayout borderLayout = new BorderLayout();
  FlowLayout buttonLayout = new FlowLayout();
  FlowLayout comboLayout = new FlowLayout();
  JTree tree = new JTree();
  /**
   * Single root reused across every rebuild; rebuildTree empties it before a builder refills it,
   * and the builders attach it to the model with setRoot.
   */
  DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("MBData");
  JPanel topPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  JPanel sortPanel = new JPanel();
  JScrollPane scrollPane = null;
  JComboBox sortComboBox = new JComboBox();
  /**
   * Holds the localized label of the chosen sort; rebuildTree compares it with the current labels
   * to pick a builder, and rebuilds nothing if it matches neither.
   */
  String sortKey = I18nClient.getDM().getKey("sortbyusername");
  DefaultTreeModel treeModel = null;
  JButton replayButton = new JButton();
  JButton exportButton = new JButton();
  JButton lookButton = new JButton();
  JButton printButton = new JButton();
  JButton resumeButton = new JButton();
  JPopupMenu popupMenu = null;
  /**
   * Set to true by buildUserTree and to false by buildDateTree; records which grouping was built
   * last.
   */
  boolean byUsername = true;
  MainFrame mainFrame = null;
  /**
   * Cleared and refilled by each loadHistory call, so it only ever holds the records from the
   * latest directory scan.
   */
  Vector historyItems = new Vector();

  public HistoryPanel(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
    try {
      // Fills the tree model before jbInit wraps the tree in the scroll pane, so the panel starts
      // grouped by user, which matches the initial sortKey.
      buildUserTree();
      jbInit();
      tree.setCellRenderer(new FileTreeCellRenderer());
      tree.setRootVisible(false);

      // Both checks run on the same click event: a double-click opens the replay window for the
      // selected record, and a right-click shows the popup only when a record leaf, not a group
      // node, is selected.
      MouseAdapter l = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          if (e.getClickCount() == 2) {
            ReplayWindow frame = getHistoryFrame();
            if (frame == null) {
              return;
            }
            Tools.center(frame);
            frame.setVisible(true);
          }

          if (e.getButton() == MouseEvent.BUTTON3) {
            MagicInfo info = getSelectedInfo();
            if (info == null) {
              return;
            }
            popupMenu = new BookmarkPopupMenu(HistoryPanel.this);
            popupMenu.show(tree, e.getX(), e.getY());
          }
        }
      };
      tree.addMouseListener(l);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Load history
   * @return List
   */
  public List loadHistory() {
    // The folder is created on first use so that the listing below finds a directory; listFiles
    // can still return null, which is why the result is checked.
    String url = EerayDM.userHomeDir + File.separator + "History";
    File dir = new File(url);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    historyItems.clear();
    File[] files = dir.listFiles(new HistoryFileFilter());
    if (files != null) {
      for (int i = 0; i < files.length; i++) {
        // Files that MagicInfo.load cannot turn into a record (it returns null) are skipped rather
        // than aborting the scan.
        MagicInfo info = MagicInfo.load(files[i]);
        if (info != null) {
          historyItems.add(info);
        }
      }
    }

    /** tip message **/
    if (historyItems.size() == 0) {
      // With no readable records, a help tip is queued through TipManager instead of leaving the
      // tree blank without explanation.
      showHistoryTip();
    }

    MagicInfo[] res = new MagicInfo[historyItems.size()];
    // Arrays.asList gives a fixed-size list backed by the new array; it supports set, so
    // Collections.sort in the sort methods can reorder it in place.
    return Arrays.asList( (MagicInfo[]) historyItems.toArray(res));
  }

  /**
   * Builds a TipInfo whose icon comes from the application jar and whose help pages, a Chinese one
   * and a default English one, come from the help folder under the working directory. A malformed
   * URL silently drops the tip.
   */
  void showHistoryTip() {
    String tipType = TipManager.getInstance().historyTip;
    String tipStr = TipManager.getInstance().historyTipUrlPanel;
    MainFrame owner = EerayDM.getDM().getMainFrame();
    String infoMsg = TipManager.getInstance().historyTipContent;
    String userDir = System.getProperty("user.dir");
    //add our poped tip message;
    try {
      TipInfo info = new TipInfo();
      URL iconUrl = new URL("jar:file:" + userDir +
                            "/eerayQuanoTecBase.jar!/pelreVo/" +
                            "buttons/iconMsg.gif");
      URL cnPage = new URL("file:///" + userDir + "/help/zh/IGHistoryTipZH.htm");
      URL defaultPage = new URL("file:///" + userDir +
                                "/help/en/IGHistoryTipEN.htm");
      info.setIconUrl(iconUrl);
      info.setContentKey(infoMsg);
      info.setOwner(owner);
      info.setType(tipType);
      info.setCnPage(cnPage);
      info.setDefaultPage(defaultPage);
      info.setTitleKey(tipStr);
      TipManager.getInstance().addTip(info);
    }
    catch (MalformedURLException ex) {}
  }

  /**
   * Sorts in place and returns the same list. Owner names ascend ignoring case (negating
   * b-versus-a flips it), board names descend ignoring case, and start times run newest first. For
   * example, "ann" comes before "Bob", and under one owner board "beta" comes before "alpha". When
   * either start time is null, the two records compare equal.
   */
  public List sortByUserName(List history) {
    if (history.size() == 0) {
      return history;
    }
    Collections.sort(history, new Comparator() {
      public int compare(Object a, Object b) {
        int result = -( (MagicInfo) b).getOwnerName().compareToIgnoreCase( (
            (MagicInfo) a).getOwnerName());
        if (result != 0) {
          return result;
        }
        result = ( (MagicInfo) b).getBoardName().compareToIgnoreCase( ( (
            MagicInfo) a).getBoardName());
        if (result != 0) {
          return result;
        }

        if ( ( (MagicInfo) b).getStartTime() != null &&
            ( (MagicInfo) a).getStartTime() != null) {
          result = ( (MagicInfo) b).getStartTime().compareTo( ( (
              MagicInfo) a).getStartTime());
        }
        return result;
      }
    });
    return history;
  }

  /**
   * Expects an empty rootNode: for each sorted record it reuses or creates an owner node, then a
   * board node inside it, and adds the record as a leaf. Run twice without clearing, it would add
   * every record a second time under the existing groups.
   */
  public JTree buildUserTree() {
    byUsername = true;
    treeModel = (DefaultTreeModel) tree.getModel();
    DefaultMutableTreeNode usernode = null;
    DefaultMutableTreeNode boardnode = null;
    // The raw List from sortByUserName is cast to a typed list so the loop can read MagicInfo
    // directly; null entries are skipped.
    for (MagicInfo info : (java.util.List< MagicInfo >)sortByUserName(loadHistory())) {
      if (info == null) {
        continue;
      }
      int childCount = rootNode.getChildCount();
      // newSubNode ends up true when an existing owner node matched, so a new owner node is only
      // inserted when none did.
      boolean newSubNode = false;
      for (int i = 0; i < childCount; i++) {
        usernode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
        // Matching uses case-sensitive equals while sorting ignores case, so "Ann" and "ann"
        // become two separate owner nodes.
        if (((String) usernode.getUserObject()).equals(info.getOwnerName())) {
          newSubNode = true;
          break;
        }
      }
      if (newSubNode == false) {
        usernode = new DefaultMutableTreeNode(info.getOwnerName());
        usernode.setUserObject(info.getOwnerName());
        // Inserting through the model, rather than adding to the node, fires node-inserted events
        // so a tree that is already displayed updates.
        treeModel.insertNodeInto(usernode, rootNode, rootNode.getChildCount());
      }
      int subCount = usernode.getChildCount();
      boolean newboardNode = false;
      for (int j = 0; j < subCount; j++) {
        boardnode = (DefaultMutableTreeNode) usernode.getChildAt(j);
        if (((String) boardnode.getUserObject()).equals(info.getBoardName())) {
          newboardNode = true;
          break;
        }
      }
      if (newboardNode == false) {
        boardnode = new DefaultMutableTreeNode(info.getBoardName());
        treeModel.insertNodeInto(boardnode, usernode,
                                 usernode.getChildCount());
      }
      // Only leaves carry a MagicInfo as user object; getSelectedInfo relies on this to tell
      // records from group nodes.
      DefaultMutableTreeNode addNode = new DefaultMutableTreeNode(info);
      treeModel.insertNodeInto(addNode, boardnode, boardnode.getChildCount());
    }
    // setRoot resets the model's structure, and selecting the hidden root leaves no record
    // selected after a rebuild.
    treeModel.setRoot(rootNode);
    tree.setSelectionPath(new TreePath(rootNode));
    return tree;
  }

  /**
   * Sorts in place with the board as the main key: board names descend ignoring case, owner names
   * then ascend ignoring case, and start times run newest first when both are non-null. The date
   * is therefore only the last tie-breaker.
   */
  public List sortByDate(List history) {
    if (history.size() == 0) {
      return history;
    }
    Collections.sort(history, new Comparator() {
      public int compare(Object a, Object b) {
        int result = ( (MagicInfo) b).getBoardName().compareToIgnoreCase( ( (
            MagicInfo) a).getBoardName());
        if (result != 0) {
          return result;
        }
        result = -( (MagicInfo) b).getOwnerName().compareToIgnoreCase( ( (
            MagicInfo) a).getOwnerName());
        if (result != 0) {
          return result;
        }
        if ( ( (MagicInfo) b).getStartTime() != null &&
            ( (MagicInfo) a).getStartTime() != null) {
          result = ( (MagicInfo) b).getStartTime().compareTo( ( (
              MagicInfo) a).getStartTime());
        }
        return result;
      }
    });

    return history;
  }

  /**
   * Same scheme as buildUserTree with the levels swapped: board nodes at the top, owner nodes
   * under each board, and record leaves under each owner. rootNode must be empty on entry.
   */
  public JTree buildDateTree() {
    byUsername = false;
    treeModel = (DefaultTreeModel) tree.getModel();
    DefaultMutableTreeNode boardnode = null;
    DefaultMutableTreeNode usernode = null;
    for (MagicInfo info : (java.util.List< MagicInfo >)sortByDate(loadHistory())) {
      if (info == null) {
        continue;
      }
      int childCount = rootNode.getChildCount();
      boolean newSubNode = false;
      for (int i = 0; i < childCount; i++) {
        boardnode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
        if (((String) boardnode.getUserObject()).equals(info.getBoardName())) {
          newSubNode = true;
          break;
        }
      }
      if (newSubNode == false) {
        boardnode = new DefaultMutableTreeNode(info.getBoardName());
        treeModel.insertNodeInto(boardnode, rootNode, rootNode.getChildCount());
      }
      int subCount = boardnode.getChildCount();
      boolean newusernode = false;
      for (int j = 0; j < subCount; j++) {
        usernode = (DefaultMutableTreeNode) boardnode.getChildAt(j);
        if (((String) usernode.getUserObject()).equals(info.getOwnerName())) {
          newusernode = true;
          break;
        }
      }
      if (newusernode == false) {
        usernode = new DefaultMutableTreeNode(info.getOwnerName());
        treeModel.insertNodeInto(usernode, boardnode,
                                 boardnode.getChildCount());
      }
      DefaultMutableTreeNode addNode = new DefaultMutableTreeNode(info);
      treeModel.insertNodeInto(addNode, usernode, usernode.getChildCount());
    }
    treeModel.setRoot(rootNode);
    tree.setSelectionPath(new TreePath(rootNode));
    return tree;
  }

  /**
   * Takes the sort order chosen in the combo box and rebuilds the tree.
   */
  public void onSortChanged(ActionEvent e) {
    // The combo items are the localized labels, so the selected item can be compared directly with
    // the labels in rebuildTree.
    sortKey = (String) sortComboBox.getSelectedItem();
    rebuildTree();
  }

  /**
   * Reloads the history tree.
   */
  public void refresh() {
    rebuildTree();
  }

  /**
   * Rebuilds the tree grouped by user or by board, depending on the sort key.
   */
  public void rebuildTree() {
    // Both branches clear rootNode first because the builders append to it; re-reading history
    // from disk also picks up files added since the last build.
    if (sortKey.equals(I18nClient.getDM().getKey("sortbyusername"))) {
      rootNode.removeAllChildren();
      tree = buildUserTree();
    }
    else if (sortKey.equals(I18nClient.getDM().getKey("sortbydate"))) {
      rootNode.removeAllChildren();
      tree = buildDateTree();
    }
    tree.repaint();
    this.repaint();
    // Reselects the hidden root and expands its path so that the first level of groups is visible
    // after every rebuild.
    tree.setSelectionPath(new TreePath(rootNode.getPath()));
    TreePath currentSelection = tree.getSelectionPath();
    tree.expandPath(currentSelection);
    tree.validate();
  }

  /**
   * Localize all texts.
   */
  public void updateTexts() {
    Font font = I18nClient.getDM().getFont();
    replayButton.setFont(font);
    exportButton.setFont(font);
    lookButton.setFont(font);
    printButton.setFont(font);
    // The resume button is only placed in the panel when a user is logged in (see jbInit), so its
    // texts are only refreshed in that case.
    if (EerayDM.getDM().getCurrentUser() != null) {
      resumeButton.setFont(font);
      resumeButton.setText(I18nClient.getDM().getKey("ResumeMB"));
      resumeButton.setToolTipText(I18nClient.getDM().getKey("ResumeMeeting"));
    }
    replayButton.setText(I18nClient.getDM().getKey("Replay"));
    exportButton.setText(I18nClient.getDM().getKey("Export"));
    lookButton.setText(I18nClient.getDM().getKey("Look"));
    printButton.setText(I18nClient.getDM().getKey("Print"));
    replayButton.setToolTipText(I18nClient.getDM().getKey("ReplayMB"));
    exportButton.setToolTipText(I18nClient.getDM().getKey("ExportMB"));
    lookButton.setToolTipText(I18nClient.getDM().getKey("MBFile"));
    printButton.setToolTipText(I18nClient.getDM().getKey("PrintMB"));
    sortComboBox.setFont(font);
    // Swaps in freshly localized labels while keeping the selected position. For example, with two
    // old labels and index 1 selected, the two new labels are appended (four items), index 0 is
    // removed twice to leave the new pair, and index 1 is selected again.
    int selectedSort = sortComboBox.getSelectedIndex();
    sortComboBox.addItem(I18nClient.getDM().getKey("sortbyusername"));
    sortComboBox.addItem(I18nClient.getDM().getKey("sortbydate"));
    sortComboBox.removeItemAt(0);
    sortComboBox.removeItemAt(0);
    if (selectedSort >= 0) {
      sortComboBox.setSelectedIndex(selectedSort);
    }
    sortComboBox.updateUI();
    // The rebuild then compares sortKey against the newly localized labels.
    refresh();
  }

  /**
   * Opens the replay window for the selected record. If no record is selected, it lets the user
   * pick a saved board in a dialog instead. A selected record whose participants lack its user id
   * gets no window and nothing opens.
   */
  public void openSelected(ActionEvent e) {
    ReplayWindow frame = getHistoryFrame();
    if (frame == null && getSelectedInfo() == null) {
      // With no record selected, a saved board is picked from the folders instead.
      ReplaySelectDialog picker = new ReplaySelectDialog();
      Tools.center(picker);
      picker.setVisible(true);
      if (picker.isOpenRequested()) {
        // The picked board file is the chosen directory plus the selected name plus the .igf
        // extension.
        frame = new ReplayWindow(picker.getReplayDirectory() + File.separator +
                                 picker.getSelectedReplayName() + ".igf");
      }
    }
    if (frame == null) {
      return;
    }
    Tools.center(frame);
    frame.setVisible(true);
  }

  public ReplayWindow getHistoryFrame() {
    MagicInfo info = getSelectedInfo();
    if (info == null) {
      return null;
    }
    // A window is only built when the record's participant map contains the record's own user id;
    // otherwise null is returned, just as with no selection.
    if (info.getParticipants().containsKey(info.getUserId())) {
      return new ReplayWindow(EerayDM.userHomeDir + File.separator +
                                               "History" + File.separator + info.getBoardId() + ".igf");
    }
    return null;
  }

  /**
   * Returns null for no selection and for owner or board group nodes; only leaf nodes wrap a
   * MagicInfo.
   */
  public MagicInfo getSelectedInfo() {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.
                                  getLastSelectedPathComponent();
    if (node == null) {
      return null;
    }
    if (node.getUserObject() instanceof MagicInfo) {
      return (MagicInfo) node.getUserObject();
    }
    return null;
  }

  /**
   * Loads the selected record's .igf file into a TreePanel and has it export HTML; nothing happens
   * without a selected record.
   */
  public void replaySelected(ActionEvent e) {
    MagicInfo info = getSelectedInfo();
    if (info == null) {
      return;
    }
    TreePanel tp = new TreePanel(new File(EerayDM.userHomeDir + File.separator +
                                          "History" + File.separator + info.getBoardId() +
                                          ".igf"));
    tp.exportHtml();
  }

  public void openSelectedFolder(ActionEvent e) {
    MagicInfo info = getSelectedInfo();
    if (info == null) {
      return;
    }
    // Opens the folder named after the board id, without the .igf extension, next to the record
    // files.
    Tools.openFolder(EerayDM.userHomeDir + File.separator + "History" +
                     File.separator + info.getBoardId());
  }

  /**
   * Prints the selected record's board through the system print dialog; cancelling the dialog
   * prints nothing.
   */
  public void printSelected(ActionEvent e) {
    try {
      MagicInfo info = getSelectedInfo();
      if (info == null) {
        return;
      }
      TreePanel printPanel = new TreePanel(new File(EerayDM.userHomeDir +
          File.separator + "History" + File.separator +
          info.getBoardId() +
          ".igf"));
      PrinterJob job = PrinterJob.getPrinterJob();
      job.setPrintable(printPanel);
      if (job.printDialog()) {
        try {
          job.print();
        }
        catch (Exception exc) {
          // Failures while printing go to standard error; failures before that, such as building
          // the TreePanel, fall to the outer catch and print only the message to standard output.
          exc.printStackTrace(System.err);
        }
      }
    }
    catch (Exception err) {
      System.out.println(
          "HistoryPanel--jPrint_actionPerformed catched exception:" +
          err.getMessage());
    }
  }

  /**
   * Reopens a session with everyone who took part in the selected record. It proceeds only when
   * the logged-in user is one of the participants and none of them is already a member of an open
   * board. Session errors are swallowed, so a failed resume shows nothing.
   */
  public void resumeSelected(ActionEvent e) {
    MagicInfo info = getSelectedInfo();
    if (info == null) {
      return;
    }
    String title = info.getTitle();
    Collection to = info.getParticipants().keySet();
    if (!to.contains(EerayDM.getDM().getLoginId())) {
      return;
    }
    if (isInMeeting(to)) {
      return;
    }
    // The call goes from the login id to every participant id under the record's title, and the
    // session reuses the record's board id.
    MagicCall call = new MagicCall(EerayDM.getDM().getLoginId(), to, title);
    try {
      EerayDM.getDM().commPlatform.
          createSession(call, info.getBoardId()).openSession();
    }
    catch (MagicSessionException ex) {
    }
  }

  /**
   * Returns true as soon as any id in the collection is a member of any board held by
   * QuanoTecManager; each board's members are checked against every id, and an empty collection
   * gives false.
   */
  boolean isInMeeting(Collection to) {
    for (QuanoTec mb : (java.util.Collection<QuanoTec>) (QuanoTecManager.getInstance().
         getBoards().values())) {
      Collection members =  mb.getMembers();
      for (String pid : (java.util.Collection<String>) to) {
        if (members.contains(pid)) {
          return true;
        }
      }
    }
    return false;
  }

  public String localize(final String key) {
    return null;
  }

  /**
   * Component initialization.
   */
  private void jbInit() throws Exception {
    // The icon URLs point into a jar under the working directory; a malformed URL throws out of
    // jbInit and ends up in the constructor's catch.
    String userDir = System.getProperty("user.dir");
    Font font = I18nClient.getDM().getFont();
    ImageIcon replayIcon = new ImageIcon(new URL("jar:file:" + userDir +
                                          "/eerayQuanoTecBase.jar!/pelreVo/" +
                                          "buttons/replay.png"));
    ImageIcon exportIcon = new ImageIcon(new URL("jar:file:" + userDir +
                                          "/eerayQuanoTecBase.jar!/pelreVo/" +
                                          "buttons/export.png"));
    ImageIcon lookIcon = new ImageIcon(new URL("jar:file:" + userDir +
                                          "/eerayQuanoTecBase.jar!/pelreVo/" +
                                          "buttons/openFile.png"));
    ImageIcon printIcon = new ImageIcon(new URL("jar:file:" + userDir +
                                          "/eerayQuanoTecBase.jar!/pelreVo/" +
                                          "buttons/print.png"));
    ImageIcon resumeIcon = new ImageIcon(new URL("jar:file:" + userDir +
                                          "/eerayQuanoTecBase.jar!/pelreVo/" +
                                          "buttons/resume.png"));
    // Hover highlight: on entry the button gets the enter color and a raised bevel.
    MouseAdapter highlightButtonListener = new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        JButton button = (JButton) e.getSource();
        button.setBackground(MainFrame.mEnterColor);
        button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
            MainFrame.mEnterColor,
            new Color(164, 161, 155)));

      }
    };
    // On exit the button returns to the normal color with a flat two-pixel border of the same
    // color, so it looks borderless.
    MouseAdapter restoreButtonListener = new MouseAdapter() {
      public void mouseExited(MouseEvent e) {
        JButton button = (JButton) e.getSource();
        button.setBackground(MainFrame.mExitColor);
        button.setBorder(BorderFactory.createLineBorder(MainFrame.mExitColor, 2));
      }
    };
    MouseAdapter pressedButtonListener = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        JButton button = (JButton) e.getSource();
        button.setBorder(BorderFactory.createLineBorder(MainFrame.mShadowColor,1));

      }
    };
    // After a click, the raised bevel is restored only if the pointer is still over the button,
    // which is detected by the background still being the enter color.
    MouseAdapter releasedButtonListener = new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        JButton button = (JButton) e.getSource();
        if (button.getBackground().equals(MainFrame.mEnterColor)) {
          button.setBackground(MainFrame.mEnterColor);
          button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
            MainFrame.mEnterColor,
            MainFrame.mShadowColor));
        }
      }
    };

    // Non-focusable buttons keep focus, and with it keyboard selection, on the tree.
    replayButton.setFocusable(false);
    exportButton.setFocusable(false);
    lookButton.setFocusable(false);
    printButton.setFocusable(false);
    resumeButton.setFocusable(false);
    replayButton.addMouseListener(pressedButtonListener);
    replayButton.addMouseListener(releasedButtonListener);
    exportButton.addMouseListener(pressedButtonListener);
    exportButton.addMouseListener(releasedButtonListener);
    lookButton.addMouseListener(pressedButtonListener);
    lookButton.addMouseListener(releasedButtonListener);
    printButton.addMouseListener(pressedButtonListener);
    printButton.addMouseListener(releasedButtonListener);
    resumeButton.addMouseListener(pressedButtonListener);
    resumeButton.addMouseListener(releasedButtonListener);
    replayButton.setBackground(MainFrame.mExitColor);
    replayButton.setBorder(BorderFactory.createLineBorder(MainFrame.mExitColor, 2));
    replayButton.addMouseListener(highlightButtonListener);
    replayButton.addMouseListener(restoreButtonListener);
    exportButton.setBackground(MainFrame.mExitColor);
    exportButton.setBorder(BorderFactory.createLineBorder(MainFrame.mExitColor, 2));
    exportButton.addMouseListener(highlightButtonListener);
    exportButton.addMouseListener(restoreButtonListener);
    lookButton.setBackground(MainFrame.mExitColor);
    lookButton.setBorder(BorderFactory.createLineBorder(MainFrame.mExitColor, 2));
    lookButton.addMouseListener(highlightButtonListener);
    lookButton.addMouseListener(restoreButtonListener);
    printButton.setBackground(MainFrame.mExitColor);
    printButton.setBorder(BorderFactory.createLineBorder(MainFrame.mExitColor, 2));
    printButton.addMouseListener(highlightButtonListener);
    printButton.addMouseListener(restoreButtonListener);
    resumeButton.setBackground(MainFrame.mExitColor);
    resumeButton.setBorder(BorderFactory.createLineBorder(MainFrame.mExitColor, 2));
    resumeButton.addMouseListener(highlightButtonListener);
    resumeButton.addMouseListener(restoreButtonListener);

    replayButton.setIcon(replayIcon);
    exportButton.setIcon(exportIcon);
    lookButton.setIcon(lookIcon);
    printButton.setIcon(printIcon);
    resumeButton.setIcon(resumeIcon);
    replayButton.setFont(font);
    exportButton.setFont(font);
    lookButton.setFont(font);
    printButton.setFont(font);
    resumeButton.setFont(font);
    replayButton.setToolTipText(I18nClient.getDM().getKey("ReplayMB"));
    exportButton.setToolTipText(I18nClient.getDM().getKey("ExportMB"));
    lookButton.setToolTipText(I18nClient.getDM().getKey("MBFile"));
    printButton.setToolTipText(I18nClient.getDM().getKey("PrintMB"));
    resumeButton.setToolTipText(I18nClient.getDM().getKey("ResumeMeeting"));
    replayButton.setPreferredSize(new Dimension(50, 50));
    exportButton.setPreferredSize(new Dimension(50, 50));
    replayButton.setHorizontalTextPosition(SwingConstants.CENTER);
    replayButton.setVerticalAlignment(SwingConstants.BOTTOM);
    replayButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    exportButton.setHorizontalTextPosition(SwingConstants.CENTER);
    exportButton.setVerticalAlignment(SwingConstants.BOTTOM);
    exportButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    lookButton.setHorizontalTextPosition(SwingConstants.CENTER);
    lookButton.setVerticalAlignment(SwingConstants.BOTTOM);
    lookButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    printButton.setHorizontalTextPosition(SwingConstants.CENTER);
    printButton.setVerticalAlignment(SwingConstants.BOTTOM);
    printButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    resumeButton.setHorizontalTextPosition(SwingConstants.CENTER);
    resumeButton.setVerticalAlignment(SwingConstants.BOTTOM);
    resumeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    resumeButton.setPreferredSize(new Dimension(60, 50));
    sortComboBox.setFont(font);
    sortComboBox.addItem(I18nClient.getDM().getKey("sortbyusername"));
    sortComboBox.addItem(I18nClient.getDM().getKey("sortbydate"));
    sortComboBox.setSize(100, 30);
    // The listener is attached after the two items are added, so filling the combo does not
    // trigger a rebuild before the panel is laid out.
    sortComboBox.addActionListener(new SortChangedRelay(this));
    this.setLayout(borderLayout);
    scrollPane = new JScrollPane(tree);
    topPanel.setPreferredSize(new Dimension(400, 100));
    buttonPanel.setPreferredSize(new Dimension(400, 60));
    sortPanel.setPreferredSize(new Dimension(400, 30));
    replayButton.setText(I18nClient.getDM().getKey("Replay"));
    exportButton.setText(I18nClient.getDM().getKey("Export"));
    // The action handlers are separate listener objects that hold this panel and call back into
    // its public action methods.
    exportButton.addActionListener(new HistoryReplayForwarder(this));
    replayButton.addActionListener(new HistoryOpenForwarder(this));
    lookButton.setPreferredSize(new Dimension(50, 50));
    lookButton.setText(I18nClient.getDM().getKey("Look"));
    lookButton.addActionListener(new OpenFolderListener(this));
    printButton.setPreferredSize(new Dimension(50, 50));
    printButton.setText(I18nClient.getDM().getKey("Print"));
    printButton.addActionListener(new PrintSelectedListener(this));
    resumeButton.setPreferredSize(new Dimension(60, 50));
    resumeButton.setText(I18nClient.getDM().getKey("ResumeMB"));
    resumeButton.addActionListener(new HistoryResumeListener(this));
    buttonPanel.setLayout(buttonLayout);
    buttonPanel.add(lookButton);
    if (!"P".equals("S")) {
      buttonPanel.add(exportButton);
    }
    buttonPanel.add(replayButton);
    buttonPanel.add(printButton);
    // Resuming needs a logged-in user, so the resume button is only placed in the panel when one
    // exists.
    if (EerayDM.getDM().getCurrentUser() != null) {
      buttonPanel.add(resumeButton);
    }
    comboLayout.setAlignment(FlowLayout.LEFT);
    sortPanel.setLayout(comboLayout);
    sortPanel.add(sortComboBox);
    topPanel.setLayout(new BorderLayout());
    topPanel.add(buttonPanel, BorderLayout.CENTER);
    topPanel.add(sortPanel, BorderLayout.SOUTH);
    this.add(topPanel, BorderLayout.NORTH);
    this.add(scrollPane, BorderLayout.CENTER);

    /** tip **/
    tipPanel = ChatContact.getInstance();
    // Starts with zero preferred height; updatePanelSize enlarges the top panel and shows it when
    // there are call records.
    tipPanel.setPreferredSize(new Dimension(10, 0));
    topPanel.add(tipPanel, BorderLayout.NORTH);
  }

  /**
   * Declared after jbInit, but its null initializer runs before the constructor body, so the value
   * jbInit assigns is kept.
   */
  ChatContact tipPanel = null;
  /**
   * Switches the top area between two heights depending on whether QuanoTecManager holds call
   * records: 200 with the tip panel shown (and the main frame's history icon refreshed), or 75
   * with it hidden.
   */
  public void updatePanelSize(){
    System.out.println("goto refresh the historyPanel~~~~~~~~~~~~~~~~~~~~~~");
    if (QuanoTecManager.getInstance().getCallRecords().size() > 0) {
      EerayDM.getDM().getMainFrame().refreshHistroyPanelIcon(true);
      //unhide tipPanel
      topPanel.setPreferredSize(new Dimension(400, 200));
      tipPanel.showPanel();
    }
    else {
      tipPanel.hidePanel();
      topPanel.setPreferredSize(new Dimension(400, 75));
    }
    // validate makes the new preferred height take effect in the layout; repainting alone would
    // not resize the panel.
    topPanel.validate();
    topPanel.repaint();
    this.repaint();
  }

  /**
   * Accepts only regular files whose last extension is .igf, ignoring case. For example "a.IGF"
   * passes, while "a.igf.bak" and a name with no dot are rejected, and directories are always
   * rejected.
   */
  class HistoryFileFilter
      implements FileFilter {

    public boolean accept(File file) {
      String name = file.getName();
      if (file.isDirectory()) {
        return false;
      }
      int pos = name.lastIndexOf(".");
      if (pos == -1) {
        return false;
      }
      if (name.substring(pos).equalsIgnoreCase(".igf")) {
        return true;
      }
      return false;
    }

  }

}
