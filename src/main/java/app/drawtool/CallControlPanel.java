/*
 * A row of call, mute and hang-up buttons that acts on every call the controller currently holds.
 * Each handler reads m_controller.getCalls(), finds the IM for each call through IMManager by the
 * call's IM type, and sends it hangup, mute, pickup or hold. It then swaps the button's icon, text
 * and action command so that the next click does the opposite. The action command is the only
 * record of a button's state: the call button moves between "inprogress" and "holdon", and the
 * mute button between "muteOn" and "muteOff". With no calls, the call button starts a call or
 * meeting with the other roster members.
 */
package app.drawtool;

import bookmark.BookmarkList;
import bookmark.IMtip;

import i18n.I18nClient;

import im.IM;
import im.IMCall;
import im.IMManager;
import im.MessengerInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import quanoTec.QuanoTec;
import pelreVo.EerayDM;
import pelreVo.MainFrame;
import whiteBoard.BoardFrame;

public class CallControlPanel extends JPanel {
  QuanoTec m_controller = null;
  JButton hangUpButton = new JButton();

  JButton muteButton = new JButton();
  JButton callButton = new JButton();
  FlowLayout buttonLayout = new FlowLayout();
  ImageIcon muteOnIcon;
  ImageIcon muteOffIcon;
  ImageIcon holdOnIcon;
  ImageIcon startIcon;
  ImageIcon stopIcon;
  int state;

