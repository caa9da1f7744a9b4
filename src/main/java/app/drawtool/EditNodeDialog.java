/*
 * Modeless dialog that edits the title and summary of the node selected in a whiteBoard.TreePanel
 * controller. The constructor reads the selection from the controller, builds a fixed-size form
 * over a background image and fills it from the node's ContentNode user object. refresh repeats
 * the read and the fill, so one dialog object can be reused as the selection changes. onModify
 * validates the input and skips unchanged values. It passes a real change to controller.editNode
 * and then disposes the dialog.
 */
package app.drawtool;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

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
import javax.swing.tree.DefaultMutableTreeNode;

import whiteBoard.BackgroundImagePanel;
import whiteBoard.BoardFrame;
import whiteBoard.ContentNode;
import whiteBoard.TreePanel;

public class EditNodeDialog extends JDialog
{

  /**
   * The node being edited. refresh replaces it, and populateFields and onModify read it.
   */
  DefaultMutableTreeNode selectedNode = null;

  /**
   * Supplies the selection and applies the edit.
   */
  TreePanel controller = null;

  /**
   * Root panel of the form; every other component is placed on it at absolute pixel coordinates.
   */
  JPanel backgroundPanel = new BackgroundImagePanel( "bgimages/background0.png" );

  JTextField nameField = new JTextField();

  JLabel parentLabel = new JLabel();

  JTextArea summaryArea = new JTextArea();
  /**
   * The scroll pane, not the area itself, is added to the form, so long summaries scroll inside
   * the fixed 248 by 98 box.
   */
  JScrollPane summaryScroll = new JScrollPane(summaryArea);

  XYLayout contentLayout = new XYLayout();

  JLabel summaryLabel = new JLabel();

  JLabel captionLabel = new JLabel();

  JButton modifyButton = new JButton();

  JButton cancelButton = new JButton();

  BorderLayout dialogLayout = new BorderLayout();

  JPanel formPanel = new JPanel();

  XYLayout formLayout = new XYLayout();

  JLabel parentValueLabel = new JLabel();

  JLabel titleLabel = new JLabel();

  public EditNodeDialog(BoardFrame frame, TreePanel controller)
  {
    // Modeless, so the tree stays usable while the dialog is open; the empty title is replaced in
    // initComponents.
    super(frame, "", false);

    try
    {
      this.controller = controller;

      selectedNode = this.controller.getSelectedNode();

      // Closing only disposes the window. TreePanel keeps the object, and a later setVisible(true)
      // shows the disposed dialog again.
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      initComponents();
      populateFields();

      // pack sizes the dialog from the background panel's preferred size of 416 by 288.
      pack();
    }
    catch (Exception e)
    {
      // A failure here is printed and leaves the dialog partly built.
      e.printStackTrace();
    }
  }

