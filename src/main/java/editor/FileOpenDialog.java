/*
 * Modal dialog that shows the files under the user's MyResources folder as a tree and lets the
 * user pick one. loadTree fills the tree through addFiles, which keeps a folder only if it holds a
 * file somewhere below it. Open, via OpenListener, and a left double-click both act on the
 * selected node: a file is stored in selectedFile and confirmed is set, while a folder is ignored.
 * Cancel, via CancelListener, clears confirmed. Each of these paths hides the dialog, and the
 * caller then reads isConfirmed and getSelectedFile.
 */
package editor;

import app.drawtool.FileTreeCellRenderer;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import pelreVo.EerayDM;

import whiteBoard.BackgroundImagePanel;
import whiteBoard.BoardFrame;

/**
* to open a file
*/
public class FileOpenDialog extends JDialog
{

   BoardFrame owner=null;
   /**
    * Results that the caller reads once the dialog is hidden; onCancel clears confirmed but keeps
    * any earlier selectedFile, so check isConfirmed first.
    */
   File selectedFile = null;
   boolean confirmed = false;


   /**
    * Passed to listFiles in addFiles, so it decides which entries can appear in the tree.
    */
   VisibleFileFilter fileFilter = new VisibleFileFilter();
   
	  JTree fileTree = new JTree();
	  DefaultTreeModel treeModel = null;
      DefaultMutableTreeNode rootNode = null;
      JScrollPane treeScroll=null;

   JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");

   JPanel buttonPanel = new JPanel();
   JButton openButton = new JButton();
   XYLayout buttonLayout = new XYLayout();
   JButton cancelButton = new JButton();
   BorderLayout contentLayout = new BorderLayout();
   BorderLayout dialogLayout = new BorderLayout();
   BorderLayout backgroundLayout = new BorderLayout();

   /**
    * The title given here is replaced by the EditOpen text in layoutComponents; components are
    * laid out before the tree is loaded, and any exception is printed and leaves the dialog
    * incomplete.
    */
   public FileOpenDialog(BoardFrame owner)
   {
      super(owner,I18nClient.getDM().getKey("SelectFont"),true);
      this.owner=owner;
      try
      {
          
         layoutComponents();
         loadTree();
         
         // A left double-click on a file does the same as Open: the first click of the pair has
         // already selected the node, so the handler reads that selection, and folders are
         // ignored.
         MouseAdapter ml = new MouseAdapter(){
			public void mouseClicked(MouseEvent e)
			{
							
				if(e.getButton()==MouseEvent.BUTTON1)
				{
					if(e.getClickCount()==2)
					{
							DefaultMutableTreeNode node
								= (DefaultMutableTreeNode)fileTree.getLastSelectedPathComponent();
							if(node==null)
							{
								JOptionPane.showMessageDialog(EerayDM.getDM().getMainFrame(),
								I18nClient.getDM().getKey("please select a file to edit"),
								I18nClient.getDM().getKey("Error"),
					   			JOptionPane.ERROR_MESSAGE);
								return;	
							}
							// Every node's user object is a FileNode, as built by loadTree and
							// addFiles, so this cast holds.
							FileNode fn = (FileNode)node.getUserObject();
							if(fn.file.isDirectory())
							{
								return; //only support file selection at present
							}
							else
							{
			      					selectedFile = fn.file;
			      					confirmed = true;
			      					setVisible(false);								
							}						
					}
				}
			}
         };
         fileTree.addMouseListener(ml);
         pack();
      }
      catch(Exception e)
      {
         e.printStackTrace( System.err );
      }
   }

   /**
    * Meaningful once the modal dialog has been hidden; true only when a file was chosen with Open
    * or a double-click.
    */
   public boolean isConfirmed()
   {
      return confirmed;
   }

   public File getSelectedFile()
   {
      return selectedFile;
   }

