/*
 * Builds the shared window for a whiteboard: a white drawing board, a collapsible side column of
 * tool panels, a top bar with a hide/show toggle and an optional home button, and a three-part
 * status bar, all placed on one GridBagLayout background. Each constructor creates the page
 * controller and the drawing board before laying out, because the layout step places the board.
 * Page and layer state flows through getPage and layerIndex. A replay window reads a page handed
 * in through setPage, while other frames read the controller's current page. Page changes and
 * layer changes also drop the board's current selection.
 */
package whiteBoard;

import i18n.I18nClient;

import app.drawtool.LayoutConstants;
import app.drawtool.PagePanel;
import app.replay.ReplayWindow;

import util.AppLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import pelreVo.MainFrame;

import util.Tools;

public abstract class BoardFrame extends JFrame implements LayoutConstants {

	/**
	 * Created in the constructor with this frame; it owns the page list that getPage, resetBoard
	 * and changeMode work on.
	 */
	public TreePanel controller;
	/**
	 * Index into the current page's layers, read by getCurrentLayer and changed only through
	 * setLayer or direct assignment.
	 */
	public int layerIndex;
	String dateTag;				//creation date (GMT)

	Page defaultPage = new Page();		//page used instead of controller.currentPage() in a replay window

	//backing rectangle variables
	JPanel framePane;
	protected JPanel background=new JPanel();
	protected JPanel topBar=new JPanel();
	protected JPanel leftPanel=null;
	protected JPanel rightPanel=null;
	JButton toggleButton=new JButton();
	JPanel rightSpacer=new JPanel();
	JPanel leftSpacer=new JPanel();
	protected DrawPanel board;
	protected JPanel boardHolder=new JPanel();
	public JPanel sidePanel=new JPanel();
	protected JPanel toolPanel=new JPanel();
	protected JPanel northPanel=new JPanel();
	protected JPanel narrowPanel=new JPanel();
	protected JPanel southPanel=new JPanel();
	JPanel statusBar=new JPanel();
	protected JPanel statusLeft=new JPanel();
	public JPanel statusCenter=new JPanel();
	protected JPanel statusRight=new JPanel();

	/**
	 * Static, so changing it affects every frame. The mouse-exit handler restores buttons to this
	 * color.
	 */
	public static Color panelColor=new Color(236,233,216);		//color used to fill almost all the panels
	/**
	 * The mouse-release handler compares a button's background to this color to tell whether the
	 * pointer is still over the button.
	 */
	public static Color highlightColor=new Color(245,245,239);	//color used to highlight a button under the mouse

	BorderLayout contentLayout=new BorderLayout();	//backing rectangle layout variables
	GridBagLayout backgroundLayout=new GridBagLayout();
	GridBagLayout spareGridLayout=new GridBagLayout();
	GridBagLayout statusLayout=new GridBagLayout();
	BorderLayout sidePanelLayout=new BorderLayout();
	BorderLayout toolLayout=new BorderLayout();
	BorderLayout spareBorderLayout=new BorderLayout();
	Border whiteBorder=BorderFactory.createLineBorder(Color.white,2);
	Border whiteInsetBorder=BorderFactory.createLineBorder(Color.white,2);
	Border inactiveBorder=BorderFactory.createLineBorder(SystemColor.inactiveCaptionText,2);
	Border blackBorder=BorderFactory.createLineBorder(Color.black,2);
	Border toolPanelBorder=BorderFactory.createEtchedBorder(
		EtchedBorder.RAISED,Color.white,new Color(148,145,140));
	Border northPanelBorder=BorderFactory.createEtchedBorder(
		EtchedBorder.RAISED,Color.white,new Color(148,145,140));
	BorderLayout topBarLayout=new BorderLayout();
	BorderLayout spareLayout1=new BorderLayout();
	BorderLayout spareLayout2=new BorderLayout();
	FlowLayout rightPanelLayout=new FlowLayout();
	FlowLayout leftPanelAlignLayout=new FlowLayout();
	FlowLayout leftFlowLayout = new FlowLayout();
	FlowLayout spareFlowLayout=new FlowLayout();

