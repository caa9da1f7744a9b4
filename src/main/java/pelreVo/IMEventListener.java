/*
 * Callback contract through which an implementer receives incoming message, user-info and call
 * objects, one method for each.
 */
package pelreVo;

import eeray.generated.IMUserInfo;

import im.IMCall;
import im.IMessage;

public interface IMEventListener {
    void onMessage(IMessage imMsg);
    void onUserInfo(IMUserInfo imUserInfo);
    void onCall(IMCall imCall);
}
