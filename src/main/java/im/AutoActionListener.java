/*
 * Forwards every action event it receives to the IMLoginDialog given at construction by calling
 * its jAuto_actionPerformed with that event.
 */
package im;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoActionListener implements ActionListener
{
     private IMLoginDialog adaptee;
    AutoActionListener(IMLoginDialog adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.jAuto_actionPerformed(e); }     

}
