/*
 * Shows a modal dialog of a user's VIP consult details taken from a PriceInfo. The constructor
 * runs initComponents, fillRates and addTabs in that order, then packs. The header shows the
 * user's name and the exchange rate between servant and customer currencies, the center has one
 * tab per recognized profile DTO in the price list, and the footer holds call, send-message and
 * close buttons whose listeners are each given this dialog. A null PriceInfo leaves the header
 * placeholders in place and shows a notice instead of tabs.
 */
package app.profile;

import bookmark.IMtip;
import bookmark.SendMessageDialog;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;

import eeray.generated.DoctorDto;
import eeray.generated.ExpertDto;
import eeray.generated.SyreVelDto;
import eeray.generated.LawyerDto;
import eeray.generated.PriceInfo;
import eeray.generated.TeacherDto;
import eeray.generated.TrainerDto;
import eeray.generated.UserDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import im.IM;
import im.IMManager;
import im.MessengerInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;

import util.AppLog;
import util.Tools;

public class VipDetailDialog extends JDialog {

	/**
	 * May be null; fillRates and addTabs each check it first and handle that case themselves.
	 */
	PriceInfo priceInfo=null;
	String displayName =null;
	/**
	 * Account name of the viewed user: the single participant of a call, and the key used to fetch
	 * that user's UserDto when messaging.
	 */
	String userName =null;
	
	ExpertDto expert = null;
	DoctorDto doctor = null;
	TeacherDto teacher = null;
	LawyerDto lawyer = null;
	SyreVelDto  syreVel = null;
	
	JPanel contentPanel = new whiteBoard.BackgroundImagePanel("bgimages/background0.png"); 
    BorderLayout contentLayout = new BorderLayout(); 
	JPanel headerPanel = new JPanel(); 
    XYLayout headerLayout = new XYLayout(); 
	JLabel nameLabel = new JLabel(); 
	JTextField displayNameField = new JTextField(); 
	JLabel rateLabel = new JLabel(); 
	JPanel centerPanel = new JPanel(); 
	JPanel footerPanel = new JPanel(); 
	JTabbedPane tabbedPane = new JTabbedPane(); 
	JButton callButton = new JButton(); 
	JButton sendMessageButton = new JButton(); 
	JButton closeButton = new JButton(); 
	JLabel customerCurrencyLabel = new JLabel(); 
	JLabel separatorLabel = new JLabel(); 
	JLabel servantCurrencyLabel = new JLabel(); 
	JLabel equalsLabel = new JLabel(); 
	JLabel exchangeRateLabel = new JLabel(); 
	BorderLayout centerLayout = new BorderLayout(); 
	FlowLayout footerLayout = new FlowLayout(); 

    /**
     * The dialog is modal and owned by the application's main frame. pack runs last so the size it
     * computes includes the tabs addTabs added. Any setup exception is logged by its message only,
     * and the dialog is still constructed.
     */
    public VipDetailDialog(String displayName, String userName, PriceInfo priceInfo) {
        super(EerayDM.getDM().getMainFrame(), I18nClient.getDM().getKey("VIPDetailInfo"), true);
        this.priceInfo = priceInfo;
        this.displayName = displayName;
        this.userName = userName;
        try {
        	this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            initComponents();
            fillRates();
            addTabs();
            pack();
        } catch (Exception e) {
            AppLog.error(e.getMessage());
        }
    }
    
    /**
     * With no PriceInfo it returns before touching anything, so the currency and rate labels keep
     * their placeholders, and the name field stays empty because the display name is set only
     * here.
     */
    private void fillRates() {
    	if(this.priceInfo==null)
    		return;
    	customerCurrencyLabel.setText(EerayConstants.strCurrency(priceInfo.getCustomerCurrency()));
    	servantCurrencyLabel.setText(EerayConstants.strCurrency(priceInfo.getServantCurrency()));
    	// The pattern keeps at most four fraction digits and forces no integer digit: 6.83251
    	// shows as 6.8325, 7.0 as 7 and 0.5 as .5.
    	DecimalFormat df = new DecimalFormat("###.####");
    	exchangeRateLabel.setText(df.format(priceInfo.getExchangeRate()));
    	displayNameField.setText(displayName);
    }

