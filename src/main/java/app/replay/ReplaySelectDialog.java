/*
 * Modal dialog that lets the user pick a recorded replay from the folders under
 * EerayDM.userHomeDir, or delete one. The constructor builds the Swing layout and then loadFolders
 * fills the left list with subfolders. Selecting a folder fills the right list with that folder's
 * entries. Open, Delete, Cancel and a double-click reach onOpen, onDelete and onCancel through
 * small listener classes. Results stay in three fields that the caller reads after the modal
 * dialog is hidden: whether an open was requested, the replay's base name and the directory that
 * holds it.
 */
package app.replay;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;

import pelreVo.EerayDM;
import whiteBoard.BackgroundImagePanel;

public class ReplaySelectDialog extends JDialog {
  /**
   * A successful onOpen sets this to the base name of the chosen .igf file, without its extension.
   * onOpen clears it before searching, and onDelete overwrites it with the folder-relative path of
   * the deleted entry.
   */
  String selectedReplayName = "";
  /**
   * The user home directory; a successful onOpen sets it to the opened replay's folder.
   */
  String replayDirectory;

  /**
   * Only onOpen sets this to true, and only after it has found an .igf file; onCancel sets it back
   * to false. Callers read it once the modal dialog returns.
   */
  boolean openRequested = false;

  JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
  JPanel buttonPanel = new JPanel();

  JButton openButton = new JButton();
  XYLayout buttonLayout = new XYLayout();
  JButton deleteButton = new JButton();
  JButton cancelButton = new JButton();

  JScrollPane folderScroll = new JScrollPane();
  JScrollPane fileScroll = new JScrollPane();

  DefaultListModel folderModel = new DefaultListModel();
  DefaultListModel fileModel = new DefaultListModel();
  JList folderList = new JList(folderModel);
  JList fileList = new JList(fileModel);

  BorderLayout contentLayout = new BorderLayout();

  JSplitPane splitPane = new JSplitPane();
  JPanel folderPanel = new JPanel();
  JPanel datePanel = new JPanel();
  JLabel folderLabel = new JLabel();
  BorderLayout folderPanelLayout = new BorderLayout();
  JLabel dateLabel = new JLabel();
  BorderLayout dateLayout = new BorderLayout();
  BorderLayout backgroundLayout = new BorderLayout();

  /**
   * Any exception from building or loading is printed to standard error and not rethrown. The
   * title passed to super is replaced by the one that buildLayout sets.
   */
  public ReplaySelectDialog() {
    super(EerayDM.getDM().getMainFrame(), I18nClient.getDM().getKey("SelectFont"), true);

    try {
      buildLayout();

      // Must follow buildLayout: selecting the first folder fires the selection listener attached
      // there, and that listener is what fills the entry list.
      loadFolders();

      pack();
    }
    catch (Exception exp) {
      exp.printStackTrace(System.err);
    }
  }

  public boolean isOpenRequested() {
    return openRequested;
  }

  public String getSelectedReplayName() {
    return selectedReplayName;
  }

  public String getReplayDirectory() {
    return replayDirectory;
  }

