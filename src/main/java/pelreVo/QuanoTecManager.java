/*
 * Keeps one QuanoTec board per open session and routes session, call and call-status events to it.
 * preSessionOpen creates a board, registers it under the session ID and starts it.
 * afterSessionOpen and onCallStatus look the board up by that ID, and preSessionClose removes and
 * closes it. Each incoming call is remembered per session ID in callsBySessionId. Unless it is
 * accepted at once, it is also tied to a ConnectWaitPanel in waitingCalls until a Cancelled or
 * TimedOut status turns it into a MagicCallSummary in callRecords.
 */
package pelreVo;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;
import bookmark.MagicCallSummary;

import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.MagicSession;
import com.eeray.comm.platform.session.MagicSessionListener;

import eeray.generated.UserDto;

import i18n.I18nClient;

import im.IMCall;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import quanoTec.ConnectWaitPanel;
import quanoTec.ConnectWaitTab;
import quanoTec.QuanoTec;

/**
 * Routes session and call events to one QuanoTec per session, keyed by session ID. Incoming
 * calls wait in waitingCalls until they are accepted, cancelled or timed out.
 */
public class QuanoTecManager implements MagicSessionListener{
    /**
     * Maps session ID to QuanoTec and is the only registry of live boards; getBoards returns this
     * same table.
     */
    Hashtable boards = new Hashtable();
    /**
     * Maps each MagicCall to the ConnectWaitPanel shown while that call waits for an answer.
     */
    HashMap waitingCalls = new HashMap();
    /**
     * Maps session ID to the latest incoming MagicCall; a new call for the same session replaces
     * the older entry.
     */
    HashMap callsBySessionId = new HashMap();
    public static QuanoTecManager instance = null;
    /**
     * Holds MagicCallSummary entries for calls that were cancelled or timed out; getCallRecords
     * returns this same Vector, so callers share and can change it.
     */
    Vector callRecords = new Vector();
    /**
     * Set true by hangupAll and reset to false whenever any session closes.
     */
    boolean clearing = false;
    /**
     * Creates the shared instance lazily on the first call; because instance is a public field,
     * other code can also assign it directly.
     */
    public static QuanoTecManager getInstance()
    {
        if (instance == null)
            instance = new QuanoTecManager();
        return instance;
    }
    public  void setClearing(boolean clearing)
    {
      this.clearing = clearing;
    }
    public Vector getCallRecords()
    {
      return callRecords;
    }
    public void addCallRecord(MagicCallSummary record)
    {
        callRecords.add(record);
    }
    public void clearCallRecords()
    {
        callRecords.clear();
    }
    public void removeCallRecord(MagicCallSummary record)
    {
        callRecords.remove(record);
    }


