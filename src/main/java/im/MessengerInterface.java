package im;

import javax.swing.ImageIcon;

/**
 * What the client asks of a logged-in IM. Online states come back through
 * BookmarkList.setIMStatus, messages through IMManager.handleMessage.
 */
public interface MessengerInterface
{
  /** Logs in with the user name and password set on the IM; false when that fails. */
  boolean loadIM();

  void logout();

  boolean voipEnabled();

  void call(String address);

  void meeting(String[] addresses);

  void hangup(String callID);

  void pickup(String callID);

  void holdon(String callID);

  void muteon();

  void muteoff();

  /** Asks for the state of the address; the answer comes back later. */
  void getOnlineStatus(String address);

  /** The icon for a state label as this IM reports it. */
  ImageIcon getStatusIcon(String label);

  void sendIMMessage(String to, String text);

  /** Looks up this IM's contacts; each one comes back through IMManager.handleUserInfo. */
  void searchAllFriends();

}
