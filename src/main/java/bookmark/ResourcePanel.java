/*
 * Shows the MyResources folder under the user's home directory as a file tree in a Swing panel,
 * with New, Edit and Delete buttons above it. reloadTree rebuilds the tree model from disk through
 * the recursive populateNode, and the constructor, refresh, refreshTexts and deleteSelected all
 * call it. Mouse handlers on the tree and buttons read the current selection through
 * getSelectedFile, then open an EditorWindow, show a ResourcePopupMenu or delete from disk. When
 * the folder is empty at construction, a tip linking to help pages is registered with TipManager.
 */
package bookmark;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import app.drawtool.FileTreeCellRenderer;
import editor.EditorWindow;
import editor.VisibleFileFilter;
import tip.TipInfo;
import tip.TipManager;

import pelreVo.EerayDM;
import pelreVo.MainFrame;

import util.AppLog;
import util.Tools;

/*
 * ResourcePanel.java
 * 本类用于资源库的浏览功能。提供程序的树状文件浏览器，行为同windows的文件目录。
 */
public class ResourcePanel extends JPanel {

  /* Members */

  DefaultTreeModel treeModel = null;
  /**
   * Replaced by a new node on every reloadTree, so a node obtained before a reload is no longer
   * part of the current model.
   */
  DefaultMutableTreeNode rootNode = null;
  /* 资源文件过滤器 */
  VisibleFileFilter fileFilter = new VisibleFileFilter();

  JTree tree = new JTree();
  BorderLayout borderLayout = new BorderLayout();
  FlowLayout flowLayout = new FlowLayout();
  JScrollPane treeScroll = null;
  JPanel buttonPanel = new JPanel();
  /* 编辑资源按钮 */
  JButton editButton = new JButton();
  /* 新建资源按钮 */
  JButton newButton = new JButton();
  /* 删除资源按钮 */
  JButton deleteButton = new JButton();
  /**
   * Assigned only in onSelectionChanged, which changes it only while it is already non-null, and
   * in deleteSelected, which also reads it to pick the node selected after a deletion.
   */
  DefaultMutableTreeNode selectedNode;
  
  /* 本成员为主界面 */
  MainFrame mainFrame = null;

  /* Constructor(s) */
  public ResourcePanel(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
    
    // Any exception, such as a MalformedURLException from the icon URLs in initComponents, is
    // printed and construction ends early; if initComponents throws, the tree is not loaded and no
    // listeners are attached.
    try {
      initComponents();//初始化成员
      // createDefaultResources runs after this and checks the same directory, which reloadTree has
      // already created if it was missing.
      reloadTree(); //装入资源库树
      
      /* 资源库为空时添加提示 */
      createDefaultResources();
      
      tree.setRootVisible(false);//隐藏根栏
      tree.setCellRenderer(new FileTreeCellRenderer());
      
      MouseAdapter popupListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          File selectedFile = getSelectedFile();//获得当前选中文件
                      
          if (selectedFile == null) {
            return;
          }
          // BUTTON3 is normally the right mouse button; ResourcePopupMenu gets true for a plain
          // file and false for a directory.
          if (e.getButton() == MouseEvent.BUTTON3) {
            JPopupMenu popupMenu = null;
            if (selectedFile.isDirectory()) {
              /* 选中文件是目录 */
              popupMenu = new ResourcePopupMenu(ResourcePanel.this, false);
            } else {
              /* 选中文件不是目录 */
              popupMenu = new ResourcePopupMenu(ResourcePanel.this, true);
            }
            popupMenu.show(tree, e.getX(), e.getY());
          }
          // A double click on a directory is ignored here, leaving JTree's default double-click
          // expand/collapse as the only effect.
          if (e.getClickCount() == 2 && !selectedFile.isDirectory()) {
            /* 双击打开资源*/
            EditorWindow editor = new EditorWindow(selectedFile.getAbsolutePath());
            Tools.center(editor);
            editor.setVisible(true);
          }
        }
      };
      
