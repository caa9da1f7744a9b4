/*
 * A singleton chat window: a contact tree sorted into friends, other friends and groups, a
 * read-only HTML history pane, and an input area with send and call buttons. Picking a tree node
 * sets MessageHistory's currentChat, which sendMessage, saveMessage, onCallClicked and updateTitle
 * all read afterwards. Outgoing text goes through the contact's messenger or group board, then is
 * escaped, linkified, stored and redrawn. Incoming group text is stored first and redrawn only
 * when its group is the open chat. Tree nodes hold either a category label string or the contact
 * object itself, and label equality is how category nodes are recognised everywhere.
 */
package chat;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;
import bookmark.IMtip;
import bookmark.MagicCallDialog;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicCall;

import i18n.I18nClient;

import im.IM;
import im.IMManager;
import im.MessengerInterface;

import quanoTec.QuanoTec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import pelreVo.EerayDM;
import pelreVo.QuanoTecManager;

import util.AppLog;
import util.Tools;

public class ChatFrame extends JFrame {

	/**
	 * Shared frame returned by getInstance; cleared on window close so the next request builds a
	 * new frame.
	 */
	private static ChatFrame instance = null;
	Font font= I18nClient.getDM().getFont();
	JPanel mainPanel = new JPanel();
	JPanel headerPanel = new JPanel();
	JSplitPane splitPane = new JSplitPane();
	JPanel leftPanel = new JPanel();
	JPanel rightPanel = new JPanel();
	JLabel statusLabel = new JLabel();
	JButton callButton = new JButton();
	JPanel spacerPanel = new JPanel();
	GridBagLayout gridLayout = new GridBagLayout();
	BorderLayout frameLayout = new BorderLayout();
	JPanel inputPanel = new JPanel();
	JTextArea inputArea = new JTextArea();
	JButton sendButton = new JButton();
	XYLayout xyLayout = new XYLayout();
	JScrollPane messageScroll = new JScrollPane();
	JScrollPane treeScroll = new JScrollPane();
	Vector nodeList = null;
	JTree tree = new JTree();
	DefaultTreeModel treeModel = null;
	DefaultMutableTreeNode rootNode = null;
	/**
	 * Also set by findOrAddNode; showContextMenu and onTreeMouseMoved use null here to mean
	 * nothing picked yet.
	 */
	DefaultMutableTreeNode selectedNode = null; // node of the selected contact
	JEditorPane messageArea = new JEditorPane();
	BorderLayout headerLayout = new BorderLayout();
	JLabel titleLabel = new JLabel();
	/**
	 * Working directory used to build the jar: URLs for every icon in this frame.
	 */
	String appDir = System.getProperty("user.dir");
	BorderLayout inputLayout = new BorderLayout();
	JPanel eastPanel = new JPanel();
	BorderLayout eastLayout = new BorderLayout();
	JPanel buttonPanel = new JPanel();
	XYLayout buttonLayout = new XYLayout();
	BorderLayout rightLayout = new BorderLayout();
	BorderLayout leftLayout = new BorderLayout();
	JPanel treePanel = new JPanel();
	JPanel detailPanel = new JPanel();
	BorderLayout treePanelLayout = new BorderLayout();
	BorderLayout detailLayout = new BorderLayout();
	private JScrollPane scrollPane;
	