	//values to help control various states
	boolean toolsVisible=true;

	//miscellaneous globals
	ImageIcon hideIcon=null,showIcon=null;
	JButton homeButton=new JButton();

	/**
	 * Working directory used to build the jar URLs for every icon, so the images only resolve when
	 * the program starts from the directory holding that jar.
	 */
	String userDir=System.getProperty("user.dir");

	/**
	 * The controller and board must exist before initComponents, which adds the board to
	 * boardHolder. Any exception is printed and the frame is left partly built. The frame is
	 * packed but stays hidden until a caller shows it.
	 */
	public BoardFrame(){
		try{
			if (true){
				leftPanel=new JPanel();
				leftPanel.setBackground(this.panelColor);
				rightPanel=new JPanel();
				rightPanel.setBackground(this.panelColor);
			} else {
				leftPanel=new JPanel();
				leftPanel.setBackground(this.panelColor);
				rightPanel=new JPanel();
				rightPanel.setBackground(this.panelColor);
			}
			
			// The date is formatted as year-month-day in GMT, so the tag does not depend on the
			// host's time zone.
			Date now = new Date();
			SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			bartDateFormat.setTimeZone( TimeZone.getTimeZone("GMT+0"));
			dateTag = bartDateFormat.format(now);
				
			controller=new TreePanel(this);
			board=new DrawPanel(this);
			initComponents();
			this.pack();
			setVisible(false);
		}catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Same steps as the no-argument constructor, except that the title goes to the TreePanel and
	 * the date tag is logged.
	 */
	public BoardFrame(String title){
		try{
			if (true){
				leftPanel=new JPanel();
				leftPanel.setBackground(this.panelColor);
				rightPanel=new JPanel();
				rightPanel.setBackground(this.panelColor);
			} else {
				leftPanel=new JPanel();
				leftPanel.setBackground(this.panelColor);
				rightPanel=new JPanel();
				rightPanel.setBackground(this.panelColor);
			}
			
			Date now = new Date();
			SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			bartDateFormat.setTimeZone( TimeZone.getTimeZone("GMT+0"));
			dateTag = bartDateFormat.format(now);
			AppLog.debug("boardapp dateTag is:" + dateTag);
			controller=new TreePanel(this,title);
			board=new DrawPanel(this);
			initComponents();
			this.pack();
			setVisible(false);
		}catch (Exception e) { e.printStackTrace(); }
	}
	
	/** return the toolbox held by the tool panel**/
	public app.drawtool.TreePanel getToolbox(){
		// Assumes the toolbox was added as the tool panel's first child. With no children this
		// throws an index exception, and with another component type it throws a
		// ClassCastException.
		return( (app.drawtool.TreePanel) toolPanel.getComponent(0)  );
	}	
	
	/**
	 * Adds the home button to the right side of the top bar with a 6-pixel vertical gap. A
	 * malformed icon URL is swallowed, so the button is then never added.
	 */
	public void addHomeButton(){
		
		try{
			ImageIcon icon=new ImageIcon(new URL("jar:file:" + userDir+
				"/eerayQuanoTecBase.jar!/pelreVo/"+"buttons/Homepage.png"));
			FlowLayout fl=new FlowLayout();
			fl.setAlignment(FlowLayout.RIGHT);
			rightPanelLayout.setVgap(6);
			rightPanel.setLayout(rightPanelLayout);		
			homeButton.setIcon(icon);
			rightPanel.add(homeButton);	
			
		}catch(MalformedURLException e) {  }
	}
	
	public void repaintBoard(){
		board.repaint() ;
	}
	
	/**
	 * Appends a new page through the controller, then drops the selection and repaints so nothing
	 * from the old page stays selected.
	 */
	public void resetBoard(){
		controller.appendPage();
		board.selectTool.clearSelection();	
		board.selectTool.selectedIndex=0;
		board.repaint();
	}
	
	/**
	 * Index 1 steps back a page and 2 appends a page. Any other value only clears the selection
	 * and repaints.
	 */
	public void changeMode(int btnIndex){
		if( btnIndex == 1 ) controller.prevPage();
		else if( btnIndex == 2 )
			controller.appendPage();
		board.selectTool.clearSelection();	
		board.selectTool.selectedIndex=0;
		board.repaint();
	}

	public DrawPanel getBoard(){ return board; }

	/**
	 * Replay windows draw from defaultPage, which setPage replaces, so replaying never touches the
	 * controller's page list.
	 */
	public Page getPage(){
		if (this instanceof ReplayWindow)
			return defaultPage;
		else
			return controller.currentPage();
	}

	public GraphicsAttribute getBoardGraphics(){ return board.getToolAttribute(); }

	public int getLayerIndex(){ return layerIndex; }

	/**
	 * Returns null while the status center is empty. Otherwise it assumes the first child is a
	 * PagePanel.
	 */
	public PagePanel getStatusItem(){
		if (statusCenter.getComponentCount()==0) return null;
		else return (PagePanel) statusCenter.getComponent(0);
	}

	public JPanel getNorthPanel(){
		return northPanel;
	}

	/**
	 * Goes through getPage, so in a replay window the layer comes from defaultPage.
	 */
	public Layer getCurrentLayer() { return getPage().getLayerAt(layerIndex);  }
	public  String getDateTag() {  return this.dateTag;  }
	
	
	/**
	 * The index becomes the layer that new drawlets go to, and the selection is dropped.
	 */
	public void setLayer(int index){
		layerIndex=index;
		board.selectTool.clearSelection();	
		board.selectTool.selectedIndex=0;
	}

	public void setPage(Page p){
		defaultPage=p;
	}
	
	/**
	 * Runs once, from a constructor, after board exists. A malformed icon URL throws here and the
	 * constructor catches it, so every layout step after that point is skipped.
	 */
	private void initComponents() throws Exception{

			//First set up this frame

		framePane=(JPanel) getContentPane();
		framePane.setLayout(contentLayout);
		this.getContentPane().setBackground(new Color(230,230,230));
		this.setCursor(null);
		this.setTitle("Frame Title");
		this.addComponentListener(new ResizeListener(this));
		framePane.setBorder(null);
		// The 600x671 minimum matches the thresholds that enforceMinSize applies on resize.
		framePane.setMaximumSize(new Dimension(1280, 1024));
		framePane.setMinimumSize(new Dimension(600, 671));
		framePane.setPreferredSize(new Dimension(800, 550));
		
			//Now we set up the major panels
		background.setLayout(backgroundLayout);
		background.setBackground(this.panelColor);
		board.setBackground(Color.white);
		board.setMaximumSize(new Dimension(1024,768));
		board.setMinimumSize(new Dimension(355,365));
		board.setPreferredSize(new Dimension(355,365));
		boardHolder.setPreferredSize(new Dimension(355,365));
		sidePanel.setBackground(this.panelColor);
		sidePanel.setMaximumSize(new Dimension(50, 32767));
		sidePanel.setMinimumSize(new Dimension(50, 14));
		sidePanel.setOpaque(false);
		sidePanel.setPreferredSize(new Dimension(50,0));
		sidePanel.setRequestFocusEnabled(false);
		sidePanel.setLayout(sidePanelLayout);
		statusBar.setBackground(this.panelColor);
		statusBar.setBorder(null);
		statusBar.setMaximumSize(new Dimension(100, 15));
		statusBar.setMinimumSize(new Dimension(100, 15));
		statusBar.setOpaque(false);
		statusBar.setPreferredSize(new Dimension(100,15));
		statusBar.setLayout(statusLayout);
		topBar.setBackground(new Color(234, 234, 234));
		topBar.setBorder(null);
		topBar.setMaximumSize(new Dimension(32767, 40));
		topBar.setMinimumSize(new Dimension(14, 40));
		topBar.setOpaque(false);
		topBar.setPreferredSize(new Dimension(14, 40));

		hideIcon=new ImageIcon(new URL("jar:file:" + userDir+
			"/eerayQuanoTecBase.jar!/pelreVo/"+"buttons/hidden.png"));
	
		showIcon=new ImageIcon(new URL("jar:file:" + userDir+
			"/eerayQuanoTecBase.jar!/pelreVo/"+"buttons/show.png"));


		leftPanelAlignLayout.setAlignment(FlowLayout.LEFT);
		
		leftPanel.setMaximumSize(new Dimension(1024,50));
		leftPanel.setMinimumSize(new Dimension(10,50));
	
		rightPanel.setOpaque(false);
		rightPanel.setSize(new java.awt.Dimension(70,40));
		statusCenter.setBackground(new Color(230,230,230));
		statusCenter.setOpaque(false);
		statusCenter.setPreferredSize(new Dimension(10,15));
	
		homeButton.setMargin(new Insets(2,2,2,2));
		homeButton.setOpaque(true);
		homeButton.setSize(new java.awt.Dimension(40,40));
		homeButton.setHorizontalTextPosition(SwingConstants.CENTER);
	
		// These four handlers are shared by the home and toggle buttons. Entering raises a
		// highlighted bevel, leaving restores a flat panel-colored border, and pressing shows a
		// lowered bevel. Releasing restores the raised bevel only if the background is still the
		// highlight color, that is, if the pointer has not left the button.
		MouseAdapter listener1=new MouseAdapter(){
			public void mouseEntered(MouseEvent e){
				JButton b1=(JButton)e.getSource();
				b1.setBackground(highlightColor);
				b1.setBorder(BorderFactory.createBevelBorder(
					BevelBorder.RAISED,highlightColor,MainFrame.mShadowColor));
			}
		};
		MouseAdapter listener2=new MouseAdapter(){
			public void mouseExited(MouseEvent e){
				JButton b1=(JButton)e.getSource();
				b1.setBackground(panelColor);
				b1.setBorder(BorderFactory.createLineBorder(panelColor,2));
			}
		};
		MouseAdapter listener3=new MouseAdapter(){
			public void mousePressed(MouseEvent e){
				JButton b1=(JButton)e.getSource();
				b1.setBorder(BorderFactory.createBevelBorder(
					BevelBorder.LOWERED,highlightColor,new Color(104,144,175)));
			}
		};
		MouseAdapter listener4=new MouseAdapter(){
			public void mouseReleased(MouseEvent e){
				JButton b1=(JButton)e.getSource();
				if (b1.getBackground().equals(highlightColor)){
					b1.setBackground(highlightColor);
					b1.setBorder(BorderFactory.createBevelBorder(
						BevelBorder.RAISED,highlightColor,MainFrame.mShadowColor));
				}
			}
		};
	
		homeButton.setBackground(panelColor);
		homeButton.setBorder(BorderFactory.createLineBorder(panelColor,2));
		homeButton.addMouseListener(listener1);
		homeButton.addMouseListener(listener2);
		homeButton.addMouseListener(listener3);
		homeButton.addMouseListener(listener4);
		homeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		toggleButton.setMargin(new Insets(0,0,0,0));
		toggleButton.setOpaque(true);
		toggleButton.setPreferredSize(new java.awt.Dimension(40,50));
		toggleButton.setFocusable(false);
		toggleButton.setHorizontalTextPosition(SwingConstants.CENTER);
		toggleButton.setVerticalAlignment(SwingConstants.CENTER);
		toggleButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		toggleButton.setBackground(panelColor);
		toggleButton.setBorder(BorderFactory.createLineBorder(panelColor,2));
		toggleButton.addMouseListener(listener1);
		toggleButton.addMouseListener(listener2);
		toggleButton.addMouseListener(listener3);
		toggleButton.addMouseListener(listener4);
		rightSpacer.setPreferredSize(new Dimension(80,40));
		rightSpacer.setBackground(panelColor);
		leftSpacer.setPreferredSize(new Dimension(40,40));
		leftSpacer.setBackground(panelColor);
		// A click opens one of two web pages chosen by the current locale's country: "CN" selects
		// the first and any other country the second. An IOException from opening the page is
		// ignored.
		MouseAdapter lis=new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				try{
					if (I18nClient.getDM().getI18n().getCurrentLocale().getCountry().equals("CN"))
						Tools.openWebSite("http://www.boardapp-cn.example/");
					else 
						Tools.openWebSite("http://www.boardapp.example/");
				} catch (IOException ex){}
			}
		};
		homeButton.addMouseListener(lis);