      tree.addMouseListener(popupListener);//添加按键弹出菜单，即右击弹出菜单
      
      /* 添加资源库控制按钮 */
      MouseAdapter editListener = new MouseAdapter()//编辑资源按钮
      {
        public void mouseClicked(MouseEvent e) {
          editSelected();/* 编辑所选资源 */
        }
      };
      editButton.addMouseListener(editListener);
      
      MouseAdapter newListener = new MouseAdapter()//新建资源按钮
      {
        public void mouseClicked(MouseEvent e) {
          // The editor gets a localized title rather than a path, so nothing is written to
          // MyResources here and the tree is not reloaded.
          String title=I18nClient.getDM().getKey("untitled.igf");
          AppLog.debug(title);
          EditorWindow editor = new EditorWindow(title);//创建新建资源
            Tools.center(editor);
            editor.setVisible(true);

                      
        }
      };
      newButton.addMouseListener(newListener);//添加资源
      
      
      MouseAdapter deleteListener = new MouseAdapter()//删除资源按钮
      {
        public void mouseClicked(MouseEvent e) {
          deleteSelected(); // 删除所选资源
        }
      };
      deleteButton.addMouseListener(deleteListener);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Reload the tree.
   */
  public void reloadTree() {
    // createDefaultResources builds the same path separately, so both must change together.
    String path = EerayDM.userHomeDir + File.separator + "MyResources";//获取资源库存放路径
    File f = new File(path);
    
    // If mkdirs fails, listFiles returns null, populateNode returns false and the tree shows an
    // empty root.
    if (!f.exists()) {
    	f.mkdirs();
    }
    
    // populateNode inserts through treeModel, so the field must hold the tree's model before
    // populating starts.
    treeModel = (DefaultTreeModel) tree.getModel();//设置/获取树结构的数据模型
    
    rootNode = new DefaultMutableTreeNode(new FileItem(f));//设置根节点
    
    // The result is not used: the root is installed whether or not any file was found.
    if (!populateNode(rootNode, f)) {//填充子目录
    	
    }

    // Setting a new root discards all old nodes; the tree then shows the freshly built, collapsed
    // nodes.
    treeModel.setRoot(rootNode);
    tree.getSelectionModel().setSelectionMode
        (TreeSelectionModel.SINGLE_TREE_SELECTION);//设置选中模式为单点选中
    tree.setRootVisible(false);//隐藏根节点
  }

  /**
   * Returns true only if this directory, or any directory beneath it, holds at least one entry
   * accepted by fileFilter; subdirectories with none are never attached. Example: with
   * MyResources/a/b empty and MyResources/c/x.igf present, only c and x.igf appear. A null listing
   * (not a directory or an I/O error) gives false.
   */
  private boolean populateNode(DefaultMutableTreeNode root, File directory) {
    boolean hasFiles = false;

    File fileList[] = directory.listFiles(fileFilter);
    if (fileList == null) {
      return false;
    }

    // Children are appended in listFiles order, which File does not sort.
    for (int i = 0; i < fileList.length; i++) {
      if (fileList[i].isDirectory()) {
        
    	  DefaultMutableTreeNode sub = new
            DefaultMutableTreeNode(
                new FileItem(fileList[i]));//遍历添加根目录所有分支
        // The recursion fills sub completely before it is attached, and attaches it only when
        // something was found below it.
        if (populateNode(sub, fileList[i])) {
          hasFiles = true;
          treeModel.insertNodeInto(sub, root, root.getChildCount());//添加子文件
        }
      } else {
        // Any accepted file marks the directory as non-empty, regardless of how its subdirectories
        // turn out.
        hasFiles = true;
        DefaultMutableTreeNode sub = new
            DefaultMutableTreeNode(
                new FileItem(fileList[i]));//遍历添加根目录所有分支
           
             treeModel.insertNodeInto(sub, root, root.getChildCount());//添加子文件
      }
    }

    return hasFiles;
  }

