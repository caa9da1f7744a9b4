/*
 * Builds a modal, fixed-size form in which the current user applies to offer paid consultation,
 * with every control placed at absolute XY positions over a background image panel. Both
 * constructors run initComponents, then initData, then pack, and only print any exception, so a
 * dialog can still be shown partly built. initData fills the combo boxes, shows the user's
 * currency and loads the agreement text from an entry in a jar file. onSubmit asks
 * buildApplication for a DTO, which checks the fields one at a time and returns null after
 * prompting on the first failure. When every check passes, onSubmit sends the DTO to the user
 * manager service and swaps this form for a success dialog.
 */
package app.expert.register;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.SyreVelDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;
import pelreVo.ProfessionalTitleDialog;

import util.AppLog;
import util.Tools;

import whiteBoard.BackgroundImagePanel;

/**
 * Modal form for applying as a foreign teacher; submitting validates the fields and sends a
 * SyreVelDto to the user manager service.
 */
public class SyreVelRegisterDialog extends JDialog{
	/**
	 * Outermost container, centered in the content pane; every other control sits inside it or
	 * inside panels placed on it.
	 */
	JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
	XYLayout backgroundLayout = new XYLayout();
	JLabel schoolNameLabel = new JLabel();
	JLabel teachEducationLabel = new JLabel();
	JTextField schoolNameField = new JTextField();
	JPanel infoPanel = new JPanel();
	XYLayout infoPanelLayout = new XYLayout();
	JLabel gradeLabel = new JLabel();
	JComboBox teachEducationCombo = new JComboBox();
	JLabel eduLevelLabel = new JLabel();
	JLabel teacherQualificationLabel = new JLabel();
	JComboBox eduLevelCombo = new JComboBox();
	JComboBox qualificationCombo = new JComboBox();
	JButton submitButton = new JButton();
	JButton cancelButton = new JButton();
	JLabel priceLabel = new JLabel();
	JLabel teachLanguageLabel = new JLabel();
	JFormattedTextField priceField = new JFormattedTextField();
	JComboBox teachLanguageCombo = new JComboBox();
	ButtonGroup buttonGroup = new ButtonGroup();
	JLabel perMinuteLabel = new JLabel();
	JLabel noticeLabel = new JLabel();
	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	SyreVelDto teacherDto = null;
	JPanel teacherInfoPanel = new JPanel();
	XYLayout teacherInfoLayout = new XYLayout();
	JLabel basicInfoLabel = new JLabel();
	JLabel consultServiceLabel = new JLabel();
	JPanel consultPanel = new JPanel();
	XYLayout consultPanelLayout = new XYLayout();
	JTextArea consultPlanArea = new JTextArea();
	JLabel consultPlanLabel = new JLabel();
	BorderLayout contentLayout = new BorderLayout();
	JTextArea agreementArea = new JTextArea();
	JLabel introLabel = new JLabel();
	JLabel consultPlanLengthLabel = new JLabel();
	JComboBox teachGradeCombo = new JComboBox();
	JLabel teachGradeLabel = new JLabel();
	JTextArea resumeArea = new JTextArea();
	JLabel resumeLabel = new JLabel();
	JScrollPane resumeScroll = new JScrollPane();
	JScrollPane consultScroll = new JScrollPane();
	JButton helpButton = new JButton();
	JLabel currencyLabel = new JLabel();