    /**
     * Without PriceInfo it shows an information box with a single Ok option while the dialog is
     * still being built, and adds no tabs.
     */
    private void addTabs() {
    	if(priceInfo==null){
    		Object[] options = { I18nClient.getDM().getKey("Ok") };
    		JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("NoConsultInfoFound"), I18nClient.getDM().getKey("SearchResult"),
    				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
    		return;
    	}
    	// Tabs follow list order, one per matching entry. Each entry is tested against every
    	// profile type with separate checks rather than else-if. Entries of any other type get no
    	// tab, and an empty list leaves the tabbed pane empty.
    	Object[] list = priceInfo.getList();
    	for(int i=0;i<list.length;i++){
    		if(list[i] instanceof TeacherDto){
    			TeacherDto teacher = (TeacherDto) list[i];
    			tabbedPane.add(new TeacherDetailPanel(teacher), I18nClient.getDM().getKey("Teacher"));
    		}
    		if(list[i] instanceof DoctorDto){
    			DoctorDto doctor = (DoctorDto) list[i];
    			tabbedPane.add(new DoctorDetailPanel(doctor), I18nClient.getDM().getKey("Doctor"));
    		}
    		if(list[i] instanceof ExpertDto){
    			ExpertDto expert = (ExpertDto) list[i];
    			tabbedPane.add(new ExpertPanel(expert), I18nClient.getDM().getKey("Expert"));
    		}
    		if(list[i] instanceof LawyerDto){
    			LawyerDto lawyer = (LawyerDto) list[i];
    			tabbedPane.add(new LawyerDetailPanel(lawyer), I18nClient.getDM().getKey("Lawyer"));
    		}
    		if(list[i] instanceof SyreVelDto){
    			SyreVelDto teacher = (SyreVelDto) list[i];
    			tabbedPane.add(new TeacherInfoPanel(teacher), I18nClient.getDM().getKey("SyreVel"));
    		}
    		if(list[i] instanceof TrainerDto){
    			TrainerDto trainer = (TrainerDto) list[i];
    			tabbedPane.add(new TrainerDetailPanel(trainer), I18nClient.getDM().getKey("Trainer"));
    		}
    	}
    }

    /**
     * The content panel uses a BorderLayout: header at north, tabbed pane in the center, button
     * row at south. Its preferred size of 680 by 620 is what pack sizes the dialog from, and
     * setResizable(false) keeps it at that size.
     */
    private void initComponents() throws Exception {
    	Font font = I18nClient.getDM().getFont();
        contentPanel.setLayout(contentLayout);
        headerPanel.setLayout(headerLayout);
        headerPanel.setOpaque(false);
        headerPanel.setFont(font);
        headerPanel.setBorder(null);
        headerPanel.setMinimumSize(new Dimension(50, 100));
        headerPanel.setPreferredSize(new Dimension(20, 35));
        nameLabel.setFont(font);
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setText(I18nClient.getDM().getKey("ExpertName"));
        rateLabel.setFont(font);
        rateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        rateLabel.setText(I18nClient.getDM().getKey("ExchangeRate"));
        displayNameField.setEditable(false);
        footerPanel.setBorder(null);
        footerPanel.setOpaque(false);
        footerPanel.setPreferredSize(new Dimension(20, 40));
        footerPanel.setLayout(footerLayout);
        centerPanel.setLayout(centerLayout);
        centerPanel.setOpaque(false);
        callButton.setFont(font);
        callButton.setText(I18nClient.getDM().getKey("Call"));
        callButton.addActionListener(new StartCallListener(this));
        sendMessageButton.setFont(font);
        sendMessageButton.setText(I18nClient.getDM().getKey("SendMessage"));
        sendMessageButton.addActionListener(new OpenMessengerListener(this));
        closeButton.setFont(font);
        closeButton.setText(I18nClient.getDM().getKey("Close"));
        closeButton.addActionListener(new CloseDialogListener(this));
        customerCurrencyLabel.setFont(font);
        customerCurrencyLabel.setBorder(BorderFactory.createEtchedBorder());
        customerCurrencyLabel.setHorizontalAlignment(SwingConstants.CENTER);
        customerCurrencyLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        // The runs of spaces give the bordered currency labels visible width before fillRates sets
        // the real text; they remain if PriceInfo is null.
        customerCurrencyLabel.setText("              ");
        separatorLabel.setFont(font);
        separatorLabel.setPreferredSize(new Dimension(15, 18));
        separatorLabel.setHorizontalAlignment(SwingConstants.CENTER);
        separatorLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        separatorLabel.setText(":");
        servantCurrencyLabel.setFont(font);
        servantCurrencyLabel.setBorder(BorderFactory.createEtchedBorder());
        servantCurrencyLabel.setHorizontalAlignment(SwingConstants.CENTER);
        servantCurrencyLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        servantCurrencyLabel.setText("             ");
        equalsLabel.setFont(font);
        equalsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        equalsLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        equalsLabel.setText("=");
        exchangeRateLabel.setFont(font);
        exchangeRateLabel.setBorder(BorderFactory.createEtchedBorder());
        exchangeRateLabel.setHorizontalAlignment(SwingConstants.CENTER);
        exchangeRateLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        exchangeRateLabel.setText("rate");
        contentPanel.setMinimumSize(new Dimension(519, 580));
        contentPanel.setPreferredSize(new Dimension(680, 620));
        centerPanel.setBorder(null);
        this.setResizable(false);
        tabbedPane.setBorder(null);
        this.getContentPane().add(contentPanel);
        contentPanel.add(centerPanel, BorderLayout.CENTER);
        contentPanel.add(headerPanel, BorderLayout.NORTH);
        contentPanel.add(footerPanel, BorderLayout.SOUTH);
        centerPanel.add(tabbedPane, BorderLayout.CENTER);
        // Left to right the header reads: name label and field, rate label, servant currency
        // (x=435), colon (x=503), customer currency (x=515), equals sign (x=580) and the formatted
        // rate (x=591), which ends at x=667, inside the 680-pixel width.
        headerPanel.add(displayNameField, new XYConstraints(131, 9, 92, 23));
        headerPanel.add(nameLabel, new XYConstraints(9, 9, 116, 23));
        headerPanel.add(rateLabel, new XYConstraints(294, 9, 137, 23));
        headerPanel.add(equalsLabel, new XYConstraints(580, 9, 12, 23));
        headerPanel.add(exchangeRateLabel, new XYConstraints(591, 9, 76, 23));
        headerPanel.add(servantCurrencyLabel, new XYConstraints(435, 9, 60, 23));
        headerPanel.add(customerCurrencyLabel, new XYConstraints(515, 9, 60, 23));
        headerPanel.add(separatorLabel, new XYConstraints(503, 9, 9, 23));
        footerPanel.add(callButton, null);
        footerPanel.add(sendMessageButton, null);
        footerPanel.add(closeButton, null);
    }