  /**
   * Failures in initComponents, such as a malformed icon URL, are printed and swallowed; because
   * notifyReady sits after it in the same try, the controller is then never told the panel is
   * ready.
   */
  public CallControlPanel(QuanoTec controller) {
    m_controller = controller;

    try {
      initComponents();
      notifyReady();
    }    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void notifyReady() {
    m_controller.onCallPanelReady();
  }

  private void initComponents() throws Exception {
    Font f = I18nClient.getDM().getFont();
    this.setLayout(buttonLayout);

    // 鼠标事件.
    MouseAdapter m1 = new MouseAdapter() {
      public void mouseEntered(MouseEvent me) {
        JButton b = (JButton) me.getSource();
        b.setBackground(BoardFrame.highlightColor);
        b.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
            BoardFrame.highlightColor, new Color(164, 161, 155)));
      }
    };
    // m1 and m2 together give the hover effect: entering paints the highlight colour and a raised
    // bevel, and exiting restores the flat panel-coloured line border.
    MouseAdapter m2 = new MouseAdapter() {
      public void mouseExited(MouseEvent me) {
        JButton b = (JButton) me.getSource();
        b.setBackground(BoardFrame.panelColor);
        b.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor, 2));
      }
    };
    MouseAdapter m3 = new MouseAdapter() {
      public void mousePressed(MouseEvent me) {
        JButton b = (JButton) me.getSource();
        b.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
            BoardFrame.highlightColor, new Color(104, 144, 175)));
      }
    };
    // The background doubles as a hover flag, because m1 sets it on enter and m2 clears it on
    // exit. Releasing inside the button restores the raised bevel, while releasing outside leaves
    // the flat border that m2 already put back.
    MouseAdapter m4 = new MouseAdapter() {
      public void mouseReleased(MouseEvent me) {
        JButton b = (JButton) me.getSource();
        if (b.getBackground().equals(BoardFrame.highlightColor)) {
          b.setBackground(BoardFrame.highlightColor);
          b.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
              BoardFrame.highlightColor, MainFrame.mShadowColor));
        }
      }
    };
    // The press and release listeners go on all three buttons here; the hover listeners are added
    // per button below.
    hangUpButton.addMouseListener(m3);
    hangUpButton.addMouseListener(m4);
    muteButton.addMouseListener(m3);
    muteButton.addMouseListener(m4);
    callButton.addMouseListener(m3);
    callButton.addMouseListener(m4);

    // All icons load through jar:file URLs to a jar in the process's working directory, so they
    // resolve only when the program is started from that directory.
    String UserDir = System.getProperty("user.dir");

    holdOnIcon = new ImageIcon(new URL("jar:file:" + UserDir +
                                       "/acmeQuanoTecBase.jar!/pelreVo/" +
        "buttons/v_holdon.gif"));

    muteOnIcon = new ImageIcon(new URL("jar:file:" + UserDir +
                                       "/acmeQuanoTecBase.jar!/pelreVo/" +
        "buttons/muteon.png"));
    muteOffIcon = new ImageIcon(new URL("jar:file:" + UserDir +
                                        "/acmeQuanoTecBase.jar!/pelreVo/" +
        "buttons/muteoff.png"));
    stopIcon = new ImageIcon(new URL("jar:file:" + UserDir +
                                     "/acmeQuanoTecBase.jar!/pelreVo/" +
        "buttons/v_stop.png"));
    startIcon = new ImageIcon(new URL("jar:file:" + UserDir +
                                      "/acmeQuanoTecBase.jar!/pelreVo/" +
        "buttons/v_start.png"));

    hangUpButton.setAlignmentX( (float) 0.5);
    hangUpButton.setSize(new Dimension(50, 50));
    hangUpButton.setMargin(new Insets(2, 2, 2, 2));
    hangUpButton.setFont(f);
    hangUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
    hangUpButton.setVerticalAlignment(SwingConstants.BOTTOM);
    hangUpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    hangUpButton.setText(I18nClient.getDM().getKey("HangUp"));
    hangUpButton.setActionCommand("finishcall");
    hangUpButton.setIcon(stopIcon);
    hangUpButton.setBackground(BoardFrame.panelColor);
    hangUpButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor, 2));
    hangUpButton.addMouseListener(m1);
    hangUpButton.addMouseListener(m2);
    hangUpButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onHangUp(e);
      }
    });
    hangUpButton.setToolTipText(I18nClient.getDM().getKey("Finisheazibo"));

    muteButton.setToolTipText(I18nClient.getDM().getKey("Mute"));
    // This command is the mute state that onMuteToggle reads; "muteOn" means the next click mutes.
    muteButton.setActionCommand("muteOn");
    muteButton.setIcon(muteOnIcon);
    muteButton.setFont(f);
    // FlowLayout sizes children from their preferred size, so only this button's 40x50 takes
    // effect; the setSize calls on the other two buttons are replaced at the next layout.
    muteButton.setPreferredSize(new Dimension(40,50));
    muteButton.setMargin(new Insets(2, 2, 2, 2));
    muteButton.setHorizontalTextPosition(SwingConstants.CENTER);
    muteButton.setVerticalAlignment(SwingConstants.BOTTOM);
    muteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    muteButton.setText(I18nClient.getDM().getKey("Dummy"));
    muteButton.setBackground(BoardFrame.panelColor);
    muteButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor, 2));
    muteButton.addMouseListener(m1);
    muteButton.addMouseListener(m2);
    muteButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onMuteToggle(e);
      }
    });

    callButton.setToolTipText(I18nClient.getDM().getKey("Call"));
    // "inprogress" is the call button's starting state: with calls present, the next click picks
    // them up; with none, it dials.
    callButton.setActionCommand("inprogress");
    callButton.setIcon(startIcon);
    callButton.setFont(f);
    callButton.setSize(new Dimension(50, 50));
    callButton.setMargin(new Insets(2, 2, 2, 2));
    callButton.setHorizontalTextPosition(SwingConstants.CENTER);
    callButton.setVerticalAlignment(SwingConstants.BOTTOM);
    callButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    callButton.setText(I18nClient.getDM().getKey("Call"));
    callButton.setBackground(BoardFrame.panelColor);
    callButton.setBorder(BorderFactory.createLineBorder(BoardFrame.panelColor, 2));
    callButton.addMouseListener(m1);
    callButton.addMouseListener(m2);
    callButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onCall(e);
      }
    });
    buttonLayout.setAlignment(FlowLayout.LEFT);
    buttonLayout.setHgap(2);
    buttonLayout.setVgap(0);
    this.setSize(new Dimension(153, 50));
    this.add(callButton,  null);
    this.add(muteButton, null);
    this.add(hangUpButton,  null);
  }

  /**
   * Hangs up every listed call by its call ID, then puts the call button back in its "inprogress"
   * state. The mute button is left as it is.
   */
  public void onHangUp(ActionEvent e) {
    Vector v = m_controller.getCalls();
    for(int i=0;i<v.size();i++){
    IMCall cd = (IMCall)v.elementAt(i);
    IMManager.getInstance().getIMByType(cd.getIm()).hangup(cd.getCallID());
    }

    callButton.setToolTipText(I18nClient.getDM().getKey("Accept/Resume"));
    callButton.setToolTipText(I18nClient.getDM().getKey("Call"));
    callButton.setActionCommand("inprogress");
    callButton.setIcon(startIcon);
    callButton.setText(I18nClient.getDM().getKey("Call"));
  }

  /**
   * Mute is sent to each call's IM without a call ID, so two calls on the same IM send it twice.
   * The button flips state even when the list is empty.
   */
  public void onMuteToggle(ActionEvent e) {
    Vector v = m_controller.getCalls();
    String cmd = ( (JButton) e.getSource()).getActionCommand();
    if (cmd.equalsIgnoreCase("muteOn")) {
      for (int i = 0; i < v.size(); i++) {
        IMCall cd = (IMCall) v.elementAt(i);
        IMManager.getInstance().getIMByType(cd.getIm()).muteon();
      }
      muteButton.setIcon(muteOffIcon);
      muteButton.setActionCommand("muteOff");
      muteButton.setToolTipText(I18nClient.getDM().getKey("MuteOff"));
    } else if (cmd.equalsIgnoreCase("muteOff")) {
      for (int i = 0; i < v.size(); i++) {
        IMCall cd = (IMCall) v.elementAt(i);
        IMManager.getInstance().getIMByType(cd.getIm()).muteoff();
      }
      muteButton.setIcon(muteOnIcon);
      muteButton.setActionCommand("muteOn");
      muteButton.setToolTipText(I18nClient.getDM().getKey("Mute"));
    }
  }

  /**
   * Takes one of three paths: with no calls it dials, and otherwise the button's command decides
   * between pick up and hold.
   */
  public void onCall(ActionEvent e) {
    Vector v = m_controller.getCalls();
    String cmd = ( (JButton) e.getSource()).getActionCommand();
    if (v.isEmpty()) {
      HashMap ht = m_controller.session.getRoster().getMembers();
      // The array holds every member except the local user, so its length assumes the local name
      // appears once in the roster.
      String[] users = new String[ht.size() - 1];
      Iterator iterator = ht.keySet().iterator();
      // The local user's IM mark is ANDed with each member's mark, so only bits that everyone
      // shares survive. For example, 0b0110 & 0b0011 leaves 0b0010.
      int supportImType = EerayDM.getDM().getCurrentUser().
          getImMark();
      int counter = 0;
      while (iterator.hasNext()) {
        String userId = (String) iterator.next();
        if (userId.equals(m_controller.getSession().getMyName())) {
          continue;
        }

        // findByEerayId must find every roster member, or this dereference throws.
        int currstate = BookmarkList.getBM().findByEerayId(userId).getImMark();
        supportImType = supportImType & currstate;

        users[counter] = userId;
        counter++;
      }

      // A null result means no IM supports the shared mask, and the click does nothing.
      MessengerInterface mi = IMManager.getInstance().getVoipIM(supportImType);
      if (mi == null) {
        return;
      }

      String[] addresses = new String[users.length];
      for (int j = 0; j < users.length; j++) {
        String userName = users[j];
        // For each user, the address comes from the tip whose type equals the chosen IM's type. A
        // later match overwrites an earlier one, and a user with no tips at all aborts the whole
        // dial.
        IMtip[] mtip = BookmarkList.getBM().findByEerayId(userName).getImTips();
        if (mtip == null) {
          return;
        }
        int num_mtip = mtip.length;
        for (int i = 0; i < num_mtip; i++) {
          if (mtip[i].getType() == ( (IM) mi).getImType()) {
            addresses[j] = mtip[i].getAddress();
          }
        }
      }
      // With two or more other members, all addresses go to one meeting; with exactly one, it
      // becomes a direct call.
      if (users.length > 1) {
        mi.meeting(addresses);
      }
      else {
        mi.call(addresses[0]);
      }

      // The dial path leaves the call button's state unchanged, so it stays "inprogress".
      return;
    }

    // Picking up moves the button to "holdon", so the next click holds the calls. Holding moves it
    // back to "inprogress", so the click after that resumes them through pickup.
    if (cmd.equalsIgnoreCase("inprogress")) {
      if (!v.isEmpty()) {
        for (int i = 0; i < v.size(); i++) {
          IMCall cd = (IMCall) v.elementAt(i);
          IMManager.getInstance().getIMByType(cd.getIm()).pickup(cd.getCallID());
        }
      }
      callButton.setIcon(holdOnIcon);
      callButton.setActionCommand("holdon");
      callButton.setText(I18nClient.getDM().getKey("Keep"));
      callButton.setToolTipText(I18nClient.getDM().getKey("HoldOn"));
    }
    else if (cmd.equalsIgnoreCase("holdon")) {
      if (!v.isEmpty()) {
        for (int i = 0; i < v.size(); i++) {
          IMCall cd = (IMCall) v.elementAt(i);
          IMManager.getInstance().getIMByType(cd.getIm()).holdon(cd.getCallID());
        }
      }
      callButton.setToolTipText(I18nClient.getDM().getKey("Accept/Resume"));
      callButton.setIcon(startIcon);
      callButton.setText(I18nClient.getDM().getKey("Call"));
      callButton.setActionCommand("inprogress");
    }
  }

  /**
   * Holds every call but leaves the call button as it is, so the button's command can still read
   * "inprogress" while the calls are held.
   */
  public void onHoldOn(ActionEvent e) {
    Vector v = m_controller.getCalls();
    for (int i = 0; i < v.size(); i++) {
      IMCall cd = (IMCall) v.elementAt(i);
      IMManager.getInstance().getIMByType(cd.getIm()).holdon(cd.getCallID());
    }
  }
}
