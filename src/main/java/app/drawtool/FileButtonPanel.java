/*
 * Builds a three-button toolbar for a QuanoTec board: send file, execute file, and open the
 * content folder. The buttons use the same hover, press and release styling as the edit toolbar
 * and load their icons from a jar in the working directory. Each click checks board.canEdit,
 * returns early if editing is refused, and otherwise passes the work to the board or to
 * Tools.openFolder with the board's base path.
 */
package app.drawtool;

import i18n.I18nClient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import quanoTec.QuanoTec;
import pelreVo.MainFrame;
import util.Tools;
import whiteBoard.BoardFrame;

public class FileButtonPanel extends JPanel {

	FlowLayout layout = new FlowLayout();
	JButton sendFileButton = new JButton();
	JButton executeButton = new JButton();
	JButton openFilesButton = new JButton();
	/**
	 * Every action goes to this board, and it also supplies the base path for the folder button.
	 */
	QuanoTec board = null;

	public FileButtonPanel(QuanoTec board) {
		this.board = board;
		// Any exception while building the UI, such as a malformed icon URL, is printed and the
		// panel stays partly built.
		try {
			buildUi();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildUi() throws Exception {
		Font f = I18nClient.getDM().getFont();
		// Hover handlers: mi highlights the button when the pointer enters it, and mo restores the
		// flat panel-coloured border when it leaves.
		MouseAdapter mi = new MouseAdapter() {
			public void mouseEntered(MouseEvent el) {
				JButton b = (JButton) el.getSource();
				b.setBackground(BoardFrame.highlightColor);
				b.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
						BoardFrame.highlightColor, new Color(164, 161, 155)));

			}
		};

		MouseAdapter mo = new MouseAdapter() {
			public void mouseExited(MouseEvent el) {
				JButton b = (JButton) el.getSource();
				b.setBackground(BoardFrame.panelColor);
				b.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,
						2));

			}
		};

		MouseAdapter mp = new MouseAdapter() {
			public void mousePressed(MouseEvent el) {
				JButton b = (JButton) el.getSource();
				b.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
						BoardFrame.highlightColor, new Color(104, 144, 175)));
			}
		};

		// The background still has the highlight colour only if the pointer never left, so the
		// raised look comes back only for a release inside the button.
		MouseAdapter mrel = new MouseAdapter() {

			public void mouseReleased(MouseEvent el) {

				JButton b = (JButton) el.getSource();
				if (b.getBackground().equals(BoardFrame.highlightColor)) {
					b.setBackground(BoardFrame.highlightColor);
					b.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
							BoardFrame.highlightColor, MainFrame.mShadowColor));

				}
			}
		};
		// Press and release styling is attached to all three buttons first; hover listeners are
		// added during each button's setup.
		sendFileButton.addMouseListener(mp);
		sendFileButton.addMouseListener(mrel);
		executeButton.addMouseListener(mp);
		executeButton.addMouseListener(mrel);
		openFilesButton.addMouseListener(mp);
		openFilesButton.addMouseListener(mrel);
		// 发送文件
		this.sendFileButton.setSize(new Dimension(50, 50));
		this.sendFileButton.setMargin(new Insets(2, 2, 2, 2));
		this.sendFileButton.setHorizontalAlignment(SwingConstants.CENTER);
		this.sendFileButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.sendFileButton.setVerticalAlignment(SwingConstants.BOTTOM);
		this.sendFileButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.sendFileButton.setText(I18nClient.getDM().getKey("SendFile"));
		this.sendFileButton.setToolTipText(I18nClient.getDM().getKey("SendFile"));
		// Icons come from a jar in the working directory via jar:file: URLs; a missing image gives
		// an empty icon, not an exception.
		String file_dir = System.getProperty("user.dir");
		String pathname = "/eerayQuanoTecBase.jar!/pelreVo/";
		URL sendFileImageURL = new URL("jar:file:" + file_dir + pathname
				+ "buttons/sendfile.png");
		ImageIcon sendFileIcon = new ImageIcon(sendFileImageURL);
		this.sendFileButton.setIcon(sendFileIcon);
		this.sendFileButton.setFont(f);
		this.sendFileButton.setBackground(BoardFrame.panelColor);
		this.sendFileButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));
		this.sendFileButton.addMouseListener(mi);
		this.sendFileButton.addMouseListener(mo);
		// Clicks go to onSendFile, which checks canEdit before calling the board.
		this.sendFileButton.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent el) {
						onSendFile(el);

					}
				});
		//文件执行
		this.executeButton.setSize(new Dimension(50, 50));
		this.executeButton.setMargin(new Insets(2, 2, 2, 2));
		this.executeButton.setFont(f);
		this.executeButton.setHorizontalAlignment(SwingConstants.CENTER);
		this.executeButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.executeButton.setVerticalAlignment(SwingConstants.BOTTOM);
		this.executeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.executeButton.setText(I18nClient.getDM().getKey("Execute"));
		this.executeButton.setToolTipText(I18nClient.getDM().getKey("ExecuteAndExcuteFile"));
		URL executeImageURL = new URL("jar:file:" + file_dir + pathname
				+ "buttons/exefile.png");
		ImageIcon executeIcon = new ImageIcon(executeImageURL);
		this.executeButton.setIcon(executeIcon);
		this.executeButton.setBackground(BoardFrame.panelColor);
		this.executeButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));
		this.executeButton.addMouseListener(mi);
		this.executeButton.addMouseListener(mo);
		this.executeButton.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent el) {
						onExecute(el);
					}
				});
		//打开内容列表
		this.openFilesButton.setSize(new Dimension(50, 50));
		this.openFilesButton.setMargin(new Insets(2, 2, 2, 2));
		this.openFilesButton.setFont(f);
		this.openFilesButton.setHorizontalAlignment(SwingConstants.CENTER);
		this.openFilesButton.setVerticalAlignment(SwingConstants.BOTTOM);
		this.openFilesButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.openFilesButton.setHorizontalTextPosition(SwingConstants.CENTER);

		this.openFilesButton.setText(I18nClient.getDM().getKey("Contents"));
		this.openFilesButton.setToolTipText(I18nClient.getDM().getKey("openFile"));
		URL openFilesImageURL = new URL("jar:file:" + file_dir + pathname
				+ "buttons/openFiles.png");
		ImageIcon openFilesIcon = new ImageIcon(openFilesImageURL);
		this.openFilesButton.setIcon(openFilesIcon);
		this.openFilesButton.setBackground(BoardFrame.panelColor);
		this.openFilesButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor,2));
		this.openFilesButton.addMouseListener(mi);
		this.openFilesButton.addMouseListener(mo);
		this.openFilesButton.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent el) {
						onOpenFolder(el);
					}
				});

		// Left-aligned with 2-pixel gaps and no vertical gap; the buttons appear in the order they
		// are added.
		layout.setAlignment(FlowLayout.LEFT);
		layout.setHgap(2);
		layout.setVgap(0);
		this.setLayout(layout);
		this.setSize(new Dimension(160, 50));
		this.add(sendFileButton, null);
		this.add(executeButton, null);
		this.add(openFilesButton, null);
	}

	public void onOpenFolder(ActionEvent e) {
		// Refused when the board reports that it cannot edit.
		if (board != null && !board.canEdit())
			return;
		// Tools.openFolder receives the board's base path as the folder to open.
		Tools.openFolder(board.getBasePath());
	}

	public void onExecute(ActionEvent e) {
		if (board != null && !board.canEdit())
			return;
		// After the edit check, execution is left entirely to the board.
		board.executeFile();
	}

	public void onSendFile(ActionEvent e) {
		if (board != null && !board.canEdit())
			return;
		board.sendFile();
	}

}
