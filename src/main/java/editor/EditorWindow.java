/*
 * Editing window built on BoardFrame: the constructor stamps the board info, creates the menu
 * actions, lays out the panels, registers a tip, then shows the window and registers it with
 * EerayDM. createActions must run before buildUI, because buildUI places those actions in the Edit
 * menu. Every action passes its event to the EditPanel that buildUI creates. dispose undoes the
 * setup: it deactivates the inherited controller, removes the window from EerayDM and releases
 * each AdLabel kept in registeredListeners.
 */
package editor;

import com.borland.jbcl.layout.VerticalFlowLayout;

import ads.AdLabel;
import ads.AdManager;

import app.drawtool.DrawToolPanel;
import app.drawtool.EditPanel;
import app.drawtool.PagePanel;
import app.drawtool.ResourcePanel;
import app.drawtool.TreePanel;

import i18n.I18nClient;

import quanoTec.MagicInfo;

import pelreVo.EerayDM;

import tip.TipInfo;
import tip.TipManager;

import whiteBoard.BoardFrame;
import whiteBoard.LayoutDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class EditorWindow extends BoardFrame
{
	  /**
	   * Same object as this; loadTips passes it as the owner of the tip.
	   */
	  EditorWindow self;
	  /**
	   * Created in buildUI and returned by getController, and all Edit menu actions send their
	   * events to it; it is a separate object from the inherited controller field.
	   */
	  EditPanel controller2=null;
	  JMenuBar menuBar = new JMenuBar();
	  JLabel separator=new JLabel();
	  JMenu editMenu = new JMenu();
	  /**
	   * Menu items returned by editMenu.add in buildUI; they stay null until then, so updateLabels
	   * must not run before buildUI.
	   */
	  JMenuItem undoItem, redoItem,
	                    deletePageItem,prevPageItem,newPageItem, nextPageItem, clearLayerItem;
	  /**
	   * Built in createActions; each one looks up getController() when it fires, so it works even
	   * though controller2 is only assigned later, in buildUI.
	   */
	  Action undoAction, redoAction, deletePageAction, prevPageAction,
	  			newPageAction,nextPageAction,clearLayerAction;
	  DrawToolPanel palette;
	  TreePanel canvas;
	  ResourcePanel pageStrip;
	  PagePanel layerPanel;
	  JPanel emptyPanel=null;   
	  JPanel cellPanel=new JPanel();  
	  /**
	   * Holds the AdLabel instances added to cellPanel; dispose casts each element to AdLabel and
	   * removes it from AdManager.
	   */
	  Vector registeredListeners=new Vector();
	  
	  
	/**
	 * Any exception from the steps below is printed and swallowed, so a failure can leave the
	 * window partly built and not registered with EerayDM.
	 */
	public EditorWindow(String title)
    {
	  super(title);
	  setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	  self=this;
	  MagicInfo boardInfo=controller.getInfo();
	  // Stamps the board info held by the inherited controller with version 2, this window's date
	  // tag as the board name, and the logged-in user id.
	  boardInfo.setVersion(2);
	  boardInfo.setBoardName(this.getDateTag());
	  boardInfo.setUserId(EerayDM.getDM().getLoginId()); 
	  
	  layerIndex=0; //reset layerIndex
     
      try
      {
    	// Order matters: createActions fills the Action fields that buildUI adds to the menu, and
    	// pack sizes the finished layout before the window is shown and registered.
    	createActions();
         buildUI();
        this.setTitle(title);
        loadTips();
		pack();
		
		setVisible(true);
		
		EerayDM.getDM().addWindow(this);
		
	  }
	  catch(Exception e)
	  {
	  	e.printStackTrace();
	  	System.out.println(e.getMessage());
	  }
    }
	
	/**
	 * Registers one TipInfo with TipManager, pointing to an icon inside exampleQuanoTecBase.jar in
	 * the working directory and to Chinese and English help pages in its help folder.
	 */
	public void loadTips()
	{
		String rtId = TipManager.getInstance().editBoardTip;
		String urlPanelTipId = TipManager.getInstance().whiteBoardTipUrlPanel;
		System.out.println(rtId + "\n" + urlPanelTipId);
		
		String whiteBoardTipContentId = TipManager.getInstance().whiteBoardTipContent;
		// Paths are built from the working directory, so the jar and the help files must sit where
		// the program was started; for example, with user.dir /opt/app the icon URL is
		// jar:file:/opt/app/exampleQuanoTecBase.jar!/pelreVo/buttons/iconMsg.gif.
		String homeDir = System.getProperty("user.dir");
	
		TipInfo tipInfo = new TipInfo();
		
		// If any of the three URLs is malformed, the empty catch skips the whole tip, so nothing
		// is registered and nothing is reported.
		try {
			 URL defaultIconUrl =
	    			new URL("jar:file:" + homeDir
					+ "/exampleQuanoTecBase.jar!/pelreVo/"
					+"buttons/"+"iconMsg.gif");
			 URL cnURL = new URL("file:///"+homeDir+"/help/zh/QuanoTecDropTipZH.htm");
			 URL usURL = new URL("file:///"+homeDir+"/help/en"+"/QuanoTecDropTipEN.htm");
			
			 
	    	tipInfo.setIconUrl(defaultIconUrl);
	    	tipInfo.setContentKey(whiteBoardTipContentId);
	    	tipInfo.setOwner(self);
	    	tipInfo.setType(rtId);
	    	tipInfo.setCnPage(cnURL);
	    	tipInfo.setDefaultPage(usURL);
	    	tipInfo.setTitleKey(urlPanelTipId);	    	
	    		    	
	    	TipManager.getInstance().addTip(tipInfo);
		} catch (MalformedURLException e) {
			
		}
	}
	
	/**
	 * Releases resources in this order: stops the inherited controller, unregisters from EerayDM,
	 * removes each registered AdLabel from AdManager, and only then lets the frame itself dispose.
	 */
	@Override
	public void dispose()
	{
		controller.setActive(false);
		EerayDM.getDM().removeWindow(this);
		for (int i=0; i<this.registeredListeners.size(); i++)
		{
			// The cast relies on registeredListeners receiving only AdLabel objects, which is all
			// that buildUI adds to it.
			AdLabel al=(AdLabel)this.registeredListeners.elementAt(i);
			AdManager.getInstance().removePlace(al);
		}
		super.dispose();
	}
	/**
	 * Per-board folder in the user's resources; for example, userHomeDir /home/u and date tag T
	 * give /home/u/MyResources/T where the separator is a slash.
	 */
	public String getResourcesPath()
	{
		return EerayDM.userHomeDir+File.separator+"MyResources"+File.separator+getDateTag();
	}
	
	/**
	 * Same folder as getResourcesPath, with a files subfolder appended.
	 */
	public String getFilesDir()
	{
		return EerayDM.userHomeDir+File.separator+"MyResources"+File.separator+getDateTag()+File.separator+"files";
	}
	
	/**
	 * Every icon comes from the buttons folder inside exampleQuanoTecBase.jar in the working
	 * directory, and every label is the translated text for its key.
	 */
	void createActions()
	{
		String homeDir=System.getProperty("user.dir");
		try
		{
			// Only MalformedURLException is caught; if it is thrown, it is printed and every
			// action stays null, because all the icons are built before the first action is
			// assigned.
			ImageIcon undoIcon=new ImageIcon(new URL("jar:file:" + homeDir
					+ "/exampleQuanoTecBase.jar!/pelreVo/"
					+"buttons/"+"undo.png"));
			ImageIcon redoIcon=new ImageIcon(new URL("jar:file:" + homeDir
					+ "/exampleQuanoTecBase.jar!/pelreVo/"
					+"buttons/"+"redo.png"));
			ImageIcon newPageIcon =
				new ImageIcon(new URL("jar:file:" + homeDir
					+ "/exampleQuanoTecBase.jar!/pelreVo/"
					+"buttons/"+"page_new.gif"));
			ImageIcon deletePageIcon =
				new ImageIcon(new URL("jar:file:" + homeDir
					+ "/exampleQuanoTecBase.jar!/pelreVo/"
					+"buttons/"+"page_delete.gif"));
			ImageIcon clearClassIcon =
				new ImageIcon(new URL("jar:file:" + homeDir
					+ "/exampleQuanoTecBase.jar!/pelreVo/"
					+"buttons/"+"layer_clear.gif"));		
			ImageIcon prevPageIcon=new ImageIcon(new URL("jar:file:" + homeDir
					+ "/exampleQuanoTecBase.jar!/pelreVo/"
					+"buttons/"+"page_prev.png"));
			ImageIcon nextPageIcon =
				new ImageIcon(new URL("jar:file:" + homeDir
						+ "/exampleQuanoTecBase.jar!/pelreVo/"
						+"buttons/"+"page_next.png"));
			// Each action calls getController() when the event arrives instead of holding the
			// panel, because controller2 does not exist yet when these actions are created.
			undoAction =
		  			new AbstractAction(I18nClient.getDM().getKey("Undo"),
		  			undoIcon)
		  		{
		  			public void actionPerformed(ActionEvent e)
		  			{
		  				getController().onUndo(e);
		  			}
		  		};
		  			
		    redoAction =
		       		new AbstractAction(I18nClient.getDM().getKey("Redo"),
		       		redoIcon)
		   		{
		      			public void actionPerformed(ActionEvent e)
		      			{
		      				getController().onRedo(e);
		      			}
		       	};
		    clearLayerAction =
		       new AbstractAction(I18nClient.getDM().getKey("ClearCurrentLayer"),
		       		clearClassIcon)
		   		{
		      			public void actionPerformed(ActionEvent e)
		      			{
		      				getController().onClearLayer(e);
		      			}
		   		};
		    newPageAction =
		        new AbstractAction(I18nClient.getDM().getKey("NewPage"),
		        		 newPageIcon)
		   		{
		       			public void actionPerformed(ActionEvent e)
		       			{
		       				getController().onNewPage(e);
		       			}
			};
		    deletePageAction =
			       new AbstractAction(I18nClient.getDM().getKey("DeleteCurrentPage"),
			       		deletePageIcon)
			   		{
			      			public void actionPerformed(ActionEvent e)
			      			{
			      				getController().onDeletePage(e);
			      			}
			   		};
		    prevPageAction =
		        new AbstractAction(I18nClient.getDM().getKey("PrevPage"),
		        		 prevPageIcon)
		   		{
		       			public void actionPerformed(ActionEvent e)
		       			{
		       				getController().onRemoveLayer(e);
		       			}
			};
		    nextPageAction =
		        new AbstractAction(I18nClient.getDM().getKey("NextPage"),
		        		 nextPageIcon)
		   		{
		       			public void actionPerformed(ActionEvent e)
		       			{
		       				getController().onClearPage(e);
		       			}
			};
		   
		 }
		 catch(MalformedURLException mue)
		 {
		 	mue.printStackTrace();
		 }
	}
	/**
	 * Reapplies the current font and the translated texts to the menu and its items; buildUI must
	 * have run first, because the items are null before it.
	 */
	public void updateLabels()
	{
		Font f=I18nClient.getDM().getFont();
		editMenu.setEnabled(true);
		editMenu.setFont(f);
		editMenu.setText(I18nClient.getDM().getKey("Edit"));
		
		undoItem.setFont(f);
        undoItem.setText(I18nClient.getDM().getKey("Undo"));
        redoItem.setFont(f);
        redoItem.setText(I18nClient.getDM().getKey("Redo"));
        deletePageItem.setFont(f);
        deletePageItem.setText(I18nClient.getDM().getKey("DeleteCurrentPage"));
        prevPageItem.setFont(f);
        prevPageItem.setText(I18nClient.getDM().getKey("PrevPage"));
        newPageItem.setFont(f);
        newPageItem.setText(I18nClient.getDM().getKey("NewPage"));
        nextPageItem.setFont(f);
        nextPageItem.setText(I18nClient.getDM().getKey("NextPage"));
        clearLayerItem.setFont(f);
        clearLayerItem.setText(I18nClient.getDM().getKey("ClearCurrentLayer"));
        enableEditMenu();
	}
	void enableEditMenu()
	{
		editMenu.setEnabled(true);
	}
	
	/**
	 * Builds the menu and panels into the inherited leftPanel, statusCenter, northPanel and
	 * toolPanel, then sizes the window to EerayDM's maximum width and height.
	 */
	private void buildUI() throws Exception
	{	
	  this.addWindowListener(new WindowAdapter()
	  {
	    // palette is read only when the window is activated, which happens after buildUI has
	    // assigned it; at that point an open tool box frame is closed.
	    public void windowActivated(WindowEvent e)
	    {
	      if(palette.toolBoxFrame.isVisible())
	        palette.toolBoxFrame.dispose();
   
	    }
	  });
	  setVisible(false);
	  
	  String homeDir=System.getProperty("user.dir");
	  ImageIcon icon2=new ImageIcon(new URL("jar:file:"+homeDir+"/exampleQuanoTecBase.jar!/pelreVo/"+"buttons/"+"editboard.png"));	  
	  this.setIconImage(icon2.getImage());
	  
      FlowLayout layout =new FlowLayout();
      layout.setAlignment(FlowLayout.CENTER);
      layout.setVgap(0);
      layout.setHgap(25);
      
      // Menu order is Undo, Redo, separator, New page, Clear layer, Layer management, Delete page,
      // separator, Prev page, Next page, separator; the returned items are kept so updateLabels
      // can relabel them, but the Layer management item is not kept.
      undoItem=editMenu.add(undoAction);
      redoItem=editMenu.add(redoAction);
      editMenu.addSeparator();
      newPageItem=editMenu.add(newPageAction);
      clearLayerItem=editMenu.add(clearLayerAction);
      // The layer manager picks the layer that new drawlets go to.
      final LayoutDialog layerDialog=new LayoutDialog(this);
      // One layer dialog is created for each window and shown again every time this item is
      // chosen.
      editMenu.add(new AbstractAction(I18nClient.getDM().getKey("LayerManagement"))
      {
      	public void actionPerformed(ActionEvent e)
      	{
      		layerDialog.setVisible(true);
      	}
      });
      deletePageItem=editMenu.add(deletePageAction);
      editMenu.addSeparator();
      prevPageItem=editMenu.add(prevPageAction);
      nextPageItem=editMenu.add(nextPageAction);
      editMenu.addSeparator();
      
      
	  menuBar.setPreferredSize(new Dimension(150, 30));
	  menuBar.setOpaque(false);
	  editMenu.setBackground(new java.awt.Color(215,215,215));
	  editMenu.setBorder(null);
	  editMenu.setMaximumSize( new Dimension(40,20) );
	  editMenu.setMinimumSize( new Dimension(40,20) );
	  editMenu.setPreferredSize( new Dimension(30,20) );
	  editMenu.setHorizontalAlignment(SwingConstants.CENTER);
	  editMenu.setHorizontalTextPosition(SwingConstants.CENTER);
	  editMenu.setMargin(new Insets(0,0,0,0));
	  Font f=I18nClient.getDM().getFont();
	  editMenu.setEnabled(true);
	  editMenu.setFont(f);
	  editMenu.setText(I18nClient.getDM().getKey("Edit"));
	  editMenu.setOpaque(false);
	  menuBar.setPreferredSize(new Dimension(150, 30));
	  menuBar.add(editMenu);
	  menuBar.setBorder(null);
	  
      controller2=new EditPanel(this);
      layerPanel=new PagePanel(this);
      
      palette=new DrawToolPanel(this);
      // canvas must be built before pageStrip, which is given canvas's tree and the inherited
      // controller.
      canvas=new TreePanel(this, controller, false);
      pageStrip=new ResourcePanel(canvas.getTree(), controller);
      
      layerPanel.showPageNum();
      
      separator.setPreferredSize(new Dimension(3, 50));
      ImageIcon icon =
		new ImageIcon(new URL("jar:file:" + homeDir
			+ "/exampleQuanoTecBase.jar!/pelreVo/"
			+"buttons/"+"seperate.png"));
      separator.setIcon(icon);
      // leftPanel gets the menu bar, the EditPanel and the separator icon here, and gets pageStrip
      // last, after the tool panel has been filled.
      leftPanel.add(menuBar);
      leftPanel.add(controller2,null);
      leftPanel.add(separator);
      statusCenter.add(layerPanel);
      northPanel.add(palette);
      addHomeButton();
	  if(!"P".equals("S"))
		toolPanel.add(canvas,BorderLayout.CENTER);
	  else
      {
        AdLabel al1=new AdLabel(2);
        AdLabel al2=new AdLabel(4);
        VerticalFlowLayout vl=new VerticalFlowLayout();
        vl.setAlignment(1);
        cellPanel.setLayout(vl);
      	cellPanel.setOpaque(false);
      	cellPanel.add(al1);
      	this.registeredListeners.add(al1);
        cellPanel.add(al2);
        this.registeredListeners.add(al2);
        toolPanel.add(cellPanel,BorderLayout.CENTER);
      }
      leftPanel.add(pageStrip);
      
	  // The maximum dimensions from EerayDM are set both as the current size and as the preferred
	  // size.
	  this.setSize(EerayDM.getDM().getMaxWidth(),
   				EerayDM.getDM().getMaxHeight());
   	  this.setPreferredSize(new Dimension(EerayDM.getDM().getMaxWidth(),
					EerayDM.getDM().getMaxHeight()));
	  this.repaint();
  }

  /**
   * Returns the EditPanel rather than the inherited controller; the result is null until buildUI
   * has run.
   */
  public EditPanel getController()
   {
     return controller2;
   }
}
