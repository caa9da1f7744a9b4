/*
 * A Swing toolbar that drives a replay thread through three toggle buttons and six push buttons.
 * jbInit builds the buttons, icons and hover styling, and puts the page-count label into the host
 * window. Each on* handler changes public fields on the shared ReplayThread, such as
 * playDirection, speedLevel, paused or stopped, and then interrupts it. Play and back are kept
 * mutually exclusive by hand: selecting one clears the other's selection and border. A lowered
 * bevel marks the selected toggle.
 */
package app.replay;

import i18n.I18nClient;

import app.drawtool.LayoutConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import pelreVo.MainFrame;

import whiteBoard.BoardFrame;

public class PlaybackControls extends JPanel implements LayoutConstants {
	/**
	 * The thread every handler writes to and then interrupts. Under the ReplayWindow constructor
	 * it stays null until setController is called, so it must be set before any button handler
	 * runs.
	 */
	ReplayThread controller = null;
	
	 /**
	  * Looked up once at construction, so setProgress always uses the label text from that moment.
	  */
	 String pageText = I18nClient.getDM().getKey("Page");

	  /**
	   * The toggles show their selection only through a lowered bevel border, so any code that
	   * calls setSelected must also set the matching border.
	   */
	  public JToggleButton playButton = new JToggleButton();
	  public JToggleButton backButton = new JToggleButton();
	  public JToggleButton pauseButton = new JToggleButton();
	  public JButton startButton = new JButton();
	  public JButton finishButton = new JButton();
	  public JButton forwardButton = new JButton();
	  public JButton stopButton = new JButton();
	  public JButton backwardButton = new JButton();
	  
	  ButtonGroup buttonGroup=new ButtonGroup();
	  public JButton exitButton=new JButton();
	  public JLabel statusLabel=new JLabel();
	  
	  /**
	   * Host window: jbInit reads its controller's current content for the first label text and
	   * puts statusLabel into its statusCenter, so the label is not a child of this panel.
	   */
	  ReplayWindow reviewModel;
	  
      FlowLayout flowLayout = new FlowLayout();
	
	/**
	 * Any exception from jbInit, such as a MalformedURLException from an icon path, is printed and
	 * swallowed, which leaves the panel partly built.
	 */
	public PlaybackControls(ReplayThread controller) {
		try {
			jbInit();
			this.controller = controller;
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
  }
  
	/**
	 * The host is stored before jbInit runs because jbInit reads reviewModel.
	 */
	public PlaybackControls(ReplayWindow reviewModel) {
		this.reviewModel = reviewModel;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}
	
	/**
	 * Attaches or replaces the thread the handlers drive; this is required after the ReplayWindow
	 * constructor, which never sets controller.
	 */
	public void setController(ReplayThread controller) {
		this.controller = controller;
	}
	
	/**
	 * For current 3 and total 10 the label reads pageText followed by " 3 / 10 ", with a trailing
	 * space.
	 */
	public void setProgress(int current, int total) {
		statusLabel.setText(pageText + " " + current + " / " + total + " ");
	}
	
/**
 * Builds the mouse styling adapters, loads icons, configures each button the same way, then lays
 * out the panel; the add order below sets the left-to-right button order.
 */
void jbInit() throws Exception {
		Font font = I18nClient.getDM().getFont();

		// Hover-in for push buttons: highlight background plus raised bevel.
		MouseAdapter mouseAdapter4Buttons = new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				JButton btn = (JButton) e.getSource();
				btn.setBackground(BoardFrame.highlightColor);
				btn
						.setBorder(BorderFactory.createBevelBorder(
								BevelBorder.RAISED, BoardFrame.highlightColor,
								MainFrame.mShadowColor));
			}
		};

