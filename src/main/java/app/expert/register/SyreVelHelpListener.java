/*
 * Passes each action event unchanged to the onHelp method of the SyreVelRegisterDialog given at
 * construction.
 */
package app.expert.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 把按钮事件转交给SyreVelRegisterDialog处理
 *
 */
class SyreVelHelpListener implements ActionListener {
  /**
   * Set once by the constructor and used for every event.
   */
  private SyreVelRegisterDialog dlg;
  /**
   * 构造方法
   *
   * @param d 针对此dialog来处理事件
   */
  SyreVelHelpListener(SyreVelRegisterDialog d) {
    dlg = d;
  }

  public void actionPerformed(ActionEvent ev) {
    dlg.onHelp(ev);
  }
}
