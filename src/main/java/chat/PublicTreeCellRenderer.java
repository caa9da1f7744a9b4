/*
 * Renders rows of a tree whose non-root nodes each hold a HistoryEntry. Each such row gets the
 * icon MessageHistory returns for the entry's packet, or a fallback image from a jar in the
 * working directory. The root keeps the icon the default renderer gave it.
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
public class PublicTreeCellRenderer extends DefaultTreeCellRenderer {

	public PublicTreeCellRenderer() {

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

		String dir = System.getProperty("user.dir");

		super.getTreeCellRendererComponent(tree, value, selected, expanded,
				leaf, row, hasFocus);

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

		ImageIcon icon = null;

		try {
			icon = new ImageIcon(new URL("jar:file:" + dir
					+ "/eerayQuanoTecBase.jar!/pelreVo/"
					+ "buttons/refuse.png"));
		} catch (MalformedURLException e1) {

		}

		// Every node other than the root must hold a HistoryEntry, or the cast below throws.
		if (!node.isRoot()) {

			MessagePacket tt = ((HistoryEntry) node.getUserObject())
					.getItem();

			// When MessageHistory returns null, the shared fallback is used. That fallback is null
			// if its URL could not be formed.
			ImageIcon iconTmp = MessageHistory.getInstance().getIcon(tt);

			if (iconTmp != null) {
				setIcon(iconTmp);
			} else {
				setIcon(icon);
			}

		}

		return this;
	}
}