   /**
    * Puts the tree's scroll pane in the center of the background panel and the two buttons at
    * fixed XY positions in a 50-pixel-high strip below it: Open at x 119 and Cancel at x 216.
    */
   private void layoutComponents() throws Exception
   {
      Font f=I18nClient.getDM().getFont();
      backgroundPanel.setLayout(backgroundLayout);
      setModal(true);
      setResizable(false);
      setTitle(I18nClient.getDM().getKey("EditOpen"));
      getContentPane().setLayout(contentLayout);
      buttonPanel.setFont(f);
      buttonPanel.setOpaque(false);
      buttonPanel.setBorder(BorderFactory.createEtchedBorder());
      buttonPanel.setPreferredSize(new Dimension(296, 50));
      buttonPanel.setLayout(buttonLayout);
      openButton.setFont(f);
      openButton.setToolTipText(I18nClient.getDM().getKey("OpenCourseware"));
      openButton.setText(I18nClient.getDM().getKey("Open"));
      openButton.addActionListener(new OpenListener(this));
      cancelButton.setFont(f);
      cancelButton.setToolTipText(I18nClient.getDM().getKey("Cancel"));
      cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
      cancelButton.addActionListener(new CancelListener(this));
      backgroundPanel.setPreferredSize(new Dimension(400, 300));
      
      treeScroll=new JScrollPane(fileTree);
      
      this.setLayout(dialogLayout);
      treeScroll.setSize(300, 500);
      
      this.add(treeScroll,BorderLayout.CENTER);
      
      getContentPane().add(backgroundPanel, BorderLayout.CENTER);
      backgroundPanel.add(treeScroll, BorderLayout.CENTER);
      backgroundPanel.add(buttonPanel, BorderLayout.SOUTH);
      buttonPanel.add(cancelButton,   new XYConstraints(216, 8, -1, -1));
      buttonPanel.add(openButton,   new XYConstraints(119, 8, -1, -1));
      
      fileTree.setCellRenderer(new FileTreeCellRenderer());
   }

   /**
	 * Load the whole tree
	 */
	public void loadTree()
	{
		
		// The MyResources folder is created if it is missing, so a first run finds an existing
		// root to list.
		String userHomeDir = EerayDM.userHomeDir;
	
		String rootPath = userHomeDir+File.separator+"MyResources";
		File root = new File(rootPath);
		
		if(!root.exists())
		{
			root.mkdirs();
		}
			
		    	  
    	// treeModel must be assigned before addFiles runs, because addFiles inserts every node
    	// through it.
    	treeModel = (DefaultTreeModel) fileTree.getModel();

    	rootNode = new DefaultMutableTreeNode(new FileNode(root));
    	if (!addFiles(rootNode,root))
    	{
    	}
    	
    	treeModel.setRoot(rootNode);
    	fileTree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION);
    	// The root folder itself is hidden, so its kept children appear as the top-level entries.
    	fileTree.setRootVisible(false);
	}
	
	/**
	 * Recursively adds the filtered entries of token under parentNode and returns true when at
	 * least one file was added at any depth. A folder node is inserted only if its own call
	 * returns true, so empty folders are left out. For example, for folder a holding an empty
	 * folder b and a file x: b's call returns false and b is dropped, x is added, and a's call
	 * returns true, so a is kept.
	 */
	private boolean addFiles(DefaultMutableTreeNode parentNode, File token)
	{
		
		boolean children_files = false;
		
		File[] files = token.listFiles(fileFilter);
		// listFiles gives null when token is not a directory or cannot be listed; this is treated
		// as having no files.
		if (files == null) {
			return false;
		}
		for (int i = 0; i < files.length; ++i)
		{
			if (files[i].isDirectory())
			{
				DefaultMutableTreeNode dirnode = new DefaultMutableTreeNode(new FileNode(files[i]));
		        if (addFiles(dirnode, files[i])) 
		        {
         		  children_files = true;
         		  treeModel.insertNodeInto(dirnode, parentNode, parentNode.getChildCount());
         	   }
			}
			else
			{
				children_files = true;

				// Add file
				DefaultMutableTreeNode dirnode = new DefaultMutableTreeNode(new FileNode(files[i]));
				treeModel.insertNodeInto(dirnode, parentNode, parentNode.getChildCount());
			}
		}
		return children_files;
	}
   /**
    * Hides the dialog without confirming, so the caller sees isConfirmed as false.
    */
   void onCancel(ActionEvent e)
   {
      confirmed = false;
      setVisible(false);
   }

   /**
    * Applies the same checks as the double-click handler: with no selection an error message is
    * shown over the main frame, a folder is ignored and the dialog stays open, and a file is
    * stored, confirmed, and the dialog is hidden.
    */
   void onOpen(ActionEvent e)
   {
      DefaultMutableTreeNode node
		= (DefaultMutableTreeNode)fileTree.getLastSelectedPathComponent();
      if(node==null)
      {
	  //Please select a file to edit!
	  JOptionPane.showMessageDialog(EerayDM.getDM().getMainFrame(),
					        I18nClient.getDM().getKey("please select a file to edit"),
					        I18nClient.getDM().getKey("Error"),
					        JOptionPane.ERROR_MESSAGE);
	  return;	
      }
      
      FileNode fn = (FileNode)node.getUserObject();
	  if(fn.file.isDirectory())
	  {
	  	return; //only support file selection at present
	  }
	  else
	  {
      	  selectedFile = fn.file;
      	  confirmed = true;
      	  setVisible(false);
      }
   }
}
