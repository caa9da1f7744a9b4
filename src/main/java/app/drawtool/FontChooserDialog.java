/*
 * A modal font picker dialog whose constructor fixes the family list and starting font: SimSun
 * alone when isChinese is set, otherwise every family the system reports. It then builds the
 * layout and sets the combo and spinner to the starting font. onPreviewRequest and onSizeChanged
 * both rebuild m_selectedFont from the current family and size and show it on two sample labels.
 * Confirm stores the chosen font, sets m_confirmed and hides the dialog, while cancel only hides
 * it. The outcome stays readable in m_confirmed and m_selectedFont after the dialog is hidden.
 */
package app.drawtool;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

import whiteBoard.BackgroundImagePanel;
import whiteBoard.BoardFrame;

public class FontChooserDialog
    extends JDialog {
  /**
   * Set to true only by onConfirm; cancelling never resets it.
   */
  boolean m_confirmed = false;
  /**
   * Written by both preview and confirm, so after a cancel it can still hold the last previewed
   * font.
   */
  Font m_selectedFont;
  Font m_font;
  /**
   * Index-aligned with the combo items, because the combo is built from this same array; onConfirm
   * and updatePreview rely on that.
   */
  String[] m_fontFamilies;

  JPanel panel1 = new BackgroundImagePanel("bgimages/background0.png");
  XYLayout xYLayout1 = new XYLayout();
  JLabel sampleLabel = new JLabel();
  JLabel sampleLabel2 = new JLabel();
  JLabel sizeLabel = new JLabel();
  JSpinner sizeSpinner = new JSpinner();
  JButton confirmButton = new JButton();
  JButton cancelButton = new JButton();
  JComboBox familyCombo;
  XYLayout xYLayout2 = new XYLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel fontLabel = new JLabel();

  public FontChooserDialog(BoardFrame owner, Font font, boolean isChinese) {
    super(owner, I18nClient.getDM().getKey("SelectFont"), true);

    try {
      // In the Chinese case only the size of the given font is kept, and the family list becomes a
      // single SimSun entry. The font must be non-null in both branches.
      if (isChinese) {
        m_font = new Font("SimSun",
                          Font.PLAIN,
                          font.getSize());
        m_fontFamilies = new String[] {"SimSun"};
      }
      else {
        m_font = font;
        GraphicsEnvironment e = GraphicsEnvironment.
            getLocalGraphicsEnvironment();
        m_fontFamilies = e.getAvailableFontFamilyNames();
      }

      // The order matters: initComponents needs m_fontFamilies, syncWithFont needs the combo and
      // spinner built, and pack must run after the layout is complete.
      initComponents();
      syncWithFont();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace(System.err);
    }
  }

  void syncWithFont() {
    // This matches by the font's name. If that name is not in the list, the non-editable combo
    // keeps the index 0 selected during initComponents.
    familyCombo.setSelectedItem(m_font.getName());
    SpinnerNumberModel model = (SpinnerNumberModel) sizeSpinner.getModel();
    model.setValue(new Integer(m_font.getSize()));
  }

  //Component initialization.
  private void initComponents() throws Exception {
    Font f = I18nClient.getDM().getFont();
    familyCombo = new JComboBox(m_fontFamilies);
    familyCombo.addActionListener(new FontPreviewListener(this));
    familyCombo.setSelectedIndex(0);
    // Starts at 11 with a range of 2 to 100 and a step of 1; syncWithFont later overwrites the
    // start value with the given font's size.
    SpinnerNumberModel model = new SpinnerNumberModel(11, 2, 100, 1);
    sizeSpinner.setModel(model);
    sizeSpinner.addChangeListener(new PanelChangeListener(this));

    panel1.setLayout(xYLayout1);

    sampleLabel.setFont(f);
    sampleLabel.setBorder(BorderFactory.createLoweredBevelBorder());
    sampleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    sampleLabel.setText("");

    sizeLabel.setFont(f);
    sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sizeLabel.setText(I18nClient.getDM().getKey("Height"));
    sampleLabel2.setFont(f);
    sampleLabel2.setBorder(BorderFactory.createLoweredBevelBorder());
    sampleLabel2.setText("");
    //按钮

    confirmButton.setFont(f);
    confirmButton.setMargin(new Insets(2, 2, 2, 2));
    confirmButton.setText(I18nClient.getDM().getKey("Confirm"));
    confirmButton.addActionListener(new FontConfirmListener(this));

    cancelButton.setFont(f);
    cancelButton.setMargin(new Insets(2, 2, 2, 2));
    cancelButton.setText(I18nClient.getDM().getKey("Cancel"));

    //窗口初始化处理
    getContentPane().setLayout(xYLayout2);
    panel1.setBorder(BorderFactory.createEtchedBorder());
    panel1.setPreferredSize(new Dimension(430, 285));
    jLabel1.setFont(f);
    jLabel1.setText(I18nClient.getDM().getKey("NoteSelectNeedFont"));
    jLabel2.setFont(f);
    jLabel2.setText(I18nClient.getDM().getKey("FontNotExistNote"));
    xYLayout2.setWidth(437);
    xYLayout2.setHeight(285);
    fontLabel.setFont(f);
    fontLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    fontLabel.setText(I18nClient.getDM().getKey("Font"));
    this.setResizable(false);
    //PANELS
    getContentPane().add(panel1, new XYConstraints(13, 67, 402, 163));
    panel1.add(sampleLabel, new XYConstraints(182, 18, 200, 56));
    panel1.add(familyCombo, new XYConstraints(68, 45, 103, 23));
    panel1.add(sizeSpinner, new XYConstraints(68, 84, 69, 23));
    panel1.add(sampleLabel2, new XYConstraints(182, 89, 200, 56));
    panel1.add(fontLabel, new XYConstraints(2, 47, 65, -1));
    panel1.add(sizeLabel, new XYConstraints(2, 86, 65, -1));

    //BUTTONS
    getContentPane().add(cancelButton, new XYConstraints(144, 244, 67, -1));
    getContentPane().add(confirmButton, new XYConstraints(223, 244, 67, -1));

    //LABELS
    getContentPane().add(jLabel1, new XYConstraints(20, 10, 389, -1));
    getContentPane().add(jLabel2, new XYConstraints(21, 38, 389, -1));

    //监听器的初始化
    cancelButton.addActionListener(new FontCancelListener(this));

  }

  void onConfirm(ActionEvent e) {
    // With no selection, confirm does nothing and the dialog stays open.
    int index = familyCombo.getSelectedIndex();
    if (index == -1) {
      return;
    }
    int size = ( (Integer) sizeSpinner.getValue()).intValue();
    // The font is always built PLAIN, so bold or italic on the starting font is dropped.
    m_selectedFont = new Font(m_fontFamilies[index],
                              Font.PLAIN,
                              size);
    m_confirmed = true;
    setVisible(false);
  }

  /**
   * Only hides the dialog; m_confirmed keeps its earlier value, which is false unless a confirm
   * happened before.
   */
  void onCancel(ActionEvent e) {
    setVisible(false);
  }

  void onPreviewRequest(ActionEvent e) {
    updatePreview();
  }

  void onSizeChanged(ChangeEvent e) {
    updatePreview();
  }

  /**
   * Builds the font the same way onConfirm does, so the preview matches what confirming would
   * return. It shows a fixed English sample on one label and a localized Chinese sample on the
   * other.
   */
  void updatePreview() {
    int i = familyCombo.getSelectedIndex();
    if (i == -1) {
      return;
    }
    int size = ( (Integer) sizeSpinner.getValue()).intValue();
    m_selectedFont = new Font(m_fontFamilies[i],
                              Font.PLAIN,
                              size);
    sampleLabel.setFont(m_selectedFont);
    sampleLabel.setText("This is the sample");
    sampleLabel2.setFont(m_selectedFont);
    sampleLabel2.setText(I18nClient.getDM().getKey("ChineseText"));
  }

}
