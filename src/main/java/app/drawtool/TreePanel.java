/*
 * Side panel that shows the board's content tree in a JTree and turns local and remote edits into
 * calls on a whiteBoard.TreePanel controller, which supplies the tree model and the selected node.
 * Local edits come from popup menu actions that open lazily created dialogs or call the
 * controller. Remote edits arrive through handleMessage, which dispatches on a command prefix. In
 * both cases the TreePath the controller returns goes to selectPath, which ignores null. When the
 * owner is a QuanoTec, edits and the popup menu are allowed only while its canEdit returns true.
 */
package app.drawtool;

import i18n.I18nClient;

import im.IMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import quanoTec.QuanoTec;

import util.Tools;

import whiteBoard.BoardFrame;

public class TreePanel extends JPanel
{
  String hint = "" ;
	

  String notice = ""  ;

  /**
   * Node actions shared by the popup menu items; pasteAction starts disabled and is enabled by the
   * first cut.
   */
  Action addAction , deleteAction , cutAction , pasteAction , editAction ;

  JMenuItem addMenuItem , deleteMenuItem , cutMenuItem , pasteMenuItem , editMenuItem ;

  /**
   * Built on the first add action and reused; onSelectionChanged refreshes it once it exists.
   */
  AddNodeDialog addDialog = null ;

  /**
   * Built on the first edit action and reused; refreshed by the edit action and by
   * onSelectionChanged.
   */
  EditNodeDialog editDialog = null ;

  JTree tree = new JTree() ;

  JPopupMenu popupMenu = new JPopupMenu() ;

  JPanel centerPanel = new JPanel();

  JScrollPane scrollPane = new JScrollPane();

  BorderLayout outerLayout = new BorderLayout();

  BorderLayout centerLayout = new BorderLayout();

  JPanel infoPanel = new JPanel();

  BorderLayout spareLayout = new BorderLayout();

  BorderLayout mainLayout = new BorderLayout();

  FlowLayout flowLayout = new FlowLayout();

  /**
   * A different class with the same simple name; every tree change goes through it, and it returns
   * the path to show afterwards.
   */
  whiteBoard.TreePanel controller = null ;

  BoardFrame owner = null ;

  /**
   * True while handleMessage applies a remote command.
   */
  boolean updating = false  ;

  DefaultMutableTreeNode selectedNode = null ;

  DefaultTreeModel treeModel = null ;

  JEditorPane tipPane = new JEditorPane();

  BorderLayout infoLayout = new BorderLayout();

  /**
   * When true, initComponents loads the localized tip text into tipPane.
   */
  boolean showTip = false ;


	/**
	 * initComponents runs before the controller's model is installed. The root path is then
	 * selected and expanded, so the tree opens at its top. A failure during the build is printed
	 * and leaves the panel partly built.
	 */
	public TreePanel(BoardFrame owner , whiteBoard.TreePanel controller , boolean showTip)
	{
		this.showTip = showTip ;
		this.controller = controller;
		this.owner = owner;

		try
		{
			initComponents();
			tree.setModel(controller.getTreeModel());
			tree.setDragEnabled(true);

			selectPath(new TreePath(controller.getRootNode().getPath()));
		}

		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}


	public void handleMessage(IMessage message)
  {
	  //use a single-selection model
	  TreePath currentPath = tree.getSelectionPath();
	  // The current selection moves into a fresh single-selection model, which replaces the null
	  // model an earlier message may have set for a read-only owner.
	  DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
	  selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	  selectionModel.setSelectionPath(currentPath);
	  tree.setSelectionModel(selectionModel);

	  //mark the changes flag
	  updating = true ;
	  //get data
	  System.out.println("msg=" + message);
	  // The first ten characters of the body are dropped, so the body must be at least that long
	  // or substring throws. The rest is matched against the command prefixes, and since none
	  // starts another, at most one branch runs. A ten-character body leaves an empty string that
	  // matches nothing, and then only markModified takes effect.
	  String messageBody = message.getBody().substring(10) ;

	  //process message
	  if(messageBody.startsWith("SELECTNODE "))
	  {
	    TreePath path = controller.onSelectNode(messageBody);
		  selectPath(path);
	  }

	  if(messageBody.startsWith("ADDNODE "))
	  {
		  TreePath path = controller.onAddNode(messageBody);
		  selectPath(path);
	  }

	  if(messageBody.startsWith("DELETENODE "))
	  {
		  TreePath path = controller.onDeleteNode(messageBody);
		  selectPath(path);
	  }


	  if(messageBody.startsWith("EDITNODE "))
	  {
		  // onEditNode returns no path, so the selection is left as it is.
		  controller.onEditNode(messageBody);
	  }

	  if(messageBody.startsWith("CUTNODE "))
	  {
		  TreePath path = controller.onCutNode(messageBody);
		  selectPath(path);
	  }

	  if(messageBody.startsWith("PASTENODE "))
	  {
		  TreePath path = controller.onPasteNode(messageBody);
		  selectPath(path);
	  }

	 if (messageBody.startsWith("ADDPDFFILE "))
     {
        TreePath path = controller.loadPdfFromMessage(messageBody);
        selectPath(path);
     }

    if (messageBody.startsWith("ADDPPTFILE "))
     {
        TreePath path = controller.loadPptFromMessage(messageBody);
        selectPath(path);
     }

    if (messageBody.startsWith("IMPORTTEXT "))
    {
      TreePath path = controller.importFileFromMessage(messageBody);
      selectPath(path);
    }

	  //drop the selection model when editing is not allowed
    if (owner instanceof QuanoTec)
    {
      QuanoTec mb = (QuanoTec)owner ;

      if(mb!=null && !mb.canEdit())
      {
        tree.setSelectionModel(null);
      }
    }

    //mark the changes flag
    controller.markModified();

    updating = false;
  }


