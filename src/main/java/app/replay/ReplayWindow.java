/*
 * Hosts content playback in a BoardFrame. buildUi creates a PlaybackControls panel and a
 * ReplayTreePanel, then starts a ReplayThread bound to both the window and the controls. Content
 * picked in the tree reaches the thread through loadSteps and loadPages. Closing the window sets
 * the thread's stopped flag and interrupts it. dispose unregisters the window from EerayDM and
 * releases its ad labels from AdManager. buildUi must run before the tree gets its root, because
 * selecting the root already calls loadSteps.
 */
package app.replay;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.net.URL;
import java.util.Vector;

import javax.swing.JPanel;

import ads.AdLabel;
import ads.AdManager;
import pelreVo.EerayDM;
import whiteBoard.BoardFrame;

public class ReplayWindow extends BoardFrame{
	 PlaybackControls  controlPanel=null;
	/**
	 * Cleared when the window closes, after which loadSteps does nothing.
	 */
	ReplayThread playbackThread;
	ReplayTreePanel treePanel;
	 JPanel topPanel = new JPanel();
	    JPanel bottomPanel = new JPanel();
	    /**
	     * Holds the AdLabels that dispose hands back to AdManager.
	     */
	    Vector toolButtons = new Vector();
	    
	public ReplayWindow(String title){
		super(title);
		try {
			this.layerIndex = -1;
			buildUi();
			setTitle(title);
			// Installing the root selects it, which loads its pages into the thread built by
			// buildUi and starts play. That is why this line must follow buildUi.
			this.treePanel.setRootNode(controller.getRootNode());
            // Registers the window with EerayDM. dispose removes it again.
            EerayDM.getDM().addDialog(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Exceptions reach the constructor, which prints them and skips the title, root and
	 * registration steps.
	 */
	private void buildUi() throws Exception {

        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.CENTER);
        fl.setVgap(0);
        String dir = System.getProperty("user.dir"); //application path.
        this.setIconImage(new javax.swing.ImageIcon(new URL("jar:file:" +
                dir + "/eerayQuanoTecBase.jar!/pelreVo/" +
                "buttons/replayBoard.png")).getImage());
        this.addWindowListener(new WindowCloseAdapter(this));
        // The controls come first because ReplayThread takes them in its constructor.
        controlPanel=new PlaybackControls(this);
        treePanel=new ReplayTreePanel(this);
        this.leftPanel.add(controlPanel,BorderLayout.CENTER);
        playbackThread=new ReplayThread(this, controlPanel);
        // The controls get their link back to the thread before it starts, so button handlers have
        // a target as soon as it runs.
        controlPanel.setController(playbackThread);
        playbackThread.start();
        this.addHomeButton();
        if (!"P".equals("S")) {
            this.northPanel.add(treePanel, BorderLayout.CENTER);
        } else {
            AdLabel aLabel = new AdLabel(2);
            AdLabel bLabel = new AdLabel(2);
            AdLabel cLabel = new AdLabel(2);
            AdLabel dLabel = new AdLabel(2);
            AdLabel eLabel = new AdLabel(3);
            AdLabel fLabel = new AdLabel(3);
            AdLabel gLabel = new AdLabel(4);
            AdLabel hLabel = new AdLabel(4);
            VerticalFlowLayout vfl = new VerticalFlowLayout();
            vfl.setAlignment(2);
            this.topPanel.setLayout(vfl);
            this.bottomPanel.setLayout(vfl);

            this.topPanel.setBackground(panelColor);
            this.topPanel.setOpaque(true);
            this.topPanel.add(aLabel);
            toolButtons.add(aLabel);
            this.topPanel.add(bLabel);
            toolButtons.add(bLabel);
            this.topPanel.add(eLabel);
            toolButtons.add(eLabel);
            this.topPanel.add(gLabel);
            toolButtons.add(gLabel);

            this.bottomPanel.setBackground(panelColor);
            this.bottomPanel.setOpaque(true);
            this.bottomPanel.add(cLabel);
            toolButtons.add(cLabel);
            this.bottomPanel.add(dLabel);
            toolButtons.add(dLabel);
            this.bottomPanel.add(fLabel);
            toolButtons.add(fLabel);
            this.bottomPanel.add(hLabel);
            toolButtons.add(hLabel);

            this.toolPanel.add(topPanel);
            this.northPanel.add(bottomPanel);
        }

        // Fills the largest area EerayDM reports.
        setSize(EerayDM.getDM().getMaxWidth(), EerayDM.getDM().getMaxHeight());
    }

    /**
     * Ignores the steps if the thread has already been dropped by onWindowClosing.
     */
    public void loadSteps(Vector steps) {
        if (playbackThread==null) {
            return;
        }
        playbackThread.loadPages(steps);
    }
    
    /**
     * Undoes the EerayDM registration and releases every collected ad label before the frame's own
     * disposal.
     */
    public void dispose() {
        EerayDM.getDM().removeDialog(this);
        for (int i = 0; i < toolButtons.size(); i++) {
            AdManager.getInstance().removePlace(
                    (AdLabel) toolButtons.elementAt(i));
        }
        super.dispose();
    }
    public void finalize() {
       dispose();
    }

	public PlaybackControls getControlPanel() {
		return controlPanel;
	}
    /**
     * @desc 响应窗口"X"按钮关闭.
     * @param e WindowEvent
     */
    public void onWindowClosing(java.awt.event.WindowEvent e) {
        // Sets the thread's stopped flag and interrupts it, then drops the reference so later
        // loadSteps calls are ignored.
        if (playbackThread!=null) {
        	playbackThread.stopped=true;
        	playbackThread.interrupt();
        	playbackThread=null;
        }
    }
}
