/*
 * Keeps a tree of ContentNode objects, each holding a vector of pages made of layers of drawlets,
 * and edits, imports, saves and reloads that tree for a board window. Nodes are addressed by path
 * strings such as "0;2;1", built by getNodePath and resolved by findNode, and most page, layer and
 * drawlet operations take such a path. When the owner is a QuanoTec, local edits are also sent as
 * "EERAYEDIT" or "EERAYTREE" messages, and the on... and load...FromMessage methods apply the same
 * commands arriving from elsewhere without sending them again. selectedNode, nodePath and
 * currentContent together describe what the board shows and are kept in step by selectNode. Trees
 * are stored through an ObjectOutputStream as a header followed by a preorder dump of nodes, and
 * readTreeFile checks the header's user or participant ids before rebuilding the nodes.
 */
package whiteBoard;

import i18n.I18nClient;

import app.drawtool.AddNodeDialog;
import app.drawtool.EditNodeDialog;

import editor.EditorWindow;
import editor.FileOpenDialog;

import app.replay.ReplayWindow;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import quanoTec.QuanoTec;
import quanoTec.MagicInfo;

import pelreVo.EerayDM;

import util.AppLog;
import util.ExtensionFileFilter;
import util.Tools;

import whiteBoard.drawlet.Dimage;
import whiteBoard.drawlet.Drawlet;
import whiteBoard.drawlet.Dtext;

