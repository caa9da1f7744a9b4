/*
 * Forwards every action event to the IMLoginDialog given at construction by calling its
 * jLogin_actionPerformed method with the same event.
 */
package im;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class LoginActionListener implements ActionListener
 {

   private IMLoginDialog adaptee;

   LoginActionListener(IMLoginDialog adaptee)
   {
     this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e)
   {
     adaptee.jLogin_actionPerformed(e);
   }

  

 }