  /**
   * Builds the actions, popup menu, listeners and layout. Icons are read through jar: URLs into an
   * archive in the working directory named by user.dir. A URL that cannot be formed throws out of
   * this method, and the constructor prints it.
   */
  private void initComponents() throws Exception
	{
    String baseDir = System.getProperty("user.dir");

    ImageIcon addAction_icon = new ImageIcon(new URL("jar:file:"+baseDir+"/acmeQuanoTecBase.jar!/pelreVo/" +"buttons/node_add.gif"));
    ImageIcon cutAction_icon = new ImageIcon(new URL("jar:file:"+baseDir+"/acmeQuanoTecBase.jar!/pelreVo/" +"buttons/node_cut.gif"));
    ImageIcon deleteAction_icon = new ImageIcon(new URL("jar:file:"+baseDir+"/acmeQuanoTecBase.jar!/pelreVo/" +"buttons/node_delete.gif"));
    ImageIcon editAction_icon = new ImageIcon(new URL("jar:file:"+baseDir+"/acmeQuanoTecBase.jar!/pelreVo/" +"buttons/node_edit.gif"));
    ImageIcon pasteAction_icon = new ImageIcon(new URL("jar:file:"+baseDir+"/acmeQuanoTecBase.jar!/pelreVo/" +"buttons/node_paste.gif"));

    ImageIcon toolbar_import = new ImageIcon(new URL("jar:file:"+baseDir+"/acmeQuanoTecBase.jar!/pelreVo/" +"icon/import.png"));
    ImageIcon toolbar_export = new ImageIcon(new URL("jar:file:"+baseDir+"/acmeQuanoTecBase.jar!/pelreVo/" +"icon/export.gif"));

    ImageIcon toolbar_pdf = new ImageIcon(new URL("jar:file:"+baseDir+"/acmeQuanoTecBase.jar!/pelreVo/" +"buttons/pdf.png"));
		this.setLayout(mainLayout);


    // Every action returns early for a QuanoTec owner that cannot edit. Other BoardFrame owners
    // are not restricted here.
    addAction= new AbstractAction(I18nClient.getDM().getKey("Add") , addAction_icon )
    {
      public void actionPerformed(ActionEvent e)
      {
        if (owner instanceof QuanoTec)
        {
          QuanoTec mb = (QuanoTec)owner ;

          if(mb!=null && !mb.canEdit())
          {
            return ;
          }
        }

        // There is nothing to add under when the controller has no selected node.
        if(controller.getSelectedNode()==null)
        {
        	return ;
        }

        // Created once; later selection changes reach it through onSelectionChanged rather than
        // here.
        if (addDialog == null)
        {
          addDialog = new AddNodeDialog(TreePanel.this, owner , controller);
          Tools.center(addDialog);
        }

        addDialog.setVisible(true);
      }
    };



		deleteAction = new AbstractAction(I18nClient.getDM().getKey("Delete") , deleteAction_icon  )
    {
      public void actionPerformed(ActionEvent e)
      {
        if (owner instanceof QuanoTec)
        {
          QuanoTec mb = (QuanoTec)owner ;

          if(mb!=null && !mb.canEdit())
          {
            return ;
          }
        }

        // deleteNode works on the controller's selected node and returns the path to show next; a
        // null path leaves the selection unchanged.
        TreePath path = controller.deleteNode();

        selectPath(path);
      }
    };



		cutAction = new AbstractAction(I18nClient.getDM().getKey("Cut") , cutAction_icon )
    {
      public void actionPerformed(ActionEvent e)
      {
        if (owner instanceof QuanoTec)
        {
          QuanoTec mb = (QuanoTec)owner ;

          if(mb!=null && !mb.canEdit())
          {
            return ;
          }
        }

        TreePath path = controller.cutNode();

        selectPath(path);
        // Paste stays enabled from now on, even after a paste.
        pasteAction.setEnabled(true);
      }
    };


		pasteAction = new AbstractAction(I18nClient.getDM().getKey("Paste") , pasteAction_icon )
    {
      public void actionPerformed(ActionEvent e)
      {
        if (owner instanceof QuanoTec)
        {
          QuanoTec mb = (QuanoTec)owner ;

          if(mb!=null && !mb.canEdit())
          {
            return ;
          }
        }

        // The pasted position comes back as the path to select.
        TreePath path = controller.pasteNode();

        selectPath(path);
      }
    };


		editAction = new AbstractAction(I18nClient.getDM().getKey("Edit") , editAction_icon )
    {
      public void actionPerformed(ActionEvent e)
      {
        if (owner instanceof QuanoTec)
        {
          QuanoTec mb = (QuanoTec)owner ;

          if(mb!=null && !mb.canEdit())
          {
            return ;
          }
        }

        if(controller.getSelectedNode()==null)
        {
          return ;
        }

        // The first edit builds the dialog, which reads the selection in its constructor. Later
        // edits reuse it and call refresh so it shows the current node.
        if (editDialog == null)
        {
          editDialog = new EditNodeDialog(owner , controller);
          Tools.center(editDialog);
        }
        else
        {
          editDialog.refresh();
        }

        editDialog.setVisible(true);
      }
    };


    new ActionListener()
    {
			public void actionPerformed( ActionEvent e )
			{
      	if (owner instanceof QuanoTec)
      	{
        	QuanoTec mb = (QuanoTec)owner ;

        	if(mb!=null && !mb.canEdit())
        	{
          	return ;
        	}
      	}

      	if(controller.getSelectedNode()==null)
      	{
        	return ;
      	}

      	if (addDialog == null)
      	{
        	addDialog = new AddNodeDialog(TreePanel.this, owner , controller);
        	Tools.center(addDialog);
      	}

      	addDialog.setVisible(true);
			}
		};



    new ActionListener()
    {
			public void actionPerformed( ActionEvent e )
			{
      	if (owner instanceof QuanoTec)
      	{
        	QuanoTec mb = (QuanoTec)owner ;

        	if(mb!=null && !mb.canEdit())
        	{
          	return ;
        	}
      	}

				TreePath path = controller.deleteNode();

				selectPath(path);
			}
		};


    new AbstractAction()
    {
			public void actionPerformed(ActionEvent e)
			{
      	if (owner instanceof QuanoTec)
      	{
        	QuanoTec mb = (QuanoTec)owner ;

        	if(mb!=null && !mb.canEdit())
        	{
          	return ;
        	}
      	}

				TreePath path = controller.cutNode();

				selectPath(path);
				pasteAction.setEnabled(true);

			}
		};


		new AbstractAction()
    {
			public void actionPerformed(ActionEvent e)
			{
        	if (owner instanceof QuanoTec)
        	{
          	QuanoTec mb = (QuanoTec)owner ;

          	if(mb!=null && !mb.canEdit())
          	{
            	return ;
          	}
        	}

        	TreePath path = controller.pasteNode();
        	selectPath(path);
			}
		};


    new AbstractAction(I18nClient.getDM().getKey("Edit") , editAction_icon )
    {
      public void actionPerformed(ActionEvent e)
      {
        if (owner instanceof QuanoTec)
        {
          QuanoTec mb = (QuanoTec)owner ;

          if(mb!=null && !mb.canEdit())
          {
            return ;
          }
        }

        if(controller.getSelectedNode()==null)
        {
          return ;
        }

        if (editDialog == null)
        {
          editDialog = new EditNodeDialog(owner , controller);
          Tools.center(editDialog);
        }
        else
        {
          editDialog.refresh();
        }

        editDialog.setVisible(true);
      }
    };

		// Disabled until cutAction enables it, so paste cannot run before anything is cut.
		pasteAction.setEnabled(false);

		// With single selection, getLastSelectedPathComponent in onSelectionChanged names the one
		// selected node.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Every selection change, user-made or set through selectPath, reaches onSelectionChanged.
		tree.addTreeSelectionListener(new TreeSelectionForwarder(this));

		centerPanel.setBorder(null);
		centerPanel.setLayout(centerLayout);

		tree.setBackground(new Color(218,221,220));

		Font font = I18nClient.getDM().getFont();

		tree.setFont(font);
	  tree.setForeground(Color.white);
		tree.setAutoscrolls(true);
		tree.setBorder( BorderFactory.createLoweredBevelBorder() );
		// Vetoable property changes go to onTreeVeto, which only logs them.
		tree.addVetoableChangeListener(new TreeVetoForwarder(this));
		tree.addMouseListener(new MouseReleaseAdapter(this));

		scrollPane.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());