	/**
	 * The parent frame comes from EerayDM's main frame. pack runs last so that the preferred sizes
	 * set in initComponents (660 by 600 for the background panel) decide the window size.
	 */
	public SyreVelRegisterDialog(SyreVelDto teacherDto)
	{
		super(EerayDM.getDM().getMainFrame());
		this.teacherDto = teacherDto;
		try
		{
			initComponents();
			initData();
			pack();
		}
		catch(Exception e)
		{
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Runs the same three steps as the other constructor, with no DTO.
	 */
	public SyreVelRegisterDialog()
	{
		super(EerayDM.getDM().getMainFrame());
		this.teacherDto = null;
		try
		{
			initComponents();
			initData();
			pack();
		}
		catch(Exception e)
		{
			e.printStackTrace(System.err);
		}
	}
	//初始化各下拉框、币种及协议文本
	void initData()
	{
		// buildApplication rejects index 0 in each of these combos, so whatever item each init
		// method puts at index 0 counts as no choice.
		EerayConstants.initEduLevel(this.eduLevelCombo);
		EerayConstants.initQualification(qualificationCombo);
		EerayConstants.initGrade(this.teachGradeCombo);
		EerayConstants.initEducation(teachEducationCombo);
		EerayConstants.initTeach_Language(this.teachLanguageCombo);
		// Because initData runs after initComponents, this currency text replaces the
		// CurrencyCaption text set there.
		currencyLabel.setText(EerayConstants.strCurrency(EerayDM.getDM().getCurrentUser().getCurrency()));
		// The jar is looked up in the working directory, so the agreement loads only when the
		// program is started from the folder holding that jar.
		String curDir = System.getProperty("user.dir");
		URL url = null;
		try
		{
			// The agreement file name comes from the i18n key, so each language reads its own
			// text. With user.dir /opt/app this gives
			// jar:file:/opt/app/eerayQuanoTec.jar!/pelreVo/agreement/<name>.
			url = new URL("jar:file:"+curDir+"/eerayQuanoTec.jar!/pelreVo/agreement/"+I18nClient.getDM().getKey("VIPRegisterAttentions"));
		}
		catch (MalformedURLException e)
		{
			// On a malformed URL, url stays null, and openStream below throws a
			// NullPointerException that the generic catch reports as a file that could not be
			// opened.
			AppLog.error(e.getMessage());
		}
		InputStreamReader streamReader = null;
		try
		{
			// No charset is given, so the platform default encoding decodes the agreement text.
			streamReader = new InputStreamReader(url.openStream());
			BufferedReader bufferedReader = new BufferedReader(streamReader);
			String line;
			String allLine = "";
			while ((line = bufferedReader.readLine()) != null)
			{
				// Every line gets a "\n" appended, the last one included. A two-line file "a" and
				// "b" becomes "a\nb\n", and an empty file leaves the area blank.
				allLine += line+"\n";
			}
			this.agreementArea.setText(allLine);
		}
		catch (Exception e)
		{
			// Any read failure only prints a message; the dialog still opens with an empty
			// agreement area.
			System.err.println(I18nClient.getDM().getKey("NotOpenFile")+url);
		}
		finally
		{
			// Closing the InputStreamReader also closes the jar stream under it, which releases
			// the stream even when reading failed partway.
			if (streamReader != null)
			{
				try
				{
					streamReader.close();
				}
				catch (Exception e)
				{
					AppLog.error(e.getMessage());
				}
			}
		}
	}

	//初始化界面中各控件
	private void initComponents() throws Exception {
		// One font from I18nClient is applied to the labels, fields and buttons so that text in
		// the chosen language renders with it.
		Font font = I18nClient.getDM().getFont();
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
		gradeLabel.setFont(font);
		eduLevelLabel.setFont(font);
		eduLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		eduLevelLabel.setText(I18nClient.getDM().getKey("EduLevel"));
		teacherQualificationLabel.setFont(font);
		teacherQualificationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		teacherQualificationLabel.setText(I18nClient.getDM().getKey("TeacherQualification"));
		schoolNameField.setFont(font);
		schoolNameField.setEditable(true);
		schoolNameField.setText("");
		submitButton.setFont(font);
		submitButton.setToolTipText("");
		submitButton.setText(I18nClient.getDM().getKey("SubmitApplication"));
		// Each button listener is given this dialog, which is how button clicks reach the dialog's
		// handlers.
		submitButton.addActionListener(new SyreVelSubmitListener(this));
		cancelButton.setFont(font);
		cancelButton.setText(I18nClient.getDM().getKey("Cancel"));
		cancelButton.addActionListener(new CancelRelayListener(this));
		priceLabel.setFont(font);
		priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		priceLabel.setText(I18nClient.getDM().getKey("Price"));
		teachLanguageLabel.setFont(font);
		teachLanguageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		teachLanguageLabel.setText(I18nClient.getDM().getKey("TeachLanguage"));
		teachEducationCombo.setFont(font);
		teachEducationCombo.setToolTipText("");
		teachEducationCombo.setEditable(false);
		teachEducationCombo.setActionCommand("");
		teachLanguageCombo.setFont(font);
		teachLanguageCombo.setToolTipText("");
		teachLanguageCombo.setActionCommand("");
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
		perMinuteLabel.setFont(font);
		perMinuteLabel.setText(I18nClient.getDM().getKey("PerMinute"));
		backgroundPanel.setFont(font);
		backgroundPanel.setPreferredSize(new Dimension(660, 600));
		noticeLabel.setFont(font);
		teacherInfoPanel.setBorder(BorderFactory.createEtchedBorder());
		teacherInfoPanel.setLayout(teacherInfoLayout);
		basicInfoLabel.setFont(font);
		basicInfoLabel.setText(I18nClient.getDM().getKey("BasicInfo"));
		consultServiceLabel.setFont(font);
		consultServiceLabel.setText(I18nClient.getDM().getKey("ConsultServiceInfo"));
		consultPanel.setBorder(BorderFactory.createEtchedBorder());
		consultPanel.setLayout(consultPanelLayout);
		consultPlanArea.setBorder(null);
		consultPlanArea.setEditable(true);
		consultPlanArea.setLineWrap(true);
		consultPlanArea.setWrapStyleWord(true);
		consultPlanLabel.setFont(font);
		consultPlanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		consultPlanLabel.setText(I18nClient.getDM().getKey("ConsultPlan"));
		// Being modal, showing this dialog blocks the caller until the dialog is disposed.
		this.setModal(true);
		this.setResizable(false);
		this.setTitle(I18nClient.getDM().getKey("SyreVelRegisterInfo"));
		this.getContentPane().setLayout(contentLayout);
		agreementArea.setBorder(BorderFactory.createLoweredBevelBorder());
		agreementArea.setEditable(false);
		agreementArea.setLineWrap(true);
		agreementArea.setWrapStyleWord(true);
		introLabel.setFont(font);
		introLabel.setText(I18nClient.getDM().getKey("SyreVelApplyIntroduction"));
		consultPlanLengthLabel.setFont(font);
		consultPlanLengthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		consultPlanLengthLabel.setText(I18nClient.getDM().getKey("ConsultPlanLength"));
		teachGradeLabel.setFont(font);
		teachGradeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		teachGradeLabel.setText(I18nClient.getDM().getKey("TeachGrade"));
		teachGradeCombo.setFont(font);
		resumeArea.setBorder(null);
		resumeArea.setLineWrap(true);
		resumeArea.setWrapStyleWord(true);
		resumeLabel.setFont(font);
		resumeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		resumeLabel.setText(I18nClient.getDM().getKey("Resume"));
		resumeScroll.setBorder(BorderFactory.createLoweredBevelBorder());
		// The consult plan area wraps words, so a horizontal scroll bar is never needed; only
		// vertical scrolling remains.
		consultScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		consultScroll.setBorder(BorderFactory.createLoweredBevelBorder());
		helpButton.setFont(font);
		helpButton.setText("?");
		helpButton.addActionListener(new SyreVelHelpListener(this));
		currencyLabel.setFont(font);
		currencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		currencyLabel.setText(I18nClient.getDM().getKey("CurrencyCaption"));
		// Each XYConstraints gives an x, y, width and height in pixels relative to the panel the
		// control is added to.
		backgroundPanel.add(noticeLabel,  new XYConstraints(19, 269, -1, -1));
		getContentPane().add(backgroundPanel,  BorderLayout.CENTER);
		infoPanel.add(agreementArea,  new XYConstraints(18, 32, 193, 492));
		consultPanel.add(gradeLabel,  new XYConstraints(21, 68, -1, -1));
		// Both text areas go into scroll pane viewports, so long text scrolls inside the fixed
		// 98-pixel-high boxes rather than growing past them.
		consultScroll.getViewport().add(consultPlanArea);
		infoPanel.add(consultServiceLabel,  new XYConstraints(222, 248, -1, -1));
		resumeScroll.getViewport().add(resumeArea);
		teacherInfoPanel.add(qualificationCombo,  new XYConstraints(127, 41, 136, 23));
		consultPanel.add(teachLanguageCombo,  new XYConstraints(137, 10, 136, 23));
		infoPanel.add(introLabel,  new XYConstraints(20, 11, 191, -1));
		infoPanel.add(basicInfoLabel,  new XYConstraints(220, 14, -1, -1));
		infoPanel.add(consultPanel,  new XYConstraints(222, 269, 380, 255));
		infoPanel.add(teacherInfoPanel,  new XYConstraints(221, 31, 380, 214));
		consultPanel.add(perMinuteLabel,  new XYConstraints(277, 114, -1, -1));
		consultPanel.add(currencyLabel,  new XYConstraints(196, 114, 81, -1));
		teacherInfoPanel.add(schoolNameField,  new XYConstraints(127, 6, 234, 23));
		teacherInfoPanel.add(helpButton,  new XYConstraints(278, 41, -1, 23));
		consultPanel.add(consultScroll,  new XYConstraints(137, 142, 218, 98));
		teacherInfoPanel.add(resumeScroll,  new XYConstraints(127, 103, 227, 98));
		consultPanel.add(teachGradeCombo,  new XYConstraints(137, 78, 136, 23));
		consultPanel.add(priceField,  new XYConstraints(137, 112, 93, 23));
		teacherInfoPanel.add(schoolNameLabel,  new XYConstraints(7, 9, 117, -1));
		teacherInfoPanel.add(teacherQualificationLabel,  new XYConstraints(4, 43, 120, -1));
		teacherInfoPanel.add(eduLevelLabel,  new XYConstraints(7, 77, 117, -1));
		teacherInfoPanel.add(resumeLabel,  new XYConstraints(12, 147, 112, 17));
		backgroundPanel.add(submitButton,  new XYConstraints(207, 569, 102, -1));
		consultPanel.add(teachLanguageLabel,  new XYConstraints(-1, 12, 130, -1));
		consultPanel.add(teachEducationLabel,  new XYConstraints(0, 46, 129, -1));
		consultPanel.add(teachGradeLabel,  new XYConstraints(0, 80, 129, 19));
		consultPanel.add(priceLabel,  new XYConstraints(12, 114, 117, -1));
		consultPanel.add(consultPlanLabel,  new XYConstraints(-1, 177, 130, -1));
		backgroundPanel.add(infoPanel,  new XYConstraints(19, 17, 622, 541));
		backgroundPanel.add(cancelButton,  new XYConstraints(372, 569, 102, -1));
		teacherInfoPanel.add(eduLevelCombo,  new XYConstraints(127, 73, 192, 23));
		consultPanel.add(teachEducationCombo,  new XYConstraints(137, 44, 178, 23));
		consultPanel.add(consultPlanLengthLabel,  new XYConstraints(-1, 195, 130, 23));
		// Enter pressed in a single-line field such as the school name fires the submit button.
		this.rootPane.setDefaultButton(submitButton);
	}

	/**
	 * The ActionEvent is not read. On a validation failure this returns with the form still open,
	 * so the user can correct the field.
	 */
	public void onSubmit(ActionEvent e)
	{
		SyreVelDto application = buildApplication();
		if(application == null)
		{
			return;
		}
		try
		{
			// The form is disposed only after the remote call succeeds. A RemoteException keeps
			// the form open with its contents for another try.
			ServiceStubRegistry.getInstance().getUserManager2().registerAsSyreVel(application);
			DoctorRegisterSuccessDialog dialog = new DoctorRegisterSuccessDialog();
			Tools.center(dialog);
			// Disposing before setVisible closes the form first, so the success dialog is not
			// shown on top of it.
			this.dispose();
			dialog.setVisible(true);
		}
		catch(RemoteException ex)
		{
			// The RegisterError key selects the message shown with the exception.
			I18nClient.getDM().showException(this, ex, "RegisterError");
		}
	}

	/**
	 * Checks run in a fixed order: school name, qualification, education level, resume, teaching
	 * language, teaching education, grade, price present, price numeric and in range, consult plan
	 * present, then consult plan length. Only the first failing check is reported. The DTO is
	 * filled only after all of them pass, and the method returns null otherwise.
	 */
	SyreVelDto buildApplication()
	{
		SyreVelDto dto = new SyreVelDto();
		String schoolName = this.schoolNameField.getText().trim();
		int teachEducation = this.teachEducationCombo.getSelectedIndex();
		int teacherQualification = qualificationCombo.getSelectedIndex();
		int eduLevel = this.eduLevelCombo.getSelectedIndex();
		int teachingLanguage = this.teachLanguageCombo.getSelectedIndex();
		String consultPlan = this.consultPlanArea.getText().trim();
		int teachGrade = this.teachGradeCombo.getSelectedIndex();
		String resume = this.resumeArea.getText().trim();
		// The single-entry options array replaces the buttons that YES_NO_OPTION would give, so
		// every prompt shows only an Ok button.
		Object[]options = {I18nClient.getDM().getKey("Ok")};

		// The text fields were trimmed above, so input made only of spaces counts as empty.
		if(schoolName.length() == 0)
		{
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputSchoolName"), I18nClient.getDM().getKey("Prompt"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,null, options, options[0]);			
			return null;
		}
		if(teacherQualification == 0)
		{
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectTeachQualification"), I18nClient.getDM().getKey("Prompt"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,null, options, options[0]);			
			return null;
		}
		if(eduLevel == 0)
		{
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectEduLevel"), I18nClient.getDM().getKey("Prompt"),
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,null, options, options[0]);			
			return null;
		}
		if(resume.length() == 0)
		{
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputResume"), I18nClient.getDM().getKey("Prompt"),
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,null, options, options[0]);			
			return null;
		}
		if(teachingLanguage == 0)
		{
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectTeachLanguage"), I18nClient.getDM().getKey("Prompt"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,null, options, options[0]);			
			return null;
		}
		if(teachEducation == 0)
		{
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectTeachEducation"), I18nClient.getDM().getKey("Prompt"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,null, options, options[0]);			
			return null;
		}
		if(teachGrade == 0)
		{
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("SelectTeachGrade"), I18nClient.getDM().getKey("Prompt"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,null, options, options[0]);			
			return null;
		}
		else if(this.priceField.getText().length() == 0)
		{
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputPricePrompt"), I18nClient.getDM().getKey("Prompt"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,null, options, options[0]);			
			return null;
		}
		try
		{
			// Text that is not a number, such as "abc", throws NumberFormatException and ends in
			// the DataFormatError prompt.
			double price = Double.parseDouble(priceField.getText());
			// Together with the next check, the price must lie in the range from just above 0 up
			// to 100. For example, "0" fails here, "100" passes and "100.5" fails below.
			if(price <= 0)
			{
				JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputPositiveNumber"), I18nClient.getDM().getKey("Prompt"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,null, options, options[0]);			
				return null;
			}
			if(price > 100)
			{
				JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputPriceIsTooHigh"), I18nClient.getDM().getKey("Prompt"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,null, options, options[0]);			
				return null;
			}
			if(consultPlan.length() == 0)
			{
				JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("InputConsultPlan"), I18nClient.getDM().getKey("Prompt"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,null, options, options[0]);			
				return null;
			}
			// The limit is read from the i18n key PlanLength, so it can differ by language. If the
			// limit is 500, a 499-character plan passes and a 500-character plan fails. If that
			// key is not an integer, the resulting NumberFormatException is also caught below and
			// reported as DataFormatError.
			if(consultPlan.length() >= Integer.parseInt(I18nClient.getDM().getKey("PlanLength")))
			{
				JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("WordIsTooMore"), I18nClient.getDM().getKey("Prompt"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,null, options, options[0]);			
				return null;
			}
			// The teacher ID and currency come from the current user, not from the form.
			dto.setTeacherID(EerayDM.getDM().getCurrentUser().getUserID());
			dto.setSchoolName(schoolName);
			// The combo selections are stored as indices, not item text, so their meaning depends
			// on the order in which EerayConstants filled each combo.
			dto.setTeachEducation(teachEducation);
			dto.setQualification(teacherQualification);
			dto.setEduLevel(eduLevel);
			dto.setTeachLanguage(teachingLanguage);
			dto.setResume(resume);
			dto.setConsultPlan(consultPlan);
			dto.setTeachgrade(teachGrade);
			dto.setPrice(price);
			dto.setCurrency(EerayDM.getDM().getCurrentUser().getCurrency());
		}
		catch(java.lang.NumberFormatException e)
		{
			// Unlike the other prompts, this one uses the error message type.
			JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("DataFormatError"), I18nClient.getDM().getKey("Prompt"),
                     JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);			
			return null;
		}
		return dto;
	}
	/**
	 * Closes the form without sending anything; the ActionEvent is not read.
	 */
	public void close(ActionEvent e)
	{
		this.dispose();
	}
	
	/**
	 * Opens a ProfessionalTitleDialog centered on screen; the help button sits beside the
	 * qualification combo. The event is not read.
	 */
	public void onHelp(ActionEvent e)
	{
		ProfessionalTitleDialog pdg = new ProfessionalTitleDialog();
		Tools.center(pdg);
		pdg.setVisible(true);
	}
}
