/*
 * Sends every action event it receives, whatever its source, on to onDisagree of the
 * UserAgreementDialog given at construction.
 */
package pelreVo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisagreeActionForwarder implements ActionListener
{
    private UserAgreementDialog target;

    DisagreeActionForwarder(UserAgreementDialog target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        target.onDisagree(actionEvent);
    }
}
