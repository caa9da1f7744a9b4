/*
 * A tree cell renderer that picks an icon from the node's place in the tree and the suffix of its
 * user object's text. The root gets the root icon. The suffixes .pdf and .ppt in all lower or all
 * upper case get their own icons, and a fixed list of text and source suffixes gets the text icon.
 * Other leaves get a generic icon, and other inner nodes get folder closed and open icons. All
 * seven icons are rebuilt from jar URLs each time a cell is painted.
 */
package app.drawtool;

import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class FileTreeCellRenderer extends DefaultTreeCellRenderer {

  public Component getTreeCellRendererComponent(
      JTree tree,
      Object value,
      boolean sel,
      boolean expanded,
      boolean leaf, int row,
      boolean hasFocus) {

    // The default renderer styling is applied first, so selection colours and text come from the
    // superclass and only the icon is changed below.
    String UserDir = System.getProperty("user.dir");
    super.getTreeCellRendererComponent(tree, value,
                                       sel, expanded, leaf, row, hasFocus);
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

    ImageIcon rootNodeIcon = null;
    ImageIcon fileCloseIcon = null;
    ImageIcon fileNodeIcon = null;
    ImageIcon pdfIcon = null;
    ImageIcon pptIcon = null;
    ImageIcon textIcon = null;
    ImageIcon otherLeafNodeIcon = null;

    // A malformed URL is ignored, which leaves the icons null; setIcon(null) then draws the cell
    // with no icon.
    try {
      rootNodeIcon = new ImageIcon(new URL("jar:file:" + UserDir +
          "/acmeQuanoTecBase.jar!/pelreVo/" +
                                   "buttons/rootNode.png"));
      fileCloseIcon = new ImageIcon(new URL("jar:file:" + UserDir +
          "/acmeQuanoTecBase.jar!/pelreVo/" +
                                    "buttons/fileClose.png"));
      fileNodeIcon = new ImageIcon(new URL("jar:file:" + UserDir +
          "/acmeQuanoTecBase.jar!/pelreVo/" +
                                   "buttons/fileNode.png"));
      pdfIcon = new ImageIcon(new URL("jar:file:" + UserDir +
          "/acmeQuanoTecBase.jar!/pelreVo/" +
                              "buttons/pdf.png"));
      pptIcon = new ImageIcon(new URL("jar:file:" + UserDir +
          "/acmeQuanoTecBase.jar!/pelreVo/" +
                              "buttons/ppt.png"));
      textIcon = new ImageIcon(new URL("jar:file:" + UserDir +
          "/acmeQuanoTecBase.jar!/pelreVo/" +
                               "buttons/text.png"));
      otherLeafNodeIcon = new ImageIcon(new URL("jar:file:" + UserDir +
          "/acmeQuanoTecBase.jar!/pelreVo/" +
          "buttons/otherLeafNode.png"));
    }
    catch (MalformedURLException ex) {}

    if (node.isRoot()) {
      setIcon(rootNodeIcon);
      return this;
    }

    // The value must be a DefaultMutableTreeNode with a non-null user object, or the cast above or
    // this toString fails.
    String text = node.getUserObject().toString();
    // Suffixes are matched after a dot, case-sensitively, with endsWith.
    String exTypeTxt[] = {"txt", "bat", "ini", "c", "cpp", "h",
        "hpp", "html", "java", "htm", "xml"};
    // Only the all-upper and all-lower spellings match, so "a.Pdf" falls through to the later
    // checks.
    if (text.endsWith(".PDF") || text.endsWith(".pdf")) {
      setIcon(pdfIcon);
      return this;
    }
    else if (text.endsWith(".PPT") || text.endsWith(".ppt")) {
      setIcon(pptIcon);
      return this;
    }
    else {
      boolean bIsText = false;
      for (int i = 0; i < exTypeTxt.length; i++) {
        // The dot is prepended, so "main.c" counts as text but "music" does not; "page.html"
        // matches "html" rather than "htm".
        if (text.endsWith("." + exTypeTxt[i])) {
          bIsText = true;
          break;
        }
      }

      if (bIsText) {
        setIcon(textIcon);
        return this;
      }
      else {
        if (node.isLeaf()) {
          setIcon(otherLeafNodeIcon);
          return this;
        }
        else {
          // These replace the renderer's shared folder icons, which the superclass call above has
          // already used for this cell, so the change appears on cells painted after it.
          setClosedIcon(fileCloseIcon);
          setOpenIcon(fileNodeIcon);
          return this;
        }
      }
    }
  }
}
