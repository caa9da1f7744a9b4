/*
 * Builds a modal, non-resizable window owned by the application's main frame. A read-only field at
 * the top shows a caller-supplied text, and below it a tabbed pane holds one editing panel for
 * each recognised entry in the price info's list. The constructor lays out the controls, fills the
 * text and adds the tabs before it packs, so the packed size accounts for the tabs. With a null
 * price info the text field stays empty and a notice appears in place of any tabs. Closing goes
 * through onClose, which DialogCloseListener calls.
 */
package app.dialogs;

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
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import whiteBoard.BackgroundImagePanel;

/**
 * Shows one tab per consult info entry of a price info.
 */
public class ConsultListDialog extends JDialog {
    JPanel backgroundPanel = new BackgroundImagePanel("bgimages/background0.png");
    BorderLayout borderLayout = new BorderLayout();
    JPanel topPanel = new JPanel();
    XYLayout topPanelLayout = new XYLayout();
    JLabel netNameLabel = new JLabel();
    JTextField netNameField = new JTextField();
    JTabbedPane infoTabs = new JTabbedPane();
    JScrollPane tabScrollPane = new JScrollPane();
    /**
     * Null means no consult info was found, and both fill steps check for it.
     */
    PriceInfo priceInfo = null;
    String consultText = null;
    /** Dialog 的构造方法 */
    public ConsultListDialog(PriceInfo priceInfo,String consultText) {
        super(EerayDM.getDM().getMainFrame());
        this.priceInfo=priceInfo;
        this.consultText=consultText;
        // Any exception from the build steps is only printed, so a failure can leave the dialog
        // partly built and unpacked.
        try {
            this.setDefaultCloseOperation(javax.swing.
                                          WindowConstants.DISPOSE_ON_CLOSE);
            buildUi();
            fillConsultText();
            addInfoTabs();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void fillConsultText(){
    	// When there is no price info the text is skipped and the field stays blank, even if
    	// consultText is non-null.
    	if(priceInfo==null) return;
    	netNameField.setText(consultText);
    }
    private void addInfoTabs() {
    	// The notice opens during construction, before the dialog is packed or shown, with this
    	// dialog as its parent; no tabs are added.
    	if(priceInfo==null){
      	    	Object[] options = {I18nClient.getDM().getKey("Ok")};
      	    	JOptionPane.showOptionDialog(this, I18nClient.getDM().getKey("NoConsultInfoFound"),
      				I18nClient.getDM().getKey("SearchResult"),
      				JOptionPane.YES_NO_OPTION,
      				JOptionPane.INFORMATION_MESSAGE,
      				null,options,options[0]);
      	    	return;
      	}
    	// Each element is tested against every DTO type separately, and an element of none of
    	// these types gets no tab. Tabs follow list order: a list holding a teacher and then a
    	// doctor shows the Teacher tab first.
    	Object[] list=priceInfo.getList();
    	for(int i=0;i<list.length;i++){
    		if(list[i] instanceof TeacherDto){
        		TeacherDto teacher=(TeacherDto)list[i];
        		// Each panel gets this dialog as its parent; TeacherInfoPanel.onClose disposes
        		// that parent, so closing from a tab closes this whole dialog.
        		infoTabs.add(new TeacherInfoPanel(this,teacher),I18nClient.getDM().getKey("Teacher"));
        	}
        	if(list[i] instanceof DoctorDto){
        		DoctorDto doctor=(DoctorDto)list[i];
                infoTabs.add(new DoctorInfoPanel(this,doctor),I18nClient.getDM().getKey("Doctor"));
        	}
        	if(list[i] instanceof ExpertDto){
        		ExpertDto expert=(ExpertDto)list[i];
                infoTabs.add(new ExpertInfoPanel(this,expert),I18nClient.getDM().getKey("Expert"));
        	}
        	if(list[i] instanceof LawyerDto){
        		LawyerDto lawyer=(LawyerDto)list[i];
                infoTabs.add(new ModifyLawyerInfoPanel(this,lawyer),I18nClient.getDM().getKey("Lawyer"));
        	}
        	if(list[i] instanceof SyreVelDto){
        		SyreVelDto foreigner=(SyreVelDto)list[i];
        		infoTabs.add(new SyreVelPanel(this,foreigner),I18nClient.getDM().getKey("SyreVel"));
        	}
        	if(list[i] instanceof TrainerDto){
        		TrainerDto trainer=(TrainerDto)list[i];
        		infoTabs.add(new TrainerInfoDialog(this,trainer),I18nClient.getDM().getKey("Trainer"));
        	}
    	}
    }
    /** 添加控件 */
    private void buildUi() throws Exception {
    	Font font=I18nClient.getDM().getFont();
        backgroundPanel.setLayout(borderLayout);
        topPanel.setLayout(topPanelLayout);
        topPanel.setOpaque(false);
        topPanel.setFont(font);
        topPanel.setBorder(BorderFactory.createEtchedBorder());
        topPanel.setMinimumSize(new Dimension(50, 100));
        // A preferred height of 35 leaves room for the row placed at y 7 with height 21, which
        // ends at 28.
        topPanel.setPreferredSize(new Dimension(20, 35));
        netNameLabel.setFont(font);
        netNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        netNameLabel.setText(I18nClient.getDM().getKey("NetName"));
        netNameField.setEnabled(true);
        netNameField.setEditable(false);

        backgroundPanel.setPreferredSize(new Dimension(690, 630));
        // Because the dialog is modal, a caller's setVisible(true) blocks until the dialog is
        // disposed.
        setModal(true);
        setResizable(false);
        topPanel.add(netNameField, new XYConstraints(131, 7, 121, 21));
        topPanel.add(netNameLabel, new XYConstraints(41, 7, 83, 21));
        // The tabs sit in a scroll pane, so a panel larger than the 690 by 630 background can
        // still be reached.
        tabScrollPane.getViewport().add(infoTabs);
        backgroundPanel.add(tabScrollPane,"Center");
        getContentPane().add(backgroundPanel,"Center");
        backgroundPanel.add(topPanel, "North");
    }
    /**
     * Releases the window; with DISPOSE_ON_CLOSE, the title-bar close does the same.
     */
    public void onClose(ActionEvent e){
    	dispose();
    }
}
