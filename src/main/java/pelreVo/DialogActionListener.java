package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener implements ActionListener
{
    private UserAgreementDialog target;

    /**
     * Forwards action events to the user agreement dialog's onDisagree.
     */
    DialogActionListener(UserAgreementDialog target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        target.onDisagree(actionEvent);
    }
}