    /**
     * Any exception stops the remaining steps (tree build, pack), and the partly built frame is
     * still returned after the stack trace is printed.
     */
    public ChatFrame(java.awt.Frame parent, String title, boolean modal) {
        try {
            this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            initComponents();
            buildTree();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	/**
	 * Centering and showing happen here, after the delegated constructor has built and packed the
	 * components.
	 */
	public ChatFrame() {
		this(new Frame(), "chat", false);

		try {
			Tools.center(this);
			setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Lazily creates and shows the frame on first use; later calls return the same frame until
	 * onWindowClosing clears the field.
	 */
	public static ChatFrame getInstance() {
		if (instance == null) {
			instance = new ChatFrame();
		}
		return instance;
	}

	
	
	/**
	 * buildTree installs a fresh root, so the old contact nodes are dropped; the open chat is then
	 * found or re-added and selected again.
	 */
	public void refresh() {
        tree.removeAll();
        buildTree();
        if (MessageHistory.getInstance().currentChat != null) {
            selectNodeFor(MessageHistory.getInstance().currentChat);
        }		
	}
	
	
	public void setStatusText(String text) {
		titleLabel.setText(text);
		titleLabel.validate();
		titleLabel.repaint();
	}
	
	
	/**
	 * Builds three category nodes in a fixed order: friends, other friends (strangers), then
	 * groups. Each leaf holds the contact object itself, and the renderer decides how it is drawn.
	 */
	public void buildTree() {
		rootNode = new DefaultMutableTreeNode("root");
		// The tree's existing model is reused; only its root is replaced at the end.
		treeModel = (DefaultTreeModel) tree.getModel();
		Vector groups = MessageHistory.getInstance().getGroups();
		Vector friends = MessageHistory.getInstance().getFriends();
		Vector strangers = MessageHistory.getInstance().getStrangers();
		// for each parent
		DefaultMutableTreeNode parentNode = new DefaultMutableTreeNode(
				MessageHistory.getInstance().friendsLabel);
		treeModel.insertNodeInto(parentNode, rootNode, rootNode.getChildCount());
		// for each leaf, make node and put under parent
		for (int i = 0; i < friends.size(); i++) {
			IMfriends mfriends = (IMfriends) friends.elementAt(i);
			DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(
					mfriends);
			treeModel.insertNodeInto(leafNode, parentNode, parentNode
					.getChildCount());
		}
		// for each parent
		DefaultMutableTreeNode parentNode2 = new DefaultMutableTreeNode(
				MessageHistory.getInstance().otherFriendsLabel);
		treeModel.insertNodeInto(parentNode2, rootNode,
				rootNode.getChildCount());
		// for each leaf, make node and put under parent
		for (int i = 0; i < strangers.size(); i++) {
			IMstranger mstranger = (IMstranger) strangers.elementAt(i);
			DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(
					mstranger);
			treeModel.insertNodeInto(leafNode, parentNode2, parentNode2
					.getChildCount());
		}
		// for each parent
		parentNode = new DefaultMutableTreeNode(MessageHistory.getInstance().groupLabel);
		treeModel.insertNodeInto(parentNode, rootNode, rootNode.getChildCount());
		for (int i = 0; i < groups.size(); i++) {
			IGGroupInfo group = (IGGroupInfo) groups.elementAt(i);
			DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(group);
			treeModel.insertNodeInto(leafNode, parentNode, parentNode
					.getChildCount());
		}
		// The new root is installed only after all categories and leaves are attached, so the tree
		// shows the full structure at once.
		treeModel.setRoot(rootNode);
		BasicTreeUI ui = new BasicTreeUI();
		tree.setUI(ui);
		// The renderer is set after the UI is replaced.
		tree.setCellRenderer(new ContactTreeRenderer());

	}

	
	public void showMessage(MessagePacket contact) {
		// The view is redrawn only when the contact is the open chat, matched by name. Nothing is
		// redrawn while no chat is open.
		if (MessageHistory.getInstance().currentChat != null
				&& contact.getName().equals(
				MessageHistory.getInstance().currentChat.getName())) {
			showMessageText(contact);
			// Moving the caret to the document end scrolls the pane to the newest text; an empty
			// label has nothing to scroll to.
			if (contact.getLabel().length() > 0) {
				messageArea.setCaretPosition(messageArea.getDocument()
						.getLength());
			}
		}
	}

	
	/**
	 * The whole pane is replaced rather than appended to, so the contact's stored tag and label
	 * must hold the full history to show.
	 */
	public void showMessageText(MessagePacket contact) {
		String tag = contact.getTag();
		String label = contact.getLabel();
		String message = "";
		// With no tag (no earlier history shown) only the label is shown. Otherwise tag plus label
		// is shown as HTML, since the pane's content type is text/html.
		if (tag == null || tag.length() == 0) {
			message = label;
		} else {
			message = tag + label;
		}
		messageArea.setText(message);
	}

	
	/**
	 * Each matching type check finds or adds the contact under its category and selects it; the
	 * category depends on the runtime type.
	 */
	public void selectNodeFor(MessagePacket contact) {
		TreePath path;
		if (contact instanceof IGGroupInfo) {
			IGGroupInfo group = (IGGroupInfo) contact;
			path = findOrAddNode(group, MessageHistory.getInstance().groupLabel);
			selectPath(path);
		}
		if (contact instanceof IMfriends) {
			IMfriends mfriends = (IMfriends) contact;
			path = findOrAddNode(mfriends, MessageHistory.getInstance().friendsLabel);
			selectPath(path);
		}
		if (contact instanceof IMstranger) {
			IMstranger mstranger = (IMstranger) contact;
			path = findOrAddNode(mstranger, MessageHistory.getInstance().otherFriendsLabel);
			selectPath(path);
		}
	}

	
	/**
	 * Keeps a contact in just one of the friends or strangers lists, matched by name. Moving a
	 * friend drops any same-named stranger from the list and the tree, adds the friend to the list
	 * if absent, then selects it, which also adds its tree node if missing. The stranger case
	 * mirrors this.
	 */
	public void moveContact(MessagePacket contact) {
		String email = contact.getName();
		if (contact instanceof IMfriends) {
			IMstranger stranger = MessageHistory.getInstance()
					.findStranger(email);
			if (stranger != null) {
				MessageHistory.getInstance().getStrangers().remove(
						stranger);
				getInstance().removeNode(stranger);
			}
			// add if not exist
			IMfriends friends = MessageHistory.getInstance().findFriend(
					email);
			if (friends == null) {
				MessageHistory.getInstance().getFriends().add(contact);
			}
			getInstance().selectNodeFor(contact);
		} else if (contact instanceof IMstranger) {
			IMfriends friends = MessageHistory.getInstance().findFriend(
					email);
			if (friends != null) {
				MessageHistory.getInstance().getFriends().remove(
						friends);
				getInstance().removeNode(friends);
			}
			// add if not exist
			IMstranger stranger = MessageHistory.getInstance()
					.findStranger(email);
			if (stranger == null) {
				MessageHistory.getInstance().getStrangers().add(contact);
			}
			getInstance().selectNodeFor(contact);
		}
	}

	
	/**
	 * Finds the category by its label, then the child whose contact name matches, and detaches it.
	 * Returns after the first matching category whether or not a child was found; other types are
	 * ignored.
	 */
	public void removeNode(MessagePacket contact) {
		TreeNode node = null;
		DefaultMutableTreeNode parent = null;
		if (contact instanceof IMfriends) {
			String label = MessageHistory.getInstance().friendsLabel;
			// find parent node
			for (int i = 0; i < rootNode.getChildCount(); i++) {
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(i);
				if (parent.getUserObject().equals(label)) {
					// find child node
					for (int j = 0; j < parent.getChildCount(); j++) {
						node = parent.getChildAt(j);
						DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node;
						// Children of the friends category are assumed to hold IMfriends objects.
						IMfriends friends = (IMfriends) childNode
								.getUserObject();
						if (friends.getName().equals(contact.getName())) {
							// remove
							childNode.removeFromParent();
							tree.validate();
							tree.updateUI();
							return;
						}
					}
					return;
				}
			}
		} else if (contact instanceof IMstranger) {
			String label = MessageHistory.getInstance().otherFriendsLabel;
			// find parent node
			for (int i = 0; i < rootNode.getChildCount(); i++) {
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(i);
				if (parent.getUserObject().equals(label)) {
					// find child node
					for (int j = 0; j < parent.getChildCount(); j++) {
						node = parent.getChildAt(j);
						DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node;
						IMstranger stranger = (IMstranger) childNode
								.getUserObject();
						if (stranger.getName().equals(
								contact.getName())) {
							// remove
							childNode.removeFromParent();
							tree.validate();
							tree.updateUI();
							return;
						}
					}
					return;
				}
			}
		}
	}

	
	/**
	 * Returns a path to the contact's node under the category named by label, creating the
	 * category and child when missing. Every returned path also sets selectedNode and currentChat
	 * to the contact. When a same-named child already exists, that existing node is used so no
	 * duplicate appears.
	 */
	TreePath findOrAddNode(MessagePacket contact, String label) {
		DefaultMutableTreeNode parentNode = new DefaultMutableTreeNode(label);
		DefaultMutableTreeNode child = new DefaultMutableTreeNode(contact);

		boolean pinserted = false;
		DefaultMutableTreeNode overallParent = null;
		// check if parent node holding
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) rootNode
					.getChildAt(i);
			// Categories are matched by their label string, not by node identity.
			if (node.getUserObject().equals(label)) {
				pinserted = true;
				overallParent = node;
				break;
			}
		}
		if (pinserted == false) {
			treeModel.insertNodeInto(parentNode, rootNode, rootNode
					.getChildCount());
			// A newly created category has no children yet.
			boolean cinserted = hasChildWithSameId(parentNode, child);
			if (!cinserted) {
				treeModel.insertNodeInto(child, parentNode, parentNode
						.getChildCount());
				selectedNode = child;
				MessageHistory.getInstance().currentChat = contact;
				return new TreePath(child.getPath());
			}
			return null;
		} else {
			boolean cinserted = hasChildWithSameId(overallParent, child);
			if (!cinserted) {
				treeModel.insertNodeInto(child, overallParent, overallParent
						.getChildCount());
				selectedNode = child;
				MessageHistory.getInstance().currentChat = contact;
				return new TreePath(child.getPath());
			}
		}
		// Reached only when the category exists and already holds a child with this name; the loop
		// swaps the unused new node for the existing one.
		for (int i = 0; i < overallParent.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) overallParent
					.getChildAt(i);
			if (((MessagePacket) node.getUserObject()).getName().equals(
					contact.getName())) {
				child = node;
				break;
			}
		}
		// Reselecting the open chat's node must still fire the listener that redraws its text.
		tree.clearSelection();
		selectedNode = child;
		MessageHistory.getInstance().currentChat = contact;
		return new TreePath(child.getPath());
	}

	
	/**
	 * Compares by getName only, so two contact objects with the same name count as the same entry
	 * even if their other fields differ.
	 */
	public boolean hasChildWithSameId(DefaultMutableTreeNode parent,
			DefaultMutableTreeNode newChildNode) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent
					.getChildAt(i);
			MessagePacket cc = (MessagePacket) node.getUserObject();
			MessagePacket ccChild = (MessagePacket) newChildNode.getUserObject();
			if (cc.getName().equals(ccChild.getName())) {
				return true;
			}
		}
		return false;
	}

	
	/**
	 * A null path (nothing found or added) leaves the selection untouched. Setting the selection
	 * fires the tree's selection listener.
	 */
	public void selectPath(TreePath path) {
		if (path == null) {
			return;
		}
		tree.setSelectionPath(path);
		tree.expandPath(path);
		tree.validate();
		tree.repaint();
	}

	private void initComponents() throws Exception {
		// Icons are read from a jar in the working directory via a jar:file URL; a malformed URL
		// throws out to the constructor and aborts setup.
		URL iconURL = new URL("jar:file:" + appDir
				+ "/eerayQuanoTecBase.jar!/pelreVo/"
				+ "buttons/logo.png");
		ImageIcon logoIcon = new ImageIcon(iconURL);
		mainPanel.setLayout(gridLayout);
		headerPanel.setBackground(new Color(168, 214, 250));
		leftPanel.setBackground(new Color(168, 214, 250));
		rightPanel.setBackground(new Color(168, 214, 250));
		headerPanel.setOpaque(true);

		headerPanel.setBorder(BorderFactory.createEtchedBorder());
		headerPanel.setLayout(headerLayout);
		// Top pane holds the history and tree, bottom pane holds input and buttons. Resize weight
		// 1 gives all extra height to the top pane.
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setBackground(Color.lightGray);
		splitPane.setBorder(null);
		splitPane.setPreferredSize(new Dimension(100, 10));
		splitPane.setVerifyInputWhenFocusTarget(false);
		splitPane.setContinuousLayout(true);
		splitPane.setLastDividerLocation(0);
		splitPane.setOneTouchExpandable(false);
		splitPane.setResizeWeight(1);
		leftPanel.setMinimumSize(new Dimension(0, 0));
		leftPanel.setOpaque(true);
		leftPanel.setPreferredSize(new Dimension(50, 100));
		leftPanel.setLayout(leftLayout);
		rightPanel.setLayout(rightLayout);
		statusLabel.setBackground(new Color(206, 234, 243));
		statusLabel.setBorder(null);
		statusLabel.setMaximumSize(new Dimension(2, 2));
		statusLabel.setOpaque(false);
		statusLabel.setPreferredSize(new Dimension(2, 2));
		statusLabel.setIconTextGap(0);
		callButton.setIcon(logoIcon);
		callButton.setToolTipText(I18nClient.getDM().getKey("eaziboCommunication"));
		
		callButton.setText(I18nClient.getDM().getKey("MagicCall"));
		Font f= I18nClient.getDM().getFont();
        callButton.setFont(f);
		spacerPanel.setBorder(null);
		spacerPanel.setOpaque(false);
		spacerPanel.setPreferredSize(new Dimension(14, 20));
		getContentPane().setLayout(frameLayout);
		inputPanel.setBackground(Color.lightGray);
		inputPanel.setBorder(BorderFactory.createEtchedBorder());
		inputPanel.setLayout(inputLayout);
		rightPanel.setMinimumSize(new Dimension(0, 0));
		rightPanel.setPreferredSize(new Dimension(50, 200));
		sendButton.setMinimumSize(new Dimension(30, 30));
		sendButton.setPreferredSize(new Dimension(30, 30));
		sendButton.setMargin(new Insets(0, 0, 0, 0));

		iconURL = new URL("jar:file:" + System.getProperty("user.dir")
				+ "/eerayQuanoTecBase.jar!/pelreVo/"
				+ "icon/sendmessage.png");

		logoIcon = new ImageIcon(iconURL);
		sendButton.setIcon(logoIcon);

		// Each forwarder is given this frame so its events reach this frame's handlers.
		sendButton.addActionListener(new WindowSendActionForwarder(this));
		messageScroll.getViewport().setBackground(new Color(206, 234, 243));
		messageScroll.setBorder(BorderFactory.createEtchedBorder());
		messageScroll.setOpaque(false);
		treeScroll.getViewport().setBackground(Color.white);
		treeScroll.setBorder(BorderFactory.createEtchedBorder());
		treeScroll.setOpaque(false);
		treeScroll.setPreferredSize(new Dimension(10, 10));
		tree.addTreeSelectionListener(new TreeSelectionForwarder(this));
		addWindowListener(new WindowCloseForwarder(this));
		tree.addMouseListener(new WindowMouseClickForwarder(this));
		callButton.addActionListener(new WindowActionForwarder(this));
		addComponentListener(new WindowResizeForwarder(this));
		titleLabel.setOpaque(false);
		titleLabel.setBorder(null);
		messageArea.setBackground(new java.awt.Color(250, 255, 255));
		messageArea.setFont(new java.awt.Font("Dialog", 0, 9));
		messageArea.addHyperlinkListener(new WindowHyperlinkForwarder(this));
		tree.setOpaque(false);
		tree.addMouseMotionListener(new WindowMouseMotionForwarder(this));
		eastPanel.setLayout(eastLayout);
		eastPanel.setBackground(Color.white);
		eastPanel.setBorder(null);
		buttonPanel.setLayout(buttonLayout);
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		buttonPanel.setOpaque(false);
		treePanel.setOpaque(false);
		treePanel.setLayout(treePanelLayout);
		detailPanel.setLayout(detailLayout);
		detailPanel.setOpaque(false);
		detailPanel.setPreferredSize(new Dimension(214, 139));
		splitPane.add(leftPanel, JSplitPane.TOP);
		splitPane.add(rightPanel, JSplitPane.BOTTOM);
		// The split sits in grid row 1 with weighty 1.0, so it takes all extra vertical space. The
		// header in row 0 has weighty 0 and grows only horizontally. The last two numbers are
		// internal padding added to each component's minimum size.
		mainPanel.add(splitPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 5, 5, 5), 478, 466));
		mainPanel.add(headerPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 561, 27));
		headerPanel.add(titleLabel, BorderLayout.CENTER);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		inputPanel.add(eastPanel, BorderLayout.EAST);
		eastPanel.add(sendButton, BorderLayout.NORTH);
		buttonPanel.add(callButton, new XYConstraints(62, 123, -1, -1));
		inputPanel.add(inputArea, BorderLayout.CENTER);
		rightPanel.add(buttonPanel, BorderLayout.EAST);
		rightPanel.add(inputPanel, BorderLayout.CENTER);
		leftPanel.add(spacerPanel, BorderLayout.SOUTH);
		treeScroll.getViewport().add(tree);
		messageScroll.getViewport().add(messageArea);
		leftPanel.add(treePanel, BorderLayout.CENTER);
		leftPanel.add(detailPanel, BorderLayout.EAST);
		// The history pane fills the centre of the top half, while the tree sits in the
		// fixed-width panel to its east.
		treePanel.add(messageScroll, BorderLayout.CENTER);
		detailPanel.add(treeScroll, BorderLayout.CENTER);
		buttonPanel.add(statusLabel, new XYConstraints(1, 1, 209, 120));
		// HTML content type makes the pane render the tags and links that showMessageText and
		// linkifying produce.
		messageArea.setContentType("text/html");
		messageArea.setEditable(false);
		inputArea.setDragEnabled(true);
		inputArea.setWrapStyleWord(true);
		inputArea.setLineWrap(true);
		inputArea.setRows(1000);
		inputArea.setCaretPosition(inputArea.getDocument().getLength());
		// The hidden root leaves the three category nodes as the visible top level.
		tree.setRootVisible(false);
		// Starts disabled; onTreeSelectionChanged enables it only for friends and groups.
		callButton.setEnabled(false);

		URL iconURL2 = new URL("jar:file:" + appDir
				+ "/eerayQuanoTecBase.jar!/pelreVo/"
				+ "images/logo16.png");
		ImageIcon logoIcon2 = new ImageIcon(iconURL2);
		this
				.setIconImage(logoIcon2
						.getImage());

		inputArea.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent KE) {
				// Key code 10 is KeyEvent.VK_ENTER. keyPressed runs before the newline is
				// inserted, so the newline is typed after sendMessage has cleared the area. If the
				// area then holds only that newline, the next key press clears it.
				if (KE.getKeyCode() == 10) {
					sendMessage();
				} else if (inputArea.getText().equals("\n")) {
					inputArea.setText("");
				}
			}

			public void keyTyped(KeyEvent KE) {
			}

			public void keyReleased(KeyEvent KE) {
			}
		});

	}

	/**
	 * Requires currentChat to be set; onTreeSelectionChanged sets it just before calling.
	 */
	public void updateTitle() {
		setTitle(
				MessageHistory.getInstance().currentChat.toString());
	}

	/**
	 * The pane is cleared first, so a category click or empty selection leaves it blank with the
	 * call button disabled. For a contact it stores the node, redraws its history, makes it
	 * currentChat, retitles the window and fills the status label by type. Strangers also get the
	 * call button disabled, since onCallClicked does nothing for them.
	 */
	public void onTreeSelectionChanged(TreeSelectionEvent treeSelectionEvent) {
		messageArea.setText("");
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree
				.getLastSelectedPathComponent();

		// Category nodes are recognised by equality with the three label strings.
		if (selectedNode == null
				|| selectedNode.getUserObject().equals(
						MessageHistory.getInstance().groupLabel)
				|| selectedNode.getUserObject().equals(
						MessageHistory.getInstance().friendsLabel)
				|| selectedNode.getUserObject().equals(
						MessageHistory.getInstance().otherFriendsLabel)) {
			callButton.setEnabled(false);
			return;
		}

		tree.setToolTipText(selectedNode.getUserObject().toString());
		// The local variable shadows the field, so the field is updated explicitly here.
		this.selectedNode = selectedNode;
		if (this.selectedNode.getUserObject() instanceof IMstranger) {
			callButton.setEnabled(false);
		} else {
			callButton.setEnabled(true);
		}
		MessagePacket contact = (MessagePacket) this.selectedNode.getUserObject();
		// show tag
		showMessageText(contact);
		if (contact.getLabel().length() > 0) {
			messageArea.setCaretPosition(messageArea.getDocument().getLength());
		}
		MessageHistory.getInstance().currentChat = contact;
		updateTitle();
		if (contact instanceof IMfriends) {
			IMfriends selectedFriend = (IMfriends) contact;
			updateBookmarkStatus(selectedFriend.getEerayID());

		}
		if (contact instanceof IGGroupInfo) {
			IGGroupInfo selectedGroup = (IGGroupInfo) contact;
			updateGroupStatus(selectedGroup);
		}
		if (contact instanceof IMstranger) {
			IMstranger selectedStranger = (IMstranger) contact;
			updateStrangerStatus(selectedStranger);
		}
		statusLabel.validate();

	}

	
	/**
	 * The group counts as online when a board is found under its name. Online shows the session's
	 * display name, offline shows the group's own text. A malformed icon URL leaves the label as
	 * it was.
	 */
	public void updateGroupStatus(IGGroupInfo group) {
		String userName = group.getName();

		URL iconURL;
		try {
			iconURL = new URL("jar:file:" + appDir
					+ "/eerayQuanoTecBase.jar!/pelreVo/"
					+ "buttons/offline.gif");
		
		ImageIcon iconOffline = new ImageIcon(iconURL);
		iconURL = new URL("jar:file:" + appDir
				+ "/eerayQuanoTecBase.jar!/pelreVo/"
				+ "buttons/online.png");
		ImageIcon iconOnline = new ImageIcon(iconURL);

		if (QuanoTecManager.getInstance().findBoardByName(
				userName) == null) {
			statusLabel.setIcon(iconOffline);
			statusLabel.setText(group.toString());
		} else {
			statusLabel.setIcon(iconOnline);
			String str = group.getIgmsgmagicsession().getDisplayName();
			statusLabel.setText(str);
		}
		} catch (MalformedURLException e) {
			
		}

	}

	/**
	 * Looks up the messenger by the stranger's IM type; with none registered, the label is left as
	 * it was.
	 */
	public void updateStrangerStatus(IMstranger stranger) {
		MessengerInterface mInterface;	
		int imType=stranger.getType();
		mInterface=IMManager.getInstance().getIMByType(imType);
		if(mInterface==null)
			return;
		String label=((IM)mInterface).getImName();
		statusLabel.setText(label);
		ImageIcon icon=MessageHistory.getInstance().getIcon(stranger);
		statusLabel.setIcon(icon);
	}

	/**
	 * Works on the static instance rather than this; restoring NORMAL state un-minimises the
	 * frame.
	 */
	public void bringToFront() {
		ChatFrame chatFrame = instance;
		chatFrame.setFocusable(true);
		chatFrame.setVisible(true);
		chatFrame.setState(Frame.NORMAL);
	}

	/**
	 * Needs, in turn, the bookmark list, a bookmark for the ID, a tip whose type equals the
	 * current chat's IM type, and a messenger for that type. Each missing link returns and leaves
	 * the label unchanged. The icon is chosen by the messenger from the tip's label.
	 */
	public void updateBookmarkStatus(String eerayID) {

		int imType = MessageHistory.getInstance().currentChat.getType();

		if (BookmarkList.getBM() == null) {
			return;
		}
		BookmarkDto dto = BookmarkList.getBM().findByEerayId(eerayID);

		if (dto == null) {
			return;
		}

		IMtip[] tips = dto.getImTips();

		IMtip target = null;

		for (int i = 0; i < tips.length; ++i) {
			if (tips[i].getType() == imType) {
				target = tips[i];
				break;
			}
		}
		if (target == null) {
			return;
		}

		MessengerInterface messenger = IMManager.getInstance().getIMByType(imType);
		if (messenger == null) {
			return;
		}
		ImageIcon imIcon =
                messenger.getStatusIcon(target.getLabel());
		IM im = (IM) messenger;
		String im_name = im.getImName();
		statusLabel.setIcon(imIcon);
		statusLabel.setText(im_name);

	}

	public void onSendClicked(ActionEvent actionEvent) {
		sendMessage();
	}

	/**
	 * Trims the input; empty text sends nothing and keeps the input.
	 */
	public void sendMessage() {
		String text=inputArea.getText().trim();
		String text2=ChatMessage.escapeHtml(text); //text as stored in the history
		if (text == null || text.length() == 0) {
			return;
		}
		// The raw text is what gets sent. text2 is the escaped, linkified form that goes into the
		// history.
		// Email linkifying applies only when "@" comes after the first character.
		if(text.indexOf("@")>0){
			text2 = MessageHistory.getInstance().linkifyEmail(ChatMessage.escapeHtml(text));
		}
		// This check comes after the email one, so text that starts like a link and also holds "@"
		// is stored URL-linkified, not email-linkified.
		if(text.startsWith("http://")||text.startsWith("https://")||text.startsWith("www.")||text.startsWith("www")){
			text2=MessageHistory.getInstance().linkifyUrl(ChatMessage.escapeHtml(text));
		}
		// The input is cleared before any send attempt, so an early return below still discards
		// the typed text without storing it.
		inputArea.setText("");
		MessagePacket chatContact = MessageHistory.getInstance().currentChat;
		if (chatContact instanceof IGGroupInfo) {
			IGGroupInfo group = (IGGroupInfo) chatContact;
			// The board is looked up by the group's session id. If it is found, the message goes
			// to its other members as group chat.
			QuanoTec board = QuanoTecManager.getInstance()
					.findBoardByName(
							group.getIgmsgmagicsession().getSessionId());
			if (board != null) {
				board.sendMessage(QuanoTec.MESSAGE_PREFIX + text);
			} else {				
				int choice=JOptionPane.showConfirmDialog(this, I18nClient.getDM().getKey("ChannelShutDown"), I18nClient.getDM().getKey("Prompt"),JOptionPane.OK_CANCEL_OPTION);
				
				// Cancelling the prompt returns before saveMessage, so the text is neither sent
				// nor stored.
				if(choice!=JOptionPane.YES_OPTION)
					return;
				MessageHistory.getInstance().sendGroupNotice(group);
			}
		}
		if (chatContact instanceof IMfriends) {
			IMfriends mfriends = (IMfriends) chatContact;
			// The IM type picks one bit of the messenger mask: type 3 gives 2^3 = 8.
			int imMask = (int)Math.pow(2.0, mfriends.getType());
			MessengerInterface messenger = IMManager.getInstance().getIMByMask(imMask);
			if (messenger == null)
				return;
			messenger.sendIMMessage(mfriends.getPayload(), text);
		}
		
		if (chatContact instanceof IMstranger) {
			IMstranger stranger = (IMstranger) chatContact;
			// use mask instead
			int imMask = (int) Math.pow(2.0, stranger.getType());
			MessengerInterface messenger = IMManager.getInstance().getIMByMask(imMask);
			if (messenger == null)
				return;
			messenger.sendIMMessage(stranger.getPayload(), text);			
		}
		// Every branch that reaches here stores the escaped, linkified text2, not the raw text
		// that was sent.
		saveMessage(chatContact, text2);
	}

	/**
	 * Stamps the text with the local login ID and the current time, and appends its string form to
	 * the contact's history. Append comes before the redraw so the new line shows, and persisting
	 * follows.
	 */
	public void saveMessage(MessagePacket chatContact, String text) {
		String sender = EerayDM.getDM().getLoginId();
		long currentTime = System.currentTimeMillis();
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setText(text);
		chatMessage.setTime(currentTime);
		chatMessage.setSender(sender);
		MessageHistory.getInstance().appendMessage(chatContact,
				chatMessage.toString());
		showMessageText(chatContact);
		MessageHistory.getInstance().persistMessage(chatContact);
	}

	/**
	 * Incoming board text is HTML-escaped and stamped with the current time. Messages for a board
	 * with no matching group are dropped. showMessage redraws only if that group is the open chat.
	 */
	public void onGroupMessage(String message, QuanoTec board) {
		ChatMessage cm = new ChatMessage();
		cm.setTime(System.currentTimeMillis());
		cm.setSender(EerayDM.getDM().getLoginId());
		cm.setText(ChatMessage.escapeHtml(message));
		IGGroupInfo ggNode = MessageHistory.getInstance().findGroup(
				board.getName());
		if (ggNode != null) {
			MessageHistory.getInstance().appendMessage(ggNode, cm.toString());
			MessageHistory.getInstance().persistMessage(ggNode);
			showMessage(ggNode);
		}
	}

	/**
	 * Clearing instance and currentChat makes the next getInstance build a fresh frame with no
	 * open chat.
	 */
	public void onWindowClosing(WindowEvent windowEvent) {
		MessageHistory.getInstance().closeAllSessions();
		instance = null;
		MessageHistory.getInstance().currentChat = null;
	}

	
	/**
	 * For a group, an existing board is re-activated and nothing else happens; without one, a
	 * group message is sent through MessageHistory. Strangers cannot be called. For friends, every
	 * selected node must be a friend, or the call is abandoned.
	 */
	public void onCallClicked(ActionEvent actionEvent) {
		MessagePacket chatContact = MessageHistory.getInstance().currentChat;
		if (chatContact instanceof IGGroupInfo) {
			IGGroupInfo group = (IGGroupInfo) chatContact;
			String boardName = group.getIgmsgmagicsession().getSessionId();
			QuanoTec board = QuanoTecManager.getInstance().findBoardByName(
					boardName);
			if (board != null) {
				board.sendMessage(QuanoTec.ACTIVATE_COMMAND);
				board.activate();
				return;
			} else {
				MessageHistory.getInstance().sendGroupMessage(group);
			}
		}
		if (chatContact instanceof IMstranger) {
			return;
		}
		if (chatContact instanceof IMfriends) {
			// friends
			Vector contactList = new Vector();
			TreePath[] treePaths = tree.getSelectionPaths();
			for (int i = 0; i < treePaths.length; ++i) {
				DefaultMutableTreeNode temp = (DefaultMutableTreeNode) treePaths[i]
						.getLastPathComponent();
				MessagePacket temp2 = (MessagePacket) temp.getUserObject();
				boolean isFriends = temp2 instanceof IMfriends;
				if (isFriends) {
					// The selection may hold several friends; their IDs become the call's
					// participant list.
					contactList.add(((IMfriends) temp2).getEerayID());
				} else {
					return;
				}
			}
			Vector eerayList = contactList;

			// No call is placed if any chosen friend is already a board member.
			boolean existed = MessageHistory.getInstance().hasBoardMemberIn(
					contactList);
			if (existed) {
				return;
			}

		

			String body = "";

			AppLog.debug(body);
			MagicCall mc = new MagicCall(EerayDM.getDM().getLoginId(),
					contactList, body);

			if (contactList.size() == 1) {
				String contact_eayrey_ID = (String) contactList.elementAt(0);

                // A one-to-one call needs the bookmark list and the friend's bookmark. Without them
                // the call is not placed.
                if (BookmarkList.getBM() == null || BookmarkList.getBM().findByEerayId(contact_eayrey_ID) == null) {
                    return;
                }
                BookmarkList.getBM().findByEerayId(contact_eayrey_ID).getStatus();
			}

			// Calls to two or more friends need confirmation in a dialog; the dialog is disposed
			// on both paths.
			if (contactList.size() > 1) {
				MagicCallDialog mcd = new MagicCallDialog(mc);
				Tools.center(mcd);
				mcd.setVisible(true);
				if (!mcd.confirmed) {
					mcd.dispose();
					return;
				}
				mcd.dispose();
			}

			try {
				// Failures opening the session are printed and shown.
				EerayDM.getDM().commPlatform.createSession(mc).openSession();
				EerayDM.getDM().commPlatform.queryPeerStatus(eerayList);
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, e.getMessage(), I18nClient.getDM().getKey("Warning"), JOptionPane.ERROR_MESSAGE);
			}

		}

	}

	/**
	 * The category-label check means only contact nodes get the export menu, and the menu is keyed
	 * by the open chat's chat key.
	 */
	public void showContextMenu(MouseEvent mouseEvent) {
		Object node = null;
		String selectedNodeName=MessageHistory.getInstance().getChatKey(MessageHistory.getInstance().currentChat);
		
		// Right button opens the menu for a selected contact
		if (mouseEvent.getButton() == 3) { 
			if (selectedNode == null) {
				return;
			}
			if(selectedNode.getUserObject().equals(MessageHistory.getInstance().groupLabel)||selectedNode.getUserObject().equals(MessageHistory.getInstance().friendsLabel)||selectedNode.getUserObject().equals(MessageHistory.getInstance().otherFriendsLabel))
				return;
				if (node == null) { 
					ExportPopupMenu menu = new ExportPopupMenu(
							this, selectedNodeName);
					menu.show(tree, mouseEvent.getX(),
							mouseEvent.getY());
				}
				return;
		}

	}

	/**
	 * Both dimensions are reset together, so a 500x700 window becomes 600x600, and its height
	 * shrinks too.
	 */
	public void enforceMinimumSize(ComponentEvent componentEvent) {
		int minWidth = 600;
		int minHeight = 600;
		int currentWidth = getWidth();
		int currentHeight = getHeight();
		if (currentWidth < minWidth || currentHeight < minHeight) {
			setSize(minWidth, minHeight);
		}
	}

	public void openHyperlink(HyperlinkEvent event) {
		if (event.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
			try {
				URL url = event.getURL();
				if(url!=null) {
					String completeURL=url.getProtocol()+"://";
					completeURL+=url.getHost();
					completeURL+=":";
					// getPort returns -1 when the URL names no port, so the scheme's default port
					// is used instead.
					if(url.getPort()==-1){
					completeURL+=url.getDefaultPort();
				}
				else 
					completeURL+=url.getPort();
				
				completeURL+=url.getFile();
				if (url.getRef() != null)
					completeURL+="#"+url.getRef();
				String file=url.getFile();
				
				System.out.println("Url = "+completeURL);
				System.out.println("url file = "+file);
				System.out.println("url ref:"+url.getRef());
				
				
				String protocol=url.getProtocol().toLowerCase();
				if(!protocol.equals("http")&&!protocol.equals("https")&&!protocol.equals("mailto")){
					return;
				}
				
				if(file.indexOf("@")>0){
					String mailTo="mailto: "+file;
					Runtime.getRuntime().exec(new String[] {"explorer", mailTo});
				}
				else {
					Runtime.getRuntime().exec(new String[] {"explorer", completeURL});
				}
				}
			} catch (IOException ioException) {
				ioException.printStackTrace();
			}
		}
	}

	/**
	 * Gives callers outside this frame direct access to the contact tree.
	 */
	public JTree getTree() {
		return tree;
	}

	public void onTreeMouseMoved(MouseEvent mouseEvent) {
		if(selectedNode==null)
			return;			
	}

	public void onTreeMouseReleased(MouseEvent mouseEvent) {
	
	}

}