public class TreePanel
    extends javax.swing.JPanel
    implements Printable {
  /**
   * Base name of the saved tree file: save sets it from the chosen file with the extension cut at
   * the first dot, and saveQuanoTec sets it to the session id.
   */
  String fileName = "";
  /**
   * When true, selectNode still updates the local selection but skips broadcasting SELECTNODE, so
   * a selection that arrived as a message is not sent back out.
   */
  boolean suppressSelect = false;
  /**
   * Set by edits and imports; writeTreeFile writes nothing while it is false and clears it only
   * after a complete write.
   */
  boolean modified = false;
  /**
   * The frame's runtime type picks the behaviour: QuanoTec enables messaging, EditorWindow is
   * required by save and appendFile, and the open methods treat EditorWindow and ReplayWindow by
   * replacing the root.
   */
  BoardFrame owner = null;
  /**
   * Same object as owner when the owner is a QuanoTec, otherwise null; every send path checks it,
   * so a null value keeps all edits local.
   */
  QuanoTec quanoTec = null;
  /**
   * Header data written by writeTreeFile; readTreeFile replaces it only when there is no owner,
   * and its participant map is what readTreeFile checks ids against when quanoTec is set.
   */
  MagicInfo info = new MagicInfo();
  /**
   * True from a cut until the cut node is pasted, or until a paste finds no cut node.
   */
  boolean cutPending = false;
  DefaultMutableTreeNode rootNode = null;
  /**
   * selectedNode, nodePath and currentContent must describe the same node: nodePath is
   * getNodePath(selectedNode) and currentContent is its user object, since every "current page"
   * call goes through currentContent.
   */
  DefaultMutableTreeNode selectedNode = null;
  String nodePath = ""; //当前节点路径
  ContentNode currentContent = null; //当前节点内容
  DefaultTreeModel treeModel = null;
  /**
   * The node detached by cutNode or onCutNode; only one is held, so a second cut replaces it and
   * the first stays out of the tree.
   */
  DefaultMutableTreeNode cutNode = null;
  AddNodeDialog editHistory = null;
  EditNodeDialog cachedSettings = null;
  /**
   * writeNode swallows its exceptions, so it records an IOException here; writeTreeFile clears it
   * before the recursive write and turns a set flag into an IOException afterwards.
   */
  private boolean writeNodeFailed = false;

  /**
   * 文件对象
   */
  File file = null;

  public TreePanel() {}

  /**
   * The page index stored in the displayed node's ContentNode, not an index into the whole tree.
   */
  public int currentPageIndex() {
    return currentContent.getPageIndex();
  }

  public Page currentPage() {
    return currentContent.getCurrentPage();
  }

  /**
   * findNode yields null for a path it cannot resolve, so such a path ends in a
   * NullPointerException here rather than a null result.
   */
  public Page getPage(String nodePath, int pageIndex) {
    DefaultMutableTreeNode node = findNode(nodePath);
    ContentNode content = (ContentNode) node.getUserObject();
    return content.getPage(pageIndex);
  }

  /**
   * Appends to the addressed node without moving its page index and without sending a message.
   */
  public void addPage(String nodePath, Page page) {
    modified = true;
    DefaultMutableTreeNode node = findNode(nodePath);
    ContentNode content = (ContentNode) node.getUserObject();
    content.getPages().add(page);
  }

  //用于跳转页面
  public void setCurrentPage(int modePageInex) {
    currentContent.setPageIndex(modePageInex);
  }

  //删除当前页
  public void deleteCurrentPage() {
    deletePage(currentPageIndex());
  }

  /**
   * Applies a page deletion received for any node; when the displayed node is targeted and the
   * index is above 0, its page index steps back one first so it stays in range. Example: three
   * pages, delete index 2, the current index becomes 1 and pages 0 and 1 remain. The step back
   * happens whichever page is current.
   */
  public void deletePageInNode(String nodePath, int pageIndex) {
    DefaultMutableTreeNode node = findNode(nodePath);
    ContentNode content = (ContentNode) node.getUserObject();
    if (pageIndex > 0 && content.equals(this.currentContent)) {
      this.setCurrentPage(pageIndex - 1);
    }
    content.getPages().remove(pageIndex);
    // A node never ends with zero pages: removing the last page puts a fresh blank page in its
    // place.
    if (content.getPages().size() == 0) {
      content.getPages().add(new Page());
    }
    this.markModified();
  }

  /**
   * Local deletion on the displayed node with the same index and refill rules as deletePageInNode,
   * followed by an "EERAYEDIT deletePage path@index" message. Any exception, such as an
   * out-of-range index, is printed and swallowed, so nothing is sent for a failed deletion.
   */
  public void deletePage(int pageIndex) {
    try {
      if (pageIndex > 0) {
        setCurrentPage(pageIndex - 1);
      }
      currentContent.getPages().remove(pageIndex);
      if (currentContent.getPages().size() == 0) {
        currentContent.getPages().add(new Page());
      }
      this.markModified();
      if (quanoTec != null) {
        quanoTec.sendMessage("EERAYEDIT deletePage " +
                               nodePath + "@" + pageIndex);
      }
    }
    catch (Exception ex) {
      System.out.println("deletePage catched exception:" + ex.getMessage());
    }
  }

  public void appendPage() {
    currentContent.getPages().add(new Page());
    int pageIndex = currentContent.getPages().size() - 1;
    setCurrentPage(currentContent.getPages().size() - 1);
    this.markModified();
    if (quanoTec != null) {
      quanoTec.sendMessage("EERAYEDIT newpage " + nodePath + "@" + pageIndex);
    }
  }

  /**
   * Grows the addressed node until page index pageCount exists; a pageCount below the current size
   * changes nothing. Example: two pages and pageCount 4 add indexes 2, 3 and 4, giving five pages;
   * pageCount equal to the size adds exactly one page.
   */
  public void ensurePageCount(String nodePath, int pageCount) {
    DefaultMutableTreeNode node = findNode(nodePath);
    ContentNode content = (ContentNode) node.getUserObject();
    int maxIndex;
    maxIndex = pageCount;
    if (pageCount < content.getPages().size()) {
      return;
    }
    for (int index = content.getPages().size(); index <= maxIndex;
         index++) {
      content.getPages().add(new Page());
    }

    //重置页面index
    if (content.equals(this.currentContent)) {
      setCurrentPage(currentContent.getPages().size() - 1);
    }
    this.markModified();
  }

  /**
   * 当前画板, 跳转到指定页面
   * @param pageIndex int
   */
  public void gotoPage(int pageIndex) {
    // An index outside 0 to pageCount-1 is ignored without repaint or message.
    if (pageIndex < 0 || pageIndex > getPageCount() - 1) {
      return;
    }

    //重置页面index
    setCurrentPage(pageIndex);
    // The board repaints before the message is sent, so a failed send still leaves the local view
    // on the new page.
    owner.getBoard().repaint();

    if (quanoTec != null) {
      try {
        quanoTec.sendMessage("EERAYEDIT gotopage " +
                               nodePath + "@" + pageIndex);
      }
      catch (Exception ex) {
        System.out.println("gotopage catched exception:" + ex.getMessage());
      }
    }
  }

  /**
   * Receiving side of a page change: sets the index in the addressed node without repaint,
   * modified flag or message.
   */
  public void setPageIndexInNode(String nodePath, int pageIndex) {
    DefaultMutableTreeNode node = findNode(nodePath);
    ContentNode content = (ContentNode) node.getUserObject();
    try {
      content.setPageIndex(pageIndex);
    }
    catch (Exception ex) {
      System.out.println("gotopage catched exception:" + ex.getMessage());
    }
  }

  /**
   * Both prevPage and nextPage stop at the ends without wrapping and go through gotoPage, so each
   * step repaints and is broadcast.
   */
  public void prevPage() {
    int pageIndex = currentPageIndex() - 1;
    if (pageIndex < 0) {
      return;
    }
    gotoPage(pageIndex);
  }

  public void nextPage() {
    int pageIndex = currentPageIndex() + 1;
    if (pageIndex >= currentContent.getPages().size()) {
      return;
    }
    gotoPage(pageIndex);
  }

  /**
   * Undo works on the owner's active layer, not on the page's current layer. The undone drawlet's
   * label, width, height and pageNumber act in this class as node path, page index, layer index
   * and sequence number (see addDrawlet and importImage), so the message reads "EERAYEDIT undo
   * path@page,layer,seq," with a trailing comma. A null from undo means nothing to undo: no flag,
   * no message.
   */
  public void undo() {
    try {
      Drawlet drawlet = getActiveLayer().undo();
      if (drawlet == null) {
        return;
      }
      this.markModified();
      if (quanoTec != null) {
        quanoTec.sendMessage("EERAYEDIT undo " + nodePath +
                               "@" + drawlet.width() + "," +
                               drawlet.height() + "," +
                               drawlet.pageNumber() + "," +
                               ""
                               );
      }
    }
    catch (Exception ex) {
      System.out.println("undo catched exception:" + ex.getMessage());
    }
  }

  /**
   * Resolves path, page and layer and hands x to the layer's selectDrawlet.
   */
  public void selectDrawlet(String nodePath, int pageIndex, int layerIndex,
                            int x) {
    DefaultMutableTreeNode node = findNode(nodePath);
    ContentNode content = (ContentNode) node.getUserObject();
    Page page = content.getPage(pageIndex);
    Layer layer = page.getLayer(layerIndex);
    layer.selectDrawlet(x);
  }

  /**
   * Mirror of undo using the layer's redo; the message has the same page,layer,seq layout with the
   * word redo.
   */
  public void redo() {
    try {
      Drawlet drawlet = getActiveLayer().redo();
      if (drawlet == null) {
        return;
      }
      this.markModified();
      if (quanoTec != null) {
        quanoTec.sendMessage("EERAYEDIT redo " + nodePath +
                               "@" + drawlet.width() + "," +
                               drawlet.height() + "," +
                               drawlet.pageNumber() + "," +
                               ""
                               );
      }
    }
    catch (Exception ex) {
      System.out.println("redo catched exception:" + ex.getMessage());
    }
  }

  /**
   * Resolves path, page and layer, then calls the layer's pickDrawlet with the given index.
   */
  public void addDrawletAt(String nodePath, int pageIndex, int layerIndex,
                                   int drawletIndex) {
    DefaultMutableTreeNode node = findNode(nodePath);
    ContentNode content = (ContentNode) node.getUserObject();
    Page page = content.getPage(pageIndex);
    Layer layer = page.getLayer(layerIndex);
    layer.pickDrawlet(drawletIndex);
  }

  public int getLayerCount() {
    return currentPage().getLayers().size();
  }

  /**
   * Two layer notions coexist: this one is the page's current layer, while getActiveLayer and
   * getActiveLayerIndex come from the owner and drive undo, redo and clear.
   */
  public Layer getCurrentLayer() {
    return currentPage().getCurrentLayer();
  }

  public int getActiveLayerIndex() {
    return owner.layerIndex;
  }

  public Layer getActiveLayer() {
    return owner.getCurrentLayer();
  }

  /**
   * Clears the owner's active layer and sends "EERAYEDIT clearLayer path@page,layer"; exceptions
   * are printed and swallowed.
   */
  public void clearActiveLayer() {
    try {
      getActiveLayer().clear();
      this.markModified();
      if (quanoTec != null) {
        quanoTec.sendMessage("EERAYEDIT clearLayer " + nodePath +
                               "@" + currentPageIndex() + "," +
                               getActiveLayerIndex());
      }
    }
    catch (Exception ex1) {
      System.out.println("clearLayer catched exception:" + ex1.getMessage());
    }

  }

  /**
   * Receiving side of clearLayer; unlike the local version it does not set modified.
   */
  public void clearLayerInNode(String nodePath, int pageIndex,
                                      int layerIndex) {
    DefaultMutableTreeNode node = findNode(nodePath);
    ContentNode content = (ContentNode) node.getUserObject();
    Page page = content.getPage(pageIndex);
    Layer layer = page.getLayer(layerIndex);
    layer.clear();
  }

  /**
   * Routes an incoming drawlet by its own fields: label is the node path, width the page index and
   * height the layer index. Example: label "0;1", width 2, height 0 put it on layer 0 of page 2 of
   * the root's second child.
   */
  public void addDrawlet(Drawlet drawlet) {
    String nodePath = drawlet.label();
    int pageIndex = drawlet.width();
    int layerIndex = drawlet.height();

    DefaultMutableTreeNode node = findNode(nodePath);
    ContentNode content = (ContentNode) node.getUserObject();
    content.getPage(pageIndex).getLayer(layerIndex).addDrawlet(drawlet);
  }

  /**
   * Linear search for the first drawlet whose pageNumber equals seq. The XOR skips a match whose
   * isRestored differs from isProcessing, so a hit is returned only when both flags agree; null
   * when none matches.
   */
  public Drawlet findDrawlet(String nodePath, int pageIndex, int layerIndex,
                             int seq, boolean isProcessing) {
    DefaultMutableTreeNode node = findNode(nodePath);
    ContentNode content = (ContentNode) node.getUserObject();
    Page page = content.getPage(pageIndex);
    Layer layer = page.getLayer(layerIndex);

    for (int index = 0; index < layer.getDrawletCount(); index++) {
      Drawlet target = (Drawlet) layer.getDrawlets().elementAt(index);
      if (target.pageNumber() == seq) {
        if (target.isRestored() ^ isProcessing) {
          continue;
        }
        return target;
      }
    }

    return null;
  }

  /**
   * Same match rule as findDrawlet; removes only the first matching drawlet and does nothing when
   * none matches.
   */
  public void removeDrawlet(String nodePath, int pageIndex, int layerIndex,
                            int seq, boolean isProcessing) {
    DefaultMutableTreeNode node = findNode(nodePath);
    ContentNode content = (ContentNode) node.getUserObject();
    Page page = content.getPage(pageIndex);
    Layer layer = page.getLayer(layerIndex);

    for (int index = 0; index < layer.getDrawletCount(); index++) {
      Drawlet drawlet = (Drawlet) layer.getDrawlets().elementAt(index);
      if (drawlet.pageNumber() == seq) {
        if (drawlet.isRestored() ^ isProcessing) {
          continue;
        }

        layer.removeDrawletAt(index);
        return;
      }
    }
  }

  /**
   * Adds an image to layer 0 of a page in the addressed node. The file is first copied by
   * Tools.copyAsMBFile and the drawlet points at the copy; a null name or an IO error returns
   * before anything changes.
   */
  public void importImage(File file,
                          String nodePath, int pageIndex, boolean isMessage) {
    String targetName = null;
    try {
      targetName = Tools.copyAsMBFile(owner, file);
      if (targetName == null) {
        return;
      }
    }
    catch (FileNotFoundException ex) {
      ex.printStackTrace();
      return;
    }
    catch (IOException ex) {
      ex.printStackTrace();
      return;
    }

    markModified();

    DefaultMutableTreeNode node = findNode(nodePath);
    ContentNode content = (ContentNode) node.getUserObject();
    Dimage drawlet = new Dimage(targetName);

    // -1 means "after the last page". Example: three pages and -1 give pageIndex 3, and the
    // padding loop below adds one page.
    if (pageIndex == -1) { //undefined
      pageIndex = content.getPages().size();
    }

    // Pads with blank pages until pageIndex exists. Example: size 3 and pageIndex 5 run the loop 3
    // times, giving six pages.
    int size = content.getPages().size();
    if (size <= pageIndex) {
      for (int index = 0; index < pageIndex - size + 1; index++) {
        Page page = new Page();
        content.getPages().add(page);
      }
    }

    // Stores the routing fields addDrawlet reads on the receiving side: path as label, page as
    // width, layer 0 as height, and the board's drawlet count as the sequence number.
    drawlet.setLabel(nodePath);
    drawlet.setCanvasWidth(pageIndex);
    drawlet.setCanvasHeight(0);
    drawlet.setPageNumber(owner.getBoard().getDrawletCount());

    getPage(nodePath, pageIndex).getLayer(0).addDrawlet(drawlet);
    setCurrentPage(pageIndex);

    owner.getStatusItem().showPageNum();

    // Only local imports are sent; an import from loadImageFromMessage passes isMessage true so it
    // is not echoed. The header "IMPORT IMPORTIMAGE path,page?name" is the form
    // loadImageFromMessage parses.
    if (!isMessage && quanoTec != null) {
      quanoTec.sendFile(file, "IMPORT IMPORTIMAGE " +
                          drawlet.label() + "," +
                          drawlet.width() + "?" +
                          file.getName());
    }
  }

  /**
   * Turns a text file into a new top-level node whose pages each hold one text drawlet. A missing
   * or empty file, a failed copy or whitespace-only text returns null without changes.
   */
  public TreePath importTextFile(File file, boolean isMessage) {
    if (file == null || file.length() == 0) {
      return null;
    }

    String text = "";
    try {
      String targetPath = Tools.copyAsMBFile(owner, file);
      if (targetPath == null) {
        return null;
      }
      // Reads the copy made by copyAsMBFile, not the original; lines are rejoined with "\n".
      FileInputStream inStream = new FileInputStream(new File(targetPath));
      try {
        InputStreamReader reader = new InputStreamReader(inStream);
        BufferedReader bufReader = new BufferedReader(reader);
        String line = new String();
        while ( (line = bufReader.readLine()) != null) {
          text += line + "\n";
        }
      }
      finally {
        inStream.close();
      }
    }
    catch (FileNotFoundException ex) {
      ex.printStackTrace();
      return null;
    }
    catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }

    if (text.trim().length() == 0) {
      return null;
    }
    this.modified = true;

    DefaultMutableTreeNode node = null;
    ContentNode content = new ContentNode();
    content.setTitle(file.getName());

    int lineCount = 0;
    text = text.trim();
    // This drawlet only measures: it wraps the whole text to get the line list, the canvas width
    // and the lines per page; it is never added to a page.
    Dtext drawlet = new Dtext(owner.getBoard(), text);
    drawlet.loadDefaultAttributes();

    Point trimedPoint = new Point(5, 0);
    Vector lineText = drawlet.wrapLines(owner.getBoard(), trimedPoint);
    int canvasWidth = drawlet.computeWidth(owner.getBoard());

    int linesOfPage = drawlet.linesPerPage(owner.getBoard());
    int wholeLineCount = lineText.size();
    // Pages needed for the wrapped lines. Example: 45 lines at 20 per page give ceil(2.25) = 3
    // pages holding 20, 20 and 5 lines.
    int pageCount = (int) Math.ceil( (float) lineText.size() / linesOfPage);

    String pageText = "";
    int pageIndex = 0;
    int startIndex = 0;

    for (pageIndex = 0; pageIndex < pageCount; pageIndex++) {
      //第一页替换节点原有的空白页
      pageText = "";
      for (lineCount = startIndex;
           lineCount < startIndex + linesOfPage && lineCount < wholeLineCount;
           lineCount++) {
        pageText += (String) lineText.elementAt(lineCount) + "\n";
      }

      // A new ContentNode comes with one page, so page 0 replaces that page instead of leaving a
      // blank page in front.
      if (pageIndex == 0) {
        content.getPages().setElementAt(createTextPage(pageText, canvasWidth),
                                        0);
      }
      else {
        content.getPages().add(createTextPage(pageText, canvasWidth));
      }

      startIndex += linesOfPage;
    }

    this.markModified();
    // The file is sent before the node is inserted, with an "EERAYTREE IMPORTTEXT name" header
    // that importFileFromMessage handles.
    if (!isMessage && quanoTec != null) {
      quanoTec.sendFile(file, formatTreeMessage(
          "IMPORTTEXT " + file.getName()));
    }
    // The node goes under the root as its last child, not under the selected node.
    node = new DefaultMutableTreeNode(content);
    treeModel.insertNodeInto(node, rootNode, rootNode.getChildCount());
    return new TreePath(node.getPath());
  }

  /**
   * Each text page is laid out with the width measured for the whole document so all pages of one
   * import share one width; the drawlet goes on layer 0 of a fresh page.
   */
  public Page createTextPage(String pageText, int canvasWidth) {
    Dtext drawlet = new Dtext(owner.getBoard(), pageText);

    Point trimedPoint = new Point(5, 0);
    drawlet.layoutWithWidth(owner.getBoard(), trimedPoint, canvasWidth);

    drawlet.setBoard(owner.getBoard());
    drawlet.loadDefaultAttributes();

    Page page = new Page();
    page.getLayer(0).addDrawlet(drawlet);

    return page;
  }

  public int getPageCount() {
    return currentContent.getPages().size();
  }

  public TreeModel getTreeModel() {
    return treeModel;
  }

  public void markModified() {
    modified = true;
  }

  // marks the controller of a closed editor inactive
  public void setActive(boolean active) {
    // Enables or disables this panel through Swing's setEnabled.
    setEnabled(active);
  }

  /**
   * Builds a panel with no owner, so quanoTec stays null and readTreeFile adopts the file's header
   * into info. initTree creates the model, whose root is then replaced by the tree read from the
   * file, and the selection starts at that root.
   */
  public TreePanel(File file) {

    this.file = file;

    DefaultMutableTreeNode rootNode = readTreeFile(file);
    initTree(I18nClient.getDM().getKey("Content"));

    treeModel.setRoot(rootNode);
    this.rootNode = rootNode;
    this.fileName = this.file.getName();
    this.selectedNode = this.rootNode;
    this.nodePath = this.getNodePath(selectedNode);
    this.currentContent = (ContentNode) this.selectedNode.getUserObject();

  }

  /**
   * Starts with a one-node tree whose root title comes from the "Content" key and selects that
   * root; exceptions are only printed.
   */
  public TreePanel(BoardFrame owner) {
    try {

      this.owner = owner;
      if (this.owner instanceof QuanoTec) {
        quanoTec = (QuanoTec) this.owner;
      }

      initTree(I18nClient.getDM().getKey("Content"));

      this.selectedNode = this.rootNode;
      this.nodePath = this.getNodePath(selectedNode);
      this.currentContent = (ContentNode) this.selectedNode.getUserObject();

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same setup as the owner-only constructor, then loads the tree at fileFrom through
   * openFileByPath, which appends it under the root or replaces the root depending on the owner
   * type.
   */
  public TreePanel(BoardFrame owner, String fileFrom) {
    try {

      this.owner = owner;
      if (this.owner instanceof QuanoTec) {
        quanoTec = (QuanoTec) this.owner;
      }

      initTree(I18nClient.getDM().getKey("Content"));

      openFileByPath(fileFrom);

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Replaces rootNode and treeModel with a single root carrying a titled ContentNode; a panel
   * built by the owner constructors needs this before any tree call.
   */
  public void initTree(String title) {
    try {

      rootNode = new DefaultMutableTreeNode();
      ContentNode userObject = new ContentNode();
      userObject.setTitle(title);
      rootNode.setUserObject(userObject);

      treeModel = new DefaultTreeModel(rootNode);
      treeModel.setRoot(rootNode);
    }
    catch (Exception e) {
      System.out.println("TreePanel--initTree catched exception:" +
                         e.getMessage());
    }

  }

  /**
   * Copies a PDF into the local file area, sends the original with an "EERAYTREE ADDPDFFILE name"
   * header after calling flushPending, and adds a node whose pages refer to the copy. The node
   * title is the original file name.
   */
  public TreePath importPdfFile(File file) {
    Tools.printMemStatsAndGC();
    String oldFileName = file.getName();
    String sourcePath = null;
    String targetPath = null;
    try {
      targetPath = Tools.copyAsMBFile(owner, file);
    }
    catch (FileNotFoundException ex1) {
      ex1.printStackTrace();
      return null;
    }
    catch (IOException ex1) {
      ex1.printStackTrace();
      return null;
    }

    if (quanoTec != null) {
      quanoTec.flushPending();
      quanoTec.sendFile(file, formatTreeMessage(
          "ADDPDFFILE " + file.getName()));
    }

    this.modified = true;
    return addPdfNode(oldFileName, targetPath);
  }

  /**
   * One PdfPage per PDF page as reported by PdfCache; page 0 replaces the node's initial page and
   * the rest are appended. With a count of 0 the loop does nothing and the node keeps its initial
   * page. The node is appended under the root.
   */
  TreePath addPdfNode(String nodeTitle, String pdfFilePath) {
    this.modified = true;

    DefaultMutableTreeNode node = null;
    ContentNode content = new ContentNode();
    content.setTitle(nodeTitle);

    int pageCount = PdfCache.getPageCount(pdfFilePath);
    Vector pages = content.getPages();

    PdfPage page = null;
    for (int index = 0; index < pageCount; index++) {
      page = null;

      if (index == 0) {
        pages.setElementAt(new PdfPage(pdfFilePath, 0), index);
      }
      else {
        pages.add(new PdfPage(pdfFilePath, index));
      }
    }

    node = new DefaultMutableTreeNode(content);
    treeModel.insertNodeInto(node, rootNode, rootNode.getChildCount());
    return new TreePath(node.getPath());
  }

  /**
   * Same steps as importPdfFile for a slide file, with the header "ADDPPTFILE".
   */
  public TreePath importPptFile(File file) {
    Tools.printMemStatsAndGC();
    String oldFileName = file.getName();
    String sourcePath = null;
    String targetPath = null;
    try {
      targetPath = Tools.copyAsMBFile(owner, file);
    }
    catch (FileNotFoundException ex1) {
      ex1.printStackTrace();
      return null;
    }
    catch (IOException ex1) {
      ex1.printStackTrace();
      return null;
    }

    if (quanoTec != null) {
      quanoTec.flushPending();
      quanoTec.sendFile(file, formatTreeMessage(
          "ADDPPTFILE " + file.getName()));
    }

    this.modified = true;
    return addPptNode(oldFileName, targetPath);
  }

  /**
   * One PPTPage per slide as counted by PptCache, with the same page 0 replacement as addPdfNode.
   */
  TreePath addPptNode(String nodeTitle, String pptFilePath) {
    this.modified = true;

    DefaultMutableTreeNode node = null;
    ContentNode content = new ContentNode();
    content.setTitle(nodeTitle);

    int pageCount = PptCache.getSlideCount(pptFilePath);
    Vector pages = content.getPages();

    PPTPage page = null;
    for (int index = 0; index < pageCount; index++) {
      page = null;

      if (index == 0) {
        pages.setElementAt(new PPTPage(pptFilePath, 0), index);
      }
      else {
        pages.add(new PPTPage(pptFilePath, index));
      }
    }

    node = new DefaultMutableTreeNode(content);
    treeModel.insertNodeInto(node, rootNode, rootNode.getChildCount());
    return new TreePath(node.getPath());
  }

  /**
   * Summary text of the whole tree, built by buildNodeSummary from the root.
   */
  public String getSummary() {
    return buildNodeSummary(rootNode);
  }

  /**
   * Preorder walk that adds the summary of each node whose isSummaryShown is true, each followed
   * by a newline; nodes with the flag off add nothing but their children are still visited. Any
   * exception makes this call return null.
   */
  String buildNodeSummary(DefaultMutableTreeNode node) {
    try {
      String summary = "";

      ContentNode userObject = (ContentNode) node.getUserObject();
      if (userObject.isSummaryShown()) {
        summary += userObject.getSummary() + "\n";
      }
      DefaultMutableTreeNode childNode = null;
      int childrenCount = node.getChildCount();
      for (int index = 0; index < childrenCount; index++) {
        childNode = (DefaultMutableTreeNode) node.getChildAt(index);
        summary += buildNodeSummary(childNode);
      }
      return summary;
    }
    catch (Exception ex) {
      System.out.println("getNodeSummary catched exception:" +
                         ex.getMessage());
    }
    return null;
  }

  /**
   * Adds the new node as last child of the selected node, sends ADDNODE and returns the path of
   * the parent, not of the new node.
   */
  public TreePath addChildNode(String nodeTitle, String nodeSummary) {
    this.modified = true;

    DefaultMutableTreeNode node = null;
    ContentNode content = new ContentNode();
    content.setTitle(nodeTitle);
    content.setSummary(nodeSummary);

    node = new DefaultMutableTreeNode(content);
    treeModel.insertNodeInto(node, selectedNode, selectedNode.getChildCount());

    sendAddNodeMessage(node);
    return new TreePath(selectedNode.getPath());
  }

  /**
   * Removes the selected node after confirmation; the root is never removed. showConfirmDialog
   * returns 0 for Yes, so any other answer or closing the dialog cancels.
   */
  public TreePath deleteNode() {
    if (selectedNode == null) {
      return null;
    }
    if (selectedNode.isRoot()) {
      return null;
    }

    if (JOptionPane.showConfirmDialog(owner,
                                      I18nClient.getDM().
                                      getKey("WarningDeleteNode"),
                                      I18nClient.getDM().getKey("DeleteConfirm"),
                                      JOptionPane.YES_NO_OPTION )
        != 0) {
      return null;
    }

    // The next selection is picked before removal: next sibling, else previous sibling, else the
    // parent, with the root as last fallback.
    DefaultMutableTreeNode node = selectedNode.getNextSibling();
    if (node == null) {
      node = selectedNode.getPreviousSibling();
      if (node == null) {
        node = (DefaultMutableTreeNode) selectedNode.getParent();
        if (node == null) {
          node = rootNode;
        }
      }
    }

    this.modified = true;

    // The message goes out before the removal because getNodePath walks parent links; a detached
    // node would give "0", which is the root's path.
    sendDeleteNodeMessage(selectedNode);
    treeModel.removeNodeFromParent(selectedNode);

    return new TreePath(node.getPath());
  }

  /**
   * Detaches the selected node like deleteNode but without confirmation and keeps it in cutNode
   * for pasteNode.
   */
  public TreePath cutNode() {
    if (selectedNode == null) {
      return null;
    }
    if (selectedNode.isRoot()) {
      return null;
    }

    cutNode = selectedNode;
    cutPending = true;
    DefaultMutableTreeNode node = selectedNode.getNextSibling();

    if (node == null) {
      node = selectedNode.getPreviousSibling();
      if (node == null) {
        node = (DefaultMutableTreeNode) selectedNode.getParent();
        if (node == null) {
          node = rootNode;
        }
      }
    }

    this.modified = true;

    sendCutNodeMessage(selectedNode);
    treeModel.removeNodeFromParent(selectedNode);
    return new TreePath(node.getPath());
  }

  /**
   * Inserts the cut node as last child of the selected node and clears the cut; with no cut node
   * it only clears cutPending. The message carries the target's path, which does not change by the
   * insert.
   */
  public TreePath pasteNode() {
    if (selectedNode == null) {
      return null;
    }
    if (cutNode == null) {
      cutPending = false;
      return null;
    }

    this.modified = true;

    treeModel.insertNodeInto(cutNode, selectedNode,
                             selectedNode.getChildCount());

    sendPasteNodeMessage(selectedNode);

    cutNode = null;
    cutPending = false;
    return new TreePath(selectedNode.getPath());
  }

  public void sendPasteNodeMessage(DefaultMutableTreeNode operateedNode) {
    try {
      if (quanoTec == null) {
        return;
      }
      String nodeStrPath = "";
      nodeStrPath = this.getNodePath(operateedNode);
      sendTreeMessage("PASTENODE " + nodeStrPath);
    }
    catch (Exception ex) {
      System.out.println("TreePanel--sendPasteNodeMessage catched exception:" +
                         ex.getMessage());
    }
  }

  /**
   * substring(10) drops "PASTENODE " (ten characters) to leave the target path. This side must
   * already hold the node from a matching onCutNode, since the message names only the target.
   */
  public TreePath onPasteNode(String msg) {
    try {

      String currentNodePath = msg.substring(10).trim();
      System.out.println("Paste to Tree Node: node string path = " +
                         currentNodePath);

      DefaultMutableTreeNode operatedNode = findNode(currentNodePath);
      if (operatedNode == null) {
        return null;
      }

      if (cutNode == null) {
        cutPending = false;
        return null;
      }
      treeModel.insertNodeInto(cutNode, operatedNode,
                               operatedNode.getChildCount());

      cutNode = null;
      cutPending = false;

      return new TreePath(operatedNode.getPath());
    }
    catch (Exception e) {
      System.out.println("TreePanel--onPasteNode catched exception:" +
                         e.getMessage());
      return null;
    }
  }

  public void sendCutNodeMessage(DefaultMutableTreeNode operateedNode) {
    try {
      if (quanoTec == null) {
        return;
      }
      String nodeStrPath = "";
      nodeStrPath = this.getNodePath(operateedNode);
      sendTreeMessage("CUTNODE " + nodeStrPath);
    }
    catch (Exception ex) {
      System.out.println("TreePanel--sendCutNodeMessage catched exception:" +
                         ex.getMessage());
    }
  }

  /**
   * substring(8) drops "CUTNODE "; the receiving side then detaches and keeps the node the same
   * way cutNode does, without sending anything.
   */
  public TreePath onCutNode(String msg) {
    try {

      String currentNodePath = msg.substring(8).trim();
      System.out.println("Cut Tree Node: node string path = " +
                         currentNodePath);

      DefaultMutableTreeNode operatedNode = findNode(currentNodePath);
      if (operatedNode == null) {
        return null;
      }
      //cutNode始终是从树目录上剪下来的节点
      this.cutNode = operatedNode;
      cutPending = true;

      DefaultMutableTreeNode node = operatedNode.getNextSibling();

      if (node == null) {
        node = operatedNode.getPreviousSibling();
        if (node == null) {
          node = (DefaultMutableTreeNode) operatedNode.getParent();
          if (node == null) {
            node = rootNode;
          }
        }
      }

      treeModel.removeNodeFromParent(operatedNode);
      return new TreePath(node.getPath());
    }
    catch (Exception e) {
      System.out.println("TreePanel--onCutNode catched exception:" +
                         e.getMessage());
      return null;
    }
  }

  public void sendDeleteNodeMessage(DefaultMutableTreeNode operateedNode) {
    try {
      if (quanoTec == null) {
        return;
      }
      String nodeStrPath = "";
      nodeStrPath = this.getNodePath(operateedNode);
      sendTreeMessage("DELETENODE " + nodeStrPath);
    }
    catch (Exception ex) {
      System.out.println("TreePanel--sendDeleteNodeMessage catched exception:" +
                         ex.getMessage());
    }
  }

  /**
   * substring(11) drops "DELETENODE ". A path of "0" resolves to the root, which
   * removeNodeFromParent rejects with an exception that the catch turns into null.
   */
  public TreePath onDeleteNode(String msg) {
    try {

      String currentNodePath = msg.substring(11).trim();
      System.out.println("Delete Tree Node: node string path = " +
                         currentNodePath);

      DefaultMutableTreeNode operatedNode = findNode(currentNodePath);
      if (operatedNode == null) {
        return null;
      }

      DefaultMutableTreeNode node = operatedNode.getNextSibling();
      if (node == null) {
        node = operatedNode.getPreviousSibling();
        if (node == null) {
          node = (DefaultMutableTreeNode) operatedNode.getParent();
          if (node == null) {
            node = rootNode;
          }
        }
      }

      treeModel.removeNodeFromParent(operatedNode);
      return new TreePath(node.getPath());
    }
    catch (Exception e) {
      System.out.println("TreePanel--onDeleteNode catched exception:" +
                         e.getMessage());
      return null;
    }
  }

  /**
   * Sends "ADDNODE parentPath title#summary". It reads the parent link, so it must be called after
   * the node is inserted. Paths hold only digits and ';', so the first space ends the path.
   */
  public void sendAddNodeMessage(DefaultMutableTreeNode newNode) {
    try {
      if (quanoTec == null) {
        return;
      }
      String nodeStrPath = "";
      nodeStrPath = this.getNodePath( (DefaultMutableTreeNode) newNode.
                                     getParent());
      ContentNode userObject = (ContentNode) newNode.getUserObject();
      String nodeContent = userObject.getTitle() + "#" +
          userObject.getSummary();
      sendTreeMessage("ADDNODE " + nodeStrPath + " " + nodeContent);
    }
    catch (Exception ex) {
      System.out.println("TreePanel--sendAddNodeMessage catched exception:" +
                         ex.getMessage());
    }
  }

  /**
   * substring(8) drops "ADDNODE ". The first '#' ends the title, so a title "a#b" with summary "c"
   * arrives as title "a" and summary "b#c". The returned TreePath holds only the parent node, not
   * the path from the root.
   */
  public TreePath onAddNode(String msg) {
    try {

      msg = msg.substring(8);
      int index = msg.indexOf(" ");
      String currentNodePath = msg.substring(0, index).trim();
      System.out.println("Add Tree Node: parent node string path = " +
                         currentNodePath);

      msg = msg.substring(index + 1);
      index = msg.indexOf("#");
      String nodeTitle = msg.substring(0, index);
      String nodeSummary = msg.substring(index + 1);

      System.out.println("node title = " + nodeTitle);
      System.out.println("node summary = " + nodeSummary);

      DefaultMutableTreeNode operatedNode = findNode(currentNodePath);
      if (operatedNode == null) {
        return null;
      }

      DefaultMutableTreeNode node = null;
      ContentNode content = new ContentNode();
      content.setTitle(nodeTitle);
      content.setSummary(nodeSummary);

      node = new DefaultMutableTreeNode(content);
      treeModel.insertNodeInto(node, operatedNode,
                               operatedNode.getChildCount());

      return new TreePath(operatedNode);
    }
    catch (Exception e) {
      System.out.println("TreePanel--onAddNode catched exception:" +
                         e.getMessage());
      return null;
    }
  }

  /**
   * Has no quanoTec check of its own; sendTreeMessage drops the message when quanoTec is null.
   */
  public void sendEditNodeMessage(DefaultMutableTreeNode operateedNode) {
    try {

      String nodeStrPath = "";
      nodeStrPath = this.getNodePath(operateedNode);
      ContentNode userObject = (ContentNode) operateedNode.getUserObject();
      String nodeContent = userObject.getTitle() + "#" +
          userObject.getSummary();

      sendTreeMessage("EDITNODE " + nodeStrPath + " " + nodeContent);
    }
    catch (Exception ex) {
      System.out.println("TreePanel--sendEditNodeMessage catched exception:" +
                         ex.getMessage());
    }
  }

  /**
   * substring(9) drops "EDITNODE "; the second substring keeps the separating space, which the
   * trim on the title removes, while the summary is taken as is.
   */
  public void onEditNode(String msg) {
    try {

      msg = msg.substring(9);
      int index = msg.indexOf(" ");

      String currentNodePath = msg.substring(0, index).trim();
      System.out.println("Edit Tree Node: node string path = " +
                         currentNodePath);

      msg = msg.substring(index);
      index = msg.indexOf("#");
      String newTitle = msg.substring(0, index).trim();
      String newSummary = msg.substring(index + 1);

      System.out.println("node title = " + newTitle);
      System.out.println("node summary = " + newSummary);

      DefaultMutableTreeNode operatedNode = findNode(currentNodePath);
      if (operatedNode == null) {
        return;
      }

      ContentNode userObject = (ContentNode) operatedNode.getUserObject();
      userObject.setTitle(newTitle);
      userObject.setSummary(newSummary);

      treeModel.nodeChanged(operatedNode);
    }
    catch (Exception e) {
      System.out.println("TreePanel--onEditNode catched exception:" +
                         e.getMessage());
    }
  }

  /**
   * Updates title and summary, sends EDITNODE and notifies the model so the tree view repaints
   * that node.
   */
  public void editNode(DefaultMutableTreeNode operateedNode, String nodeTitle,
                       String nodeSummary) {
    ContentNode userObject = (ContentNode) operateedNode.getUserObject();
    userObject.setTitle(nodeTitle);
    userObject.setSummary(nodeSummary);
    this.modified = true;
    sendEditNodeMessage(operateedNode);
    treeModel.nodeChanged(operateedNode);
  }

  /**
   * substring(11) drops "ADDPDFFILE "; the rest is a file name relative to the base path, and
   * names that resolve outside that directory are refused before any node is created.
   */
  public TreePath loadPdfFromMessage(String msg) {

    String nodePath = msg.substring(11).trim();
    String basePath = null;
    if (quanoTec != null) {
      basePath = quanoTec.getBasePath();
    }

    if (!isInBasePath(basePath, nodePath)) {
      return null;
    }
    return addPdfNode(nodePath, basePath + File.separator + nodePath);
  }

  /**
   * Compares canonical paths, so "..", "." and links are resolved first. The target must start
   * with the base plus separator and be longer than it. Example: base /data/x, name "a.pdf" gives
   * /data/x/a.pdf and true; name "../y.pdf" gives /data/y.pdf and false.
   */
  private boolean isInBasePath(String basePath, String name) {
    try {
      String base = new File(basePath + File.separator).getCanonicalPath();
      // A canonical path may already end in a separator, as a filesystem root does, so one is
      // appended only when missing.
      if (!base.endsWith(File.separator)) {
        base += File.separator;
      }
      String target = new File(basePath + File.separator + name).
          getCanonicalPath();
      return target.startsWith(base) && target.length() > base.length();
    }
    catch (IOException ex) {
      return false;
    }
  }

  public TreePath loadPptFromMessage(String msg) {

    String nodePath = msg.substring(11).trim();
    String basePath = null;
    if (quanoTec != null) {
      basePath = quanoTec.getBasePath();
    }

    if (!isInBasePath(basePath, nodePath)) {
      return null;
    }
    return addPptNode(nodePath, basePath + File.separator + nodePath);
  }

  /**
   * substring(12) drops "IMPORTIMAGE " and the rest is "path,page?name". Example: "0;1,2?pic.png"
   * targets node "0;1", page 2, file pic.png. Without '?' the page stays -1, so importImage
   * appends a page, and the whole remainder is the file name.
   */
  public void loadImageFromMessage(String msg) {

    int pageIndex = -1;

    String nodePath = msg.substring(12).trim();
    String targetNodePath = nodePath.substring(0, nodePath.indexOf(","));
    nodePath = nodePath.substring(nodePath.indexOf(",") + 1);
    int index = nodePath.indexOf("?");
    if (index >= 0) {
      pageIndex = Integer.parseInt(nodePath.substring(0, index));
      nodePath = nodePath.substring(index + 1);
    }

    String basePath = null;
    if (quanoTec != null) {
      basePath = quanoTec.getBasePath();
    }

    if (!isInBasePath(basePath, nodePath)) {
      return;
    }
    String imageFile = basePath + File.separator + nodePath;
    // isMessage true keeps importImage from sending the image back out; importImage still copies
    // the file through copyAsMBFile.
    importImage(new File(imageFile), targetNodePath, pageIndex, true);
  }

  /**
   * substring(11) drops "IMPORTTEXT " and imports the named file from the base path as a new text
   * node, again without echo.
   */
  public TreePath importFileFromMessage(String msg) {

    String nodePath = msg.substring(11).trim();
    String basePath = null;
    if (quanoTec != null) {
      basePath = quanoTec.getBasePath();
    }

    if (!isInBasePath(basePath, nodePath)) {
      return null;
    }
    return importTextFile(new File(basePath + File.separator + nodePath), true);
  }

  /**
   * substring(11) drops "SELECTNODE ". Only the node's selected flag changes here; selectedNode
   * and currentContent follow only when the caller selects the returned path.
   */
  public TreePath onSelectNode(String msg) {
    try {

      String currentNodePath = msg.substring(11).trim();
      System.out.println("select Tree Node: node string path = " +
                         currentNodePath);

      DefaultMutableTreeNode operatedNode = findNode(currentNodePath);
      if (operatedNode == null) {
        return null;
      }
      ( (ContentNode) operatedNode.getUserObject()).setSelected(true);
      return new TreePath(operatedNode.getPath());
    }

    catch (Exception e) {
      System.out.println("TreePanel--onSelectNode catched exception:" +
                         e.getMessage());
      return null;
    }
  }

  public void sendSelectNodeMessage(DefaultMutableTreeNode operateedNode) {
    try {
      String nodeStrPath = "";
      nodeStrPath = this.getNodePath(operateedNode);
      sendTreeMessage("SELECTNODE " + nodeStrPath);
      System.out.println("send select tree node =" + nodeStrPath);
      ( (ContentNode) operateedNode.getUserObject()).setSelected(true);
    }
    catch (Exception ex) {
      System.out.println("TreePanel--sendSelectNodeMessage catched exception:" +
                         ex.getMessage());
    }

  }

  /**
   * Preorder walk over every page, layer and drawlet that moves each Dimage to basePath plus its
   * file name and copies the source there. Example: "C:\img\a.png" becomes "C:/img/a.png", the
   * text after the last '/' is "a.png", and the target is basePath/a.png.
   */
  private void collectImageFiles(Vector imageFiles,
                                 DefaultMutableTreeNode parentNode) {
    try {

      String basePath = quanoTec.getBasePath();
      ContentNode userObject = (ContentNode) parentNode.getUserObject();

      //检查图片文件
      int count = userObject.getPages().size();
      for (int index = 0; index < count; index++) {
        int layerCount = userObject.getPage(index).getLayers().size();
        for (int layerIndex = 0; layerIndex < layerCount; layerIndex++) {

          int drawletCount = userObject.getPage(index).getLayer(layerIndex).
              getDrawlets().size();
          Vector v0 = userObject.getPage(index).getLayer(layerIndex).
              getDrawlets();

          for (int drawletIndex = 0; drawletIndex < drawletCount;
               drawletIndex++) {
            if (v0.get(drawletIndex) instanceof Dimage) {
              Dimage drawlet = (Dimage) v0.get(drawletIndex);
              String imageSourcePath = drawlet.getImagePath();

              AppLog.debug("before replace \\ to / :" + imageSourcePath);

              // Windows separators are turned into '/' so one lastIndexOf finds the file name for
              // paths from either platform.
              imageSourcePath = imageSourcePath.replace( ('\\'), ('/'));
              AppLog.debug("after replace \\ to / :" + imageSourcePath);

              //目标路径只取文件名
              int index2 = imageSourcePath.lastIndexOf('/');

              String imageTargetPath = basePath + File.separator +
                  imageSourcePath.substring(index2 + 1);

              try {
                // The drawlet's path is rewritten before the copy, so it points at the target even
                // when the copy then fails; copy errors are only logged and the walk goes on.
                drawlet.setImagePath(imageTargetPath);
                boolean dup = false;

                // Images with the same file name from different folders map to one target, and
                // only the first one met is copied and listed.
                for (int j = 0; j < imageFiles.size(); j++) {
                  if (imageFiles.get(j).equals(imageTargetPath)) {
                    dup = true;
                    break;
                  }
                }
                if (dup == false) {
                  imageFiles.add(imageTargetPath);
                  AppLog.debug("拷贝图片文件：" + imageTargetPath);
                  Tools.copyFile(new File(imageSourcePath),
                                 new File(imageTargetPath));
                }

              }
              catch (FileNotFoundException ex2) {
                AppLog.error(ex2.getMessage());
              }
              catch (IOException ex3) {
                AppLog.error(ex3.getMessage());
              }
            }
          }
        }
      }
      int childrenCount = parentNode.getChildCount();
      for (int index = 0; index < childrenCount; index++) {
        collectImageFiles(imageFiles,
                          (DefaultMutableTreeNode) parentNode.
                          getChildAt(index));
      }
    }
    catch (Exception e) {
      System.out.println("TreePanel--SearchNodeFiles catched exception:" +
                         e.getMessage());
    }

  }

  /**
   * Same rewrite and copy as collectImageFiles, applied to whole PdfPage pages rather than to
   * drawlets.
   */
  private void collectPdfFiles(Vector pdfFiles,
                               DefaultMutableTreeNode parentNode) {
    try {

      //检查PDF文件
      String basePath = quanoTec.getBasePath();
      ContentNode userObject = (ContentNode) parentNode.getUserObject();

      int count = userObject.getPages().size();
      for (int index = 0; index < count; index++) {

        if (userObject.getPage(index) instanceof PdfPage) {

          PdfPage drawlet = (PdfPage) userObject.getPage(index);
          String pdfSorucePath = drawlet.getFilePath();

          AppLog.debug("before replace \\ to / :" + pdfSorucePath);

          pdfSorucePath = pdfSorucePath.replace( ('\\'), ('/'));
          AppLog.debug("after replace \\ to / :" + pdfSorucePath);

          //目标路径只取文件名
          int index2 = pdfSorucePath.lastIndexOf('/');

          String pdfTargetPath = basePath + File.separator +
              pdfSorucePath.substring(index2 + 1);

          try {
            drawlet.setFilePath(pdfTargetPath);
            boolean dup = false;

            for (int j = 0; j < pdfFiles.size(); j++) {
              if (pdfFiles.get(j).equals(pdfTargetPath)) {
                dup = true;
                break;
              }
            }
            if (dup == false) {
              pdfFiles.add(pdfTargetPath);
              AppLog.debug("拷贝PDF文件：" + pdfTargetPath);
              Tools.copyFile(new File(pdfSorucePath), new File(pdfTargetPath));
            }

          }
          catch (FileNotFoundException ex2) {
            AppLog.error(ex2.getMessage());
          }
          catch (IOException ex3) {
            AppLog.error(ex3.getMessage());
          }
        }
      }
      int childrenCount = parentNode.getChildCount();
      for (int index = 0; index < childrenCount; index++) {
        collectPdfFiles(pdfFiles,
                        (DefaultMutableTreeNode) parentNode.getChildAt(index));
      }
    }
    catch (Exception e) {
      System.out.println("TreePanel--SearchNodeFiles catched exception:" +
                         e.getMessage());
    }
  }

  /**
   * Same rewrite and copy as collectPdfFiles for PPTPage pages.
   */
  private void collectPptFiles(Vector pptFiles,
                               DefaultMutableTreeNode parentNode) {
    try {

      //检查PPT文件
      String basePath = quanoTec.getBasePath();
      ContentNode userObject = (ContentNode) parentNode.getUserObject();

      int count = userObject.getPages().size();
      for (int index = 0; index < count; index++) {

        if (userObject.getPage(index) instanceof PPTPage) {

          PPTPage drawlet = (PPTPage) userObject.getPage(index);
          String pptSorucePath = drawlet.getFilePath();

          AppLog.debug("before replace \\ to / :" + pptSorucePath);

          pptSorucePath = pptSorucePath.replace( ('\\'), ('/'));
          AppLog.debug("after replace \\ to / :" + pptSorucePath);

          //目标路径只取文件名
          int index2 = pptSorucePath.lastIndexOf('/');

          String pptTargetPath = basePath + File.separator +
              pptSorucePath.substring(index2 + 1);

          try {
            drawlet.setFilePath(pptTargetPath);
            boolean dup = false;

            for (int j = 0; j < pptFiles.size(); j++) {
              if (pptFiles.get(j).equals(pptTargetPath)) {
                dup = true;
                break;
              }
            }
            if (dup == false) {
              pptFiles.add(pptTargetPath);
              AppLog.debug("拷贝PPT文件：" + pptTargetPath);
              Tools.copyFile(new File(pptSorucePath), new File(pptTargetPath));
            }

          }
          catch (FileNotFoundException ex2) {
            AppLog.error(ex2.getMessage());
          }
          catch (IOException ex3) {
            AppLog.error(ex3.getMessage());
          }
        }
      }
      int childrenCount = parentNode.getChildCount();
      for (int index = 0; index < childrenCount; index++) {
        collectPptFiles(pptFiles,
                        (DefaultMutableTreeNode) parentNode.getChildAt(index));
      }
    }
    catch (Exception e) {
      System.out.println("TreePanel--SearchNodeFiles catched exception:" +
                         e.getMessage());
    }
  }

  //将节点中图片、PDF、PPT的文件路径改到本机的基础目录下
  private void syncNodeFilePaths(DefaultMutableTreeNode parentNode) {
    // Receiving counterpart of the collect methods: rewrites image, PDF and slide paths to
    // basePath plus file name without copying, for a tree that came from elsewhere.
    try {

      String basePath = quanoTec.getBasePath();
      ContentNode userObject = (ContentNode) parentNode.getUserObject();

      int count = userObject.getPages().size();
      for (int index = 0; index < count; index++) {
        int layerCount = userObject.getPage(index).getLayers().size();
        for (int layerIndex = 0; layerIndex < layerCount; layerIndex++) {

          int drawletCount = userObject.getPage(index).getLayer(layerIndex).
              getDrawlets().size();
          Vector v0 = userObject.getPage(index).getLayer(layerIndex).
              getDrawlets();

          for (int drawletIndex = 0; drawletIndex < drawletCount;
               drawletIndex++) {
            if (v0.get(drawletIndex) instanceof Dimage) {
              Dimage drawlet = (Dimage) v0.get(drawletIndex);
              String imageSourcePath = drawlet.getImagePath();

              imageSourcePath = imageSourcePath.replace( ('\\'), ('/'));

              //没有目录,只有文件名
              int index2 = imageSourcePath.lastIndexOf('/');
              imageSourcePath = imageSourcePath.substring(index2 + 1);

              String imageTargetPath = basePath + File.separator +
                  imageSourcePath;
              drawlet.setImagePath(imageTargetPath);
            }
          }
        }

        //检查PDF文件
        if (userObject.getPage(index) instanceof PdfPage) {

          PdfPage drawlet = (PdfPage) userObject.getPage(index);
          String pdfSorucePath = drawlet.getFilePath();

          AppLog.debug("before replace \\ to / :" + pdfSorucePath);

          pdfSorucePath = pdfSorucePath.replace( ('\\'), ('/'));
          AppLog.debug("after replace \\ to / :" + pdfSorucePath);

          //没有目录,只有文件名
          int index2 = pdfSorucePath.lastIndexOf('/');
          pdfSorucePath = pdfSorucePath.substring(index2 + 1);

          String imageTargetPath = basePath + File.separator +
              pdfSorucePath;
          drawlet.setFilePath(imageTargetPath);
        }

        //检查PPT文件
        if (userObject.getPage(index) instanceof PPTPage) {

          PPTPage drawlet = (PPTPage) userObject.getPage(index);
          String pptSorucePath = drawlet.getFilePath();

          AppLog.debug("before replace \\ to / :" + pptSorucePath);

          pptSorucePath = pptSorucePath.replace( ('\\'), ('/'));
          AppLog.debug("after replace \\ to / :" + pptSorucePath);

          //没有目录,只有文件名
          int index2 = pptSorucePath.lastIndexOf('/');
          pptSorucePath = pptSorucePath.substring(index2 + 1);

          String imageTargetPath = basePath + File.separator +
              pptSorucePath;
          drawlet.setFilePath(imageTargetPath);
        }

      }
      int childrenCount = parentNode.getChildCount();
      for (int index = 0; index < childrenCount; index++) {
        syncNodeFilePaths( (DefaultMutableTreeNode) parentNode.getChildAt(index));
      }
    }
    catch (Exception e) {
      System.out.println("TreePanel--syncNodeFilePath catched exception:" +
                         e.getMessage());
    }
  }

  /**
   * Sends a tree and the files it refers to: images, then PDFs, then slide files, then the tree
   * file copied as treeNodeFile.igf. The collect methods rewrite paths in the given in-memory
   * tree; the .igf sent is the file on disk, so the receiver rewrites paths again in loadTreeFile.
   */
  public void sendTree(File file, DefaultMutableTreeNode rootNode) {

    if (quanoTec == null) {
      return;
    }

    String targetPath = quanoTec.getBasePath();

    File directory = new File(targetPath);
    if (!directory.exists()) {
      directory.mkdirs();
    }

    Vector imageFiles = new Vector();
    collectImageFiles(imageFiles, rootNode);

    //发送图片文件
    for (int index = 0; index < imageFiles.size(); index++) {
      File imageFile = new File( (String) imageFiles.get(index));
      AppLog.debug("sending image file:" + imageFile.getAbsolutePath());
      quanoTec.sendFile(imageFile);
    }

    Vector pdfFiles = new Vector();
    collectPdfFiles(pdfFiles, rootNode);

    //发送PDF文件
    for (int index = 0; index < pdfFiles.size(); index++) {
      File pdfFile = new File( (String) pdfFiles.get(index));
      AppLog.debug("sending PDF file:" + pdfFile.getAbsolutePath());
      quanoTec.sendFile(pdfFile);
    }

    Vector pptFiles = new Vector();
    collectPptFiles(pptFiles, rootNode);

    //发送PPT文件
    for (int index = 0; index < pptFiles.size(); index++) {
      File pptFile = new File( (String) pptFiles.get(index));
      AppLog.debug("sending PPT file:" + pptFile.getAbsolutePath());
      quanoTec.sendFile(pptFile);
    }

    //拷贝目录文件
    targetPath = targetPath + File.separator + "treeNodeFile.igf";

    try {
      AppLog.debug("Copying TreeNodeFile from:" + file.getAbsolutePath() +
                " to :" + targetPath);
      Tools.copyFile(file, new File(targetPath));

      //向远程发送目录树文件
      quanoTec.sendFile(new File(targetPath));
    }
    catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Reads a received tree file, rewrites its file paths for this machine when messaging is on, and
   * appends it as a new child of the current root.
   */
  public TreePath loadTreeFile(File file) {
    AppLog.debug("parser TreeNodeFile:" + file.getAbsolutePath());

    DefaultMutableTreeNode rootNode = readTreeFile(file);
    if (rootNode == null) {
      return null;
    }

    //规划当前机器的文件路径
    if (quanoTec != null) {
      syncNodeFilePaths(rootNode);
    }

    treeModel.insertNodeInto(rootNode, this.rootNode,
                             this.rootNode.getChildCount());
    return new TreePath(rootNode.getPath());
  }

  /**
   * Makes the clicked node current; a null node or a node without user object changes nothing and
   * returns null.
   */
  public TreePath selectNode(DefaultMutableTreeNode clickedNode) {
    try {
      if (clickedNode == null) {
        return null;
      }

      ContentNode newContent = (ContentNode) clickedNode.getUserObject();
      if (newContent == null) {
        return null;
      }
      this.selectedNode = clickedNode;
      this.nodePath = this.getNodePath(this.selectedNode);
      //重要,每次重新选择一节点,画板内容,也就变了
      this.currentContent = newContent;

      if (owner instanceof EditorWindow) {
        ( (EditorWindow) owner).getController().refreshEditor();
      }

      if (owner instanceof QuanoTec) {
        ( (QuanoTec) owner).getMagicPanel().refreshEditor();
      }

      if (suppressSelect) {
        return new TreePath(selectedNode.getPath());
      }

      AppLog.debug("sending selected node message");
      // The SELECTNODE message is sent only when QuanoTec reports canEdit and suppressSelect is
      // off.
      if ( (quanoTec != null) && quanoTec.canEdit()) {
        sendSelectNodeMessage(selectedNode);
      }

      return new TreePath(selectedNode.getPath());
    }
    catch (Exception ex) {
      ex.printStackTrace();
      System.out.println("TreePanel--jTree1_valueChanged catched exception:" +
                         ex.getMessage());
      return null;
    }

  }

  /**
   * sendTreeMessage sends right away, while formatTreeMessage only builds the prefixed header that
   * sendFile carries with a file.
   */
  void sendTreeMessage(String msg) {
    if (quanoTec != null) {
      quanoTec.sendMessage("EERAYTREE " + msg);
    }
  }

  public String formatTreeMessage(String msg) {
    return "EERAYTREE " + msg;
  }

  /**
   * Builds the path from the node upwards, putting each child index in front, then adds the root
   * marker "0". Example: child 1 of the root's child 2 gives "0;2;1"; the root or a detached node
   * gives "0".
   */
  public String getNodePath(DefaultMutableTreeNode currentNode) {
    String nodePath = "";
    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) currentNode.
        getParent();

    while (parentNode != null) {
      nodePath = ";" + parentNode.getIndex(currentNode) + nodePath;
      currentNode = parentNode;
      parentNode = (DefaultMutableTreeNode) currentNode.getParent();
    }
    nodePath = "0" + nodePath;

    System.out.println(I18nClient.getDM().getKey("StringNodePath") + nodePath);
    return nodePath;
  }

  /**
   * Index 0 of the split path is skipped and its value not checked; each later number picks a
   * child. Example: "0;2;1" takes child 2 of the root, then its child 1. A non-number or
   * out-of-range index is caught and gives null.
   */
  public DefaultMutableTreeNode findNode(String nodePath) {
    try {
      DefaultMutableTreeNode searchedNode = null;
      String[] childIndexes = nodePath.split(";");

      TreeNode currentNode = rootNode;

      for (int index = 1; index < childIndexes.length; index++) {
        currentNode = currentNode.getChildAt(Integer.parseInt(childIndexes[
            index]));
      }
      searchedNode = (DefaultMutableTreeNode) currentNode;
      return searchedNode;
    }
    catch (Exception ex) {
      System.out.println("TreePanel--getNode catched exception:" +
                         ex.getMessage());
    }
    return null;
  }

  /**
   * Falls back to the root's content when nothing is current.
   */
  public ContentNode getCurrentContent() {
    if (this.currentContent == null) {
      this.currentContent = (ContentNode) (rootNode.getUserObject());
    }
    ;
    return currentContent;
  }

  public String getCurrentNodePath() {
    return nodePath;
  }

  public DefaultMutableTreeNode getSelectedNode() {
    return selectedNode;
  }

  /**
   * Also replaces the selected node's user object, so the tree and the board keep the same
   * ContentNode.
   */
  public void setCurrentContent(ContentNode content) {
    this.currentContent = content;
    this.selectedNode.setUserObject(content);
  }

  /**
   * Updates nodePath but not currentContent; callers that switch the board use selectNode.
   */
  public void setSelectedNode(DefaultMutableTreeNode selectedNode) {
    this.selectedNode = selectedNode;
    this.nodePath = this.getNodePath(selectedNode);
  }

  public void setSuppressSelect(boolean isSuppress) {
    this.suppressSelect = isSuppress;
  }

  /**
   * Needs an EditorWindow owner, as the cast shows; otherwise the exception is printed and null
   * returned. A plain save with no changes does nothing.
   */
  public TreePath save(boolean ISSaveAS) {

    try {
      if (!ISSaveAS && (!modified)) {
        return null;
      }

      EditorWindow editMain = (EditorWindow) owner;
      String childSaveFile = editMain.getResourcesPath();

      File dir = new File(childSaveFile);
      if (!dir.exists()) {
        dir.mkdirs();
      }

      JFileChooser fileChooser = new JFileChooser(dir);
      ExtensionFileFilter filter = new ExtensionFileFilter("igf");
      fileChooser.setFileFilter(filter);

      // Default name from the window title. Example: "/docs/lesson.igf" gives folder "/docs" and
      // name "lesson"; a title without separator uses the resources folder and the text before the
      // last dot.
      String defaultName = this.owner.getTitle();
      if (defaultName.lastIndexOf(File.separator) > 0) {
        childSaveFile = defaultName.substring(0,
            defaultName.lastIndexOf(File.separator));
        this.fileName = defaultName.substring(defaultName.lastIndexOf(File.
            separator) + 1, defaultName.lastIndexOf("."));
      }
      else {
        childSaveFile = editMain.getResourcesPath();
        this.fileName = defaultName.substring(0, defaultName.lastIndexOf("."));
      }
      childSaveFile += File.separator + this.fileName;
      fileChooser.setSelectedFile(new File(childSaveFile));

      if (JFileChooser.APPROVE_OPTION != fileChooser.showSaveDialog(this.owner)) {
        return null;
      }
      File file = fileChooser.getSelectedFile();
      String filePathTemp = file.getPath();
      String saveFilePath = filePathTemp.substring(0,
          filePathTemp.lastIndexOf(File.separator));
      System.out.println(saveFilePath);

      // The name is cut at the first dot, so "notes.v2.igf" becomes "notes" and writeTreeFile adds
      // ".igf".
      this.fileName = file.getName();
      if (this.fileName.indexOf(".") > 0) {
        this.fileName = (this.fileName).substring(0, this.fileName.indexOf("."));
      }

      // Save As forces modified so writeTreeFile writes even an unchanged tree.
      if (ISSaveAS) {
        this.modified = true;
      }
      return writeTreeFile(saveFilePath, this.fileName);
    }
    catch (Exception ex) {
      System.out.println("TreePanel--jbtnSaveAs catched exception:" +
                         ex.getMessage());
    }
    return null;
  }

  /**
   * Writes name.igf in saveFilePath, creating the folder as needed; with no changes it only
   * returns the root path. The header is followed by the preorder node dump of writeNode.
   */
  public TreePath writeTreeFile(String saveFilePath, String fileName) {
    if (!this.modified) {
      return new TreePath(rootNode.getPath());
    }

    File dir = new File(saveFilePath);
    if (!dir.exists()) {
      dir.mkdirs();
    }

    FileOutputStream outStream = null;
    try {
      ObjectOutputStream objectOutStream;

      outStream = new FileOutputStream(saveFilePath + File.separator + fileName +
                                       ".igf");
      objectOutStream = new ObjectOutputStream(outStream);

      // With messaging the header is version, start time, title, board name, user id, board id,
      // owner name, participant count and ids; otherwise version, board name and user id.
      // readTreeFile picks the long layout only when the stored version is 1.
      if (quanoTec != null) {
        objectOutStream.writeInt(info.getVersion());

        objectOutStream.writeLong(info.getStartTime().getTime());
        System.out.println("write in: type = " + info.getVersion());
        objectOutStream.writeUTF(info.getTitle());
        System.out.println("write in: desc = " + info.getTitle());
        objectOutStream.writeUTF(info.getBoardName());
        System.out.println("write in: date = " + info.getBoardName());
        objectOutStream.writeUTF(info.getUserId());
        System.out.println("write in: MeID = " + info.getUserId());
        objectOutStream.writeUTF(info.getBoardId());
        System.out.println("write in: sessionID = " + info.getBoardId());
        objectOutStream.writeUTF(info.getOwnerName());
        System.out.println("write in: hostName = " + info.getOwnerName());
        int size = info.getParticipants().size();
        objectOutStream.writeInt(size);
        System.out.println("write in: size = " + size);
        Set idSet = info.getParticipants().keySet();

        for (Iterator it = idSet.iterator(); it.hasNext(); ) {
          String id = (String) it.next();
          System.out.println("write in: participant = " + id);
          objectOutStream.writeUTF(id);
        }
      }
      else {

        objectOutStream.writeInt(info.getVersion());
        objectOutStream.writeUTF(info.getBoardName());
        objectOutStream.writeUTF(info.getUserId());
      }

      writeNodeFailed = false;
      writeNode(objectOutStream, rootNode);
      // writeNode does not throw, so the flag is the only way a half-written tree reaches the
      // catch and leaves modified set.
      if (writeNodeFailed) {
        throw new IOException("Writing tree node failed");
      }

      objectOutStream.close();
      outStream.close();
      this.modified = false;

      EerayDM.getDM().getMainFrame().refresh();
      return new TreePath(rootNode.getPath());
    }
    catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }

    catch (IOException ex) {
      ex.printStackTrace();
    }
    finally {
      if (outStream != null) {
        try {
          outStream.close();
        }
        catch (IOException ex) {
          ex.printStackTrace();
        }
      }
    }
    return null;

  }

  /**
   * Saves into QuanoTec's save directory under the session id.
   */
  public TreePath saveQuanoTec() {
    ContentNode userObject = (ContentNode) (this.rootNode.getUserObject());
    String filePath = null;
    String CswFilePath = quanoTec.getSaveDirectory();
    fileName = quanoTec.getSession().getSessionID();
    AppLog.debug(CswFilePath + File.separator + fileName +
              "*********************MagicBoardSaveFile");
    return writeTreeFile(CswFilePath, fileName);
  }

  /**
   * Preorder record per node: class name, the ContentNode's own writeData output, child count,
   * then each child. Only an IOException sets writeNodeFailed; the other caught exceptions are
   * printed.
   */
  void writeNode(ObjectOutputStream objectOutStream,
                 DefaultMutableTreeNode rootNode) {
    try {
      //目录节点
      ContentNode userObject = (ContentNode) (rootNode.getUserObject());
      objectOutStream.writeUTF(userObject.getClass().getName());
      userObject.writeData(objectOutStream);

      int childrenCount = rootNode.getChildCount();
      objectOutStream.writeInt(childrenCount);

      //子节点
      for (int index = 0; index < childrenCount; index++) {
        writeNode(objectOutStream,
                  (DefaultMutableTreeNode) rootNode.getChildAt(index));
      }

    }
    catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }

    catch (IOException ex) {
      ex.printStackTrace();
      writeNodeFailed = true;
    }
    catch (NullPointerException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Reads records in the same order writeNode wrote them, creating each child and adding it before
   * filling it.
   */
  void readNode(ObjectInputStream objectInStream,
                DefaultMutableTreeNode rootNode) throws IOException,
      InstantiationException, IllegalAccessException, ClassNotFoundException {

    //目录节点
    Class nodeClass = Class.forName(objectInStream.readUTF(), false,
                                    ContentNode.class.getClassLoader());
    if (!ContentNode.class.isAssignableFrom(nodeClass)) {
      throw new ClassNotFoundException(nodeClass.getName());
    }
    ContentNode userObject = (ContentNode) nodeClass.newInstance();
    userObject.readData(objectInStream);
    rootNode.setUserObject(userObject);

    //子节点
    int childrenCount = objectInStream.readInt();
    for (int index = 0; index < childrenCount; index++) {
      AppLog.debug("Reading sub node:" + index);
      DefaultMutableTreeNode newNode = new DefaultMutableTreeNode();
      rootNode.add(newNode);
      readNode(objectInStream, newNode);
    }

  }

  /**
   * Returns null for a missing file, a rejected header or any read error, after closing the
   * streams.
   */
  public DefaultMutableTreeNode readTreeFile(File file) {

    if (!file.exists()) {
      return null;
    }

    FileInputStream inStream = null;
    try {

      ObjectInputStream objectInStream = null;

      //读取文件头数据
      inStream = new FileInputStream(file);
      objectInStream = new ObjectInputStream(inStream);

      MagicInfo newBoard = new MagicInfo();

      newBoard.setVersion(objectInStream.readInt());
      System.out.println("read in: type = " + newBoard.getVersion());
      if (newBoard.getVersion() == 1) {
        newBoard.setStartTime(new Date(objectInStream.readLong()));
        System.out.println("read in: time = " + newBoard.getStartTime());
        newBoard.setTitle(objectInStream.readUTF());
        System.out.println("read in: desc = " + newBoard.getTitle());
        newBoard.setBoardName( objectInStream.readUTF());
        System.out.println("read in: Date = " + newBoard.getBoardName());
        newBoard.setUserId( objectInStream.readUTF());
        System.out.println("read in: MeID = " + newBoard.getUserId());
        newBoard.setBoardId( objectInStream.readUTF());
        System.out.println("read in: sessionID = " + newBoard.getBoardId());
        newBoard.setOwnerName( objectInStream.readUTF());
        System.out.println("read in: hostname = " + newBoard.getOwnerName());

        //参与者授权检查
        HashMap participants = new HashMap();
        int size = objectInStream.readInt();
        System.out.println("read in: size = " + size);
        // Version 1 files pass when any listed id is a key of info's participants while messaging
        // is on, or equals the login id otherwise; a file listing no ids never passes.
        boolean validate = false;
        for (int i = 0; i < size; i++) {
          String id = objectInStream.readUTF();
          System.out.println("read in: participant = " + id);
          participants.put(id, null);

          if (quanoTec != null) {
            if (info.getParticipants().containsKey(id)) {
              validate = true;
            }
          }
          else if (id.equals(EerayDM.getDM().getLoginId())) {
            validate = true;
          }
        }
        newBoard.setParticipants(participants);

        if (validate == false) {
          Object[] ops = new Object[] {
              I18nClient.getDM().getKey("Ok")};
          JOptionPane.showOptionDialog(owner,
                                       I18nClient.getDM().
                                       getKey("FileUnauthorized"),
                                       I18nClient.getDM().getKey("Error"),
                                       JOptionPane.YES_NO_OPTION,
                                       JOptionPane.ERROR_MESSAGE, null, ops,
                                       ops[0]);
          objectInStream.close();
          inStream.close();
          return null;
        }
      }
      else {
        newBoard.setBoardName( objectInStream.readUTF());
        newBoard.setUserId( objectInStream.readUTF());

        // Other versions carry one user id, checked by the same two rules.
        boolean validate = false;
        if (quanoTec != null) {
          if (info.getParticipants().containsKey(newBoard.getUserId())) {
            validate = true;
          }
        }
        else if (EerayDM.getDM().getLoginId().equals(newBoard.getUserId())) {
          validate = true;
        }

        if (validate == false) {
          Object[] ops = new Object[] {
              I18nClient.getDM().getKey("Ok")};
          JOptionPane.showOptionDialog(owner,
                                       I18nClient.getDM().
                                       getKey("FileUnauthorized"),
                                       I18nClient.getDM().getKey("Error"),
                                       JOptionPane.YES_NO_OPTION,
                                       JOptionPane.ERROR_MESSAGE, null, ops,
                                       ops[0]);
          objectInStream.close();
          inStream.close();
          return null;
        }
      }

      // Only a panel without owner takes over the file's header; framed panels keep their own
      // info.
      if (owner == null) {
        info = newBoard;
      }
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();

      AppLog.debug("read tree node from file:" + file.getAbsolutePath());

      try {
        readNode(objectInStream, rootNode);
      }
      catch (ClassNotFoundException ex3) {
        return null;
      }
      catch (IllegalAccessException ex3) {
        return null;
      }
      catch (InstantiationException ex3) {
        return null;
      }
      catch (IOException ex3) {
        return null;
      }
      finally {
        objectInStream.close();
        inStream.close();
      }

      return rootNode;
    }
    catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }

    catch (IOException ex) {
      ex.printStackTrace();
    }
    finally {
      try {
        if (inStream != null) inStream.close();
      }
      catch (IOException ex) {
      }
    }
    return null;
  }

  //打开目录树文件
  public TreePath openFile() {
    try {

      //打开文件前提示保存当前文件
      if (owner instanceof EditorWindow) {
        if (modified) {
          if (JOptionPane.showConfirmDialog(owner, I18nClient.getDM().getKey("saveOpenFile"), I18nClient.getDM().getKey("Prompt"),
                                            JOptionPane.YES_NO_OPTION) ==
              JOptionPane.YES_OPTION) {
            this.save(true);
          }
        }
      }

      FileOpenDialog fileOpenDlg = new FileOpenDialog(owner);
      Tools.center(fileOpenDlg);
      fileOpenDlg.setVisible(true);
      if (fileOpenDlg.isConfirmed() == false) {
        fileOpenDlg.dispose();
        return null;
      }
      File file = fileOpenDlg.getSelectedFile();
      fileOpenDlg.dispose();

      AppLog.debug("Open and reading file:" + file.getAbsolutePath());

      DefaultMutableTreeNode rootNode = readTreeFile(file);
      if (rootNode == null) {
        return null;
      }

      if (owner instanceof QuanoTec) {
        AppLog.debug("Sending tree file...");

        //读取文件并发送
        sendTree(file, rootNode);

        treeModel.insertNodeInto(rootNode, this.rootNode,
                                 this.rootNode.getChildCount());
      }
      else if (owner instanceof EditorWindow) {

        //将读入的树设为模型的根
        treeModel.setRoot(rootNode);

        //设置树当前根节点
        this.rootNode = rootNode;

        //设置编辑窗口的标题
        this.fileName = file.getName();
        owner.setTitle(this.fileName);
      }
      modified = true;
      return new TreePath(this.rootNode.getPath());
    }
    catch (Exception ex) {
      System.out.println("TreePanel--open catched exception:" + ex.getMessage());
    }
    return null;
  }

  //按路径打开目录树文件
  public TreePath openFileByPath(String path) {
    try {
      File file = new File(path);
      if (!file.exists()) {

        return null;
      }

      DefaultMutableTreeNode rootNode = readTreeFile(file);
      if (rootNode == null) {
        return null;
      }

      if (owner instanceof QuanoTec) {
        AppLog.debug("Sending tree file...");
        modified = true;
        //读取文件并发送
        sendTree(file, rootNode);

        treeModel.insertNodeInto(rootNode, this.rootNode,
                                 this.rootNode.getChildCount());
      }
      else if (owner instanceof EditorWindow) {

        //将读入的树设为模型的根
        treeModel.setRoot(rootNode);

        //设置树当前根节点
        this.rootNode = rootNode;

        this.fileName = file.getName();
      }
      else if (owner instanceof ReplayWindow) {

        //将读入的树设为模型的根
        treeModel.setRoot(rootNode);

        //设置树当前根节点
        this.rootNode = rootNode;

        this.fileName = file.getName();
      }

      return new TreePath(this.rootNode.getPath());
    }

    catch (Exception ex) {
      System.out.println("TreePanel--open catched exception:" + ex.getMessage());
    }
    return null;
  }

  //恢复CSW文件
  public TreePath restoreFile() {
    try {

      String CswFilePath = quanoTec.getCswFilePath();
      AppLog.debug(CswFilePath +
                "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~`");
      if (CswFilePath == null) {
        return null;
      }

      File file = new File(CswFilePath);
      if (!file.exists()) {
        return null;
      }

      AppLog.debug("Restoring CSW file:" + CswFilePath);
      fileName = "treeNodeFile";

      DefaultMutableTreeNode rootNode = readTreeFile(file);
      if (rootNode == null) {
        return null;
      }

      this.rootNode = rootNode;
      AppLog.debug("setting root node!");
      treeModel.setRoot(this.rootNode);
      modified = true;

      return new TreePath(this.rootNode.getPath());
    }
    catch (Exception ex) {
      System.out.println("TreePanel--restore catched exception:" +
                         ex.getMessage());
    }
    return null;
  }

  //插入目录树
  public TreePath appendFile() {
    try {

      if (!(owner instanceof EditorWindow)) {
        return null;
      }

      FileOpenDialog fileOpenDlg = new FileOpenDialog(owner);
      Tools.center(fileOpenDlg);
      fileOpenDlg.setVisible(true);
      if (fileOpenDlg.isConfirmed() == false) {
        fileOpenDlg.dispose();
        return null;
      }
      File file = fileOpenDlg.getSelectedFile();
      fileOpenDlg.dispose();

      AppLog.debug("Reading node from file...");

      DefaultMutableTreeNode rootNode = readTreeFile(file);
      if (rootNode == null) {
        return null;
      }

      this.modified = true;
      treeModel.insertNodeInto(rootNode, selectedNode,
                               selectedNode.getChildCount());

      return new TreePath(selectedNode.getPath());
    }
    catch (Exception ex) {
      System.out.println("TreePanel--append catched exception:" +
                         ex.getMessage());
    }
    return null;
  }

  /**
   * Hands the chosen file, the root and info to RecordHtmlExporter and calls its start.
   */
  public void exportHtml() {
    JFileChooser fileChooser = new javax.swing.JFileChooser();
    ExtensionFileFilter filter = new ExtensionFileFilter();
    filter.addExtension("html");
    filter.setDescription("eeRay Export Files");
    fileChooser.setFileFilter(filter);
    int returnVal = fileChooser.showSaveDialog(this.owner);

    if (JFileChooser.APPROVE_OPTION == returnVal) {
      File file = fileChooser.getSelectedFile();
      System.out.println("rootNode = " + rootNode);
      RecordHtmlExporter exporter = new RecordHtmlExporter(file, rootNode, this.info);
      exporter.start();
      exporter = null;
    }
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public boolean isCutPending() {
    return cutPending;
  }

  public boolean isSuppressSelect() {
    return suppressSelect;
  }

  public MagicInfo getInfo() {
    return info;
  }

  public QuanoTec getBoard() {
    return quanoTec;
  }

  public BoardFrame getOwner() {
    return owner;
  }

  /**
   * Printer pages are the tree's pages flattened in preorder, rebuilt on each call. Example: root
   * with one page, child A with two and child B with three give indexes 0, 1-2 and 3-5; index 6
   * returns NO_SUCH_PAGE.
   */
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws
      PrinterException {
    Vector pages = this.collectPages(rootNode);
    if (pageIndex >= pages.size()) {
      return Printable.NO_SUCH_PAGE;
    }
    Graphics2D g2d = (Graphics2D) graphics;
    ( (Page) pages.elementAt(pageIndex)).paint(g2d); // 打印Graphics
    return Printable.PAGE_EXISTS;
  }

  /**
   * Adds the node's own pages first, then each child's pages in child order.
   */
  Vector collectPages(DefaultMutableTreeNode root) {
    Vector rt = new Vector();
    ContentNode userObject = (ContentNode) (root.getUserObject());
    for (int i = 0; i < userObject.getPages().size(); i++) {
      rt.add( (Page) userObject.getPages().elementAt(i));
    }

    int childrenCount = root.getChildCount();
    for (int index = 0; index < childrenCount; index++) {
      rt.addAll(this.collectPages( (DefaultMutableTreeNode) root.getChildAt(index)));
    }
    return rt;
  }

}
