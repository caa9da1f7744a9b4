/*
 * A non-modal dialog that collects a caption and a summary for a new child node under the node
 * currently selected in a whiteBoard TreePanel. Its buttons reach the dialog through small
 * listener objects: Add calls addNode, Close calls close, and Add-then-close goes through
 * AddDialogActionForwarder. Two tree panels work together. owner shows the parent and creates the
 * child, and nodeSink receives the returned path so the new node gets selected. The parent label
 * is only read at construction and on refresh or updateParentLabel, so callers must re-sync it
 * after the selection moves.
 */
package app.drawtool;

import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import whiteBoard.BackgroundImagePanel;
import whiteBoard.BoardFrame;
import whiteBoard.ContentNode;

public class AddNodeDialog extends JDialog {
	/**
	 * The tree that supplies the selected parent node and creates the child through addChildNode.
	 */
	whiteBoard.TreePanel owner;
	JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
	JTextField captionField = new JTextField();
	JLabel parentCaptionLabel = new JLabel();
	JTextArea summaryArea = new JTextArea();
	JScrollPane summaryScroll = new JScrollPane(summaryArea);
	XYLayout backgroundLayout = new XYLayout();
	JLabel summaryLabel = new JLabel();
	JLabel captionLabel = new JLabel();
	JButton closeButton = new JButton();
	JButton addButton = new JButton();
	BorderLayout borderLayout = new BorderLayout();
	JPanel formPanel = new JPanel();
	XYLayout formLayout = new XYLayout();
	JLabel parentLabel = new JLabel();
	JLabel hintLabel = new JLabel();
	JButton addCloseButton = new JButton();
	/**
	 * Receives the path that owner.addChildNode returns so the new node is selected; it is
	 * assigned from the constructor's first argument.
	 */
	TreePanel nodeSink;

