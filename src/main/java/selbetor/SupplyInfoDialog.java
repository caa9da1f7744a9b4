/*
 * Shows a modal dialog, owned by the main frame, where the current user publishes supply
 * information: a center, a subject and a free-text introduction. Choosing a center refills the
 * subject list through onCenterChanged. Submit runs validateInput, builds a SupplyinfoDto from the
 * current user's ID and the inputs, and sends it with submitSupply through the service stub
 * registry. It then confirms and disposes. A RemoteException shows the error and keeps the dialog
 * open, while Cancel just disposes.
 */
package selbetor;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import eeray.generated.SupplyinfoDto;

import i18n.EerayConstants;
import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import pelreVo.EerayDM;
import pelreVo.ServiceStubRegistry;

import whiteBoard.BackgroundImagePanel;

public class SupplyInfoDialog extends JDialog
{
    /**
     * Every control sits on this background panel, placed at absolute positions by XYLayout.
     */
    JPanel pnlMain = new BackgroundImagePanel("bgimages/background0.png");
    XYLayout xYLayout1 = new XYLayout();
    JLabel jLabel4 = new JLabel();
    JPanel jPanel1 = new JPanel();
    XYLayout xYLayout2 = new XYLayout();
    JLabel jLabel1 = new JLabel();
    JComboBox cmbCenter = new JComboBox();
    JLabel jLabel2 = new JLabel();
    JComboBox cmbSubject = new JComboBox();
    JLabel jLabel3 = new JLabel();
    JTextArea infoText = new JTextArea();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    BorderLayout borderLayout1 = new BorderLayout();

    
    public SupplyInfoDialog()
    {
        // Modal, so a caller's setVisible(true) returns only once the dialog is disposed or
        // closed.
        super(EerayDM.getDM().getMainFrame(), I18nClient.getDM().getKey("PublishSupplyInfo"), true);
        try
        {
            jbInit();
            // Runs after jbInit has added the cmbCenter listener. Selecting index 0 fires
            // onCenterChanged, which replaces the subject list filled just above with the list for
            // the center at index 0.
            this.initCombos();
            
            this.pack();
    
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }





    void initCombos()
    {
        EerayConstants.initEerayCenter(cmbCenter);
        EerayConstants.initSchoolSubject(cmbSubject);
        cmbCenter.setSelectedIndex(0);
    }


    private void jbInit() throws Exception
    {
        Font vcFont = I18nClient.getDM().getFont();


        pnlMain.setPreferredSize(new Dimension(574, 446));
        pnlMain.setLayout(xYLayout1);
        pnlMain.setFont(vcFont);

        jLabel4.setFont(vcFont);
        jLabel4.setText(I18nClient.getDM().getKey("ReleaseYourSupplyInfo"));

        jPanel1.setFont(vcFont);
        jPanel1.setOpaque(false);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setLayout(xYLayout2);

        jLabel1.setFont(vcFont);
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText(I18nClient.getDM().getKey("EerayCenter"));

        cmbCenter.setFont(vcFont);
        // These tool tips also serve as the warnings validateInput shows for a bad field, so
        // editing them changes those messages too.
        cmbCenter.setToolTipText(I18nClient.getDM().getKey("SelectEerayCenter"));

        jLabel2.setFont(vcFont);
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText(I18nClient.getDM().getKey("Speciality"));

        cmbSubject.setFont(vcFont);
        cmbSubject.setToolTipText(I18nClient.getDM().getKey("SelectSomeoneSubject"));
        // Editable, so getSelectedItem in onSubmit returns whatever text the combo field holds.
        cmbSubject.setEditable(true);

        jLabel3.setFont(vcFont);
        jLabel3.setText(I18nClient.getDM().getKey("SelfSupplyInfoIntroduction"));

        infoText.setFont(vcFont);
        infoText.setBorder(BorderFactory.createLoweredBevelBorder());
        infoText.setToolTipText(I18nClient.getDM().getKey("InputSupplyInfoIntroduction"));
        infoText.setText("");
        infoText.setLineWrap(true);
        infoText.setWrapStyleWord(true);
        xYLayout1.setWidth(550);
        xYLayout1.setHeight(473);

        btnOK.setFont(vcFont);
        btnOK.setText(I18nClient.getDM().getKey("Submit"));
        btnOK.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        onSubmit(e);
                    }
                });

        btnCancel.setFont(vcFont);
        btnCancel.setText(I18nClient.getDM().getKey("Cancel"));
        btnCancel.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        onCancel(e);
                    }
                });

        cmbCenter.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        onCenterChanged(e);
                    }
                });


        this.getContentPane().setLayout(borderLayout1);
        this.getContentPane().add(pnlMain, BorderLayout.CENTER);

        pnlMain.add(jLabel4, new XYConstraints(30, 25, 285, 21));

        jPanel1.add(jLabel1, new XYConstraints(1, 15, 82, 24));
        pnlMain.add(jLabel3, new XYConstraints(30, 122, 374, 21));
        pnlMain.add(btnOK, new XYConstraints(183, 404, 92, 28));
        // A height of -1 in XYConstraints leaves the combo at its preferred height.
        jPanel1.add(cmbCenter, new XYConstraints(84, 15, 162, -1));
        jPanel1.add(jLabel2, new XYConstraints(242, 13, 75, 26));
        pnlMain.add(btnCancel, new XYConstraints(333, 404, 92, 28));
        pnlMain.add(jPanel1, new XYConstraints(30, 45, 522, 61));
        pnlMain.add(infoText, new XYConstraints(30, 142, 522, 246));
        jPanel1.add(cmbSubject, new XYConstraints(320, 14, 194, -1));
    }


    public void onSubmit(ActionEvent ae)
    {
        if(!validateInput())
        {
            return;
        }

        SupplyinfoDto spInf = new SupplyinfoDto();
        // The user ID comes from the shared EerayDM session rather than from any field in this
        // dialog.
        spInf.setExpertID(EerayDM.getDM().getCurrentUser().getUserID());
        spInf.setSubject((String)cmbSubject.getSelectedItem());
        // The center's list position is sent as the type; for example, the third center gives type
        // 2.
        spInf.setType(cmbCenter.getSelectedIndex());
        spInf.setSupply(infoText.getText());

        try
        {
            //客户端服务调用
            ServiceStubRegistry.getInstance().getBbsManage2().submitSupply(spInf);

            //提示信息处理
            Object[] options = {I18nClient.getDM().getKey("Ok")};
    
            JOptionPane.showOptionDialog(this,
                    I18nClient.getDM().getKey("SupplyInfoHasBeenSubmitted"),
                    I18nClient.getDM().getKey("Info"),
                    JOptionPane.OK_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null, options, options[0]);

            // The dialog is disposed only after a successful submit and the confirmation.
            dispose();
        }
        catch(RemoteException e)
        {
            I18nClient.getDM().showException(this, e, "Error");
            e.printStackTrace();
        }
    }


    public void onCenterChanged(ActionEvent ae)
    {
        // The list is cleared first, so a center that matches none of the branches leaves it
        // empty, and validateInput then rejects the subject with index -1.
        cmbSubject.removeAllItems();
        
        int center = cmbCenter.getSelectedIndex();
       
        if(center == EerayConstants.HOMETEACHCENTER)
        {
            EerayConstants.initSchoolSubject(cmbSubject);
            // Entry 0 is preselected. validateInput refuses index 0 for every center except the
            // Chinese one, so the user has to pick another entry.
            cmbSubject.setSelectedIndex(0);
        }
        else if(center == EerayConstants.LANGUAGECENTER)
        {
            EerayConstants.initLanguageSubject(cmbSubject);
            cmbSubject.setSelectedIndex(0);
        }
        else if(center == EerayConstants.HEALTHCENTER)
        {
            EerayConstants.initHospital_Section(cmbSubject);
            cmbSubject.setSelectedIndex(0);
        }
        else if(center == EerayConstants.TRAININGCENTER)
        {
            EerayConstants.initTrain_Category(cmbSubject);
            cmbSubject.setSelectedIndex(0);
        }
        else if(center == EerayConstants.LAWCENTER)
        {
            EerayConstants.initField_Of_Lawyer(cmbSubject);
            cmbSubject.setSelectedIndex(0);
        }
        else if(center == EerayConstants.EXPERTCENTER)
        {
            EerayConstants.initField_Of_Expert(cmbSubject);
            cmbSubject.setSelectedIndex(0);
        }
        else if(center == EerayConstants.CHINESECENTER)
        {
            cmbSubject.removeAllItems();
            // This single entry sits at index 0, the one case where index 0 passes validateInput.
            cmbSubject.addItem("Chinese Language & Culture");
            cmbSubject.setSelectedIndex(0);
        }
    }


    public void onCancel(ActionEvent ae)
    {
        dispose();
    }


    //-----------------------------------------------------------------------
    //-----------------------help methods----------------------------------
    //-----------------------------------------------------------------------

    boolean validateInput()
    {
        // Holds the first failing field; the checks run in the order center, subject, text, and
        // only one warning is shown per submit.
        JComponent cp = null;

        //提示信息处理
        Object[] options = {I18nClient.getDM().getKey("Ok")};

        // Index -1 means nothing is chosen. For subjects, index 0 is rejected as well, except for
        // the Chinese center, whose only list entry is at index 0.
        if(cmbCenter.getSelectedIndex() == -1) cp = cmbCenter;
        else if(cmbSubject.getSelectedIndex() < 0
                || (cmbSubject.getSelectedIndex() == 0
                    && cmbCenter.getSelectedIndex() != EerayConstants.CHINESECENTER)) cp = cmbSubject;
        else if(infoText.getText().length() == 0) cp = infoText;
        else if(infoText.getText().length() >= Integer.parseInt(I18nClient.getDM().getKey("PlanLength")))
        {
            JOptionPane.showOptionDialog(this,
                    I18nClient.getDM().getKey("WordIsTooMore"),
                    I18nClient.getDM().getKey("Prompt"),
                    JOptionPane.OK_OPTION,
                    JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
            return false;
        }

        if(cp != null)
        {
            // The warning is owned by the main frame and shows the tool tip of the failing field.
            JOptionPane.showOptionDialog(EerayDM.getDM().getMainFrame(),
                    cp.getToolTipText(),
                    I18nClient.getDM().getKey("InputCheck"),
                    JOptionPane.OK_OPTION,
                    JOptionPane.WARNING_MESSAGE, null, options, options[0]);
            return false;
        }

        return true;
    }
}
