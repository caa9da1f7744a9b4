/*
 * Picks the icon and tooltip for each node of the contact tree. The node's user object is compared
 * with MessageHistory's three heading labels, which get fixed images from a jar in the working
 * directory. It is also checked against three packet classes, which take their icon from
 * MessageHistory or fall back to a shared image. Each matching branch sets the tooltip to the
 * object's text, and one renderer component is returned for every row.
 */
package chat;

import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This Class used for render tree node.
 */
class ContactTreeRenderer extends DefaultTreeCellRenderer {

	public ContactTreeRenderer() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree,
	 *      java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		// Image URLs are built from the working directory, so the jar must sit in the directory
		// the program was started from.
		String dir = System.getProperty("user.dir");

		// The super call resets the text, colours and a default leaf or folder icon. The branches
		// below must run after it so their icons replace that default.
		super.getTreeCellRendererComponent(tree, value, selected, expanded,
				leaf, row, hasFocus);

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

		ImageIcon icon = null;
		try {
			// The fallback image for contacts without an icon of their own is rebuilt on each
			// call. A malformed URL leaves it null.
			icon = new ImageIcon(new URL("jar:file:" + dir
					+ "/eerayQuanoTecBase.jar!/pelreVo/"
					+ "buttons/refuse.png"));
		} catch (MalformedURLException e1) {

		}

		ImageIcon iconMain = null;

		// Every node must carry a non-null user object, since equals is called on it here and
		// below.
		if (node.getUserObject().equals(MessageHistory.getInstance().friendsLabel)) {

			try {
				iconMain = new ImageIcon(new URL("jar:file:" + dir
						+ "/eerayQuanoTecBase.jar!/pelreVo/"
						+ "buttons/imf.png"));
				ImageIcon iconMainJia = new ImageIcon(new URL("jar:file:" + dir
						+ "/eerayQuanoTecBase.jar!/pelreVo/"
						+ "buttons/imfjia.jpg"));
				setIcon(iconMain);
				setToolTipText((node.getUserObject()).toString());
			} catch (MalformedURLException e) {

			}

		}

		if (node.getUserObject().equals(MessageHistory.getInstance().otherFriendsLabel)) {

			try {
				iconMain = new ImageIcon(new URL("jar:file:" + dir
						+ "/eerayQuanoTecBase.jar!/pelreVo/"
						+ "buttons/ims.png"));
				ImageIcon iconMainJia = new ImageIcon(new URL("jar:file:" + dir
						+ "/eerayQuanoTecBase.jar!/pelreVo/"
						+ "buttons/imsjia.jpg"));
				setIcon(iconMain);
				setToolTipText((node.getUserObject()).toString());
			} catch (MalformedURLException e) {

			}

		}

		if (node.getUserObject().equals(MessageHistory.getInstance().groupLabel)) {

			try {
				iconMain = new ImageIcon(new URL("jar:file:" + dir
						+ "/eerayQuanoTecBase.jar!/pelreVo/"
						+ "buttons/ig.png"));
				ImageIcon iconMainJia = new ImageIcon(new URL("jar:file:" + dir
						+ "/eerayQuanoTecBase.jar!/pelreVo/"
						+ "buttons/igjia.jpg"));
				setIcon(iconMain);
				setToolTipText((node.getUserObject()).toString());
			} catch (MalformedURLException e) {

			}

		}

		// Class names are compared exactly, so a subclass of IMfriends, IMstranger or IGGroupInfo
		// matches none of these branches. Such a node keeps whatever icon was set earlier.
		if (node.getUserObject().getClass().getName().equals(
				IMfriends.class.getName())) {

			IMfriends tmpItem =  (IMfriends) node.getUserObject();
			// When MessageHistory has no icon for this contact it returns null, and the fallback
			// image is used instead. That fallback is itself null if its URL failed.
			ImageIcon iconTmp = MessageHistory.getInstance().getIcon(tmpItem);
			if (iconTmp != null) {
				setIcon(iconTmp);
			} else {
				setIcon(icon);
			}
			setToolTipText((node.getUserObject()).toString());
		}

		if (node.getUserObject().getClass().getName().equals(
				IMstranger.class.getName())) {

			IMstranger tmpItem = (IMstranger) node.getUserObject();
			ImageIcon iconTmp = MessageHistory.getInstance().getIcon(tmpItem);
			if (iconTmp != null) {
				setIcon(iconTmp);
			} else {
				setIcon(icon);
			}
			setToolTipText((node.getUserObject()).toString());
		}

		if (node.getUserObject().getClass().getName().equals(
				IGGroupInfo.class.getName())) {

			IGGroupInfo tmpItem = (IGGroupInfo) node.getUserObject();
			ImageIcon iconTmp = MessageHistory.getInstance().getIcon(tmpItem);
			if (iconTmp != null) {
				setIcon(iconTmp);
			} else {
				setIcon(icon);
			}

			setToolTipText((node.getUserObject()).toString());
		}

		return this;
	}
}