	public AddNodeDialog(TreePanel forwarderzer, BoardFrame pad,
			whiteBoard.TreePanel owner) {
		// The title passed here is replaced by setTitle in buildLayout. The false flag makes the
		// dialog non-modal, so the board stays usable while the dialog is open.
		super(pad, i18n.I18nClient.getDM().getKey(
				"AddSubTitle"), false);// Frame, title, modal
		nodeSink = forwarderzer;
		this.owner = owner;
		try {
			this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			// buildLayout runs before updateParentLabel and pack so the controls exist and pack
			// measures the finished 400x280 background panel. Any exception, including one from a
			// missing selection, is only printed, which leaves a partly built dialog.
			buildLayout();
			updateParentLabel();
			this.pack();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Reads the owner's selected tree node and shows the title of its ContentNode user object.
	 * With no selection, getUserObject is called on null and throws, so a selected node is a
	 * precondition.
	 */
	public void updateParentLabel() {
		ContentNode node = ((ContentNode) (owner.getSelectedNode())
				.getUserObject());
		parentLabel.setText(node.getTitle());
	}

	/**
	 * Places every control at fixed pixel positions with XYLayout. Right-aligned labels sit at x=2
	 * and are 91 wide, beside fields at x=95 that are 241 wide, inside a form panel at (19,31) of
	 * size 362x200 on the 400x280 background. The three buttons share the row at y=240.
	 */
	private void buildLayout() throws Exception {
		Font font = i18n.I18nClient.getDM().getFont();
		backgroundPanel.setFont(font);
		backgroundPanel.setMinimumSize(new Dimension(0, 0));
		backgroundPanel.setPreferredSize(new Dimension(400, 280));
		backgroundPanel.setToolTipText("");
		backgroundPanel.setLayout(backgroundLayout);
		captionField.setFont(font);
		captionField.setText("");
		summaryArea.setBackground(new Color(0xcb, 0xe6, 0xdf));
		summaryArea.setFont(font);
		summaryArea.setBorder(BorderFactory.createLoweredBevelBorder());
		summaryArea.setText("");
		summaryLabel.setFont(font);
		summaryLabel.setBorder(null);
		summaryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		summaryLabel.setLabelFor(summaryArea);
		summaryLabel.setText(i18n.I18nClient.getDM()
				.getKey("Summary"));
		parentCaptionLabel.setFont(font);
		parentCaptionLabel.setBorder(null);
		parentCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		parentCaptionLabel.setText(i18n.I18nClient.getDM().getKey(
				"ParentCaption"));
		captionLabel.setFont(font);
		captionLabel.setBorder(null);
		captionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		captionLabel.setText(i18n.I18nClient.getDM()
				.getKey("Caption"));
		closeButton.setFont(font);
		closeButton.setMargin(new Insets(2, 2, 2, 2));
		closeButton.setText(i18n.I18nClient.getDM().getKey("Close"));
		closeButton.addActionListener(new DialogCloseListener(this));
		
		addButton.setFont(font);
		addButton.setToolTipText("");
		addButton.setMargin(new Insets(2, 2, 2, 2));
		addButton.setText(i18n.I18nClient.getDM().getKey("Add"));
		addButton.addActionListener(new AddNodeListener(this));
		this.getContentPane().setLayout(borderLayout);
		formPanel.setBorder(BorderFactory.createEtchedBorder());
		formPanel.setOpaque(false);
		formPanel.setLayout(formLayout);
		parentLabel.setFont(font);
		parentLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		parentLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.setResizable(false);
		this.setTitle(i18n.I18nClient.getDM().getKey("AddNode"));
		hintLabel.setFont(font);
		hintLabel.setText(i18n.I18nClient.getDM().getKey(
				"InputNodeContent"));
		addCloseButton.setFont(font);
		addCloseButton.setMargin(new Insets(2, 2, 2, 2));
		addCloseButton.setText(i18n.I18nClient.getDM().getKey(
				"AddthenClose"));
		addCloseButton.addActionListener(new AddDialogActionForwarder(this));
		this.getContentPane().add(backgroundPanel, BorderLayout.CENTER);
		backgroundPanel.add(formPanel, new com.borland.jbcl.layout.XYConstraints(
				19, 31, 362, 200));
		formPanel.add(parentLabel, new com.borland.jbcl.layout.XYConstraints(95, 11,
				241, 23));
		formPanel.add(captionField, new com.borland.jbcl.layout.XYConstraints(95, 43,
				241, 23));
		formPanel.add(parentCaptionLabel, new com.borland.jbcl.layout.XYConstraints(
				2, 13, 91, 19));
		formPanel.add(summaryScroll, new com.borland.jbcl.layout.XYConstraints(95, 79,
				241, 107));
		formPanel.add(captionLabel,
				new com.borland.jbcl.layout.XYConstraints(2, 44, 91, 20));
		formPanel.add(summaryLabel, new com.borland.jbcl.layout.XYConstraints(2, 76,
				91, 19));
		backgroundPanel.add(hintLabel, new com.borland.jbcl.layout.XYConstraints(22, 12,
				257, -1));
		backgroundPanel.add(addButton, new com.borland.jbcl.layout.XYConstraints(51,
				240, 73, -1));
		backgroundPanel.add(addCloseButton, new com.borland.jbcl.layout.XYConstraints(
				152, 240, 99, -1));
		backgroundPanel.add(closeButton, new com.borland.jbcl.layout.XYConstraints(279,
				240, 72, -1));
		// Enter in the caption field triggers Add, while the summary JTextArea consumes Enter as a
		// line break instead.
		this.getRootPane().setDefaultButton(addButton);
	}

	public void refresh() {
		updateParentLabel();
	}

	/**
	 * Adds one child under the selected node. Both fields are cleared only after addChildNode and
	 * selectPath return, and addAndClose reads that as the success signal.
	 */
	void addNode(ActionEvent event) {
		try {
			Object options[] = { i18n.I18nClient.getDM().getKey(
					"Ok") };
			// Whitespace-only captions count as empty: "   ".trim() is "", so the warning shows
			// and nothing is added.
			if (captionField.getText().trim().equals("")) {

				JOptionPane.showOptionDialog(this, i18n.I18nClient.getDM()
						.getKey("InputNodeCaption"), i18n.I18nClient.getDM()
						.getKey("Prompt"), JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, null, options,
						options[0]);
				return;
			}
			// Caption and summary are both trimmed, so an empty summary is passed as "".
			nodeSink.selectPath(owner.addChildNode(captionField.getText()
					.trim(), summaryArea.getText().trim()));

			captionField.setText("");
			summaryArea.setText("");
		} catch (Exception e) {
			// On failure the fields keep their text, which lets the user retry and keeps
			// addAndClose from disposing the dialog.
			System.out.println("Add node catched exception:" + e.getMessage());
		}
	}

	void close(ActionEvent event) {
		this.dispose();
	}

	/**
	 * Runs the same blank check first so the warning appears, then disposes only if addNode left
	 * the caption empty. A caption "Intro" that is added successfully gets cleared and the dialog
	 * closes; if addChildNode throws, "Intro" stays and the dialog remains open.
	 */
	public void addAndClose(ActionEvent event) {
		Object options[] = { i18n.I18nClient.getDM().getKey(
				"Ok") };
		if (captionField.getText().trim().equals("")) {

			JOptionPane.showOptionDialog(this, i18n.I18nClient.getDM().getKey(
					"InputNodeCaption"), i18n.I18nClient.getDM().getKey(
					"Prompt"), JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE, null, options, options[0]);
			return;
		}
		addNode(event);
		if (captionField.getText().trim().equals("")) {
			this.dispose();
		}
	}
}