  /**
   * Places the folder list and the entry list in a split pane above an etched button bar, where
   * XYLayout puts Delete, Open and Cancel at fixed x offsets 198, 337 and 475. Every control gets
   * the font from I18nClient and localized text.
   */
  private void buildLayout() throws Exception {
    Font font = I18nClient.getDM().getFont();
    backgroundPanel.setLayout(backgroundLayout);

    // dialog layout
    setModal(true);
    setResizable(false);

    this.setTitle(I18nClient.getDM().getKey("ReviewOpen"));

    getContentPane().setLayout(contentLayout);

    // buttonPanel properties
    buttonPanel.setFont(font);
    buttonPanel.setOpaque(false);
    buttonPanel.setBorder(BorderFactory.createEtchedBorder());
    // Only the height of 50 matters here, because BorderLayout.SOUTH stretches the panel to the
    // container's width.
    buttonPanel.setPreferredSize(new Dimension(296, 50));
    buttonPanel.setLayout(buttonLayout);

    // openButton properties
    openButton.setFont(font);
    openButton.setToolTipText(I18nClient.getDM().getKey("OpenCourseware"));
    openButton.setText(I18nClient.getDM().getKey("Open"));
    openButton.addActionListener(new OpenActionListener(this));

    //deleteButton properties
    deleteButton.setFont(font);
    deleteButton.setToolTipText(I18nClient.getDM().getKey("DeleteCurrent"));
    deleteButton.setText(I18nClient.getDM().getKey("Delete"));
    deleteButton.addActionListener(new DeleteActionListener(this));

    //cancelButton properties
    cancelButton.setFont(font);
    cancelButton.setToolTipText(I18nClient.getDM().getKey("Cancel"));
    cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
    cancelButton.addActionListener(new SelectDialogCancelListener(this));

    backgroundPanel.setPreferredSize(new Dimension(600, 500));

    // fileList properties
    fileList.setFont(font);
    fileList.setBorder(BorderFactory.createLoweredBevelBorder());
    fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Clicks on the entry list go to onDoubleClick, which acts only on double-clicks.
    fileList.addMouseListener(new SelectDialogMouseListener(this));

    // folderList properties
    folderList.setFont(font);
    folderList.setBorder(BorderFactory.createLoweredBevelBorder());
    folderList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    folderList.addListSelectionListener(new SelectionDelegate(this));

    folderPanel.setLayout(folderPanelLayout);
    folderPanel.setOpaque(false);
    folderLabel.setFont(font);
    folderLabel.setBorder(BorderFactory.createLoweredBevelBorder());
    folderLabel.setPreferredSize(new Dimension(72, 25));
    folderLabel.setHorizontalAlignment(SwingConstants.CENTER);
    folderLabel.setText(I18nClient.getDM().getKey("SelectFriend"));
    folderLabel.setVerticalAlignment(3);
    datePanel.setLayout(dateLayout);
    datePanel.setOpaque(false);
    dateLabel.setFont(font);
    dateLabel.setBorder(BorderFactory.createLoweredBevelBorder());
    dateLabel.setPreferredSize(new Dimension(200, 25));
    dateLabel.setToolTipText("");
    dateLabel.setHorizontalAlignment(SwingConstants.CENTER);
    dateLabel.setText(I18nClient.getDM().getKey("SelectDate"));
    buttonPanel.add(deleteButton, new XYConstraints(198, 9, -1, -1));
    splitPane.add(folderPanel, JSplitPane.LEFT);
    splitPane.add(datePanel, JSplitPane.RIGHT);
    folderPanel.add(folderLabel, BorderLayout.NORTH);
    folderPanel.add(folderScroll, BorderLayout.CENTER);
    folderScroll.getViewport().add(folderList);
    datePanel.add(dateLabel, BorderLayout.NORTH);
    datePanel.add(fileScroll, BorderLayout.CENTER);
    fileScroll.getViewport().add(fileList);
    this.getContentPane().add(backgroundPanel, BorderLayout.CENTER);
    backgroundPanel.add(splitPane, BorderLayout.CENTER);
    backgroundPanel.add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.add(openButton, new XYConstraints(337, 9, -1, -1));
    buttonPanel.add(cancelButton, new XYConstraints(475, 9, -1, -1));
    // A 150-pixel divider gives the folders a narrow left column within the 600-pixel-wide
    // background.
    splitPane.setDividerLocation(150);
  }

  /**
   * Resets replayDirectory to the user home directory and lists its subdirectories as replay
   * folders, skipping the one named after the current login id. If the directory does not exist,
   * the user is warned, the dialog is disposed and the folder list stays empty.
   */
  void loadFolders() {
    replayDirectory = EerayDM.userHomeDir;

    File dir = new File(replayDirectory);

    if (!dir.exists()) {
      Object[] options = {
          I18nClient.getDM().getKey("Ok")
      };
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("NotFoundReplayContent"),
                                   I18nClient.getDM().getKey("Warning"),
                                   JOptionPane.OK_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE,
                                   null,
                                   options,
                                   options[0]);
      this.dispose();
      return;
    }

    String[] list = dir.list();

    for (int i = 0; i < list.length; i++) {
      // dir.list returns bare names, so each one is joined to the parent path before isDirectory
      // can test it.
      File file = new File(replayDirectory + File.separator + list[i]);

      if (file.isDirectory()) {
        // do not add self
        if (!list[i].equals(EerayDM.getDM().getLoginId())) {
          folderModel.addElement(list[i]);
        }
      }

    }

    // select first one
    if (folderModel.size() > 0) {
      // Fires the folder selection listener, so the entry list is filled without a click. With no
      // folders, both lists stay empty.
      folderList.setSelectedIndex(0);
    }

