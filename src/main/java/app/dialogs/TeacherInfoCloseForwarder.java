/*
 * Relays each action event it receives to TeacherInfoPanel.onClose on the panel given at
 * construction, passing the same event object.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TeacherInfoCloseForwarder implements ActionListener
{
    private TeacherInfoPanel adaptee;
    TeacherInfoCloseForwarder(TeacherInfoPanel adaptee)
    {
       this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
       adaptee.onClose(e);
    }
}
