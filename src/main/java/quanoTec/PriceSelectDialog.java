/*
 * Modal dialog that shows one tab per consult profile in a PriceInfo list and lets the user pick
 * one role. The constructor builds the fixed layout in jbInit, then buildTabs adds a profile panel
 * for each DTO of a known type. Confirm stores the selected tab index and sets confirmed, while
 * cancel clears confirmed; both only hide the dialog. The caller can therefore read confirmed and
 * then getSelectedConsult after the modal wait ends.
 */
package quanoTec;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.DoctorDto;
import eeray.generated.ExpertDto;
import eeray.generated.SyreVelDto;
import eeray.generated.LawyerDto;
import eeray.generated.PriceInfo;
import eeray.generated.TeacherDto;
import eeray.generated.TrainerDto;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import pelreVo.EerayDM;

import app.profile.DoctorDetailPanel;
import app.profile.ExpertPanel;
import app.profile.LawyerDetailPanel;
import app.profile.TeacherDetailPanel;
import app.profile.TeacherInfoPanel;
import app.profile.TrainerDetailPanel;

public class PriceSelectDialog extends JDialog {

  PriceInfo priceInfo;
  /**
   * Tab index chosen on confirm; stays -1 until a confirm with a selected tab.
   */
  int selectedIndex = -1;
  boolean confirmed = false;
  /**
   * Stays null when buildTabs found no PriceInfo.
   */
  Object[] consultList = null;
  JPanel backgroundPanel = new
      whiteBoard.BackgroundImagePanel("bgimages/background0.png");
  JLabel noticeLabel = new JLabel();
  JButton confirmButton = new JButton();
  JButton cancelButton = new JButton();
  JPanel buttonPanel = new JPanel();
  XYLayout buttonLayout = new XYLayout();
  JScrollPane scrollPane = new JScrollPane();
  JPanel headerPanel = new JPanel();
  XYLayout headerLayout = new XYLayout();
  JTabbedPane roleTabs = new JTabbedPane();
  BorderLayout mainLayout = new BorderLayout();