		// Each menu item takes its name and icon from its action; the icon is removed so the popup
		// shows text only.
		addMenuItem = popupMenu.add(addAction);
		addMenuItem.setFont(font);
		addMenuItem.setIcon(null);

		deleteMenuItem = popupMenu.add(deleteAction);
		deleteMenuItem.setFont(font);
		deleteMenuItem.setIcon(null);

		cutMenuItem = popupMenu.add(cutAction);
		cutMenuItem.setFont(font);
		cutMenuItem.setIcon(null);

		pasteMenuItem = popupMenu.add(pasteAction);
		pasteMenuItem.setIcon(null);
		pasteMenuItem.setFont(font);

		editMenuItem = popupMenu.add(editAction);
		editMenuItem.setFont(font);
		editMenuItem.setIcon(null);

		infoPanel.setBorder(BorderFactory.createEtchedBorder());
		infoPanel.setPreferredSize(new Dimension(135, 120));
		infoPanel.setInputVerifier(null);
		infoPanel.setLayout(infoLayout);
		// The localized tip text is rendered as HTML.
		tipPane.setContentType("text/html");

		add(centerPanel, BorderLayout.CENTER);
		centerPanel.add(scrollPane);
		scrollPane.getViewport().add(tree);


		//info panel
		if(this.showTip)
		{
			tipPane.setOpaque(false);
      tipPane.setEditable(false);
      tipPane.setText(I18nClient.getDM().getKey("TreeTipString"));
		}