  /**
   * Returns the File of the last selected node, or null when nothing is selected; directories and
   * files are returned alike, so callers test isDirectory themselves. The cast holds because
   * reloadTree gives every node a FileItem.
   */
  File getSelectedFile() {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)
        tree.getLastSelectedPathComponent();//获取当前选中的节点
    if(node == null) {
      return null;//没有选中节点
    }
    FileItem fileItem = (FileItem) node.getUserObject();//获取节点对应的文件项
    if (fileItem.file.isDirectory()) {//判断选中文件是否为目录
      return fileItem.file;//返回选中目录
    }
    else {
      return fileItem.file;//返回选中文件
    }
  }
  
  
  /**
   * 编辑资源
   */
  public void editSelected()
  {
    File selFile=getSelectedFile();//获得当前资源
    // For no selection or a directory, an error dialog is shown on the main frame and no editor
    // opens.
    if(selFile==null||selFile.isDirectory()==true){//判断当前资源是否为文件，如果不是，则返回信息
      JOptionPane.showMessageDialog(EerayDM.getDM().getMainFrame(),
           I18nClient.getDM().getKey("please select a file to edit"),
           I18nClient.getDM().getKey("Error"), JOptionPane.ERROR_MESSAGE);
    }
    else{
            /*打开所选资源*/

              EditorWindow editor = new EditorWindow(selFile.getAbsolutePath());
              Tools.center(editor);
              editor.setVisible(true);//查看当前资源
    }
    
  }
  
  /**
   * 删除选中的文件按钮.
   */
  public void deleteSelected() {
    // Unlike editSelected, nothing selected returns silently with no dialog.
    File _selFile = getSelectedFile();
    if(_selFile==null){
      return;
    }
	  
    int ret = JOptionPane.showConfirmDialog(
        EerayDM.getDM().getMainFrame()
        , I18nClient.getDM().getKey("Are you really want to delete the file")
        , I18nClient.getDM().getKey("DeleteConfirm")
        , JOptionPane.YES_NO_OPTION
        );
    // Any answer other than Yes, including closing the dialog, cancels the deletion.
    if(ret!=JOptionPane.YES_OPTION)
      return;
    
    // The file or whole directory tree is removed from disk first, then the tree is rebuilt from
    // disk so the entry disappears.
    deleteFile(_selFile);
    reloadTree();
   // The next selection is the next sibling, else the previous sibling, else the parent. Example:
   // deleting c from children a, b, c selects b; deleting an only child selects its parent.
   if (selectedNode != null) {
     DefaultMutableTreeNode nextNodeToSelect = selectedNode.getNextSibling();
      if (nextNodeToSelect == null) {
        /* 假如没有下一个兄弟节点 */
        nextNodeToSelect = selectedNode.getPreviousSibling();
        if (nextNodeToSelect == null) {
          /* 假如上一个兄弟节点也为空 */
          nextNodeToSelect = (DefaultMutableTreeNode)
              selectedNode.getParent();
        }
      }
      treeModel.removeNodeFromParent(selectedNode);/* 移除该节点 */
      selectedNode = nextNodeToSelect;/* 切换到新的被选择节点 */
      tree.setSelectionPath(new TreePath(selectedNode.getPath()));//设置资源树节点
      tree.validate();//验证有效性
      tree.updateUI();//刷新界面
    }
  }

  /**
   * Deletes depth-first, children before their directory. delete results are ignored; a child that
   * cannot be deleted leaves its directory non-empty, so File.delete on that directory fails as
   * well.
   */
  public void deleteFile(File f)
  {
      if(f.isFile())
      {
             f.delete();
             return;
      }
      // listFiles returns null on an I/O error, in which case only f itself is tried.
      File child[]=f.listFiles();
         if(child==null)
         {
          f.delete();
          return;
         }
      
      for(int i=0;i<child.length;i++)
      {
        deleteFile(child[i]);
      }
      f.delete();

 
      }
  

  /**
   * 刷新按钮有关文字.
   */
  public void refreshTexts() {
    // Re-reads font and labels from I18nClient and then reloads the tree through refresh.
    Font f = I18nClient.getDM().getFont();

    editButton.setFont(f);
    deleteButton.setFont(f);
    newButton.setFont(f);
    editButton.setText(I18nClient.getDM().getKey("Edit"));
    newButton.setText(I18nClient.getDM().getKey("New"));
    deleteButton.setText(I18nClient.getDM().getKey("Delete"));
    editButton.setToolTipText(I18nClient.getDM().getKey("EditResource"));
    deleteButton.setToolTipText(I18nClient.getDM().getKey("DeleteResource"));
    newButton.setToolTipText(I18nClient.getDM().getKey("NewResource"));
    refresh();
  }

  /**
   * Perform a refresh.
   */
  public void refresh() {
    reloadTree();
  }

  /**
   * Add history resources tab.
   */
  public void addHistoryTab() {
   // user.dir is the JVM working directory, where the jar holding the icon is looked for.
   String urlsep=System.getProperty("user.dir");
   ImageIcon tabIcon = null;
   try {
     // With user.dir /opt/app this is
     // jar:file:/opt/app/eerayQuanoTecBase.jar!/pelreVo/buttons/favorite.gif. If it is malformed,
     // tabIcon stays null and the tab is added without an icon.
     tabIcon = new ImageIcon(new URL("jar:file:"+urlsep+"/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/favorite.gif"));
        } catch (MalformedURLException e) {
        	e.printStackTrace();
        }

    // Adds this panel as a tab of the main frame, labelled with the localized "Sessionhistory"
    // text.
    EerayDM.getDM().getMainFrame().addTab(
      tabIcon, this, I18nClient.getDM().getKey("Sessionhistory"));
  }
  /**
   * 资源库为空时添加提示
   */
  void createDefaultResources()
  {
   String path = EerayDM.userHomeDir + File.separator + "MyResources";//获取资源存放地址
   AppLog.debug(path+"--------------------------------------------------");
   File f = new File(path);
   if (!f.exists()) {
   f.mkdirs();
   }
   // listFiles without fileFilter counts every entry, so a folder holding only entries the filter
   // rejects, or only empty subdirectories, shows an empty tree but gets no tip.
   if (f.listFiles().length==0)
   {
      TipManager TM = TipManager.getInstance();

      String type = TM.resourceTip;
      String tKey = TM.resourceTipUrlPanel;
      MainFrame m1 = EerayDM.getDM().getMainFrame();//获取主界面
      String Key = TM.resourceTipContent;
      String urlsep=System.getProperty("user.dir");//获取工作目录
      try {
        TipInfo tip = new TipInfo();

        URL tipIcon = new URL("jar:file:"+urlsep+"/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/iconMsg.gif");//设置图标链接
        URL cnURL = new URL("file:///"+urlsep+"/help/zh/resourcePanelTipZH.htm");//设置文档链接
        URL defaultURL = new URL("file:///"+urlsep+"/help/en/resourcePanelTipEN.htm");
        /*设置提示内容*/
        tip.setIconUrl(tipIcon);
        tip.setContentKey(Key);    
        tip.setOwner(m1);
        tip.setType(type);
        tip.setCnPage(cnURL);
        tip.setDefaultPage(defaultURL);
        tip.setTitleKey(tKey);

        // The URL constructors fail only on malformed strings; in that case the empty catch leaves
        // the tip unregistered without any message.
        TM.addTip(tip);//添加新的提示内容
      }
      catch (MalformedURLException ex) {
      }
    }
  }

  /**
   * Initialize components.
   * @throws Exception
   */
  private void initComponents() throws Exception {
	//添加控制按钮
	  String urlsep=System.getProperty("user.dir");//获取环境设置
	  //设置控制按钮面板
	  String editIconPath =  urlsep+"/eerayQuanoTecBase.jar!/pelreVo/buttons/editigfFile.png";//编辑
	  // The "jar:file:" prefix is added when the URLs are built; with user.dir /opt/app the edit
	  // icon URL is jar:file:/opt/app/eerayQuanoTecBase.jar!/pelreVo/buttons/editigfFile.png.
	  String newIconPath = urlsep+"/eerayQuanoTecBase.jar!/pelreVo/buttons/newigfFile.png";//新建
	  String deleteIconPath = urlsep+"/eerayQuanoTecBase.jar!/pelreVo/buttons/deleteigfFile.png";//删除
	  //设置按钮图标
	  ImageIcon editIcon = new ImageIcon(new URL
		        ("jar:file:"+editIconPath));  	  
	  //设置按钮图标
	  ImageIcon newIcon = new ImageIcon(new URL
		        ("jar:file:"+newIconPath));  	  
	  //设置按钮图标
	  ImageIcon deleteIcon = new ImageIcon(new URL
		        ("jar:file:"+deleteIconPath));  	  
	  
	  //添加控制按钮
    
    MouseAdapter mouseEnteredAdapter = new MouseAdapter()
    {
    // Hover styling: entering sets the highlight color and a bevel border, and the exit handler
    // below restores the plain color and line border.
    public void mouseEntered(MouseEvent evt)
    {
      ((JButton)evt.getSource())
      .setBackground(MainFrame.mEnterColor);
      ((JButton)evt.getSource()).setBorder(BorderFactory.createBevelBorder(
                          0, MainFrame.mEnterColor, new Color(164, 161, 155)));
    }
    };

    MouseAdapter mouseExitedAapter = new MouseAdapter()
    {
    public void mouseExited(MouseEvent evt)
    {
      ((JButton)evt.getSource())
      .setBackground(MainFrame.mExitColor);
      ((JButton)evt.getSource()).setBorder(BorderFactory.createLineBorder(MainFrame.mExitColor, 2));
    }
    };

    MouseAdapter mousePressedAdapter =new MouseAdapter()
    {
    public void mousePressed(MouseEvent evt)
    {
      ((JButton)evt.getSource())
      .setBorder(BorderFactory.createLineBorder(MainFrame.mShadowColor, 1));
    }
    };

    MouseAdapter mouseReleasedAdapter =new MouseAdapter()
    {
    public void mouseReleased(MouseEvent evt)
    {
      JButton tmpButton = ((JButton)evt.getSource());
      // The background still equals the enter color only if the pointer did not leave during the
      // press, because mouseExited resets it; only then is the bevel restored.
      if (tmpButton.getBackground().equals(MainFrame.mEnterColor)) {
        tmpButton.setBackground(MainFrame.mEnterColor);
        tmpButton.setBorder(BorderFactory.createBevelBorder(
                        0, MainFrame.mEnterColor, MainFrame.mShadowColor));
      }
    }
    };

    // Non-focusable buttons leave keyboard focus on the tree when clicked.
    editButton.setFocusable(false);
    deleteButton.setFocusable(false);
    newButton.setFocusable(false);

    editButton.addMouseListener(mousePressedAdapter);
    editButton.addMouseListener(mouseReleasedAdapter);
    
	deleteButton.addMouseListener(mousePressedAdapter);
    deleteButton.addMouseListener(mouseReleasedAdapter);
    
    newButton.addMouseListener(mousePressedAdapter);
    newButton.addMouseListener(mouseReleasedAdapter);
    
    editButton.setBackground(MainFrame.mExitColor);
    editButton.setBorder(BorderFactory.createLineBorder(MainFrame.mExitColor, 2));
    editButton.addMouseListener(mouseEnteredAdapter);
    editButton.addMouseListener(mouseExitedAapter);
    
    deleteButton.setBackground(MainFrame.mExitColor);
    deleteButton.setBorder(BorderFactory.createLineBorder(MainFrame.mExitColor, 2));
    deleteButton.addMouseListener(mouseEnteredAdapter);
    deleteButton.addMouseListener(mouseExitedAapter);
    
    newButton.setBackground(MainFrame.mExitColor);
    newButton.setBorder(BorderFactory.createLineBorder(MainFrame.mExitColor, 2));
    newButton.addMouseListener(mouseEnteredAdapter);
    newButton.addMouseListener(mouseExitedAapter);
    //增加按钮
    
    Font f;
    f = I18nClient.getDM().getFont();
    editButton.setFont(f);
    deleteButton.setFont(f);
    newButton.setFont(f);
    editButton.setToolTipText(I18nClient.getDM().getKey("EditResource"));
    deleteButton.setToolTipText(I18nClient.getDM().getKey("DeleteResource"));
    newButton.setToolTipText(I18nClient.getDM().getKey("NewResource"));
    /*控制按钮*/
    
    
    
    
    treeScroll = new JScrollPane(tree);

    /* 设置资源库对象依随边框布置 */
    this.setLayout(borderLayout);

    // BorderLayout resizes the scroll pane when the panel is laid out, so this size does not last.
    treeScroll.setSize(200,800);
    tree.addTreeSelectionListener(new TreeSelectionForwarder(this));
    // The JScrollPane constructor already made the tree its view; adding it to the viewport again
    // sets the same single view.
    treeScroll.getViewport().add(tree);//将资源树放入滚动视图
    editButton.setPreferredSize(new Dimension(50,50));
    editButton.setIcon(editIcon);
    editButton.setHorizontalTextPosition(SwingConstants.CENTER);
    editButton.setVerticalAlignment(SwingConstants.BOTTOM);
    editButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    editButton.setText(I18nClient.getDM().getKey("Edit"));
    
    newButton.setPreferredSize(new Dimension(50,50));
    newButton.setIcon(newIcon);
    newButton.setMargin(new Insets(0, 0, 0, 0));
    deleteButton.setMargin(new Insets(0, 0, 0, 0));
    editButton.setMargin(new Insets(0, 0, 0, 0));
    newButton.setText(I18nClient.getDM().getKey("New"));
    newButton.setHorizontalTextPosition(SwingConstants.CENTER);
    newButton.setVerticalAlignment(SwingConstants.BOTTOM);
    newButton.setVerticalTextPosition(SwingConstants.BOTTOM);

    deleteButton.setPreferredSize(new Dimension(50,50));
    deleteButton.setIcon(deleteIcon);
    deleteButton.setText(I18nClient.getDM().getKey("Delete"));
    deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
    deleteButton.setVerticalAlignment(SwingConstants.BOTTOM);
    deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);

    // 60 px fits the 50 px buttons plus FlowLayout's default 5 px gap above and below (5 + 50 +
    // 5).
    buttonPanel.setPreferredSize(new Dimension(100,60));
    buttonPanel.setLayout(flowLayout);
    buttonPanel.add(newButton);//增加新建资源按钮
    buttonPanel.add(editButton);//增加编辑资源按钮
    buttonPanel.add(deleteButton);//增加删除资源按钮
    /* Place the buttons on the panel. */

    this.add(treeScroll, BorderLayout.CENTER);
    this.add(buttonPanel, BorderLayout.NORTH);//增加按钮面板
  }

  /**
   * Update the selected node when the tree selection changes.
   * @param tse the tree selection event
   */
  public void onSelectionChanged(TreeSelectionEvent tse) {
    // While selectedNode is null, selection changes are not tracked at all.
    if (selectedNode == null) {
      return;//判断是否节点为空
    }

    DefaultMutableTreeNode node = (DefaultMutableTreeNode)
        tree.getLastSelectedPathComponent();

    // A null node means the selection was cleared, so the last tracked node is kept.
    if (node != null) {
      selectedNode = node;//如果节点不空，赋初始值
    }
  }

}