		try{
			new ImageIcon(new URL("jar:file:" + userDir+
				"/eerayQuanoTecBase.jar!/pelreVo/"+"images/logo32.png"));
		}catch(MalformedURLException e) { e.printStackTrace(); }
	

		statusLeft.setMaximumSize(new Dimension(200,10));
		statusLeft.setMinimumSize(new Dimension(200,10));
		statusLeft.setOpaque(false);
		statusLeft.setPreferredSize(new Dimension(200,10));
	
		statusRight.setMaximumSize(new Dimension(200,10));
		statusRight.setMinimumSize(new Dimension(200,10));
		statusRight.setOpaque(false);
		statusRight.setPreferredSize(new Dimension(200,10));
	
		background.setMaximumSize(new Dimension(1280,1024));
		background.setMinimumSize(new Dimension(600,671));
		background.setPreferredSize(new Dimension(800,550));
	
		northPanel.setBorder(northPanelBorder);
		northPanel.setLayout(new FlowLayout());
		northPanel.setMinimumSize(new Dimension(80,240));
		northPanel.setOpaque(false);
		northPanel.setPreferredSize(new Dimension(80,240));
	
		toolPanel.setBorder(toolPanelBorder);
		toolPanel.setOpaque(false);
		toolPanel.setPreferredSize(new Dimension(80,150));
		toolPanel.setLayout(new BorderLayout());
	
