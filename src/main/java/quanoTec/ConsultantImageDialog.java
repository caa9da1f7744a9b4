/*
 * Non-modal dialog owned by the board that shows a given image as the icon of a single button in a
 * 96×96 panel. closeDialog and the window's close box both dispose it. Layout errors are only
 * printed, which can leave an empty dialog.
 */
package quanoTec;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ConsultantImageDialog extends JDialog {
    JPanel imagePanel = new JPanel();
    BorderLayout borderLayout = new BorderLayout();
    JButton imageButton = new JButton();

    public ConsultantImageDialog(QuanoTec board, ImageIcon image){
        super(board,"",false);
        try {
            this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            buildLayout();
            imageButton.setIcon(image);
            pack();
        }
        catch (Exception ex){
            System.out.println("ShowConsultantImageDialog catched exception:"+ex.getMessage());
        }
    }

    public void closeDialog(){
       this.dispose();
    }

    private void buildLayout() throws Exception {
        imagePanel.setLayout(borderLayout);
        this.setResizable(false);
        // pack takes this 96×96 preferred size as the dialog's content size.
        imagePanel.setPreferredSize(new Dimension(96, 96));
        getContentPane().add(imagePanel);
        imagePanel.add(imageButton, BorderLayout.CENTER);
    }
}
