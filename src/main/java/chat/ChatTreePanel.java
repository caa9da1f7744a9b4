/*
 * Shows the message history as a flat tree of HistoryEntry rows under a hidden root, with export,
 * chat, meeting and delete buttons above it. The constructor builds the widgets, has the
 * MessageHistory singleton load its index, then fills the tree from the sorted records.
 * selectedEntry follows the last selected node through onSelectionChanged, and handleMouse acts on
 * it. The button actions read the whole multi-selection through getSelectedEntries and pass each
 * entry on to MessageHistory, ChatFrame or the session platform.
 */
package chat;

import bookmark.BookmarkDto;

import bookmark.MagicCallDialog;

import com.eeray.comm.platform.session.MagicCall;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import pelreVo.EerayDM;
import pelreVo.MainFrame;

import tip.TipInfo;
import tip.TipManager;

import util.Tools;

public class ChatTreePanel
    extends JPanel
{
  /**
   * Its model is rebuilt by every loadTree; each row holds a HistoryEntry user object, which
   * getSelectedEntries and onSelectionChanged cast back.
   */
  JTree tree = new JTree();
  /**
   * Taken from the tree's own model in loadTree, so it stays null until the first load.
   */
  DefaultTreeModel treeModel = null;

  /**
   * Recreated on each loadTree and hidden by setRootVisible(false), so each history entry shows as
   * a top-level row.
   */
  DefaultMutableTreeNode rootNode;
  /**
   * Last node reported by the tree selection; null when nothing is selected.
   */
  DefaultMutableTreeNode selectedNode;
  /**
   * Records from MessageHistory.getRecords at the latest load; null or empty makes loadTree
   * register the history tip.
   */
  Vector entries;
  /**
   * User object of selectedNode; handleMouse ignores every click while this is null.
   */
  HistoryEntry selectedEntry = null;
  MainFrame frame;
  /**
   * Installed on the tree in the constructor after loadTree, so its selection mode applies to
   * every later selection.
   */
  DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
  long lastUpdated;

  JPanel contentPanel = new JPanel();
  BorderLayout mainLayout = new BorderLayout();
  JScrollPane treeScroll = new JScrollPane();

  JPanel buttonPanel = new JPanel();
  BorderLayout buttonLayout = new BorderLayout();
  JButton meetingButton = new JButton();
  JButton chatButton = new JButton();
  JButton exportButton = new JButton();
  JButton deleteButton = new JButton();

  /**
   * Order matters: buildUi creates the buttons and the scroll pane before loadTree fills the tree,
   * and loadIndex runs before loadTree reads records with getRecords. Any exception, including a
   * malformed icon URL, is printed and leaves the panel partly set up.
   */
  public ChatTreePanel(MainFrame mainFrame)
  {
    try
    {
      this.frame = mainFrame;
      buildUi();
      MessageHistory.getInstance().loadIndex();
      loadTree();
      // discontiguous multiple selection
      selectionModel.setSelectionMode(4);
      tree.setSelectionModel(selectionModel);
      // A new BasicTreeUI replaces the look-and-feel UI so that a custom collapsed-node icon can
      // be set on it.
      BasicTreeUI ui = new BasicTreeUI() ;

      // Icons are read from a jar in the process's working directory, so they resolve only when
      // the program starts from the folder that holds that jar.
      String dir=System.getProperty("user.dir");

       // A jar URL has the form jar:file:<dir>/<jar>!/<entry>; the part after !/ names the image
       // inside the archive.
       ImageIcon ic = new ImageIcon(new URL("jar:file:"+dir+"/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/offline.gif"));
       ui.setCollapsedIcon(ic);
       tree.setUI(ui);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Each call builds a new root, so repeated calls replace the rows rather than append to them.
   * With no records the tree gets an empty root and the empty-history tip is registered; otherwise
   * the entries are sorted and inserted in that order, the root is installed, and
   * PublicTreeCellRenderer draws the rows.
   */
  public void loadTree()
  {
    rootNode = new DefaultMutableTreeNode("root");
    // The cast holds because JTree's default model is a DefaultTreeModel and this panel sets no
    // other model.
    treeModel = (DefaultTreeModel)tree.getModel();

    entries = MessageHistory.getInstance().getRecords();
    if (entries == null ||
        entries.size() == 0)
    {
      treeModel.setRoot(rootNode);
      tree.repaint();
      openHistoryWindow();
    }
    else
    {
      // toArray with an array of the right size fills and returns that HistoryEntry[], so the cast
      // succeeds; Arrays.asList wraps it as a fixed-size list.
      HistoryEntry[] t = new HistoryEntry[entries.size()];
      List alList = Arrays.asList( (HistoryEntry[])entries.toArray(t));

      // The tree's row order is the order of the list sortRecords returns.
      alList = MessageHistory.getInstance().sortRecords(alList);
      for (Iterator it = alList.iterator(); it.hasNext(); )
      {
        HistoryEntry entry = (HistoryEntry)it.next();

        DefaultMutableTreeNode homeNode =
            new DefaultMutableTreeNode(entry);
        // Inserting at getChildCount appends, so the rows keep the sorted order.
        treeModel.insertNodeInto(homeNode, rootNode, rootNode.getChildCount());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s = format.format(entry.getTime());
      }

      // setRoot fires a structure change, so the tree shows the whole new set of rows at once.
      treeModel.setRoot(rootNode);
      tree.setCellRenderer(new PublicTreeCellRenderer());
    }

  }

    // registers the tip that explains the empty message history
    void openHistoryWindow() {
      // Type, title and content come from the TipManager singleton and are stored on the TipInfo
      // as keys rather than resolved text.
      String id = TipManager.getInstance().messageHistoryTip;
      String title = TipManager.getInstance().messageHistoryPanel;
      MainFrame owner = EerayDM.getDM().getMainFrame();
      String contentKey = TipManager.getInstance().messageHistoryTipContent;
      URL icon;
      URL cnPage;
      URL defaultPage;
      String dir=System.getProperty("user.dir");
      // If any URL is malformed, the tip is not added and nothing is reported.
      try {
        TipInfo nTip = new TipInfo();
        icon = new URL("jar:file:"+dir+"/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/iconMsg.gif");
        // The Chinese page and the default page both come from the help folder under the working
        // directory.
        cnPage = new URL("file:///" + dir +
                         "/help/zh/messageHistoryTipZH.htm");
        defaultPage = new URL("file:///" + dir +
                              "/help/en/messageHistoryTipEN.htm");
        nTip.setIconUrl(icon);
        nTip.setContentKey(contentKey);
        nTip.setOwner(owner);
        nTip.setType(id);

        nTip.setCnPage(cnPage);
        nTip.setDefaultPage(defaultPage);

        nTip.setTitleKey(title);
        TipManager.getInstance().addTip(nTip);

      }
      catch (MalformedURLException e) {
      }

    }

  /**
   * Rebuilds every row through loadTree, which reads and sorts the records again.
   */
  public void refresh()
  {
    tree.removeAll();
    loadTree();

  }

  /**
   * Applies the font, texts and tooltips again with the same keys buildUi uses, so a later call
   * after I18nClient changes language updates the buttons without rebuilding the panel. It also
   * stores the translated friends, other-friends and group labels in MessageHistory's fields.
   */
  public void refreshLabels()
  {
    Font font = I18nClient.getDM().getFont();
    this.meetingButton.setFont(font);
    this.chatButton.setFont(font);
    this.exportButton.setFont(font);
    this.deleteButton.setFont(font);
    meetingButton.setToolTipText(I18nClient.getDM().getKey(
        "eaziboCommunication"));
    meetingButton.setText(I18nClient.getDM().getKey("MagicCall"));
    chatButton.setText(I18nClient.getDM().getKey("Chat"));
    chatButton.setToolTipText(I18nClient.getDM().getKey("ChatToolTip"));
    exportButton.setText(I18nClient.getDM().getKey("Export"));
    exportButton.setToolTipText(I18nClient.getDM().getKey("ExportMB"));
    deleteButton.setText(I18nClient.getDM().getKey("Delete"));
    deleteButton.setToolTipText(I18nClient.getDM().getKey("DeleteToolTip"));

    MessageHistory.getInstance().friendsLabel = I18nClient.getDM().getKey(
        "eerayfriends");
    MessageHistory.getInstance().otherFriendsLabel = I18nClient.getDM().getKey(
        "otherIMfriends");
    MessageHistory.getInstance().groupLabel = I18nClient.getDM().getKey(
        "iggroup");
  }

  /**
   * Sets up fonts, icons, hover styling, sizes, texts and listeners on the four buttons, then
   * nests the panels: buttonPanel sits north in contentPanel above the scrolled tree, and
   * contentPanel fills this panel. A malformed icon URL throws, and the constructor catches it.
   */
  private void buildUi() throws Exception
  {
    this.setLayout(mainLayout);
    Font font = I18nClient.getDM().getFont();
    this.meetingButton.setFont(font);
    this.chatButton.setFont(font);
    this.exportButton.setFont(font);
    this.deleteButton.setFont(font);

    meetingButton.setFocusable(false);
    chatButton.setFocusable(false);
    exportButton.setFocusable(false);
    deleteButton.setFocusable(false);

    String dir=System.getProperty("user.dir");

  ImageIcon imageIcon = new ImageIcon(  (new URL("jar:file:"+dir+"/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/meeting.png")));
  ImageIcon exportIcon = new ImageIcon( (new URL("jar:file:"+dir+"/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/export.png")));
  ImageIcon chatIcon = new ImageIcon(   (new URL("jar:file:"+dir+"/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/chat.png")));
  ImageIcon delIcon = new ImageIcon(   ( new URL("jar:file:"+dir+"/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/node_delete.png")));
     meetingButton.setIcon(imageIcon);
    chatButton.setIcon(chatIcon);
    exportButton.setIcon(exportIcon);
    deleteButton.setIcon(delIcon);

// Hover look: on entry a button takes the shared enter colour and a raised bevel, and mouseExit
// restores the exit colour with a 2-pixel line border.
MouseAdapter mouseEntered = new MouseAdapter()
{
    public void mouseEntered(MouseEvent e)
    {
      JButton n1 = (JButton)e.getSource();
      n1.setBackground(MainFrame.mEnterColor);
      n1.setBorder(BorderFactory.createBevelBorder(EtchedBorder.RAISED,
          MainFrame.mEnterColor,
          new Color(164, 161, 155)));
    }
  };

  //when the mouse is exit from it,get back to its original look
  MouseAdapter mouseExit = new MouseAdapter()
  {
    public void mouseExited(MouseEvent e)
    {
      JButton n1 = (JButton)e.getSource();
      n1.setBackground(MainFrame.mExitColor);
      n1.setBorder(BorderFactory.createLineBorder(MainFrame.mExitColor, 2));
    }
  };
  // A press shows a thin 1-pixel shadow border, and mouseReleased brings back the bevel.
  MouseAdapter mousePressed = new MouseAdapter()
  {
      public void mousePressed(MouseEvent e)
      {
        JButton n1 = (JButton)e.getSource();
        n1.setBorder(BorderFactory.createLineBorder(MainFrame.mShadowColor, 1));
      }
  };
  MouseAdapter mouseReleased = new MouseAdapter(){
      public void mouseReleased(MouseEvent e)
      {
    JButton n1 = (JButton)e.getSource();
    // The background equals the enter colour only between mouseEntered and mouseExited, so a
    // release outside the button keeps the exit look.
    if (n1.getBackground().equals(MainFrame.mEnterColor))
    {
      n1.setBackground(MainFrame.mEnterColor);
      n1.setBorder(BorderFactory.createBevelBorder(EtchedBorder.RAISED,
          MainFrame.mEnterColor,
          MainFrame.mShadowColor));
    }
  }
  };
  // Each of these listener instances is shared by all four buttons; each finds its button through
  // the event source.
  meetingButton.addMouseListener(mousePressed);
  meetingButton.addMouseListener(mouseReleased);

  chatButton.addMouseListener(mousePressed);
  chatButton.addMouseListener(mouseReleased);
  exportButton.addMouseListener(mousePressed);
  exportButton.addMouseListener(mouseReleased);
  deleteButton.addMouseListener(mousePressed);
  deleteButton.addMouseListener(mouseReleased);

  // Buttons start in the same look that mouseExit restores.
  meetingButton.setBackground(MainFrame.mExitColor);
  meetingButton.setBorder(BorderFactory.createLineBorder(MainFrame.mExitColor, 2));
  meetingButton.addMouseListener(mouseEntered);
  meetingButton.addMouseListener(mouseExit);

  chatButton.setBackground(MainFrame.mExitColor);
  chatButton.setBorder(BorderFactory.createLineBorder(MainFrame.mExitColor, 2));
  chatButton.addMouseListener(mouseEntered);
  chatButton.addMouseListener(mouseExit);

  exportButton.setBackground(MainFrame.mExitColor);
  exportButton.setBorder(BorderFactory.createLineBorder(MainFrame.mExitColor, 2));
  exportButton.addMouseListener(mouseEntered);
  exportButton.addMouseListener(mouseExit);

  deleteButton.setBackground(MainFrame.mExitColor);
  deleteButton.setBorder(BorderFactory.createLineBorder(MainFrame.mExitColor, 2));
  deleteButton.addMouseListener(mouseEntered);
  deleteButton.addMouseListener(mouseExit);

    // Text is centred below the icon, and both are anchored to the bottom of the 50x50 button.
    meetingButton.setHorizontalTextPosition(SwingConstants.CENTER);
    meetingButton.setVerticalAlignment(SwingConstants.BOTTOM);
    meetingButton.setVerticalTextPosition(SwingConstants.BOTTOM);

    chatButton.setHorizontalTextPosition(SwingConstants.CENTER);
    chatButton.setVerticalAlignment(SwingConstants.BOTTOM);
    chatButton.setVerticalTextPosition(SwingConstants.BOTTOM);

    exportButton.setHorizontalTextPosition(SwingConstants.CENTER);
    exportButton.setVerticalAlignment(SwingConstants.BOTTOM);
    exportButton.setVerticalTextPosition(SwingConstants.BOTTOM);

    deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
    deleteButton.setVerticalAlignment(SwingConstants.BOTTOM);
    deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);

    contentPanel.setLayout(buttonLayout);

    // In BorderLayout's NORTH slot only the 70-pixel height counts; the width is stretched to fill
    // the panel.
    buttonPanel.setPreferredSize(new Dimension(10, 70));

    // Both tree listeners receive this panel.
    tree.addMouseListener(new ClickForwarder(this));
    tree.addTreeSelectionListener(new PanelTreeSelectionForwarder(this));
    meetingButton.setPreferredSize(new Dimension(50, 50));
    chatButton.setPreferredSize(new Dimension(50, 50));
    exportButton.setPreferredSize(new Dimension(50, 50));
    deleteButton.setPreferredSize(new Dimension(50, 50));

    meetingButton.setToolTipText(I18nClient.getDM().getKey(
        "eaziboCommunication"));
    meetingButton.setText(I18nClient.getDM().getKey("MagicCall"));
    // The meeting button uses PanelMenuActionForwarder and the chat button uses
    // PanelChatActionForwarder; the export button has its own listener.
    meetingButton.addActionListener(new PanelMenuActionForwarder(this));

    chatButton.setText(I18nClient.getDM().getKey("Chat"));
    chatButton.setToolTipText(I18nClient.getDM().getKey("ChatToolTip"));
    chatButton.addActionListener(new PanelChatActionForwarder(this));
    exportButton.setText(I18nClient.getDM().getKey("Export"));
    exportButton.setToolTipText(I18nClient.getDM().getKey("ExportMB"));
    exportButton.addActionListener(new ExportButtonListener(this));
    deleteButton.setFont(font);
    deleteButton.setText(I18nClient.getDM().getKey("Delete"));
    deleteButton.setToolTipText(I18nClient.getDM().getKey("DeleteToolTip"));
    deleteButton.addActionListener(new PanelDeleteActionForwarder(this));
    this.add(contentPanel, BorderLayout.CENTER);
    // Adding the tree to the viewport makes it the scroll pane's view.
    treeScroll.getViewport().add(tree);
    contentPanel.add(buttonPanel, BorderLayout.NORTH);
    // buttonPanel keeps JPanel's default FlowLayout, so the buttons line up centred in the order
    // export, chat, meeting, delete.
    buttonPanel.add(exportButton);
    buttonPanel.add(chatButton);
    buttonPanel.add(meetingButton);
    buttonPanel.add(deleteButton);
    contentPanel.add(treeScroll, BorderLayout.CENTER);
    tree.setRootVisible(false);
  }

  /**
   * Acts on selectedEntry, not on the row under the pointer. A right click opens ContactPopupMenu
   * at the click point. Any double click, a right double click included, refreshes the entry from
   * MessageHistory and opens it.
   */
  public void handleMouse(MouseEvent e)
  {
    HistoryEntry peer = null;

    if (selectedEntry == null)
    {
      return;
    }

    if (e.getButton() == MouseEvent.BUTTON3)
    {
      ContactPopupMenu pop = new ContactPopupMenu(this);
      pop.show(tree, e.getX(), e.getY());
    }

    if (e.getClickCount() >= 2)
    {
      // selectedEntry is replaced by what refreshRecord returns, so later actions use that record.
      selectedEntry = MessageHistory.getInstance().refreshRecord(selectedEntry);
      this.openEntry(selectedEntry);
    }
  }

  /**
   * Reads the last selected node, so with several rows selected, selectedEntry follows only the
   * most recent one.
   */
  public void onSelectionChanged(TreeSelectionEvent selectionEvent)
  {
    selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

    if (selectedNode == null)
    {
      // When the selection clears, selectedEntry is cleared too.
      selectedEntry = null;
      return;
    }
    Object nodeInfo = selectedNode.getUserObject();
    selectedEntry = (HistoryEntry) nodeInfo;
  }

  /**
   * Sorts the chosen entries by contact kind. Each IGGroupInfo is messaged at once, its time set
   * to now and the index saved. IMfriends IDs are collected without duplicates, and other kinds
   * are skipped. The collected IDs form one MagicCall from the login ID, and with two or more
   * peers the user must confirm it in MagicCallDialog first.
   */
  public void openSessions(Vector chosenSet)
  {
    Vector aID = new Vector();

    for (int i = 0; i < chosenSet.size(); i++)
    {
      HistoryEntry historyEntry = (HistoryEntry) chosenSet.
          elementAt(i);
      MessagePacket contact = historyEntry.getItem();
      if (contact instanceof IGGroupInfo)
      {
        IGGroupInfo group = (IGGroupInfo) contact;
        MessageHistory.getInstance().sendGroupMessage(group);
        historyEntry.setTime(System.currentTimeMillis());
        // The index is saved and the chat panel refreshed inside the loop, once for each group.
        MessageHistory.getInstance().saveIndex();
        EerayDM.getDM().getMainFrame().getChatPanel().refresh();
      }
      else if (contact instanceof IMfriends)
      {
        IMfriends imFriend = (IMfriends) contact;
        String eerayID = imFriend.getEerayID();
        // For example, entries for friends A, B and A give aID = [A, B].
        if (!aID.contains(eerayID))
        {
          aID.add(eerayID);
        }
      }
    }

    if (aID.size() > 0)
    {
      // Returns for the whole call, so no session opens; groups handled above have already been
      // messaged.
      if (MessageHistory.getInstance().hasBoardMemberIn(aID) == true)
      {
        return;
      }
      // peersTmp is the same Vector as aID, not a copy; queryPeerStatus runs only after the
      // session opens.
      Vector peersTmp = aID;
      MagicCall magicCall = new MagicCall(EerayDM.getDM().getLoginId(),
                                          aID, " ");
      // With a single peer the dialog is skipped and the call starts at once.
      if (aID.size() > 1)
      {
        MagicCallDialog dialog = new MagicCallDialog(magicCall);
        Tools.center(dialog);
        dialog.setVisible(true);
        if (dialog.confirmed == false)
        {
          dialog.dispose();
          return;
        }
        dialog.dispose();
      }
      // A failure in creating or opening the session, or in the status query, is printed and shown
      // as an error dialog with the exception message.
      try
      {
        EerayDM.getDM().commPlatform.createSession(
            magicCall).openSession();
        EerayDM.getDM().commPlatform.queryPeerStatus(peersTmp);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        JOptionPane.showMessageDialog(this, e.getMessage(), I18nClient.getDM().getKey("Warning"), JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Opens each selected row in turn through openEntry, refreshing it from MessageHistory first;
   * with no selection it returns at once.
   */
  public void openSelectedEntries()
  {
    Vector chosenSet = getSelectedEntries();
    if (chosenSet == null)
    {
      return;
    }

    for (int i = 0; i < chosenSet.size(); i++)
    {
      HistoryEntry historyEntry = (HistoryEntry) chosenSet.
          elementAt(i);
      historyEntry = MessageHistory.getInstance().refreshRecord(historyEntry);
      this.openEntry(historyEntry);
    }

  }

  /**
   * Passes the whole selection to openSessions; getSelectedEntries returns null when nothing is
   * selected.
   */
  public void callSelected()
  {
    Vector chosenSet = getSelectedEntries();
    if (chosenSet == null)
    {
      return;
    }

    if (chosenSet.size() > 0)
    {
      this.openSessions(chosenSet);
    }
  }

  /**
   * Groups get sendGroupNotice, a new time and a saved index. For IMfriends and IMstranger the
   * entry's calendar day is compared with today. An older entry has its stored messages wrapped by
   * buildHistoryHtml as the tag of the matching record, or of a new contact if none is found. A
   * same-day entry reuses the known contact with an empty tag. ChatFrame then moves to or selects
   * that contact.
   */
  public void openEntry(HistoryEntry historyEntry)
  {
    MessagePacket contact = historyEntry.getItem();
    Calendar today = new GregorianCalendar();
    // Date-only calendars with zero time fields make equals compare just the day: 23:59 yesterday
    // and 00:01 today differ, while two times from today match.
    Calendar todayCal = new GregorianCalendar(today.get(today.YEAR),
                                              today.get(today.MONTH),
                                              today.get(today.DATE));

    Calendar historyCal = new GregorianCalendar();
    historyCal.setTime(new Date(historyEntry.getTime()));

    GregorianCalendar historyCalc = new GregorianCalendar(historyCal.get(
        historyCal.YEAR),
                                                          historyCal.get(
        historyCal.MONTH),
                                                          historyCal.get(
        historyCal.DATE));
    if (contact instanceof IGGroupInfo)
    {
      IGGroupInfo currGroup = (IGGroupInfo) contact;
      MessageHistory.getInstance().sendGroupNotice(currGroup);
      historyEntry.setTime(System.currentTimeMillis());
      MessageHistory.getInstance().saveIndex();
      EerayDM.getDM().getMainFrame().getChatPanel().refresh();
    }
    else if (contact instanceof IMfriends)
    {
      IMfriends subContact = (IMfriends) contact;
      if (!todayCal.equals(historyCalc))
      {
        IMfriends imOne = (IMfriends) contact;
        String tag = buildHistoryHtml(historyEntry);
        // Friends are looked up with findTodayRecord, strangers further down with findRecord; both
        // use a session ID built from type plus payload.
        HistoryEntry refresh = MessageHistory.getInstance().findTodayRecord(
            MessageHistory.getInstance().createSessionId(contact.getType() +
            contact.getPayload()));
        // A found record gets freshly read messages as its label and the history HTML as its tag
        // before ChatFrame moves to it.
        if (refresh != null)
        {
          String label = MessageHistory.getInstance().readMessage(refresh.
              getItem());
          if (label != null)
          {
            refresh.getItem().setLabel(label);
          }
          if (tag != null)
          {
            refresh.getItem().setTag(tag);
          }
          ChatFrame.getInstance().moveContact(refresh.getItem());
          ChatFrame.getInstance().bringToFront();
        }
        else
        {
          // With no record, a new friend is built from the type, the payload and a BookmarkDto
          // that holds only the ID, then added to the friends list and selected.
          BookmarkDto dto = new BookmarkDto();
          dto.setEerayId(imOne.getEerayID());
          IMfriends newContact = MessageHistory.getInstance().newFriend(
              imOne.getType(), imOne.getPayload(), dto);
          if (tag != null)
          {
            newContact.setTag(tag);
          }
          MessageHistory.getInstance().getFriends().add(newContact);
          ChatFrame.getInstance().selectNodeFor(newContact);
          ChatFrame.getInstance().bringToFront();
        }
      }
      else
      {
        // On the same day, friends are found by name, and a known one has its tag set to an empty
        // string.
        IMfriends contactFriend = MessageHistory.getInstance().findFriend(
            subContact.getName());
        if (contactFriend != null)
        {
          contactFriend.setTag("");
          ChatFrame.getInstance().moveContact(contactFriend);
          ChatFrame.getInstance().bringToFront();
        }
        else
        {
          // For an unknown friend the entry's own contact is reused; it gets the read messages as
          // its label and an empty tag only when messages exist, and is then added to the friends
          // list.
          String label = MessageHistory.getInstance().readMessage(subContact);
          if (label != null)
          {
            subContact.setTag("");
            subContact.setLabel(label);
          }
          MessageHistory.getInstance().getFriends().add(subContact);
          ChatFrame.getInstance().moveContact(subContact);
        }
      }
    }
    else if (contact instanceof IMstranger)
    {
      IMstranger subContact = (IMstranger) contact;
      // Strangers follow the friend logic with the stranger lookups and list, except that a known
      // stranger on the same day is selected rather than moved.
      if (!todayCal.equals(historyCalc))
      {
        String tag = buildHistoryHtml(historyEntry);
        HistoryEntry refresh = MessageHistory.getInstance().findRecord(
            MessageHistory.getInstance().createSessionId(contact.getType() +
            contact.getPayload()));
        if (refresh != null)
        {
          String label = MessageHistory.getInstance().readMessage(refresh.
              getItem());
          if (label != null)
          {
            refresh.getItem().setLabel(label);
          }
          if (tag != null)
          {
            refresh.getItem().setTag(tag);
          }
          ChatFrame.getInstance().moveContact(refresh.getItem());
          ChatFrame.getInstance().bringToFront();
        }
        else
        {
          IMstranger newContact = MessageHistory.getInstance().newStranger(
              contact.getType(), contact.getPayload());
          if (tag != null)
          {
            newContact.setTag(tag);
          }
          MessageHistory.getInstance().getStrangers().add(newContact);
          ChatFrame.getInstance().selectNodeFor(newContact);
          ChatFrame.getInstance().bringToFront();
        }
      }
      else
      {
        IMstranger contactFriend = MessageHistory.getInstance().findStranger(
            contact.getName());
        if (contactFriend != null)
        {
          contactFriend.setTag("");
          ChatFrame.getInstance().selectNodeFor(contactFriend);
          ChatFrame.getInstance().bringToFront();
        }
        else
        {
          String label = MessageHistory.getInstance().readMessage(subContact);
          if (label != null)
          {
            subContact.setTag("");
            subContact.setLabel(label);
          }
          MessageHistory.getInstance().getStrangers().add(subContact);
          ChatFrame.getInstance().moveContact(subContact);
        }
      }
    }
  }

  /**
   * Places the entry's stored messages between two yellow one-row tables. The red header shows the
   * entry's date in brackets, as yyyy.MM.dd, followed by the translated ChatHistory text. The blue
   * footer shows the TodayChatHistory text. When no messages are stored an empty string takes
   * their place, so the two bars are still returned and the result is never null.
   */
  public String buildHistoryHtml(HistoryEntry historyEntry)
  {
    String sideHistoryMsgs = MessageHistory.getInstance().readMessage(
        historyEntry.getItem());
    if (sideHistoryMsgs == null)
    {
      sideHistoryMsgs = "";
    }
    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
    String timeStamp = format.format(historyEntry.getTime());

    String tag = "";
    String history = I18nClient.getDM().getKey("ChatHistory");
    String ChatHistory = I18nClient.getDM().getKey("TodayChatHistory");
    tag += "<table cellspacing=\"0\"  height=\"10\" width=\"100%\">" +
        "<tr><td height=\"8\" bgcolor=\"#FFFF99\">" +
        "  <font face=\"Courier New, Courier, mono\" color=\"#FF0000\" size=\"3\">"
        + "["+timeStamp+"]"+ history + "</font>" +
        "<br> </td>" +
        "</tr></table>"
        +
        sideHistoryMsgs +
        "<table cellspacing=\"0\"  height=\"10\" width=\"100%\">" +
        "<tr>" +
        "<td height=\"8\" bgcolor=\"#FFFF99\"><font face=\"Courier New, Courier, mono\" color=\"#0066FF\" size=\"3\">"
        + ChatHistory + "</font><br></td>" +
        "</tr></table>";
    return tag;
  }

  /**
   * Works out a chat key from each selected entry's contact and calls exportHistory once per
   * entry, with the main frame as parent.
   */
  public void exportSelected(ActionEvent event)
  {
    Vector chosenSet = getSelectedEntries();
    if (chosenSet == null)
    {
      return;
    }

    if (chosenSet.size() > 0)
    {
      for (int i = 0; i < chosenSet.size(); i++)
      {
        HistoryEntry historyEntry = (HistoryEntry) chosenSet.
            elementAt(i);
        String key = MessageHistory.getInstance().getChatKey(historyEntry.
            getItem());
        MessageHistory.getInstance().exportHistory(key,
                                                   EerayDM.getDM().
                                                   getMainFrame());
      }
    }
  }

  /**
   * Chat button path: opens every selected row, not only selectedEntry.
   */
  public void onChatClicked(ActionEvent actionEvent)
  {
    this.openSelectedEntries();
  }

  /**
   * Meeting button path: places one call to all the selected friends.
   */
  public void onMagicCallClicked(ActionEvent actionEvent)
  {
    this.callSelected();
  }

  public JTree getTree()
  {
    return tree;
  }

  /**
   * Passes getSelectedEntries' result, which is null when nothing is selected, to removeRecords;
   * the rows are not reloaded here.
   */
  public void deleteSelected(ActionEvent actionEvent)
  {
    MessageHistory.getInstance().removeRecords(this.getSelectedEntries());
  }

  /**
   * Returns null, not an empty Vector, when nothing is selected; otherwise one HistoryEntry for
   * each selected path, in the order getSelectionPaths gives.
   */
  public Vector getSelectedEntries()
  {
    Vector chosenSet = new Vector();
    TreePath[] selectedPaths = tree.getSelectionPaths();
    if (selectedPaths == null)
    {
      return null;
    }
    for (int i = 0; i < selectedPaths.length; i++)
    {
      TreePath dm = selectedPaths[i];
      // Every row is a direct child of the hidden root, so the last path component is the entry's
      // own node.
      DefaultMutableTreeNode node =
          (DefaultMutableTreeNode) dm.getLastPathComponent();
      Object userObject = node.getUserObject();
      HistoryEntry nodeHis = (HistoryEntry) userObject;
      chosenSet.add(nodeHis);
    }
    return chosenSet;
  }
}