		sidePanelLayout.setVgap(10);
		toolLayout.setVgap(10);
	
	
		southPanel.setBorder(BorderFactory.createEtchedBorder());
		southPanel.setMinimumSize(new Dimension(80,200));
		southPanel.setOpaque(false);
		southPanel.setPreferredSize(new Dimension(80,250));
		southPanel.setLayout(new BorderLayout());
	
		narrowPanel.setBorder(BorderFactory.createEtchedBorder());
		narrowPanel.setOpaque(false);
		narrowPanel.setPreferredSize(new Dimension(50,200));
		narrowPanel.setLayout(new BorderLayout());
	
		boardHolder.setLayout(new BorderLayout());
		boardHolder.add(board,BorderLayout.CENTER);
			
		spareLayout2.setHgap(5);
		spareLayout2.setVgap(10);
	
		framePane.add(background,BorderLayout.CENTER);
			
		// Column 1, row 2. Weight 1.0 in both directions gives the board all spare space, and the
		// 500x340 internal padding is added to its minimum size.
		background.add(boardHolder,new GridBagConstraints(1,2,1,1,1.0,1.0,
			GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(3,5,5,10),500,340));
		
		FlowLayout fl=new FlowLayout(FlowLayout.CENTER);
		rightPanel.setPreferredSize(new Dimension(70,40));
		leftPanel.setPreferredSize(new Dimension(10,40));
		