  public PriceSelectDialog(QuanoTec frame, PriceInfo priceInfo) {
    // The empty title is replaced by setTitle in jbInit.
    super(frame, "", true);
    this.priceInfo = priceInfo;
    try {
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      jbInit();
      buildTabs();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * With null PriceInfo, shows an information message and returns, leaving no tabs and consultList
   * null. Otherwise it adds one tab per list element whose type matches one of the six checks.
   * getSelectedConsult uses the tab index as the list index, so each element has to yield exactly
   * one tab for the two to line up.
   */
  void buildTabs() {
    if (priceInfo == null) {
      Object[] options = {
          I18nClient.getDM().getKey("Ok")};
      JOptionPane.showOptionDialog(this,
                                   I18nClient.getDM().getKey("NoConsultInfoFound"),
                                   I18nClient.getDM().getKey("SearchResult"),
                                   JOptionPane.OK_OPTION,
                                   JOptionPane.INFORMATION_MESSAGE, null,
                                   options, options[0]);
      return;
    }
    consultList = priceInfo.getList();
    for (int i = 0; i < consultList.length; i++) {
      if (consultList[i] instanceof ExpertDto) {
        ExpertDto expert = (ExpertDto) consultList[i];
        ExpertPanel panel = new ExpertPanel(expert);
        roleTabs.add(panel, I18nClient.getDM().getKey("Expert"));
      }
      if (consultList[i] instanceof DoctorDto) {
        DoctorDto doctor = (DoctorDto) consultList[i];
        DoctorDetailPanel panel = new DoctorDetailPanel(doctor);
        roleTabs.add(panel, I18nClient.getDM().getKey("Doctor"));
      }
      if (consultList[i] instanceof LawyerDto) {
        LawyerDto lawyer = (LawyerDto) consultList[i];
        LawyerDetailPanel panel = new LawyerDetailPanel(lawyer);
        roleTabs.add(panel, I18nClient.getDM().getKey("Lawyer"));
      }
      if (consultList[i] instanceof TeacherDto) {
        TeacherDto teacher = (TeacherDto) consultList[i];
        TeacherDetailPanel panel = new TeacherDetailPanel(teacher);
        roleTabs.add(panel, I18nClient.getDM().getKey("Teacher"));
      }
      // SyreVelDto also gets a "Teacher" tab but uses TeacherInfoPanel, so two tabs can carry the
      // same label.
      if (consultList[i] instanceof SyreVelDto) {
        SyreVelDto teacher = (SyreVelDto) consultList[i];
        TeacherInfoPanel panel = new TeacherInfoPanel(teacher);
        roleTabs.add(panel, I18nClient.getDM().getKey("Teacher"));
      }
      if (consultList[i] instanceof TrainerDto) {
        TrainerDto trainer = (TrainerDto) consultList[i];
        TrainerDetailPanel panel = new TrainerDetailPanel(trainer);
        roleTabs.add(panel, I18nClient.getDM().getKey("Trainer"));
      }
    }
  }

  /**
   * Lays out a header with the notice at the top, the role tabs in a scroll pane in the center,
   * and confirm and cancel buttons at the bottom.
   */
  private void jbInit() throws Exception {
    Font df = I18nClient.getDM().getFont();
    backgroundPanel.setLayout(mainLayout);
    noticeLabel.setFont(df);
    noticeLabel.setText(I18nClient.getDM().getKey(
        "ChooseConfirmPriceTypeNotice"));
    confirmButton.setFont(df);
    confirmButton.setMargin(new Insets(2, 2, 2, 2));
    confirmButton.setText(I18nClient.getDM().getKey("ConfirmPrice"));
    confirmButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        PriceSelectDialog.this.onConfirm(e);
      }
    });
    cancelButton.setFont(df);
    cancelButton.setMargin(new Insets(2, 2, 2, 2));
    cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        PriceSelectDialog.this.onCancel(e);
      }
    });

    this.setModal(true);
    this.setResizable(false);
    this.setTitle(I18nClient.getDM().getKey("SelectConsultIdentity"));
    buttonPanel.setBorder(BorderFactory.createEtchedBorder());
    buttonPanel.setOpaque(false);
    buttonPanel.setPreferredSize(new Dimension(464, 50));
    buttonPanel.setLayout(buttonLayout);
    scrollPane.setBorder(BorderFactory.createRaisedBevelBorder());
    headerPanel.setBorder(BorderFactory.createEtchedBorder());
    headerPanel.setLayout(headerLayout);
    headerPanel.setOpaque(false);
    roleTabs.setTabPlacement(JTabbedPane.TOP);
    roleTabs.setFont(df);
    backgroundPanel.setPreferredSize(new Dimension(690, 585));
    getContentPane().add(backgroundPanel);
    // The tabs sit in the scroll pane's viewport, so a profile panel taller than the dialog can be
    // scrolled.
    scrollPane.getViewport().add(roleTabs);
    headerPanel.add(noticeLabel, new XYConstraints(6, 12, 315, -1));
    backgroundPanel.add(headerPanel, BorderLayout.NORTH);
    backgroundPanel.add(scrollPane, BorderLayout.CENTER);
    backgroundPanel.add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.add(confirmButton, new XYConstraints(193, 10, 119, -1));
    buttonPanel.add(cancelButton, new XYConstraints(343, 10, 119, -1));
  }

  /**
   * A JTabbedPane selects its first tab when one is added, so -1 means there are no tabs at all.
   * In that case a warning is shown over the main frame and the dialog stays open. For example,
   * with the third tab selected, selectedIndex becomes 2.
   */
  public void onConfirm(ActionEvent e) {
    selectedIndex = roleTabs.getSelectedIndex();
    if (selectedIndex == -1) {
      Object[] options = {
          I18nClient.getDM().getKey("Ok")};
      JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(),
                                   I18nClient.getDM().getKey(
          "SelectConsultRole"),
                                   I18nClient.getDM().getKey("Prompt"),
                                   JOptionPane.OK_OPTION,
                                   JOptionPane.WARNING_MESSAGE, null, options,
                                   options[0]);
      return;
    }
    confirmed = true;
    // Hiding ends the modal wait without disposing, so confirmed and selectedIndex stay readable.
    setVisible(false);
  }

  /**
   * Valid only after a confirm set confirmed; with selectedIndex at -1 the array access throws.
   */
  public Object getSelectedConsult() {
    return consultList[selectedIndex];
  }

  /**
   * selectedIndex is not reset here, so callers must check confirmed rather than the index.
   */
  public void onCancel(ActionEvent e) {
    confirmed = false;
    setVisible(false);
  }
}