	/**
	 * Disposing here has the same result as the window's close button, given DISPOSE_ON_CLOSE.
	 */
	public void closeDialog(ActionEvent actionEvent) {
		dispose();
	}

	/**
	 * Opens a session from the logged-in user to this dialog's user as the only participant. A
	 * session failure is printed and shown, and the dialog stays open.
	 */
	public void startCall(ActionEvent actionEvent) {

    	Vector vs = new Vector();
    	vs.add(userName);
    	MagicCall magicCall = new MagicCall(EerayDM.getDM().getLoginId(), vs, "no Description");
    	try {
    		EerayDM.getDM().commPlatform.createSession(magicCall).openSession();
    	} catch (MagicSessionException ex) {
    		ex.printStackTrace();
    		JOptionPane.showMessageDialog(this, ex.getMessage(),
    		    I18nClient.getDM().getKey("Call"), JOptionPane.ERROR_MESSAGE);
    	}

	}

	public void openMessenger(ActionEvent actionEvent) {
		// A null result ends the method without any message to the user.
		UserDto dto = EerayDM.getDM().getOrFetchUser(userName);
		if(dto==null)
			return;
		// IM services that both the current user and the target user have enabled
		int maskJoin = EerayDM.getDM().getCurrentUser().getImMark() & dto.getImMark();
		// Example: a current mark of 0b0110 and a target mark of 0b0011 join to 0b0010, so only
		// that shared service qualifies; a join of zero means no shared service, and the method
		// returns silently.
		if(maskJoin==0)
			return;
		// The IM manager chooses a messenger for the joined mask; a null result also ends the
		// method without feedback.
		MessengerInterface messenger = IMManager.getInstance().getIMByMask(maskJoin);
		if(messenger==null)
			return;
		// The cast requires the returned messenger to also be an IM; its type selects which of the
		// target's IDs to use.
		int imType = ((IM) messenger).getImType();
		// The ID list holds one ID per IM type set in the mark, read as UserInfoDialog reads it.
		String imId = null;
		// If several entries have this type, the last one wins; if none matches, imId stays null
		// and is passed on as null.
		for (IMtip tip : Tools.parser(dto.getImMark(), dto.getImIDs(), dto.getImPriority()))
			if (tip.getType() == imType)
				imId = tip.getAddress();
		SendMessageDialog sendMessageDialog = new SendMessageDialog(dto.getNetName(), messenger, imId);
        // The dialog is centered before it is made visible, so it first appears in its final
        // place.
        Tools.center(sendMessageDialog);
		sendMessageDialog.setVisible(true);
	}
}