		leftFlowLayout.setAlignment(FlowLayout.LEFT);
		leftFlowLayout.setVgap(3);
		leftPanel.setLayout(leftFlowLayout);

		// Column 0, row 2, with zero weight, so the side column keeps its width and only stretches
		// vertically.
		background.add(sidePanel,new GridBagConstraints(0,2,1,1,0.0,0.0,
			GridBagConstraints.WEST,GridBagConstraints.VERTICAL,new Insets(3,10,5,5),50,50));
		sidePanel.add(northPanel,BorderLayout.NORTH);
		sidePanel.add(toolPanel,BorderLayout.CENTER);
		sidePanel.add(southPanel,BorderLayout.SOUTH);
	
		// Row 3, spanning 11 columns, so the status bar runs under both the side column and the
		// board.
		background.add(statusBar,new GridBagConstraints(0,3,11,1,1.0,0.0,
			GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL,new Insets(0,10,5,10),659,15));


		// The center cell has a fixed 250-pixel pad and no weight. The left and right cells each
		// have weight 1.0 and split the remaining width evenly, which keeps the center item
		// centered.
		statusBar.add(statusCenter,new GridBagConstraints(1,0,1,1,0.0,0.0,
			GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),250,15));
		statusBar.add(statusRight,new GridBagConstraints(2,0,1,1,1.0,0.0,
			GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,15));
		statusBar.add(statusLeft,new GridBagConstraints(0,0,1,1,1.0,0.0,
			GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,15));
	
		
	
		
	
		GridBagLayout b=new GridBagLayout();
	
		
	
		leftPanel.add(leftSpacer);
		leftPanel.add(toggleButton);
		leftPanel.add(rightSpacer);
		
		// Tools start visible, so the button starts in the "unshow" state. Its action command
		// records which action the next click will perform, and each branch swaps it.
		toggleButton.setText(I18nClient.getDM().getKey("Hide")  );
		toggleButton.setIcon(hideIcon);
		toggleButton.setActionCommand("unshow");
		toggleButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Re-adds the side column and board at row 1. Container.add detaches a component
				// that is already present before adding it again, so calling it here only replaces
				// the grid constraints.
				if (e.getActionCommand().equals("show")){
					toolsVisible=true;
					relayoutWithSidebarHeight();
					toggleButton.setIcon(hideIcon);
					toggleButton.setText(I18nClient.getDM().getKey("Hide"));
					toggleButton.setActionCommand("unshow");
				} else if (e.getActionCommand().equals("unshow")){
					toolsVisible=false;
					background.remove(sidePanel);
					relayoutHidden();
					toggleButton.setIcon(showIcon);
					toggleButton.setText(I18nClient.getDM().getKey("Show"));
					toggleButton.setActionCommand("show");
				}
			}
		});

		rightPanelLayout.setAlignment(FlowLayout.CENTER);
		rightPanelLayout.setVgap(6);
		rightPanel.setLayout(rightPanelLayout);
		
		// Row 0, spanning 9 columns, with horizontal fill, so the toggle and home buttons sit
		// above the whole work area.
		background.add(topBar,new GridBagConstraints(0,0,9,1,1.0,0.0,
			GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),706,13));
		topBar.setLayout(topBarLayout);
		
		topBar.add(leftPanel,BorderLayout.CENTER);		
		topBar.add(rightPanel,BorderLayout.EAST);
	}

	/**
	 * Puts both the side column and the board on row 1 instead of the initial row 2, and gives the
	 * side column 45 pixels of vertical padding instead of 50.
	 */
	public void relayoutWithSidebarHeight(){
		background.add(boardHolder,new GridBagConstraints(1,1,1,1,1.0,1.0,
			GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(3,5,5,10),500,340));
		
		background.add(sidePanel,new GridBagConstraints(0,1,1,1,0.0,0.0,
			GridBagConstraints.WEST,GridBagConstraints.VERTICAL,new Insets(3,10,5,5),50,45));
	}

	/**
	 * Moves only the board to row 1 and leaves the side column's constraints unchanged.
	 */
	public void relayoutBoardOnly(){
		background.add(boardHolder,new GridBagConstraints(1,1,1,1,1.0,1.0,
			GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(3,5,5,10),500,340));
	}

	/**
	 * Restores the row-2 placement and padding that initComponents sets up.
	 */
	public void relayoutWithSidebar(){
		background.add(sidePanel,new GridBagConstraints(0,2,1,1,0.0,0.0,
			GridBagConstraints.WEST,GridBagConstraints.VERTICAL,new Insets(3,10,5,5),50,50));
		background.add(boardHolder,new GridBagConstraints(1,2,1,1,1.0,1.0,
			GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(3,5,5,10),500,340));
	}

	/**
	 * Same cell as the initial board placement, but with a left inset of 10 instead of 5 because
	 * no side column sits beside it.
	 */
	public void relayoutHidden(){
		background.add(boardHolder,new GridBagConstraints(1,2,1,1,1.0,1.0,
			GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(3,10,5,10),500,340));
	}

	/**
	 * Grows each dimension on its own up to 600x671. For example, 500x700 becomes 600x700, and a
	 * size already at or above both limits is left alone.
	 */
	public void enforceMinSize(ComponentEvent e){
		int width=this.getWidth();
		int height=this.getHeight();
		if (width<600 || height<671){
			this.setSize(Math.max(width,600),Math.max(height,671));
		}
	}

 }
