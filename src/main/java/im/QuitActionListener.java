/*
 * Forwards every action event to the IMLoginDialog given at construction by calling its
 * jQuit_actionPerformed with that event.
 */
package im;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class QuitActionListener implements ActionListener
 {

   private IMLoginDialog adaptee;

   QuitActionListener(IMLoginDialog adaptee)
   {
     this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e)
   {
     adaptee.jQuit_actionPerformed(e);
   }

 }
