package expert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action it receives to the search dialog's onOpenProfessionalTitleDialog handler.
 */
class OpenAtDialogListener implements ActionListener {

    private ExpertSearchDialog panel ;

    OpenAtDialogListener(ExpertSearchDialog panel) {
         this.panel = panel ;
    }

    public void actionPerformed(ActionEvent e) {
         panel.onOpenProfessionalTitleDialog(e) ;
    }
}