    public void preSessionOpen(MagicSession session)
    {
        System.out.println("----------------------------- preSessionOpen is called!");
        try{
            // A remote host that is not the local login and is not yet bookmarked is fetched with
            // getOrFetchUser and added to the bookmarks.
            String name = session.getHostName();
            if(!name.equals(EerayDM.getDM().getLoginId())){
                Object bookmark = BookmarkList.getBM().findByEerayId(name);
                if(bookmark == null){
                    UserDto adb = null;
                    adb = EerayDM.getDM().getOrFetchUser(name);
                    BookmarkList.getBM().addUser(adb);
                }
            }
            QuanoTec quanoTec = new QuanoTec(session);
            // The board is registered before it is started. If anything above throws, the
            // exception is printed and no board is registered, so afterSessionOpen and
            // preSessionClose find nothing for this session.
            this.boards.put(session.getSessionID(),quanoTec);
            quanoTec.start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void afterSessionOpen(MagicSession session)
    {
        System.out.println("-----------------------------afterSessionOpen is called!");
        // Sessions whose board could not be created in preSessionOpen are ignored here.
        if(boards.containsKey(session.getSessionID()))
          ((QuanoTec)this.boards.get(session.getSessionID())).onSessionOpened(session);
    }
    public void preSessionClose(MagicSession session)
    {
        // The status at close tells how the session ended: INIT means it never connected, and
        // ESTABLISHED means a meeting ran. Other statuses show no tray message.
        if (session.getStatus().equals("MS_STATUS_INIT"))
        {
          EerayDM.getDM().showTrayMessage(I18nClient.getDM().getKey("ConnectionFailed"));
        }
        if (session.getStatus().equals("MS_STATUS_ESTABLISHED"))
        {
          EerayDM.getDM().showTrayMessage(I18nClient.getDM().getKey("MeetingFinished"));
        }
        // The pending-call entry and the clearing flag are reset even when the session has no
        // board, because the early return comes after them.
        callsBySessionId.remove(session.getSessionID());
        clearing = false;
        System.out.println("----------------------------- preSessionClose is called!");
        QuanoTec mb = (QuanoTec)boards.get(session.getSessionID());
        if (mb == null) return;
        // The board is unregistered before it is closed, so lookups made during closing no longer
        // return it.
        this.boards.remove(session.getSessionID());
        mb.close();
    }

    public void afterSessionClose(MagicSession session)
    {
        System.out.println("-----------------------------afterSessionClose is called!");
    }

    /**
     * Hangs up every IM call of every board through the IM handler that matches the call's IM
     * type, then closes each board. clearing is set first, and the table is emptied only after the
     * enumeration ends, so no board is removed while the table is being walked.
     */
    void hangupAll()
    {
        System.out.println("clear is called!");
        Enumeration bs = boards.elements();
        setClearing(true);
        while (bs.hasMoreElements())
        {
            QuanoTec mb = (QuanoTec)bs.nextElement();
            Vector calls = mb.getCalls();
            for (int j = 0; j < calls.size(); j++)
            {
                IMCall call = (IMCall)calls.elementAt(j);
                im.IMManager.getInstance().getIMByType(call.getIm()).hangup(call.getCallID());
            }
            mb.close();
        }
        boards.clear();
    }

    /**
     * Scans linearly for the first board whose call list contains the call, compared by equals.
     * Hashtable order is unspecified, so if several boards match, any one of them may be returned;
     * null means no board matched.
     */
    public QuanoTec findBoardByCall(IMCall call)
    {
        Iterator values = boards.values().iterator();
        while (values.hasNext())
        {
            QuanoTec mb = (QuanoTec)values.next();
            if (mb.getCalls().contains(call))
                return mb;
        }
        return null;
    }

    /**
     * Works like findBoardByCall but matches the board name case-insensitively, so "Room" and
     * "ROOM" find the same board.
     */
    public QuanoTec findBoardByName(String name)
    {
        Iterator values = boards.values().iterator();
       while (values.hasNext())
       {
           QuanoTec mb = (QuanoTec)values.next();
           if (mb.getName().equalsIgnoreCase(name))
               return mb;
       }
       return null;
    }
    /**
     * A call already held by a board is passed to that board's addCall again. Otherwise the
     * bookmarks that match the call's IM type and handle are tried in order, and the call joins
     * the first board whose members include that bookmark's Eeray ID. Example: bookmarks A and B
     * match, no board has A and one has B, so the call goes to B's board. If nothing matches, the
     * call is dropped without notice.
     */
    public void onIMCall(IMCall call)
    {
        QuanoTec mb = findBoardByCall(call);
        if (mb != null)
        {
            mb.addCall(call);
        }
        else
        {
            Vector bks = BookmarkList.getBM().findByTip(call.getIm(), call.getHandle());
            for (int i = 0; i < bks.size(); i++)
            {
                BookmarkDto b = (BookmarkDto)bks.elementAt(i);
                String id = b.getEerayId();
                Iterator values = boards.values().iterator();
                while (values.hasNext())
                {
                    QuanoTec board = (QuanoTec)values.next();
                    if (board.getMembers().contains(id))
                    {
                        board.addCall(call);
                        return;
                    }
                }
            }
        }
    }

    public Hashtable getBoards()
    {
        return boards;
    }

    public void onIncomingCall(MagicCall call)
    {
        System.out.println("@@@@@@@@@@@ onIncomingCall is called!");
        String sessionId = call.getSessionID();
        // The call is recorded before the branch so that status callbacks can map the session ID
        // back to it, including calls accepted at once.
        callsBySessionId.put(sessionId,call);

        // Calls whose description starts with IGMESSAGE@ are accepted immediately while the call's
        // monitor is held. All other calls get a ConnectWaitPanel and wait for the user.
        if (call.getDesc().startsWith("IGMESSAGE@"))
        {
            synchronized(call)
            {
                call.accept();
            }
        }
        else
        {
            System.out.println("@@@@@@@@@@@ in coming call received!");
            ConnectWaitPanel cwp = new ConnectWaitPanel(this,call);
            waitingCalls.put(call,cwp);
        }
    }

    public void onCallStatus(String sessionId, String source, String status)
    {
      util.AppLog.debug("****************************"+source+ " call status is "+status);
      // A ringing status for a known session that has an open wait tab only starts the looping
      // sound and returns. Without a wait tab, the status falls through to the checks below.
      if (status.equals(MagicCall.Ringing)&&boards.containsKey(sessionId))
      {
          QuanoTec mb = (QuanoTec)boards.get(sessionId);
          ConnectWaitTab waitTab = mb.getWaitTab();
          if (waitTab != null)
          {
              waitTab.playLoopingSound();
              return;
         }
      }
      if (status.equals(MagicCall.Cancelled))
      {
          // A cancelled call is resolved from session ID to call to wait panel. If no panel is
          // waiting, as with an auto-accepted call, the method returns and callsBySessionId keeps
          // its entry.
          MagicCall call = (MagicCall)callsBySessionId.get(sessionId);
          ConnectWaitPanel waiting = (ConnectWaitPanel)waitingCalls.get(call);
          if (waiting == null)
          {
              System.out.println("Waiting is null!");
              return;
          }
          // Otherwise the call is dropped from both maps and its wait panel is stopped. A summary
          // is added to callRecords before the tray message and the history panel refresh.
          callsBySessionId.remove(sessionId);
          waiting.stopWaiting();
          waitingCalls.remove(call);
          callRecords.add(new bookmark.MagicCallSummary(call));
          EerayDM.getDM().showTrayMessage(I18nClient.getDM().getKey("StopCalling"));
          EerayDM.getDM().getMainFrame().getHistoryPanel().updatePanelSize();
      }
      if (status.equals(MagicCall.Rejected))
      {
          EerayDM.getDM().showTrayMessage(I18nClient.getDM().getKey("RefuseCall"));
      }
      // A timeout is handled exactly like a cancellation, except for the tray message.
      if (status.equals(MagicCall.TimedOut))
      {
          MagicCall call = (MagicCall)callsBySessionId.get(sessionId);
          ConnectWaitPanel waiting = (ConnectWaitPanel)waitingCalls.get(call);
          if (waiting == null)
          {
              System.out.println("Waiting is null!");
              return;
          }
          callsBySessionId.remove(sessionId);
          waiting.stopWaiting();
          waitingCalls.remove(call);
          callRecords.add(new bookmark.MagicCallSummary(call));
          EerayDM.getDM().showTrayMessage(I18nClient.getDM().getKey("Connection timeout!"));
          EerayDM.getDM().getMainFrame().getHistoryPanel().updatePanelSize();
      }
    }
}