  void populateFields()
  {
    try
    {
      // A node without a parent, such as the root, shows an empty parent label.
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode)selectedNode.
          getParent();
      if (parent == null)
      {
        parentValueLabel.setText("");
      }
      else
      {
        parentValueLabel.setText( ( (ContentNode) parent.getUserObject()).getTitle());
      }


      // The user object must be a ContentNode. Another type, or a null selection, is caught below
      // and logged, and the fields keep their previous text.
      ContentNode current = (ContentNode)selectedNode.getUserObject();

      nameField.setText(current.getTitle());
      summaryArea.setText(current.getSummary());
    }
    catch (Exception e)
    {
      System.out.println("EditNodeDialog--initDlg catched exception:" +
                         e.getMessage());
    }
  }

  private void initComponents() throws Exception
  {
    // All text uses the font and the localized strings of the I18nClient service.
    Font font = I18nClient.getDM().getFont();

    backgroundPanel.setFont(font);
    backgroundPanel.setMinimumSize(new Dimension(0 , 0));
    // Fixed preferred size; with setResizable(false) below, the dialog keeps the size the absolute
    // coordinates are laid out for.
    backgroundPanel.setPreferredSize(new Dimension(416, 288));
    backgroundPanel.setToolTipText("");
    backgroundPanel.setLayout(contentLayout);

    nameField.setFont(font);
    nameField.setText("");

    summaryArea.setBackground(new Color( 203 , 230 , 223 ));
    summaryArea.setFont(font);
    summaryArea.setBorder(BorderFactory.createLoweredBevelBorder());
    summaryArea.setText("");

    summaryLabel.setFont(font);
    summaryLabel.setBorder(null);
    summaryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    summaryLabel.setLabelFor(summaryArea);
    summaryLabel.setText( I18nClient.getDM().getKey("Summary") );

    parentLabel.setFont(font);
    parentLabel.setBorder(null);
    parentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    parentLabel.setText( I18nClient.getDM().getKey("ParentCaption") );

    captionLabel.setFont(font);
    captionLabel.setBorder(null);
    captionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    captionLabel.setText( I18nClient.getDM().getKey("Caption") );

    modifyButton.setFont(font);
    modifyButton.setToolTipText("");
    modifyButton.setMargin(new Insets(2, 2, 2, 2));
    modifyButton.setText( I18nClient.getDM().getKey("Modify") );
    // Runs onModify; it is also made the root pane's default button below, so Enter submits the
    // form.
    modifyButton.addActionListener(new ModifyButtonListener(this));

    cancelButton.setFont(font);
    cancelButton.setToolTipText("");
    cancelButton.setMargin(new Insets(2, 2, 2, 2));
    cancelButton.setText( I18nClient.getDM().getKey("Cancel") );
    cancelButton.addActionListener(new ForwardingActionListener(this));

    getRootPane().setDefaultButton(modifyButton);
    getContentPane().setLayout(dialogLayout);

    formPanel.setBorder(BorderFactory.createEtchedBorder());
    // Transparent so the background image shows through the form.
    formPanel.setOpaque(false);
    formPanel.setLayout(formLayout);

    parentValueLabel.setFont(font);
    parentValueLabel.setBorder(BorderFactory.createLoweredBevelBorder());

    setResizable(false);
    setTitle( I18nClient.getDM().getKey("ModifyNode") );

    titleLabel.setFont(font);
    titleLabel.setText( I18nClient.getDM().getKey("ModifyNodeContent") );

    // Absolute pixels within the 416 by 288 background: both buttons share the row at y 247, and
    // the form panel starts at (27, 35) and is 365 by 202.
    backgroundPanel.add(modifyButton, new XYConstraints(100, 247, 73, -1));
    backgroundPanel.add(cancelButton, new XYConstraints(250, 247, 73, -1));
    backgroundPanel.add(formPanel, new XYConstraints(27, 35, 365, 202));

    getContentPane().add(backgroundPanel, BorderLayout.CENTER);
    // Form fields use the form panel's own coordinates: labels in a column at x 4, inputs at x 90,
    // each input 248 wide.
    formPanel.add(parentLabel, new XYConstraints(4, 18, 85, 19));
    formPanel.add(parentValueLabel, new XYConstraints(90, 16, 248, 23));
    formPanel.add(captionLabel, new XYConstraints(4, 49, 85, 20));
    formPanel.add(summaryLabel, new XYConstraints(4, 81, 85, 19));
    formPanel.add(nameField, new XYConstraints(90, 51, 248, 23));
    formPanel.add(summaryScroll, new XYConstraints(90, 85, 248, 98));

    backgroundPanel.add(titleLabel, new XYConstraints(28, 15, 263, -1));
  }

  /**
   * Takes the controller's current selection and reloads the fields, which discards any unsaved
   * typing.
   */
  public void refresh()
  {
    selectedNode = controller.getSelectedNode();
    populateFields();
  }

  void onCancel(ActionEvent e)
  {
    // Closes without saving; the typed text stays in the fields until the next refresh.
    dispose();
  }

  void onModify(ActionEvent e)
  {

    try
    {
      // A blank or whitespace-only title shows a warning with a single Ok button and returns,
      // keeping the dialog open for correction.
      if (nameField.getText().trim().equals(""))
      {
        Object[] options =
        {
          I18nClient.getDM().getKey("Ok")
        };
        JOptionPane.showOptionDialog(this,
                                     I18nClient.getDM().getKey("InputNodeCaption") ,
                                     I18nClient.getDM().getKey("Prompt") ,
                                     JOptionPane.YES_NO_OPTION,
                                     JOptionPane.WARNING_MESSAGE,
                                     null, options, options[0]);
        return;
      }

      String name = nameField.getText().trim();
      // Both values are trimmed before comparing and saving, so a title typed as " Intro " is
      // stored as "Intro".
      String summary = summaryArea.getText().trim();

      ContentNode oldNode = (ContentNode)selectedNode.getUserObject();

      // When neither trimmed value differs from the node, nothing is sent and the dialog stays
      // open. For example, a stored title Intro with field text "Intro " matches after trimming. A
      // null stored summary never equals the text, so it counts as a change.
      if (name.equals(oldNode.getTitle()) && summary.equals(oldNode.getSummary()))
      {
        return;
      }

      // The dialog closes only when editNode returns normally; an exception is logged and leaves
      // the dialog open.
      controller.editNode(selectedNode, name, summary);
      dispose();
    }
    catch (Exception ex)
    {
      System.out.println("EditNodeDialog--jbtonOK_actionPerformed catched exception:" +
                         ex.getMessage());
    }
  }
}