   	// Non-opaque components let the parent's background paint through.
   	centerPanel.setOpaque(false);
		infoPanel.setOpaque(false);
   	scrollPane.setOpaque(false);
   	tree.setOpaque(false);


		this.setPreferredSize(new Dimension(150, 600));
		tree.setCellRenderer(new FileTreeCellRenderer());
	}


	/**
	 * Gated on canEdit, like the node actions. The modifiers must equal the mask exactly, so a
	 * right click with another modifier held shows nothing.
	 */
	public void showPopup(MouseEvent e)
	{
		if (owner instanceof QuanoTec)
    {
      QuanoTec mb = (QuanoTec)owner ;

      if(mb!=null && !mb.canEdit())
      {
        return ;
      }
    }

		int modifiers = e.getModifiers();

		if (modifiers == MouseEvent.BUTTON3_MASK)
		{
			popupMenu.show(tree, e.getX(), e.getY());
		}
	}


  /**
   * Gated on canEdit. It selects the node under the pointer and runs the selection handler
   * directly, then opens the popup for the right button. Unlike showPopup it tests getButton, so a
   * right press shows the menu whatever modifiers are held. A press on empty space changes no
   * selection but can still open the menu.
   */
  public void onTreeMousePressed(MouseEvent e)
  {
  	if (owner instanceof QuanoTec)
    {
      QuanoTec mb = (QuanoTec)owner ;

      if(!mb.canEdit())
      {
        return ;
      }
    }

		TreePath path = tree.getPathForLocation(e.getX(),e.getY());
		if(path!=null)
		{
			tree.setSelectionPath(path);
			// Called with a null event, which onSelectionChanged does not read.
			onSelectionChanged((TreeSelectionEvent)null);
		}

		if (e.getButton() == MouseEvent.BUTTON3)
		{
			popupMenu.show(tree, e.getX(), e.getY());
		}
  }


	//select the current path
	public void onSelectionChanged(TreeSelectionEvent e)
	{
		try
		{
			// The controller adopts the clicked node and returns the path to show. Any dialog
			// already built is refreshed so it follows the new selection while open. Exceptions
			// are printed and end the handling.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

			TreePath path = controller.selectNode(node);

			selectPath(path);
			if (addDialog != null)
      {
        addDialog.refresh();
      }

      if (editDialog != null)
      {
        editDialog.refresh();
      }
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			System.out.println("TreePanel--jTree1_valueChanged catched exception:" +ex.getMessage());
		}
	}


	///////////////////////////////
	// select a path
	///////////////////////////////
  public void selectPath(TreePath path)
  {
  	// A null path means nothing to show, so the current selection stays.
  	if (path == null)
    {
    	return;
    }
    tree.setSelectionPath(path);
    // Expanding shows the selected node's children; validate and repaint update the display after
    // this programmatic change.
    tree.expandPath(path);
  	tree.validate();
    tree.repaint();
  }


	public JTree getTree()
	{
		return tree;
	}

	/**
	 * It only logs the change and throws nothing, so no property change of the tree is vetoed.
	 */
	public void onTreeVeto(PropertyChangeEvent e) throws PropertyVetoException
	{
		System.out.println("tree veto event: " + e.getPropertyName() + " old: " + e.getOldValue() + " new:" + e.getNewValue()  );
	}
}
