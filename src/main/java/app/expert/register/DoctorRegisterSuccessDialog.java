/*
 * Shows a modal notice, parented to the application's main frame, that a registration succeeded.
 * It has a fixed heading and a read-only scrolling text loaded from a document inside the
 * application jar. The constructor builds the components in jbInit, fills the text area through
 * loadSuccessText and then packs, so the packed size reflects the finished layout. Any exception
 * along the way is printed and the dialog is still returned. Closing the window or calling onOk
 * disposes it.
 */
package app.expert.register;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import i18n.I18nClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import pelreVo.EerayDM;

import util.AppLog;

import whiteBoard.BackgroundImagePanel;

public class DoctorRegisterSuccessDialog extends JDialog {
		JPanel backgroundPanel=new BackgroundImagePanel( "bgimages/background0.png" );
		XYLayout layout = new XYLayout();
		JLabel successLabel = new JLabel();
		JPanel agreementPanel = new JPanel();
		BorderLayout agreementLayout = new BorderLayout();
		JScrollPane agreementScroll = new JScrollPane();
		JTextArea agreementArea = new JTextArea();
		JButton okButton = new JButton();

    /** Creates the registration success dialog. */
    public DoctorRegisterSuccessDialog() {
        // Passing true makes the dialog modal, so setVisible blocks the caller until the dialog is
        // disposed.
        super( EerayDM.getDM().getMainFrame(), I18nClient.getDM().getKey("DoctorRegisterInfo"),
               true);
        try {
            	this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
              jbInit();
              loadSuccessText();
            	this.pack();
        } catch (Exception e) {
            	e.printStackTrace();
        }
    }

    /**
     * Loads the success notice from the application jar into the text area.
     */
    void loadSuccessText() {
	  //读入每个word文件须知
	  String baseDir = System.getProperty("user.dir");
	  // The URL points into eerayQuanoTec.jar in the process working directory, and the entry name
	  // under pelreVo/agreement/ comes from the localized key RegVIPSuccessPrompt, so the file
	  // read depends on the active language.
	  URL resource = null;
	  try {
	    resource = new URL("jar:file:" + baseDir +
	                       "/eerayQuanoTec.jar!/pelreVo/agreement/" +
	                       I18nClient.getDM().getKey("RegVIPSuccessPrompt"));
	  }
	  catch (java.net.MalformedURLException ex1) {
	    // On a malformed URL, resource stays null; openStream below then throws, and the general
	    // catch reports it instead of filling the area.
	    AppLog.error(ex1.getMessage());
	  }
	  java.io.BufferedReader bf = null;
	  try {
	    InputStreamReader is = new InputStreamReader(resource.openStream());
	    bf = new java.io.BufferedReader(is);
	    String lineStr = null;
	    String contentStr = "";
	    // Each line is appended with a single "\n", so any line ending in the file becomes "\n"
	    // and the last line gets one too; for example "a\r\nb" becomes "a\nb\n".
	    while ( (lineStr = bf.readLine()) != null) {
	      contentStr = contentStr + lineStr + "\n";
	    }
	    agreementArea.setText(contentStr);
	  }
	  catch (Exception ex) {
	    System.err.println(I18nClient.getDM().getKey("NotOpenFile") + resource);
	  }
	  finally {
	    // bf stays null if opening failed, so only a reader that was actually created is closed; a
	    // failure on close is ignored.
	    if (bf != null) {
	      try {
	        bf.close();
	      }
	      catch (java.io.IOException ignored) {
	      }
	    }
	  }
    }

    /** Lays out the dialog components. */
    private void jbInit() throws Exception {
            Font ft=I18nClient.getDM().getFont();
            backgroundPanel.setLayout(layout);
            successLabel.setFont(ft);
            successLabel.setHorizontalAlignment(SwingConstants.CENTER);
            successLabel.setText(I18nClient.getDM().getKey("RegDoctorSuccess"));
            agreementPanel.setBorder(null);
            agreementPanel.setLayout(agreementLayout);
            agreementArea.setBorder(null);
            agreementArea.setEditable(false);
            agreementArea.setLineWrap(true);
            agreementArea.setWrapStyleWord(true);
            okButton.setFont(ft);
            okButton.setMargin(new Insets(2, 2, 2, 2));
            okButton.setText(I18nClient.getDM().getKey("Ok"));
            okButton.addActionListener(new ResultDialogListener(this));
            backgroundPanel.setPreferredSize(new Dimension(542,425));
            this.setModal(true);
            this.setResizable(false);
            agreementScroll.setBorder(BorderFactory.createLoweredBevelBorder());

            this.getContentPane().add(backgroundPanel);
            agreementPanel.add(agreementScroll, BorderLayout.CENTER);
            agreementScroll.getViewport().add(agreementArea);
            // XYConstraints take x, y, width and height in pixels on the 542 by 425 background
            // panel; -1 leaves that dimension at the component's preferred size.
            backgroundPanel.add(successLabel, new XYConstraints(144, 16, 254, -1));
            backgroundPanel.add(agreementPanel, new XYConstraints(27, 36, 489, 328));
            backgroundPanel.add(okButton, new XYConstraints(228, 378, 87, -1));
    }


    /** Close the dialog on a button event. */
    public void onOk(ActionEvent e) {
            dispose();
    }

}
