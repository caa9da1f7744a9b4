/*
 * Lets the logged-in user view and edit one teacher's consult profile inside a parent dialog, such
 * as a tab of ConsultListDialog. The constructor lays out fixed-position controls and then fills
 * them from the TeacherDto it holds, and onReset copies the same values back into the controls.
 * onUpdate runs collectTeacherDto, which checks the form one field at a time and builds a new DTO,
 * and then sends that DTO to the remote teacher service. After a successful call it copies the
 * edited fields into the held DTO, so later resets show the saved values. Closing disposes the
 * parent dialog rather than this panel.
 */
package app.dialogs;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.TeacherDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;
import whiteBoard.BackgroundImagePanel;

public class TeacherInfoPanel 
         extends JPanel {
    JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
    XYLayout backgroundLayout = new XYLayout();
    JLabel schoolNameLabel = new JLabel();
    JLabel teachEducationLabel = new JLabel();
    JTextField schoolNameField = new JTextField();
    JPanel infoPanel = new JPanel();
    XYLayout infoPanelLayout = new XYLayout();
    JLabel emptyLabel = new JLabel();
    JComboBox teachEducationCombo = new JComboBox();
    JLabel eduLevelLabel = new JLabel();
    JLabel qualificationLabel = new JLabel();
    JComboBox eduLevelCombo = new JComboBox();
    JComboBox qualificationCombo = new JComboBox();
    JButton resetButton = new JButton();
    JButton closeButton = new JButton();
    JLabel priceLabel = new JLabel();
    JLabel specialityLabel = new JLabel();
    /**
     * The field is used as a plain text box: no formatter is set, so any text can be typed, and it
     * is only checked on save.
     */
    JFormattedTextField priceField = new JFormattedTextField();
    JTextField subjectField = new JTextField();
    ButtonGroup buttonGroup = new ButtonGroup();
    JLabel pricePerMinuteLabel = new JLabel();
    JLabel footerLabel = new JLabel();
    /**
     * Holds the values last loaded or saved; onReset reads from it, and onUpdate writes the edited
     * fields back into it after a successful remote call.
     */
    TeacherDto teacher=null;
    JPanel basicInfoPanel = new JPanel();
    XYLayout basicInfoLayout = new XYLayout();
    JLabel basicInfoLabel = new JLabel();
    JLabel consultServiceLabel = new JLabel();
    JPanel consultPanel = new JPanel();
    XYLayout consultPanelLayout = new XYLayout();
    JTextArea consultPlanArea = new JTextArea();
    JLabel consultPlanLabel = new JLabel();
    BorderLayout panelLayout = new BorderLayout();
    JLabel consultPlanLengthLabel = new JLabel();
    JComboBox teachGradeCombo = new JComboBox();
    JLabel teachGradeLabel = new JLabel();
    JScrollPane consultScrollPane = new JScrollPane();
    /**
     * Disposed by onClose, so closing from this panel closes the whole dialog, including any other
     * tabs it holds.
     */
    Dialog parent;
    BorderLayout outerLayout = new BorderLayout();
    JLabel currencyLabel = new JLabel();
    JButton updateButton = new JButton();
    
    public TeacherInfoPanel(Dialog parent,TeacherDto teacher) {
        this.parent = parent;
        this.teacher=teacher;
        try {
            // Exceptions from either step are only printed, so a failure part way through leaves
            // the panel partly built or partly filled.
            buildUi();
            populateForm();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Called from the constructor, this reads the held teacher and needs a current login.
     */
    void populateForm(){
    	// Without a logged-in user only a warning appears; the combo boxes are never filled and no
    	// teacher values are shown.
    	if(EerayDM.getDM().getCurrentUser()==null){
    		Object[] options = {I18nClient.getDM().getKey("Ok")};
    		JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("ModifyInfoNeedToLoginFirst"), 
    				I18nClient.getDM().getKey("Prompt"), 
    				JOptionPane.YES_NO_OPTION,
    				JOptionPane.WARNING_MESSAGE, 
    				null,options,options[0]);
    		return;
    	}
    	// The lists must be filled before an index is selected, because JComboBox.setSelectedIndex
    	// throws IllegalArgumentException for an index outside its item list.
    	EerayConstants.initQualification(qualificationCombo);
    	EerayConstants.initEduLevel(eduLevelCombo);
    	EerayConstants.initEducation(teachEducationCombo);
    	EerayConstants.initGrade(teachGradeCombo);
    	schoolNameField.setText(teacher.getSchoolName());
    	// Stored values are positions in these lists, not labels, so the list order must match the
    	// order used when the values were saved.
    	qualificationCombo.setSelectedIndex(teacher.getQualification());
    	eduLevelCombo.setSelectedIndex(teacher.getEduLevel());
    	teachGradeCombo.setSelectedIndex(teacher.getTeachgrade());
    	consultPlanArea.setText(teacher.getConsultPlan());
    	priceField.setText(""+teacher.getPrice());
    	subjectField.setText(teacher.getSubject());
    	teachEducationCombo.setSelectedIndex(teacher.getTeachEducation());
    	// Wraps the currency text in parentheses, replacing the placeholder set in buildUi.
    	currencyLabel.setText("("+EerayConstants.strCurrency(teacher.getCurrency())+")");
    }
    private void buildUi() throws Exception {
    	Font font=I18nClient.getDM().getFont();
        // Every child of the background, info, basic-info and consult panels is placed with
        // absolute XYConstraints positions, so moving one control means editing its coordinates by
        // hand.
        backgroundPanel.setLayout(backgroundLayout);
        schoolNameLabel.setFont(font);
        schoolNameLabel.setToolTipText("");
        schoolNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        schoolNameLabel.setText(I18nClient.getDM().getKey("SchoolName"));
        teachEducationLabel.setFont(font);
        teachEducationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        teachEducationLabel.setText(I18nClient.getDM().getKey("TeachEducation"));
        infoPanel.setFont(font);
        infoPanel.setOpaque(false);
        infoPanel.setBorder(BorderFactory.createEtchedBorder());
        infoPanel.setPreferredSize(new Dimension(500, 213));
        infoPanel.setLayout(infoPanelLayout);
        emptyLabel.setFont(font);
        eduLevelLabel.setFont(font);
        eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
        qualificationLabel.setFont(font);
        qualificationLabel.setHorizontalAlignment(
        		SwingConstants.RIGHT);
        qualificationLabel.setText(I18nClient.getDM().getKey("TeacherQualification"));
        schoolNameField.setFont(font);
        // Only the school name, subject, price and consult plan take typed text; the combos are
        // not editable, so only listed entries can be chosen.
        schoolNameField.setEditable(true);
        schoolNameField.setText("");
        resetButton.setFont(font);
        resetButton.setToolTipText("");
        resetButton.setMargin(new Insets(2, 2, 2, 2));
        resetButton.setText(I18nClient.getDM().getKey("Reset"));
        resetButton.addActionListener(
        		new TeacherInfoResetListener(this));
        closeButton.setFont(font);
        closeButton.setMargin(new Insets(2, 2, 2, 2));
        closeButton.setText(I18nClient.getDM().getKey("Close"));
        closeButton.addActionListener(new TeacherInfoCloseForwarder(this));
        priceLabel.setFont(font);
        priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        priceLabel.setText(I18nClient.getDM().getKey("Price"));
        specialityLabel.setFont(font);
        specialityLabel.setHorizontalAlignment(
        		SwingConstants.RIGHT);
        specialityLabel.setText(I18nClient.getDM().getKey("Speciality"));
        teachEducationCombo.setFont(font);
        teachEducationCombo.setToolTipText("");
        teachEducationCombo.setEditable(false);
        teachEducationCombo.setActionCommand("");
        subjectField.setFont(font);
        subjectField.setToolTipText("");
        subjectField.setEditable(true);
        subjectField.setActionCommand("");
        eduLevelCombo.setFont(font);
        eduLevelCombo.setEditable(false);
        eduLevelCombo.setActionCommand("");
        priceField.setFont(font);
        priceField.setToolTipText("");
        priceField.setEditable(true);
        priceField.setActionCommand("");
        qualificationCombo.setFont(font);
        qualificationCombo.setToolTipText("");
        qualificationCombo.setEditable(false);
        qualificationCombo.setActionCommand("");
        pricePerMinuteLabel.setFont(font);
        pricePerMinuteLabel.setText(I18nClient.getDM().getKey("PricePerMinute"));
        backgroundPanel.setFont(font);
        // This panel and its background both prefer 650 by 500; the info panel at y 19 with height
        // 433 ends at 452, just above the button row at y 463.
        backgroundPanel.setPreferredSize(new Dimension(650, 500));
        footerLabel.setFont(font);
        basicInfoPanel.setBorder(BorderFactory.createEtchedBorder());
        basicInfoPanel.setLayout(basicInfoLayout);
        basicInfoLabel.setFont(font);
        basicInfoLabel.setText(
        		I18nClient.getDM().getKey("BasicInfo"));
        consultServiceLabel.setFont(font);
        consultServiceLabel.setText(
        		I18nClient.getDM().getKey("ConsultServiceInfo"));
        consultPanel.setBorder(BorderFactory.createEtchedBorder());
        consultPanel.setLayout(consultPanelLayout);
        consultPlanArea.setBorder(null);
        consultPlanArea.setEditable(true);
        // Lines wrap at word boundaries, and the scroll pane never scrolls sideways, so a long
        // plan flows down the 410 by 98 area.
        consultPlanArea.setLineWrap(true);
        consultPlanArea.setWrapStyleWord(true);
        consultPlanLabel.setFont(font);
        consultPlanLabel.setHorizontalAlignment(
        		SwingConstants.RIGHT);
        consultPlanLabel.setText(
        		I18nClient.getDM().getKey("ConsultPlan"));
        consultPlanLengthLabel.setFont(font);
        consultPlanLengthLabel.setHorizontalAlignment(
        		SwingConstants.RIGHT);
        consultPlanLengthLabel.setText(
        		I18nClient.getDM().getKey("ConsultPlanLength"));
        teachGradeLabel.setFont(font);
        teachGradeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        teachGradeLabel.setText(I18nClient.getDM().getKey("TeachGrade"));
        teachGradeCombo.setFont(font);
        consultScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        consultScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        consultScrollPane.setPreferredSize(new Dimension(410, 98));
        // The panel itself uses a BorderLayout, so the fixed-layout background fills its centre.
        setLayout(outerLayout);
        currencyLabel.setFont(font);
        // This is a placeholder that populateForm and onReset replace with the teacher's own
        // currency.
        currencyLabel.setText(I18nClient.getDM().getKey("(RMB)"));
        updateButton.setFont(font);
        updateButton.setMargin(new Insets(2, 2, 2, 2));
        updateButton.setText(I18nClient.getDM().getKey("Update"));
        updateButton.addActionListener(new SaveListener(this));
        this.setPreferredSize(new Dimension(650, 500));
        backgroundPanel.add(footerLabel,
                            new XYConstraints(19, 269, -1, -1));
        basicInfoPanel.add(schoolNameField, new XYConstraints(196, 9, 234, 23));
        basicInfoPanel.add(qualificationCombo,
                           new XYConstraints(196, 40, 136, 23));
        add(backgroundPanel, BorderLayout.CENTER);
        basicInfoPanel.add(schoolNameLabel,
                           new XYConstraints(17, 11, 170, -1));
        basicInfoPanel.add(qualificationLabel,
                           new XYConstraints(17, 43, 170, -1));
        basicInfoPanel.add(eduLevelLabel,
                           new XYConstraints(17, 75, 170, -1));
        infoPanel.add(basicInfoLabel,
                      new XYConstraints(21, 7, 199, -1));
        infoPanel.add(basicInfoPanel,
                      new XYConstraints(21, 26, 562, 112));
        infoPanel.add(consultServiceLabel,
                      new XYConstraints(21, 144, -1, -1));
        infoPanel.add(consultPanel, new XYConstraints(21, 159, 562, 256));
        consultPanel.add(emptyLabel, new XYConstraints(21, 68, -1, -1));
        consultPanel.add(consultPlanLengthLabel,
                         new XYConstraints(6, 195, 116, 23));
        consultPanel.add(consultScrollPane,
                         new XYConstraints(124, 142, 410, 98));
        consultPanel.add(consultPlanLabel, new XYConstraints(6, 174, 116, -1));
        consultScrollPane.getViewport().add(consultPlanArea);
        backgroundPanel.add(infoPanel, new XYConstraints(28, 19, 604, 433));
        consultPanel.add(teachGradeCombo, new XYConstraints(198, 40, 136, 23));
        consultPanel.add(teachEducationLabel,
                         new XYConstraints(23, 9, 166, -1));
        consultPanel.add(teachGradeLabel, new XYConstraints(21, 41, 168, 21));
        consultPanel.add(specialityLabel, new XYConstraints(26, 75, 163, -1));
        consultPanel.add(subjectField, new XYConstraints(198, 72, 136, 23));
        consultPanel.add(priceLabel, new XYConstraints(36, 107, 153, -1));
        consultPanel.add(priceField, new XYConstraints(198, 105, 136, 23));
        consultPanel.add(currencyLabel, new XYConstraints(338, 107, -1, -1));
        consultPanel.add(pricePerMinuteLabel,
                         new XYConstraints(395, 107, -1, -1));
        backgroundPanel.add(closeButton, new XYConstraints(373, 463, 65, -1));
        backgroundPanel.add(resetButton, new XYConstraints(200, 463, 65, -1));
        // Left to right the buttons are Reset at x 200, Update at 286 and Close at 373, each 65
        // wide, leaving about 21 pixels between them.
        backgroundPanel.add(updateButton, new XYConstraints(286, 463, 65, -1));
        basicInfoPanel.add(eduLevelCombo, new XYConstraints(196, 72, 182, 23));
        consultPanel.add(teachEducationCombo,
                         new XYConstraints(198, 7, 179, 23));
    }
    /**
     * Returns a new DTO built from the form, or null after a prompt for the first check that
     * fails. Checks run in this order: school name, qualification, education level, teach
     * education, teach grade, subject, non-empty price, price range, consult plan.
     */
    TeacherDto collectTeacherDto(){
    	TeacherDto dto=new TeacherDto();
    	// Text values are trimmed, so input made only of spaces counts as empty.
    	String schoolName=schoolNameField.getText().trim();
		int teachEducation=teachEducationCombo.getSelectedIndex();
		int qualification =qualificationCombo.getSelectedIndex();
		int eduLevel =eduLevelCombo.getSelectedIndex();
		String consultPlan=consultPlanArea.getText().trim();
		int teachGrade=teachGradeCombo.getSelectedIndex();
		String subject=subjectField.getText().trim();
    	Object[] options = {I18nClient.getDM().getKey("Ok")};
		if(schoolName.length()==0){
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputSchoolname"), 
					I18nClient.getDM().getKey("Prompt"), 
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, 
					null,options,options[0]);
			return null;
		}
		// Index 0 counts as no selection for every combo checked here.
		if(qualification ==0){
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectTeachQualification"), 
					I18nClient.getDM().getKey("Prompt"), 
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, 
					null,options,options[0]);
			return null;
		}
		if(eduLevel==0){
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectEduLevel"), 
					I18nClient.getDM().getKey("Prompt"), 
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, 
					null,options,options[0]);
			return null;
		}
		if(teachEducation==0){
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectTeachEducation"), 
					I18nClient.getDM().getKey("Prompt"), 
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, 
					null,options,options[0]);
			return null;
		}
		
		if(teachGrade==0){
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectTeachGrade"), 
					I18nClient.getDM().getKey("Prompt"), 
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, 
					null,options,options[0]);
			return null;
		}
		if(subject.length()==0){
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputSpeciality"), 
					I18nClient.getDM().getKey("Prompt"), 
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, 
					null,options,options[0]);
			return null;
		}
		// The length check uses the raw text, and parseDouble ignores surrounding spaces, so " 5 "
		// is accepted as 5 while a price of only spaces fails parsing and shows the format error.
		if(priceField.getText().length()==0){
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputPricePrompt"), 
					I18nClient.getDM().getKey("Prompt"), 
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, 
					null,options,options[0]);
			return null;
		}
		try{
			// The accepted range excludes 0 and includes 100: 0 and -3 are rejected as
			// non-positive, 100 passes, and 100.01 is too high.
			double dblPrice=Double.parseDouble(priceField.getText());
			if(dblPrice<=0) {
				JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputPositiveNumberCaption"), 
						I18nClient.getDM().getKey("Prompt"), 
						JOptionPane.YES_NO_OPTION,
						JOptionPane.INFORMATION_MESSAGE, 
						null,options,options[0]);
				return null;
			}
			if(dblPrice>100) {
				JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputPriceIsTooHigh"), 
						I18nClient.getDM().getKey("Prompt"), 
						JOptionPane.YES_NO_OPTION,
						JOptionPane.INFORMATION_MESSAGE, 
						null,options,options[0]);
				return null;
			}
			// The consult plan is checked after the price, so a bad price is reported before a
			// missing plan.
			if(consultPlan.length()==0) {
				JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputConsultPlan"), 
						I18nClient.getDM().getKey("Prompt"), 
						JOptionPane.YES_NO_OPTION,
						JOptionPane.INFORMATION_MESSAGE, 
						null,options,options[0]);
				return null;				
			}
		// Currency and the profile fields this form does not edit are kept from teacher.
		dto.setTeacherID(EerayDM.getDM().getCurrentUser().getUserID());
		dto.setCurrency(teacher.getCurrency());
		dto.setNetName(teacher.getNetName());
		dto.setSex(teacher.getSex());
		dto.setCountry(teacher.getCountry());
		dto.setProvince(teacher.getProvince());
		dto.setCity(teacher.getCity());
		dto.setAverageEvaluation(teacher.getAverageEvaluation());
    	dto.setSchoolName(schoolName);
    	// Combo positions are stored as they are; for example, the third qualification entry is
    	// saved as 2.
    	dto.setTeachEducation(teachEducation);
    	dto.setQualification(qualification);
    	dto.setEduLevel(eduLevel);
    	dto.setSubject(subject);
    	dto.setConsultPlan(consultPlan);
    	dto.setTeachgrade(teachGrade);
    	dto.setPrice(dblPrice);
		}catch(NumberFormatException nfe){
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("DataFormatError"), 
					I18nClient.getDM().getKey("Prompt"), 
					JOptionPane.YES_NO_OPTION,
					JOptionPane.ERROR_MESSAGE, 
					null,options,options[0]);
			return null;
		}
		return dto;
    }
    public void onClose(ActionEvent e){
    	parent.dispose();
    }
    /**
     * Restores every editable control from teacher, which after a successful update holds the
     * saved values.
     */
    public void onReset(ActionEvent e){
    	schoolNameField.setText(teacher.getSchoolName());
    	qualificationCombo.setSelectedIndex(teacher.getQualification());
    	eduLevelCombo.setSelectedIndex(teacher.getEduLevel());
    	subjectField.setText(teacher.getSubject());
    	teachGradeCombo.setSelectedIndex(teacher.getTeachgrade());
    	teachEducationCombo.setSelectedIndex(teacher.getTeachEducation());
    	consultPlanArea.setText(teacher.getConsultPlan());
    	priceField.setText(""+teacher.getPrice());
    	currencyLabel.setText("("+EerayConstants.strCurrency(teacher.getCurrency())+")");
    }
    public void onUpdate(ActionEvent e){
    	TeacherDto dto=collectTeacherDto();
    	// Returns without a remote call when the input is invalid or when the new DTO equals the
    	// held one as TeacherDto.equals decides, so saving an unchanged form sends nothing.
    	if (dto==null || dto.equals(teacher)) return;
    	try{
    		// The held DTO changes only after this call returns, so a RemoteException leaves
    		// teacher unchanged and the form keeps the user's edits.
    		ServiceStubRegistry.getInstance()
    		.getTeacherManage2().updateTeacherInfo(dto);
    		// now update the existing infostruct
    		teacher.setSchoolName  (dto.getSchoolName());
    		teacher.setQualification(dto.getQualification());
    		teacher.setEduLevel     (dto.getEduLevel());
    		teacher.setTeachEducation(dto.getTeachEducation());
    		teacher.setTeachgrade(dto.getTeachgrade());
    		teacher.setSubject(dto.getSubject());
    		teacher.setPrice(dto.getPrice());
    		teacher.setConsultPlan(dto.getConsultPlan());
    	    Object[] options = {I18nClient.getDM().getKey("Ok")};
    		JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("ConsultPlanUpdated"), 
    				I18nClient.getDM().getKey("Info"), 
    				JOptionPane.YES_NO_OPTION,
    				JOptionPane.PLAIN_MESSAGE, 
    				null,options,options[0]);
    	}catch(RemoteException e1) {
    		// On failure the key names the error for showException, and no field of teacher is
    		// changed.
    		I18nClient.getDM().showException(this, e1,"UpdateConsultInfoError");
    	}
    }
}