		// Hover-out for push buttons: the background goes back to the panel colour and the border
		// becomes a 2-pixel line in the same colour, which looks flat.
		MouseAdapter mouseExitAdapter4Buttons = new MouseAdapter() {
			public void mouseExited(MouseEvent e) {
				JButton btn = (JButton) e.getSource();
				btn.setBackground(BoardFrame.panelColor);
				btn.setBorder(BorderFactory.createLineBorder(
						BoardFrame.panelColor, 2));
			}
		};
		// Pressed look: lowered bevel with a fixed shadow colour; the toggle adapter and the
		// select code below reuse the same colour.
		MouseAdapter mousePressedAdapter4Buttons = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				((JButton) e.getSource()).setBorder(BorderFactory
						.createBevelBorder(BevelBorder.LOWERED,
								BoardFrame.highlightColor, new Color(104, 144,
										175)));
			}
		};
		// Re-raises the button only if the pointer is still over it: the exit adapter has already
		// reset the background when the press was dragged off, so the flat look stays.
		MouseAdapter mouseReleasedAdapter4Buttons = new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				JButton btn = (JButton) e.getSource();
				if (btn.getBackground().equals(BoardFrame.highlightColor)) {
					btn.setBackground(BoardFrame.highlightColor);
					btn
							.setBorder(BorderFactory.createBevelBorder(
									BevelBorder.RAISED,
									BoardFrame.highlightColor,
									MainFrame.mShadowColor));
				}

			}
		};

		// The background check makes re-entering an already highlighted toggle a no-op.
		MouseAdapter mouseAdapter4ToggleButtons = new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				JToggleButton btn = (JToggleButton) e.getSource();
				if (!(btn.getBackground().equals(BoardFrame.highlightColor))) {
					btn.setBackground(BoardFrame.highlightColor);
					btn
							.setBorder(BorderFactory.createBevelBorder(
									BevelBorder.RAISED,
									BoardFrame.highlightColor,
									MainFrame.mShadowColor));
				}
			}
		};

		// A selected toggle keeps its lowered border when the pointer leaves, so only its
		// background changes.
		MouseAdapter mouseExitAdapter4ToggleButtons = new MouseAdapter() {
			public void mouseExited(MouseEvent e) {
				JToggleButton btn = (JToggleButton) e.getSource();
				if (!(btn.getBackground().equals(BoardFrame.panelColor))) {
					btn.setBackground(BoardFrame.panelColor);
					if (!(btn.isSelected())) {
						btn.setBorder(BorderFactory.createLineBorder(
								BoardFrame.panelColor, 2));
					}
				}
			}
		};

		MouseAdapter mousePressedAdapter4ToggleButtons = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				((JToggleButton) e.getSource()).setBorder(BorderFactory
						.createBevelBorder(BevelBorder.LOWERED,
								BoardFrame.highlightColor, new Color(104, 144,
										175)));
			}
		};

		// Only an unselected, still highlighted toggle gets the raised bevel back; a selected one
		// keeps whatever border the press or handler set.
		MouseAdapter mouseReleasedAdapter4ToggleButtons = new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				JToggleButton btn = (JToggleButton) e.getSource();
				if ((!(btn.isSelected()))
						&& (btn.getBackground()
								.equals(BoardFrame.highlightColor))) {
					btn.setBackground(BoardFrame.highlightColor);
					btn
							.setBorder(BorderFactory.createBevelBorder(
									BevelBorder.RAISED,
									BoardFrame.highlightColor,
									MainFrame.mShadowColor));
				}

			}
		};
		// Each adapter casts its event source, so the JButton adapters must only go on push
		// buttons and the JToggleButton adapters only on toggles, or a ClassCastException follows.
		startButton.addMouseListener(mousePressedAdapter4Buttons);
		startButton.addMouseListener(mouseReleasedAdapter4Buttons);
		finishButton.addMouseListener(mousePressedAdapter4Buttons);
		finishButton.addMouseListener(mouseReleasedAdapter4Buttons);
		forwardButton.addMouseListener(mousePressedAdapter4Buttons);
		forwardButton.addMouseListener(mouseReleasedAdapter4Buttons);
		stopButton.addMouseListener(mousePressedAdapter4Buttons);
		stopButton.addMouseListener(mouseReleasedAdapter4Buttons);
		backwardButton.addMouseListener(mousePressedAdapter4Buttons);
		backwardButton.addMouseListener(mouseReleasedAdapter4Buttons);
		playButton.addMouseListener(mousePressedAdapter4ToggleButtons);
		playButton.addMouseListener(mouseReleasedAdapter4ToggleButtons);
		backButton.addMouseListener(mousePressedAdapter4ToggleButtons);
		backButton.addMouseListener(mouseReleasedAdapter4ToggleButtons);
		pauseButton.addMouseListener(mousePressedAdapter4ToggleButtons);
		pauseButton.addMouseListener(mouseReleasedAdapter4ToggleButtons);
		exitButton.addMouseListener(mousePressedAdapter4Buttons);
		exitButton.addMouseListener(mouseReleasedAdapter4Buttons);

		// Non-focusable buttons do not take keyboard focus when clicked.
		startButton.setFocusable(false);
		finishButton.setFocusable(false);
		forwardButton.setFocusable(false);
		stopButton.setFocusable(false);
		backwardButton.setFocusable(false);
		playButton.setFocusable(false);
		backButton.setFocusable(false);
		pauseButton.setFocusable(false);
		exitButton.setFocusable(false);
		// Icon URLs are built from the working directory, so the resource jar must sit in the
		// directory the program was started from.
		String dir = System.getProperty("user.dir");

		ImageIcon pause = new ImageIcon(new java.net.URL("jar:file:" + dir
				+ "/eerayQuanoTecBase.jar!/pelreVo/"
				+ "sbuttons/pause.png"));
		ImageIcon stop = new ImageIcon(new java.net.URL("jar:file:" + dir
				+ "/eerayQuanoTecBase.jar!/pelreVo/"
				+ "sbuttons/stop.png"));

		ImageIcon exit = new ImageIcon(new java.net.URL("jar:file:" + dir
				+ "/eerayQuanoTecBase.jar!/pelreVo/"
				+ "sbuttons/choice-cancel.png"));
		ImageIcon back = new ImageIcon(new java.net.URL("jar:file:" + dir
				+ "/eerayQuanoTecBase.jar!/pelreVo/"
				+ "sbuttons/go_back.png"));
		ImageIcon end = new ImageIcon(new java.net.URL("jar:file:" + dir
				+ "/eerayQuanoTecBase.jar!/pelreVo/"
				+ "sbuttons/go_end.png"));
		ImageIcon fb = new ImageIcon(new java.net.URL("jar:file:" + dir
				+ "/eerayQuanoTecBase.jar!/pelreVo/"
				+ "sbuttons/go_fb.png"));
		ImageIcon ff = new ImageIcon(new java.net.URL("jar:file:" + dir
				+ "/eerayQuanoTecBase.jar!/pelreVo/"
				+ "sbuttons/go_ff.png"));
		ImageIcon forward = new ImageIcon(new java.net.URL("jar:file:" + dir
				+ "/eerayQuanoTecBase.jar!/pelreVo/"
				+ "sbuttons/go_forward.png"));
		ImageIcon start = new ImageIcon(new java.net.URL("jar:file:" + dir
				+ "/eerayQuanoTecBase.jar!/pelreVo/"
				+ "sbuttons/go_start.png"));

		// Every button follows the same recipe: flat panel-coloured border, hover adapters, one
		// action listener, zero margin, a 60 by 50 size, and the text centred under the icon at
		// the bottom.
		backwardButton.setBackground(BoardFrame.panelColor);
		backwardButton.setBorder(BorderFactory.createLineBorder(
				BoardFrame.panelColor, 2));
		backwardButton.addMouseListener(mouseAdapter4Buttons);
		backwardButton.addMouseListener(mouseExitAdapter4Buttons);
		backwardButton.addActionListener(new BackwardActionListener(this)); // 快退
		backwardButton.setMargin(new Insets(0, 0, 0, 0));
		backwardButton.setFont(font);
		backwardButton.setPreferredSize(new Dimension(60, 50));
		backwardButton.setToolTipText(I18nClient.getDM().getKey(
				"SlowPlayOrFastBackward"));
		backwardButton.setHorizontalTextPosition(SwingConstants.CENTER);
		backwardButton.setText(I18nClient.getDM().getKey("Backward"));
		backwardButton.setVerticalAlignment(SwingConstants.BOTTOM);
		backwardButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		backwardButton.setIcon(fb);

		stopButton.setBackground(BoardFrame.panelColor);
		stopButton.setBorder(BorderFactory.createLineBorder(
				BoardFrame.panelColor, 2));
		stopButton.addMouseListener(mouseAdapter4Buttons);
		stopButton.addMouseListener(mouseExitAdapter4Buttons);
		stopButton.addActionListener(new StopActionListener(this));
		stopButton.setMargin(new Insets(0, 0, 0, 0));
		stopButton.setToolTipText(I18nClient.getDM().getKey("StopPlaying"));
		stopButton.setHorizontalTextPosition(SwingConstants.CENTER);
		stopButton.setText(I18nClient.getDM().getKey("Stop"));
		stopButton.setVerticalAlignment(SwingConstants.BOTTOM);
		stopButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		stopButton.setIcon(stop);
		stopButton.setFont(font);
		stopButton.setPreferredSize(new Dimension(60, 50));

		forwardButton.setBackground(BoardFrame.panelColor);
		forwardButton.setBorder(BorderFactory.createLineBorder(
				BoardFrame.panelColor, 2));
		forwardButton.addMouseListener(mouseAdapter4Buttons);
		forwardButton.addMouseListener(mouseExitAdapter4Buttons);
		forwardButton.addActionListener(new ForwardActionListener(this));// 快进
		forwardButton.setMargin(new Insets(0, 0, 0, 0));
		forwardButton.setFont(font);
		forwardButton.setPreferredSize(new Dimension(60, 50));
		forwardButton.setToolTipText(I18nClient.getDM().getKey(
				"SlowBackwardOrFastForward"));
		forwardButton.setHorizontalTextPosition(SwingConstants.CENTER);
		forwardButton.setText(I18nClient.getDM().getKey("Forward"));
		forwardButton.setVerticalAlignment(SwingConstants.BOTTOM);
		forwardButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		forwardButton.setIcon(ff);

		finishButton.setBackground(BoardFrame.panelColor);
		finishButton.setBorder(BorderFactory.createLineBorder(
				BoardFrame.panelColor, 2));
		finishButton.addMouseListener(mouseAdapter4Buttons);
		finishButton.addMouseListener(mouseExitAdapter4Buttons);
		finishButton.addActionListener(new PlayerPanelActionListener(this));// 终止
		finishButton.setMargin(new Insets(0, 0, 0, 0));
		finishButton.setFont(font);
		finishButton.setPreferredSize(new Dimension(60, 50));
		finishButton.setToolTipText(I18nClient.getDM().getKey("Finish"));
		finishButton.setHorizontalTextPosition(SwingConstants.CENTER);
		finishButton.setText(I18nClient.getDM().getKey("Finish"));
		finishButton.setVerticalAlignment(SwingConstants.BOTTOM);
		finishButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		finishButton.setIcon(end);

		startButton.setBackground(BoardFrame.panelColor);
		startButton.setBorder(BorderFactory.createLineBorder(
				BoardFrame.panelColor, 2));
		startButton.addMouseListener(mouseAdapter4Buttons);
		startButton.addMouseListener(mouseExitAdapter4Buttons);
		startButton.addActionListener(new RewindActionListener(this));// 起始
		startButton.setMargin(new Insets(0, 0, 0, 0));
		startButton.setFont(font);
		startButton.setPreferredSize(new Dimension(60, 50));
		startButton.setToolTipText(I18nClient.getDM().getKey("FromTheBegining"));
		startButton.setHorizontalTextPosition(SwingConstants.CENTER);

		startButton.setText(I18nClient.getDM().getKey("Begining"));
		startButton.setVerticalAlignment(SwingConstants.BOTTOM);
		startButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		startButton.setIcon(start);

		pauseButton.setBackground(BoardFrame.panelColor);
		pauseButton.setBorder(BorderFactory.createLineBorder(
				BoardFrame.panelColor, 2));
		pauseButton.addMouseListener(mouseAdapter4ToggleButtons);
		pauseButton.addMouseListener(mouseExitAdapter4ToggleButtons);
		pauseButton.addActionListener(new PauseActionListener(this));// 暂停
		pauseButton.setMargin(new Insets(0, 0, 0, 0));
		pauseButton.setFont(font);
		pauseButton.setPreferredSize(new Dimension(60, 50));
		pauseButton.setToolTipText(I18nClient.getDM().getKey("Pause"));
		pauseButton.setHorizontalTextPosition(SwingConstants.CENTER);
		pauseButton.setText(I18nClient.getDM().getKey("Pause"));
		pauseButton.setVerticalAlignment(SwingConstants.BOTTOM);
		pauseButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		pauseButton.setIcon(pause);

		// Left-aligned, with 2-pixel horizontal and no vertical gaps (set below).
		this.setLayout(flowLayout);
		playButton.setFont(font);
		playButton.setPreferredSize(new Dimension(60, 50));
		playButton.setIcon(forward);
		playButton.setToolTipText(I18nClient.getDM().getKey("Playing"));// play
		playButton.setHorizontalTextPosition(SwingConstants.CENTER);
		playButton.setText(I18nClient.getDM().getKey("Playing"));
		playButton.setVerticalAlignment(SwingConstants.BOTTOM);
		playButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		playButton.setMargin(new Insets(0, 0, 0, 0));
		playButton.setBackground(BoardFrame.panelColor);
		playButton.setBorder(BorderFactory.createLineBorder(
				BoardFrame.panelColor, 2));
		playButton.addMouseListener(mouseAdapter4ToggleButtons);
		playButton.addMouseListener(mouseExitAdapter4ToggleButtons);
		playButton.addActionListener(new PlayActionListener(this));// 播放

		backButton.setFont(font);
		backButton.setPreferredSize(new Dimension(60, 50));
		backButton.setIcon(back);
		backButton.setMargin(new Insets(0, 0, 0, 0));
		backButton.setToolTipText(I18nClient.getDM().getKey("Back"));
		backButton.setHorizontalTextPosition(SwingConstants.CENTER);
		backButton.setText(I18nClient.getDM().getKey("Back"));
		backButton.setVerticalAlignment(SwingConstants.BOTTOM);
		backButton.setVerticalTextPosition(SwingConstants.BOTTOM);

		backButton.addActionListener(new BackPlayActionListener(this));// 倒播

		backButton.setBackground(BoardFrame.panelColor);
		backButton.setBorder(BorderFactory.createLineBorder(
				BoardFrame.panelColor, 2));
		backButton.addMouseListener(mouseAdapter4ToggleButtons);
		backButton.addMouseListener(mouseExitAdapter4ToggleButtons);

		exitButton.setFont(font);
		exitButton.setPreferredSize(new Dimension(60, 50));
		exitButton.setToolTipText(I18nClient.getDM().getKey("ExitReview"));
		exitButton.setHorizontalTextPosition(SwingConstants.CENTER);
		exitButton.setText(I18nClient.getDM().getKey("Exit"));
		exitButton.setVerticalAlignment(SwingConstants.BOTTOM);
		exitButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		exitButton.setIcon(exit);
		exitButton.setMargin(new Insets(0, 0, 0, 0));

		exitButton.addActionListener(new ExitActionListener(this));// 退出
		exitButton.setBackground(BoardFrame.panelColor);
		exitButton.setBorder(BorderFactory.createLineBorder(
				BoardFrame.panelColor, 2));
		exitButton.addMouseListener(mouseAdapter4Buttons);
		exitButton.addMouseListener(mouseExitAdapter4Buttons);

		// Minimum and maximum are 280 by 50 while the preferred size is set to 600 by 50 further
		// down; the height is fixed at one button row.
		this.setMaximumSize(new Dimension(280, 50));
		this.setMinimumSize(new Dimension(280, 50));
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setHgap(2);
		flowLayout.setVgap(0);

		// Transparent, centred and 200 by 15, sized for the "page n / total" text that setProgress
		// writes.
		statusLabel.setFont(font);
		statusLabel.setBorder(null);
		statusLabel.setPreferredSize(new Dimension(200, 15));
		statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		statusLabel.setHorizontalTextPosition(JLabel.CENTER);
		statusLabel.setOpaque(false);
		this.setFont(font);
		// Shows only the root node's page count until setProgress replaces it with the page form.
		statusLabel.setText("" + reviewModel.controller.getCurrentContent().getPages().size());
		// The label is placed in the host's status area, not in this panel.
		reviewModel.statusCenter.add(statusLabel);
		// Index -1 appends, so buttons appear in exactly this order.
		this.add(playButton, -1);
		this.add(backButton, -1);
		this.add(forwardButton, -1);
		this.add(backwardButton, -1);
		this.add(finishButton, -1);
		this.add(startButton, -1);
		this.add(pauseButton, -1);
		this.add(stopButton, -1);
		this.add(exitButton, -1);
		// Nine 60-pixel buttons with FlowLayout's 2-pixel gaps on both ends and between them need
		// 9×60 + 10×2 = 560 pixels, which fits in the 600 preferred width.
		this.setPreferredSize(new Dimension(600, 50));
		this.setOpaque(false);

	}

	/**
	 * Starts forward play from code. setSelected fires no ActionEvent, so the play handler is
	 * called directly with a synthetic event.
	 */
	void selectPlay() {
		playButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, 
		BoardFrame.highlightColor,new Color(104,144,175)));
		playButton.setSelected(true);
		onPlayClicked(new ActionEvent(playButton, ActionEvent.ACTION_PERFORMED, "play"));
	}
	
	/**
	 * Selecting play sets forward direction and clears back. Deselecting play leaves playDirection
	 * unchanged, but the thread is still interrupted.
	 */
	void onPlayClicked(ActionEvent ev) {
		if (playButton.isSelected()) {
			playButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, 
			BoardFrame.highlightColor,new Color(104,144,175)));
			controller.playDirection = 1;
			backButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));
            backButton.setSelected(false);
		}
		
		// The fields are written before the interrupt; an interrupt happens-before the interrupted
		// thread detects it, so the thread sees the new values once it notices.
		controller.interrupt();
	}
	
	/**
	 * paused mirrors the toggle, so a second click resumes.
	 */
	void onPauseClicked(ActionEvent ev) {
		controller.paused = pauseButton.isSelected();
		controller.interrupt();
	}
	
	void onStopClicked(ActionEvent ev) {
		resetButtons();
	}
	
	/**
	 * Returns to the idle state: no toggle selected, not paused and direction 0. The stop handler
	 * and outside callers use this.
	 */
	public void resetButtons() {
		backButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));
        backButton.setSelected(false);
		playButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));
        playButton.setSelected(false);
		
        pauseButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));
        pauseButton.setSelected(false);
        
        controller.paused = false;
		controller.playDirection = 0;
		controller.interrupt();
	}
	
	/** 倒播清零 */
	void onBackClicked(ActionEvent ev) {
		// Rewinds first. If the toggle is selected it is then deselected with a flat border, so it
		// acts as a one-shot button that never stays down.
		controller.rewindToStart();
		
		if (backButton.isSelected()) {
			
			backButton.setBorder(BorderFactory.createBevelBorder(
					BevelBorder.LOWERED, BoardFrame.highlightColor,
					new Color(104, 144, 175)));//按下
			backButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));//弹起
			backButton.setSelected(false);
					

		}
		
		controller.interrupt();
	}
	
	/**
	 * Backward either speeds up reverse play or slows down forward play, keeping speedLevel within
	 * 0 to 8 if it starts there. Example: direction 1 at speed 2 takes three clicks, to 1, to 0,
	 * then a switch to reverse with the back toggle shown selected.
	 */
	void onBackwardClicked(ActionEvent ev) {
		if (controller.playDirection == -1) {
			if (controller.speedLevel < 8) {
				controller.speedLevel++;
				}
		} else if (controller.playDirection == 1) {
			if (controller.speedLevel > 0) {
				controller.speedLevel--;
			} else if (controller.speedLevel == 0) {
				controller.playDirection = -1;
				backButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, 
				BoardFrame.highlightColor,new Color(104,144,175)));
				backButton.setSelected(true);
				playButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));
				playButton.setSelected(false);
			}
		}
		
		// When idle, doClick fires back's own listener synchronously, so reverse play starts by
		// the same path as a real click.
		if (controller.playDirection == 0) {
			backButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, 
			BoardFrame.highlightColor,new Color(104,144,175)));
			backButton.doClick();
		}
		
		controller.interrupt();
	}
	
	/**
	 * Mirror of onBackwardClicked: speeds up forward play up to level 8, or slows reverse play
	 * down to 0 and then switches to forward with play shown selected.
	 */
	void onForwardClicked(ActionEvent ev) {
		if (controller.playDirection == 1) {
			if (controller.speedLevel < 8) {
				controller.speedLevel++;
			}
			
		} else if (controller.playDirection == -1) {
			if (controller.speedLevel > 0) {
				controller.speedLevel--;
			} else if (controller.speedLevel == 0) {
				controller.playDirection = 1;
				backButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));
				backButton.setSelected(false);
				playButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, 
						BoardFrame.highlightColor,new Color(104,144,175)));
				playButton.setSelected(true);
			}
		}
		
		// When idle, doClick on play runs the normal play handler, which sets direction 1.
		if (controller.playDirection == 0) {
			playButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, 
			BoardFrame.highlightColor,new Color(104,144,175)));
			playButton.doClick();
		}
		
		controller.interrupt();
	}
	
	/**
	 * Jumps to the end and releases the play toggle. playDirection is not reset here, so the
	 * thread keeps its last direction.
	 */
	void onPlayingStopped(ActionEvent ev) {
		controller.skipToEnd(); 	
			if (playButton.isSelected()) {
				playButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));
				playButton.setSelected(false);
			}
			
		controller.interrupt();
	}
	
	/** 退出模块 */
	void onExitRequested(ActionEvent ev) {
		// Sets the stop flag first; the interrupt then wakes the thread, which will see stopped as
		// true.
		controller.stopped = true;
		controller.interrupt();
	}
	
	/** 倒播 */
	void onBackPlayClicked(ActionEvent ev) {
		// Deselecting back leaves playDirection as it was; only selecting it sets reverse and
		// clears play.
		if (backButton.isSelected()) {
			backButton.setBorder(BorderFactory.createBevelBorder(
					BevelBorder.LOWERED, BoardFrame.highlightColor,
					new Color(104, 144, 175)));
			controller.playDirection = -1;
			playButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));
			playButton.setSelected(false);
		}
		
		controller.interrupt();
	}
}