    return;
  }

  /**
   * Hiding the modal dialog lets the code that showed it continue, and openRequested false tells
   * that code nothing was chosen.
   */
  void onCancel(ActionEvent e) {
    openRequested = false;

    this.setVisible(false);
  }

  /**
   * Deletes the selected entry's whole directory tree, replayDirectory/folder/entry; for example,
   * folder f1 and entry abcdefghij give homeDir/f1/abcdefghij. Nothing happens without an entry
   * selection. Exceptions are printed and swallowed.
   */
  void onDelete(ActionEvent e) {
    if (fileList.isSelectionEmpty()) {
      return;
    }

    try {
      int folderIndex = folderList.getSelectedIndex();
      String folderName = (String) folderModel.elementAt(folderIndex);
      int fileIndex = fileList.getSelectedIndex();
      String replayName = (String) fileModel.elementAt(fileIndex);
      selectedReplayName = folderName + File.separator + replayName;
      String toDelete = replayDirectory + File.separator + selectedReplayName;

      // The entry is removed from the list before the disk delete, so it disappears from the list
      // even if the delete fails partway.
      fileModel.removeElementAt(fileIndex);
      this.deleteRecursively(toDelete);
    }
    catch (Exception npe) {
      System.out.println("Delete replay file catched exception:" + npe.getMessage());
      return;
    }
  }

  // deletes the directory together with its files and subdirectories
  void deleteRecursively(String dirName) {
    File dir = new File(dirName);

    String[] list = dir.list();

    for (int i = 0; i < list.length; i++) {
      File file = new File(dir, list[i]);

      if (file.isFile())
        file.delete();

      else if (file.isDirectory())
        deleteRecursively(file.getPath());
    }
    // Runs last, because File.delete removes a directory only when it is already empty.
    dir.delete();
  }

  /**
   * Scans the selected entry's directory for plain files whose extension is igf and keeps the part
   * before the last dot. For example, x.txt and lesson.igf give selectedReplayName lesson. When
   * several files match, File.list order decides which name is kept. If none match, the dialog
   * stays open and openRequested keeps its value. On success, replayDirectory becomes the entry's
   * full directory path.
   */
  void onOpen(ActionEvent e) {
    if (fileList.isSelectionEmpty()) {
      return;
    }

    int folderIndex = folderList.getSelectedIndex();
    String folderName = (String) folderModel.elementAt(folderIndex);
    int fileIndex = fileList.getSelectedIndex();
    String replayName = (String) fileModel.elementAt(fileIndex);
    String dirName = replayDirectory + File.separator + folderName + File.separator + replayName;

    String files[] = new File(dirName).list();
    selectedReplayName = "";
    // files is null when dirName is not a readable directory; the loop then does nothing and the
    // empty-name check returns.
    for (int i = 0; files != null && i < files.length; i++) {
      if (new File(dirName + File.separator + files[i]).isDirectory()) {
        continue;
      }
      // find a igf file; the last one found is used
      int index = files[i].lastIndexOf('.');
      // For a name with no dot, index is -1, so the whole name is compared with igf.
      String indexName = files[i].substring(index + 1);
      if (indexName.equals("igf")) {
        selectedReplayName = files[i].substring(0, index);
      }
    }
    if (selectedReplayName.equals("")) {
      return;
    }

    // After this, getReplayDirectory returns the entry's directory rather than the home directory.
    replayDirectory = dirName;
    openRequested = true;
    this.setVisible(false);
  }

  /**
   * Ignores events fired while the selection is still changing, and events that leave nothing
   * selected. Otherwise it rebuilds the entry list from the chosen folder.
   */
  public void onFolderSelected(ListSelectionEvent e) {
    if (e.getValueIsAdjusting()) {
      return;
    }

    if (folderList.isSelectionEmpty()) {
      return;
    }

    int folderIndex = folderList.getSelectedIndex();
    String folderName = (String) folderModel.elementAt(folderIndex);
    fileModel.removeAllElements();

    String dirName = replayDirectory + File.separator + folderName + File.separator;

    File dir = new File(dirName);
    String[] list = dir.list();
    for (int i = 0; i < list.length; i++) {
      // Only names exactly ten characters long are listed, so abcdefghij passes and abc does not.
      // Files and directories alike pass this test.
      if (list[i].length() == 10) {
        // should check if this folder contains
        // "igf" file
        fileModel.addElement(list[i]);
      }

    }
  }

  /**
   * A single click is ignored. A double-click (click count 2 or more) presses Open
   * programmatically, so it runs exactly the action listeners that a real press would.
   */
  public void onDoubleClick(MouseEvent e) {
    if (e.getClickCount() < 2) {
      return;
    }

    openButton.doClick();
  }

}
