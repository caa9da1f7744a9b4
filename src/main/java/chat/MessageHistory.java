/*
 * Keeps the per-login chat history: it sorts incoming one-to-one and group messages into friend,
 * stranger and group contacts, appends each formatted message to the contact's label and stores
 * that whole label on disk. Storage under the user's MsgHistory directory has three parts: an
 * index file of HistoryEntry objects, slot files named by slot size in which each contact's text
 * fills one fixed-size slot, and a block file that records, for each slot file, the next unused
 * slot and a free list. persistMessage ties them together: allocateSlot and nextSlotIndex pick a
 * slot, writeSlot writes the bytes, updateBlockList records the allocation and saveRecord rewrites
 * the index. readMessage later finds the text through the contact's SessionRecord header. Contacts
 * are keyed by a session id built from IM type, handle and the current day, so each contact gets a
 * new history entry per day.
 */
package chat;

import bookmark.BookmarkDto;
import bookmark.BookmarkList;
import bookmark.IMtip;

import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.MagicSession;
import com.eeray.comm.platform.session.exceptions.MagicSessionException;
import com.eeray.comm.platform.util.MD5ID;

import i18n.I18nClient;

import im.IMManager;
import im.IMessage;
import im.MessengerInterface;

import quanoTec.QuanoTec;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

import pelreVo.EerayDM;
import pelreVo.QuanoTecManager;

import util.ExtensionFileFilter;

public class MessageHistory {
	
	/**
	 * Value of IMessage.getIm() that marks a group message; createGroup gives new groups this same
	 * type.
	 */
	public static int imGroupType = 111;
	private static MessageHistory instance = null;
	/**
	 * These three strings are stored as a HistoryEntry's type and compared to choose friend,
	 * stranger or group handling.
	 */
	public static String friendsType = "IMFriendsUsr";
	public static String strangerType = "IMstrangerUser";
	public static String groupType = "IGGroupUser";	
	/**
	 * Looked up through I18nClient once, when the class is first initialized, so they keep the
	 * language in effect at that moment.
	 */
	public static String friendsLabel = I18nClient.getDM().getKey("eerayfriends");
	public static String otherFriendsLabel = I18nClient.getDM().getKey("otherIMfriends");	
	public static String groupLabel = I18nClient.getDM().getKey("iggroup");
	public static String messageType = "IMmsg";
	/**
	 * Holds an int count followed by each HistoryEntry; saveIndex writes it and loadIndex reads
	 * it.
	 */
	public static String indexFileName = "index.dat";	//历史消息的索引文件
	/**
	 * Working directory; getIcon builds jar URLs for the icon images from it.
	 */
	String userDir = System.getProperty("user.dir");
	
	/**
	 * Contact currently shown; refreshCurrentGroup acts only when it is a group.
	 */
	public MessagePacket currentChat;
	/**
	 * Login captured at construction; getInstance compares it with the current login to decide
	 * whether to build a new instance.
	 */
	String loginId = EerayDM.getDM().getLoginId();
	/**
	 * Ends with a separator, so file names are simply appended to it.
	 */
	String historyDir = "";
	/**
	 * HistoryEntry objects in the order they were added; findTodayRecord relies on today's entries
	 * sitting at the end.
	 */
	Vector records =new Vector();
	ChatFrame view =null;
	/**
	 * Contacts open in the chat view; closeAllSessions empties these lists while records stay.
	 */
	Vector friends =new Vector();
	Vector strangers =new Vector();
	Vector groups =new Vector();
	/**
	 * One ChatRecord per slot file: the label is the file name, code is the next never-used slot
	 * index, and items is the free list of released slot indexes.
	 */
	Vector blockList =new Vector();
	
	/**
	 * 初始化历史消息目录
	 */
	public  MessageHistory() {
		super();
		// Only the directory is computed here; records and the block list stay empty until
		// loadIndex and loadBlockList are called.
		historyDir=EerayDM.homeDirName+File.separator+EerayDM.getDM().getLoginId()+File.separator+"MsgHistory"+File.separator;
		try {
			// initialize holds no steps; anything it threw would be printed and swallowed, leaving
			// the instance usable.
			initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static MessageHistory getInstance() {
		// The history belongs to one login: after logging in as another user a new one is made.
		if(instance == null || !java.util.Objects.equals(instance.loginId, EerayDM.getDM().getLoginId())) {
			instance = new MessageHistory();
		}
		return instance;
	}

	/**
	 * 加入/创建好友
	 * @param int imtype im类型
	 * @param String imid im唯一标识
	 * @param BookmarkDto eerayID 书签条目
	 * @return boolean 总是返回true
	 */
	public boolean addFriend(final int imtype, final String imid, BookmarkDto eerayID)
	{
		// The key is the IM type followed by the id, e.g. type 2 and id "bob" give "2bob", hashed
		// with today's date, so the same pair yields the same id only within one day.
		String newSessionId =  getInstance().createSessionId(imtype +imid); //生成会话ID
		
		// findTodayRecord may also reconcile the entry with the bookmarks through refreshRecord,
		// changing its type.
		HistoryEntry newEntry = getInstance().findTodayRecord(newSessionId); //查找对应的消息历史
		
		// Only a friend entry from today is reopened; a stranger entry, a group entry or no entry
		// falls through, and a fresh friend with an empty label is created.
		if(newEntry != null){
			String eToType=newEntry.getType();
			if (eToType.equals(getInstance().friendsType) ){
				IMfriends newObj=(IMfriends)newEntry.getItem();
				// Reloads the stored conversation from its slot so the view shows the whole day's
				// text; null means no slot exists yet, and the label is kept.
				String labelText = getInstance().readMessage(newObj) ;
				if (labelText != null){
					newObj.setTag("");
					newObj.setLabel(labelText);
				}
				// The contains check keeps the same contact from being listed twice when this is
				// called again.
				if (!getInstance().getFriends().contains(newObj)) getInstance().getFriends().add(newObj);
				ChatFrame.getInstance().moveContact(newObj) ;
				ChatFrame.getInstance().bringToFront() ;
				return true;
			}
		}
		
		// eerayID must not be null, since newFriend reads its id; the new friend has no header, so
		// nothing is written to disk until a message is persisted.
		IMfriends addNewObj = getInstance().newFriend(imtype, imid, eerayID);
		getInstance().getFriends().add(addNewObj);
		ChatFrame.getInstance().selectNodeFor(addNewObj);
		ChatFrame.getInstance().bringToFront() ;
		
		// Every path returns true.
		return true;
	}

	/** 
	 * 生成会话ID：使用id和当天日期的时间戳生成会话ID：
	 */
	public String createSessionId(final String tempId){
		//生成一个 GregorianCalendar 对象，并获得当前时间和日期：
		Calendar aCal = new GregorianCalendar();
		//生成一个新的 GregorianCalendar 对象，并指定日期和时间：
		Calendar bCal = new GregorianCalendar(aCal.get(Calendar.YEAR), aCal.get(Calendar.MONTH), aCal.get(Calendar.DAY_OF_MONTH));
		//毫秒数
		long aL = bCal.getTimeInMillis();

		// The day stamp is local midnight, the same for every call during one day; together with
		// tempId it feeds MD5ID.createSessionID, so contacts named with this id change name at
		// local midnight.
		String result =MD5ID.createSessionID("SESSIONID"+aL , tempId);
		return result;
	}
	
	
	/**
	 * load index file
	 */
	public void loadIndex(){
		int count=0;
		String fname=historyDir+indexFileName;
		File historyFile =new File(fname);
		// With no index file the directory is created and records are left as they were, so a
		// first run starts empty.
		if (!historyFile.exists()){
			File path = new File(historyDir);
			path.mkdirs();	//创建一级目录
			return;
		}
		
		FileInputStream fileIn =null;
		ObjectInputStream inputStream=null;
		try {
			// Records are cleared before reading, so an error midway leaves only the entries read
			// before it.
			records.clear();
			fileIn = new FileInputStream(historyFile);
			inputStream =new ObjectInputStream(fileIn);
			// Mirrors saveIndex: an int count, then each entry through readEntry.
			count=inputStream.readInt();
			HistoryEntry en=null;
			for (int i=0;i<count;i++){
				en =new HistoryEntry();
				en.readEntry(inputStream);
				records.add(en);
			}
			inputStream.close();
			fileIn.close();
		} catch (java.io.FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try { if (fileIn != null) fileIn.close(); } catch (IOException e) { }
		}
	}
	
	/**
	 * 载入block表
	 */
	public void loadBlockList(){
		int count=0;
		String fname=historyDir+"Blockfilemanager";
		File historyFile =new File(fname);
		if (!historyFile.exists()){
			File path = new File(historyDir);
			path.mkdirs();	//创建一级目录
			return;
		}
		
		FileInputStream fileIn =null;
		ObjectInputStream inputStream=null;
		try {
			fileIn = new FileInputStream(historyFile);
			inputStream =new ObjectInputStream(fileIn);
			// Same layout as saveBlockList: an int count, then each ChatRecord through readData;
			// entries are appended to whatever blockList already holds.
			count=inputStream.readInt();
			ChatRecord ch=null;
			for (int i=0;i<count;i++){
				ch =new ChatRecord();
				ch.readData(inputStream);
				blockList.add(ch);
			}
			inputStream.close();
			fileIn.close();
		} catch (java.io.FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try { if (fileIn != null) fileIn.close(); } catch (IOException e) { }
		}
		
	}

	/**
	 * url <a></a>标签化
	 * @param String url 待转化的url
	 * @return String 转化后的url
	 */
	public String linkifyUrl(String url){
		String pre = "";
		String tail = "";
		String lastWord = "";
		if (url.startsWith("www") || url.startsWith("www.")){
			url = "http://" + url;
		}
		if(url.indexOf(" ") == -1){
			//无空格时整段作为链接
		}else {
		    String[] lastString = url.split(" ");
			tail = url.substring(url.indexOf(" "));
			url = lastString[0];
		}

		String temp = "<a href=\""+ url +"\" style=\"text-decoration:underline cursor: auto \">"+ url + "</a>" + tail;
		
		
		return temp;
	}

	/**
	 * email <a></a>标签化
	 * @param String str 待转化的email
	 * @return String 转化后的email
	 */
	public String linkifyEmail(String str){
		String url = "";
		String pre = "";
		String tail = "";
		String lastWord = "";
		
			// Without spaces, the whole string is taken as the address.
			if(str.indexOf(" ") == -1){
			url = str;
			}
		else {
				String[] subString = str.split(" ");
				// index stays -1 when no word has '@' past its first character, e.g. "x @y"; then
				// pre and the link stay empty and every word goes into tail with a leading space.
				int index = -1;
				for(int i = 0; i < subString.length; i++){
         	if(subString[i].indexOf("@")  > 0){
         		url =subString[i];
         		index = i;
			}
			}
				// The words before and after the address are joined with single spaces.
				for(int i = 0; i < index; i++){
					pre = pre + subString[i] + " ";
         	
         }
			for(int i = index + 1; i < subString.length; i++){
				tail = tail + " " + subString[i];
         	
         }
			
			}
		String temp = pre + "<a href=\"mailto:"+ url +"\">"+ url + "</a>" + tail;
		return temp;
	}

	/**
	 * 处理消息
	 * @param IMessage message 消息
	 */
	public void handleMessage(IMessage message){
		//若消息类型为群消息
		if (message.getIm() == imGroupType){
			// Group messages, marked by imGroupType, go to handleGroupMessage; every other IM type
			// is treated as a one-to-one message.
			handleGroupMessage(message);
		} else {
			handleIncomingMessage(message);
		}
	}

	/**
	 * 将消息加入到聊天窗口
	 * @param MessagePacket contact 消息联系人
	 * @param String curText 聊天内容
	 */
	public void appendMessage(MessagePacket contact, String curText)
	{
		// The label holds the whole conversation text; appending grows it, and persistMessage
		// later writes all of it again.
		String tmp = contact.getLabel();
		contact.setLabel(tmp+curText);
	}
	
	/**
	 * 处理群消息 message中包含聊天内容body,消息创建者Handle,session信息,im类型
	 * @param IMessage message 消息
	 */
	public void handleGroupMessage(IMessage message){
		
		String body = message.getBody();
		int i = 0;
		// Everything up to and including the first space is dropped, e.g. "abc hello" becomes
		// "hello"; with no space, indexOf gives -1 and the body stays whole.
		i = body.indexOf(" ");
		body = body.substring( i + 1 );
		
		
		// The status bar gets the unescaped text; only the message that is displayed and stored is
		// escaped.
		String statusText = message.getHandle() + I18nClient.getDM().getKey("Say") + " " + body;
		ChatFrame.getInstance().setStatusText(statusText);
		// Escaping comes before linkifying, so characters from the sender cannot form tags while
		// the anchors added next stay markup.
		body = escapeHtml(body);
			
		// An '@' after the first character triggers email linking; a body that starts with a URL
		// prefix then also gets URL linking.
		if(body.indexOf("@") > 0){
			body = MessageHistory.getInstance().linkifyEmail(body);
		}

		if(body.startsWith("http://") || body.startsWith("https://") || body.startsWith("www.") ||body.startsWith("www")){
			body = MessageHistory.getInstance().linkifyUrl(body);
		}
		ChatMessage msg = new ChatMessage(); 
		msg.setTime(Long.valueOf(System.currentTimeMillis()));
		msg.setText(body);
		msg.setSender(escapeHtml(message.getHandle()));
		SessionInfo magicsession = message.getIgmagicsession();
		
		String sessionId = magicsession.getSessionId();
		// Three cases follow: the group is already open, it exists only in history, or it is new.
		IGGroupInfo existingNode = findGroup(sessionId);	//查找群是否已经存在
		
		if(existingNode != null ){	//若存在
			// Append, show and persist in that order; persistMessage writes the whole label and
			// rewrites the index.
			appendMessage(existingNode,msg.toString());
			ChatFrame.getInstance().showMessage(existingNode);
			persistMessage(existingNode);
			return;
		}
			
		// findRecord returns group entries without passing them through refreshRecord.
		HistoryEntry e = findRecord(sessionId);
		if (e != null){
			MessagePacket существует=e.getItem();
			if (существует instanceof IGGroupInfo){	//若已经有需要添加的组信息
				IGGroupInfo igexisting=(IGGroupInfo)существует;
				// An empty label means the stored text has not been loaded yet, so it is read
				// before appending; without this, persisting would overwrite the stored history
				// with just the new message.
				if (igexisting.getLabel().length()==0){
					String saveText = getInstance().readMessage((MessagePacket)igexisting);
					if (saveText!=null) igexisting.setLabel(saveText) ;
				}
				appendMessage(igexisting,msg.toString()); 
				// Adding it to groups makes later messages for this session take the first branch.
				groups.add(igexisting);	
				ChatFrame.getInstance().selectNodeFor(igexisting);	//显示
				ChatFrame.getInstance().showMessage(igexisting);
				persistMessage(igexisting);
				return;
			}
		}

		// createGroup already adds the node to groups; its label starts as only this message.
		IGGroupInfo newNode = createGroup(magicsession);	//创建新的群
		ChatFrame.getInstance().selectNodeFor(newNode);
		newNode.setLabel(msg.toString()); 
		ChatFrame.getInstance().showMessage(newNode);
		persistMessage(newNode);
	}
	
	/**
	 * 创建聊天群
	 * @param SessionInfo session 参与聊天的会话集合
	 * @return IGGroupInfo 群信息
	 */
	public IGGroupInfo createGroup(SessionInfo session) {
		IGGroupInfo node = new IGGroupInfo();
		node.setIgmsgmagicsession(session);
		// The group's name is its session id, which findRecord, saveRecord and getIcon match
		// against.
		node.setName(session.getSessionId());
		node.setLabel("");
		// A null header makes the first persistMessage allocate a slot.
		node.setHeader(null);
		node.setType(111);
		groups.add(node);
		return node;
	}

	/**
	 * 打开群
	 * @param MagicSession rawSession 群消息session
	 * @return IGGroupInfo 群信息
	 */
	public IGGroupInfo openGroup(MagicSession rawSession){
		// Same three cases as handleGroupMessage: an open group is reloaded from disk, a group
		// found only in history is restored with the new session info, and otherwise a new group
		// is made.
		SessionInfo magicsession = new SessionInfo(rawSession);
		String sessionId = magicsession.getSessionId();
		IGGroupInfo existingNode = MessageHistory.getInstance().findGroup(sessionId);
		
		//已经存在
		if (existingNode != null){
			// When a slot exists, the label is replaced by the stored text.
			String saveText = MessageHistory.getInstance().readMessage((MessagePacket)existingNode);
			if (saveText!=null) existingNode.setLabel(saveText);
			ChatFrame.getInstance().updateGroupStatus(existingNode);
			return existingNode;
		}
		
		//历史记录中存在
		HistoryEntry record =MessageHistory.getInstance().findRecord(sessionId);
		if (record != null){
			// The history entry for this session id must hold an IGGroupInfo, as the cast
			// requires.
			IGGroupInfo node=(IGGroupInfo)record.getItem();
			String saveText = MessageHistory.getInstance().readMessage((MessagePacket)node);
			if (saveText!=null) node.setLabel(saveText);
			// The node gets the live session info, which findGroup reads, and saveIndex stores the
			// changed item before the node joins groups.
			node.setIgmsgmagicsession(magicsession);
			EerayDM.getDM().getMainFrame().getChatPanel().refresh();
			MessageHistory.getInstance().saveIndex();
			MessageHistory.getInstance().getGroups().add(node);
			ChatFrame.getInstance().selectNodeFor(node);
			ChatFrame.getInstance().updateGroupStatus(node);
			return node;
		}
		IGGroupInfo node = MessageHistory.getInstance().createGroup(magicsession);
		ChatFrame.getInstance().selectNodeFor(node);
		ChatFrame.getInstance().repaint();
		ChatFrame.getInstance().updateGroupStatus(node);
		return node;
	}

	/**
	 * 刷新群状态
	 */
	public void refreshCurrentGroup(){
		if (currentChat == null || !(currentChat instanceof IGGroupInfo)){
			return;
		}
		ChatFrame.getInstance().updateGroupStatus((IGGroupInfo)currentChat);
	}
	
	/**
	 * 查找群
	 * @param String sessionId 群会话ID
	 * @return IGGroupInfo 群信息
	 */
	public IGGroupInfo findGroup(String sessionId){
		IGGroupInfo group = null;
		// Linear scan over the open groups; each must carry session info, since its id is read
		// without a check.
		for (int i=0;i<groups.size();i++){
			group=(IGGroupInfo)groups.elementAt(i);
			SessionInfo magicSession = group.getIgmsgmagicsession();
			String id = magicSession.getSessionId();
			if (id.equals(sessionId)) return group;
		}
		return null;
	}

	/**
	 * 发送群通知
	 * @param IGGroupInfo node 会话群信息
	 */
	public void sendGroupNotice(IGGroupInfo node){
		// The notice sends the marker "IGMESSAGE@" as the body, and the host name goes into the
		// hostName argument, which sendMagicSession only compares with the opened session's host.
		String sessionId = node.getIgmsgmagicsession().getSessionId();
		String notice = node.getIgmsgmagicsession().getHostName();
		Collection participants = node.getIgmsgmagicsession().getParticipants();
		if (!participants.contains(EerayDM.getDM().getLoginId())) return;	//不包括自己，返回
		sendMagicSession(participants, "IGMESSAGE@",sessionId, notice);
	}

	/** 发送消息
	 * @param IGGroupInfo node 会话群信息
	 */
	public void sendGroupMessage(IGGroupInfo node){
		String sessionId = node.getIgmsgmagicsession().getSessionId();
		String hostName = node.getIgmsgmagicsession().getHostName();
		Collection participants = node.getIgmsgmagicsession().getParticipants();
		if (!participants.contains(EerayDM.getDM().getLoginId())) return;	//不包括自己，返回
		
		// The session description is the text sent; a description that is itself a notice marker
		// goes out as an empty body.
		String notice = node.getIgmsgmagicsession().getDescription();
		if (notice.startsWith("IGMESSAGE@")) notice = ""; //通知内容不作为消息发送
		sendMagicSession(participants, notice,sessionId, hostName);
	}
	
	
	/**
	 * 发送session
	 * @param Collection participants 参与会话的人员集合
	 * @param String body 消息体
	 * @param String sessionId 会话ID
	 * @param String hostName 创始人
	 */
	public void sendMagicSession(Collection participants,String body,String sessionId, String hostName  ){
		// Collects the participants other than the local login, here only to count them.
		Vector singleParticipant = new Vector();
		for (Iterator iterator =  participants.iterator(); iterator.hasNext();) {
			String eeId = (String) iterator.next();
			if (eeId.equals(EerayDM.getDM().getLoginId())) continue;
			singleParticipant.add(eeId);
		}
		// A one-to-one call is dropped when BookmarkList.getBM() is null.
		if (singleParticipant.size()==1 && BookmarkList.getBM() == null) return;
		// The full participant list, local login included, is checked against board members; any
		// overlap stops the send.
		if (hasBoardMember(participants)) return;	//组群中存在用户已与自己会话
		
        // The call carries every participant, including the local login.
        MagicCall rawCall = new MagicCall(EerayDM.getDM().getLoginId(), participants, body);
        try {
            if (EerayDM.getDM().commPlatform == null) return;
            MagicSession invalSession = null;
            if (sessionId != null) {
                invalSession= EerayDM.getDM().commPlatform.createSession(rawCall, sessionId);
            } else {
                invalSession= EerayDM.getDM().commPlatform.createSession(rawCall);
            }
            invalSession.openSession();
      
            if (!invalSession.getHostName().equals(hostName)){  //会话主机不是创始人时刷新聊天面板
            	EerayDM.getDM().getMainFrame().getChatPanel().refresh();
            }
            // Peer status is queried only after the session opened without a
            // MagicSessionException; such failures are ignored silently.
            EerayDM.getDM().commPlatform.queryPeerStatus(participants);
        } catch (MagicSessionException ex) {

        }
	}
	
	
	/**
	 * 被选群组的组员与mb session中的组员重复 为真返回true
	 * @param Collection participants 参与会话的人员
	 * @return boolean true/false 存在相同组员/不存在
	 */
	boolean hasBoardMember(Collection participants){
		// Returns true at the first participant found among any board's members, checking each
		// board against every participant.
		Collection boards=QuanoTecManager.getInstance().getBoards().values();
		Iterator boardsi=boards.iterator();
		while(boardsi.hasNext()){
			QuanoTec board=(QuanoTec)boardsi.next();
			Collection boardMembers=board.getMembers();
			Iterator newGroupMember=participants.iterator();
			while(newGroupMember.hasNext()) {
				String t=(String)newGroupMember.next();
				if (boardMembers.contains(t)) return true;
			}
		}
		return false;
	}
	//参与者中是否有人已在白板会话中
	boolean hasBoardMemberIn(Vector participants){
		Collection boards=QuanoTecManager.getInstance().getBoards().values();
		Iterator boardsi=boards.iterator();
		while(boardsi.hasNext()){
			QuanoTec board=(QuanoTec)boardsi.next();
			Collection boardMembers=board.getMembers();
			for(int i=0;i<participants.size();i++){
				if (boardMembers.contains( (String)participants.elementAt(i) )) return true;
			}
		}
		return false;
	}
	
	/**
	 * 转为历史记录
	 * @param MessagePacket contact 联系人
	 * @return HistoryEntry 历史记录
	 */
	public HistoryEntry toRecord(MessagePacket contact){
		HistoryEntry entry = new HistoryEntry();
		String sender="";
		String tpCh ="";
		
		// The sender key matches getChatKey: a group's name (its session id), or the IM type
		// followed by the payload, e.g. "2bob"; exportHistory selects entries by it.
		if (contact instanceof IGGroupInfo) {
			IGGroupInfo aa=(IGGroupInfo) contact;
			tpCh=groupType;
			sender=aa.getName();  
		} 
		
		// The checks are not exclusive, so a contact matching more than one takes the last; one
		// matching none gets an empty type and sender.
		if (contact instanceof IMfriends) {
			IMfriends aa=(IMfriends) contact;
			tpCh=friendsType;
			sender=aa.getType()+aa.getPayload();  
		} 

		if (contact instanceof IMstranger) {
			IMstranger aa=(IMstranger) contact;
			tpCh=strangerType;
			sender=aa.getType()+aa.getPayload();   
		} 
		
		entry.setType(tpCh);
		entry.setSender(sender);// type and destination
		entry.setItem(contact);
		// The text is the contact's toString at this moment, and the time is now; findTodayRecord
		// dates the entry by this time.
		entry.setText(contact.toString());
		entry.setTime(System.currentTimeMillis());
		return entry;
	}
	
	
	//处理历史上转换后有缺失的信息
	public HistoryEntry refreshRecord(HistoryEntry entry){
		// Reconciles a stored contact with the bookmarks: a friend whose handle has no bookmark
		// becomes a stranger, a stranger whose handle has one becomes a friend, and a friend whose
		// id is not among the matches takes the first match's id. The entry is changed in place,
		// so the copy held in records changes too.
		MessagePacket contact=entry.getItem();
		String im=contact.getPayload();
		int ty=contact.getType();

		if (contact instanceof IMfriends) {
			IMfriends friends=(IMfriends)contact;
				// Without the bookmark module nothing can be checked, so the entry is returned
				// unchanged.
				if (BookmarkList.getBM()==null){ //bookmark未安装
					return entry;
				}
				Vector empList =BookmarkList.getBM().findByTip(friends.getType(), friends.getPayload());
				
				if (empList.size()!=0){//存在
					// The stored id is replaced by the first match's id only when it is missing
					// from the matches; this path does not call saveIndex.
					if (!containsEerayId(empList, friends.getEerayID())){
							BookmarkDto dTo=(BookmarkDto)empList.elementAt(0);
							String eeId=dTo.getEerayId();
							friends.setEerayID(eeId);
							entry.setItem(friends);
							entry.setText(friends.toString());
							
							if(EerayDM.getDM().getMainFrame().getChatPanel() != null){
								EerayDM.getDM().getMainFrame().getChatPanel().refresh();
							}
							return entry;
					} else return entry;
				} else {
					// newStranger computes a fresh name, but the old name and header are copied
					// over, so lookups by session id and the stored text still reach this contact.
					IMstranger stranger=newStranger(ty,im);
					stranger.setName(friends.getName());
					stranger.setHeader(friends.getHeader());
					entry.setText(stranger.toString());
					entry.setType(strangerType);
					entry.setItem(stranger);
					EerayDM.getDM().getMainFrame().getChatPanel().refresh();
					//newstranger 生成新ID 需要保存
					saveIndex();
					return entry;
				}
		}
		if (contact instanceof IMstranger) {
			IMstranger stranger=(IMstranger)contact;
			if (BookmarkList.getBM()==null) {
				//bookmark未安装
				return entry;
			}
			Vector empList =BookmarkList.getBM().findByTip(stranger.getType(), stranger.getPayload());
			
			// The first bookmark match supplies the friend's id; the name and header are copied so
			// the stored text stays reachable.
			if (empList!=null&&empList.size()!=0){//存在
				IMfriends friends=newFriend(ty, im, (BookmarkDto)empList.elementAt(0));
				friends.setName(stranger.getName());
				friends.setHeader(stranger.getHeader());
				entry.setItem(friends);
				entry.setText(friends.toString());
				entry.setType(friendsType);
				EerayDM.getDM().getMainFrame().getChatPanel().refresh();
				saveIndex();
				return entry;
			} else return entry;
		}
		
		return entry;
	}
	

	/**
	 * 增加陌生人
	 * @param String sessionId 会话ID
	 */
	public void addStrangerById(String sessionId){
		// A friend already open under this name means there is nothing to add.
		Object existing = findFriend(sessionId);	//查找好友
		if (existing != null) return;

		HistoryEntry exentry = findRecord(sessionId);
		if (exentry != null){
			// The history entry for this id must hold a stranger; it is added to strangers without
			// a duplicate check, and its label is restored from the slot file.
			IMstranger exnode=(IMstranger)exentry.getItem();
			strangers.add(exnode);
			String saveText = MessageHistory.getInstance().readMessage((MessagePacket)exnode);
			if (saveText!=null) exnode.setLabel(saveText);
			ChatFrame.getInstance().selectNodeFor(exnode);	//显示
		}		
	}

	/**
	 * 处理接收信息 联系人->消息<-本机
	 * @param IMessage incoming 呼入消息
	 */
	public void handleIncomingMessage(final IMessage incoming){
		String handle = incoming.getHandle();		//联系人名称
		String body = incoming.getBody();
		
		// The status bar shows the raw body; only the displayed and stored copy is escaped.
		String statusText = incoming.getHandle() + I18nClient.getDM().getKey("Say") + " " + incoming.getBody();
		ChatFrame.getInstance().setStatusText(statusText);
		body = escapeHtml(body);
			
		if(body.indexOf("@") > 0){
			body = MessageHistory.getInstance().linkifyEmail(body);
		}

		if(body.startsWith("http://") || body.startsWith("https://") || body.startsWith("www.") ||body.startsWith("www")){
			body = MessageHistory.getInstance().linkifyUrl(body);
		}
		ChatMessage msg = new ChatMessage();
		msg.setTime(Long.valueOf(System.currentTimeMillis()));
		msg.setText(body);
		msg.setSender(escapeHtml(incoming.getHandle()));		//联系人名称
		int type = incoming.getIm();
		
		// Today's entry is found by the same type+handle key that newFriend and newStranger use as
		// the contact name.
		HistoryEntry existingEntry = findTodayRecord(createSessionId(type+handle));
		
		//已经存在
		if (existingEntry != null){
			String eToType=existingEntry.getType();
			if (eToType.equalsIgnoreCase(friendsType) ){
				MessagePacket existTP=(MessagePacket)existingEntry.getItem();					
				// For a friend, the stored text always replaces the label before the new message
				// is appended; for a stranger, only an empty label is reloaded.
				String saveText = MessageHistory.getInstance().readMessage(existTP);
				if (saveText!=null) existTP.setLabel(saveText);
				
				appendMessage(existTP, msg.toString());
				if (!friends.contains(existTP)) friends.add(existTP);
				ChatFrame.getInstance().moveContact(existTP);
				persistMessage(existTP);
				return;
			} else if (eToType.equalsIgnoreCase(strangerType) ){
				MessagePacket existTP=(MessagePacket)existingEntry.getItem();					
				if (existTP.getLabel().length()==0){
					String saveText = MessageHistory.getInstance().readMessage(existTP);
					if (saveText!=null) existTP.setLabel(saveText);
				}

				appendMessage(existTP, msg.toString());
				if (!strangers.contains(existTP)) strangers.add(existTP);
				ChatFrame.getInstance().moveContact(existTP);
				persistMessage(existTP);
				return;
			} else if(eToType.equalsIgnoreCase(groupType)){
				return ;
			}
		}
		
		// Without the bookmark module a new contact cannot be classed, so the message appears only
		// in the status bar.
		if (BookmarkList.getBM()==null){ //bookmark未安装
			return;
		}

		Vector empList =BookmarkList.getBM().findByTip(type, handle);
		// No bookmark match gives a stranger; otherwise a friend is built from the first match.
		// Either starts with only this message as its label and no slot, so persistMessage
		// allocates one.
		if (empList==null||empList.size()==0) {
			IMstranger cNode=newStranger(type,handle);
			getStrangers().add(cNode);
			cNode.setLabel(msg.toString());
			ChatFrame.getInstance().selectNodeFor(cNode);	//显示
			persistMessage(cNode);
			return;
		} else {
			IMfriends cempNode=newFriend(type,handle,(BookmarkDto)empList.elementAt(0));
			getFriends().add(cempNode);
			cempNode.setLabel(msg.toString());
			ChatFrame.getInstance().selectNodeFor(cempNode);	//显示
			persistMessage(cempNode);
			return;
		}
	}
	
	/**
	 * 新建陌生者
	 * @param int type 消息类型
	 * @param String handle 联系人名称
	 * @return IMstranger 陌生者
	 */
	public IMstranger newStranger(int type,String handle ){
		IMstranger node=new IMstranger();
		node.setPayload(handle);
		node.setType(type);
		node.setHeader(null);
		
		// The name is the day's session id, the key that findTodayRecord, findRecord and
		// saveRecord look for.
		node.setName(createSessionId(type+handle));

		return node;
	}

	/**
	 * 新建好友
	 * @param int type 消息类型
	 * @param String handle 联系人名称
	 * @param BookmarkDto eerayID 书签条目
	 * @return IMFriends 好友
	 */
	public IMfriends newFriend(int type,String handle, BookmarkDto eerayID ){
		IMfriends node=new IMfriends();
		node.setEerayID(eerayID.getEerayId());
		node.setPayload(handle);
		node.setType(type);
		node.setHeader(null);
		node.setLabel("");
		node.setName(createSessionId(type+handle));

		return node;		
	}

	/**
	 * 查找陌生者
	 * @param String name 陌生者名字
	 * @return IMstranger 陌生者
	 */
	public IMstranger findStranger(String name){
		IMstranger fwd=null;
		// Linear scan by name; null elements are skipped.
		for (int i=0;i<strangers.size();i++){
			fwd=(IMstranger)strangers.elementAt(i);
			if (fwd!=null && fwd.getName().equals(name)) return fwd;
		}
		return null;
	}

	/**
	 * 查找好友
	 * @param String name 好友名字
	 * @return IMfriends 好友
	 */
	public IMfriends findFriend(String name){
		IMfriends fwd=null;
		for (int i=0;i<friends.size();i++){
			fwd=(IMfriends)friends.elementAt(i);
			if (fwd!=null && fwd.getName().equals(name)) return fwd;
		}
		return null;
	}

	/**
	 * 查找记录
	 * @param String sessionId 会话id
	 * @return HistoryEntry 消息记录
	 */
	public HistoryEntry findRecord(String sessionId){
		HistoryEntry fwd ;
		// Scans newest first, so the latest entry for an id wins; a null element ends the search
		// with null.
		for (int i=records.size()-1;i>-1;i--){
			fwd=(HistoryEntry)records.elementAt(i);
			if (fwd==null) return null;
			if (fwd.getItem().getName().equals(sessionId)) {
				// Group entries are returned as stored; friends and strangers go through
				// refreshRecord, which may change their type and save the index.
				if (fwd.getItem() instanceof IGGroupInfo) return fwd;
				return refreshRecord(fwd);
			}
		}
		return null;		
	}

	/**
	 * 查找今日记录
	 * @param String sessionId 会话id
	 * @return HistoryEntry 今日消息记录
	 */
	public HistoryEntry findTodayRecord(String sessionId){
		HistoryEntry fwd ;
		Calendar aCal = new GregorianCalendar();
		// Midnight today; each entry's date is reduced the same way, so only the calendar day is
		// compared.
		Calendar today = new GregorianCalendar(aCal.get(Calendar.YEAR), aCal.get(Calendar.MONTH), aCal.get(Calendar.DAY_OF_MONTH));
		
		for (int i=records.size()-1;i>-1;i--){
			fwd=(HistoryEntry)records.elementAt(i);
			Calendar Calfwd = new GregorianCalendar();
			Calfwd.setTime(new Date(fwd.getTime()));
			GregorianCalendar Cal = new GregorianCalendar(Calfwd.get(Calendar.YEAR), Calfwd.get(Calendar.MONTH), Calfwd.get(Calendar.DAY_OF_MONTH));
			// Scanning stops at the first entry not from today, which relies on records being in
			// time order with today's entries at the end; an older match is never returned.
			if(!Cal.equals(today)){
				return null;
			}
			
			if (fwd!=null && fwd.getItem().getName().equals(sessionId)) {
				return refreshRecord(fwd);
			}
		}
		return null;		
	}

	/**
	 * save index
	 */
	public void saveIndex(){
		// Rewrites the whole index on each call: the count, then every entry through writeEntry;
		// I/O errors are only printed.
		String fname=historyDir+indexFileName;
		try {
			File histroyFile =new File(fname);
			if (!histroyFile.exists()){
				
				File path = new File(historyDir);
				path.mkdirs();	//创建一级目录
				histroyFile.createNewFile();
			}
			FileOutputStream fileOut = new  FileOutputStream(histroyFile);
			ObjectOutputStream outputStream = new ObjectOutputStream(fileOut);
			outputStream.writeInt(records.size());

			HistoryEntry entry;
			for (int i=0;i<records.size();i++){
				entry=(HistoryEntry)records.elementAt(i);
				entry.writeEntry(outputStream);
			}

			outputStream.close();
			fileOut.close();
		} catch (java.io.FileNotFoundException e) {
			System.out.println("refreshindexFile"+e.getMessage());
		} catch (IOException e) {
			System.out.println("refreshindexFile"+e.getMessage());
		} catch (ClassNotFoundException e) {}
		
	}

	/**
	 * save message
	 * @param MessagePacket contact 联系人
	 */
	public void persistMessage(MessagePacket contact){
		// The whole label is stored, not just the new message, so the slot must hold the entire
		// day's conversation.
		String transport=contact.getLabel() ; 
		// getBytes uses the platform charset, as does new String in readMessage, so byte counts
		// and decoding agree on one machine.
		byte[] buf = (transport).getBytes();
		SessionRecord contactRecord = contact.getHeader();
		// With no header this is the first save: a slot of at least 256 bytes is allocated, then
		// the block file and the index are written.
		if (contactRecord == null){
			SessionRecord newRecord = allocateSlot(buf.length);
			newRecord.setId((long)(buf.length));
			writeSlot(newRecord, transport);
			updateBlockList(newRecord,null);
			saveRecord(newRecord, contact);
			return;
		} // First time record for this contact. Allot space proportional to its current Message Size 
		   
		long slotLen = contactRecord.getTimestamp();
		// Usable space is the slot size minus the 3 bytes writeSlot skips, so a 256-byte slot
		// takes up to 253 bytes in place.
		if (buf.length <= ((slotLen-3))){	//已有空间足够写入
			contactRecord.setId((long)(buf.length)); 
			writeSlot(contactRecord, transport);
			saveRecord(contactRecord, contact);
		} else {
			// When the text no longer fits, a larger slot is allocated, possibly in another slot
			// file, and the old slot index goes to its file's free list.
			SessionRecord newRecord = allocateSlot(buf.length);
			writeSlot(newRecord, transport);
			updateBlockList(newRecord,contactRecord);
			saveRecord(newRecord, contact);
		} // current size exceeds allocated space for this contact. Extend the allocation space
	}

	/**
	 * Allot a new 2^n space based on the current length given
	 * @param long datalen 数据长度
	 * @return SessionRecord Session记录
	 */
	public SessionRecord allocateSlot(long datalen){
		SessionRecord record = new SessionRecord();
		record.setId(datalen);
		
		int pow=0;
		// Slot size is the smallest power of two that holds the data plus 3 bytes, with 256 as the
		// minimum: 100 bytes give ceil(log2 103)=7 and so 256, 300 bytes give ceil(log2 303)=9 and
		// so 512, and 1000 bytes give 1024.
		pow=(int)Math.ceil(Math.log(datalen+3)/Math.log(2)) ;
		if (pow<=8) pow=256 ;
		else pow=(int)Math.pow(2,pow);
		
		initSlot(record,pow)  ;
		return record;
	}

	/**
	 * init slot
	 * @param SessionRecord record session记录
	 * @param int size 大小
	 */
	public void initSlot(SessionRecord record,int size) {
		// Each slot size has its own file, e.g. IMmsg256.dbb, so all slots in one file share that
		// size.
		String name=this.messageType+size+".dbb";
		record.setName(name);
		// The slot index is taken before updateBlockList registers a new file, which is why a new
		// file's first slot is 0 and its code starts at 1.
		record.setFlags(nextSlotIndex(name));
		// SessionRecord fields are reused: timestamp holds the slot size, flags the slot index, id
		// the data length, and name the file name.
		record.setTimestamp(size); //slot size
	}
	
	/**
	 * @param name file name
	 * @return int 在文件中存储的位置
	 */
	public int nextSlotIndex(String name){
		// Matches the file name ignoring case. With an empty free list, the next never-used index
		// is returned and the counter advanced; otherwise the oldest freed index is taken from the
		// front of the list.
		for (int i=0;i<blockList.size();i++){
			ChatRecord trec=(ChatRecord)blockList.elementAt(i);
			if (trec.getLabel().equalsIgnoreCase(name)){
				LinkedList tem=trec.getItems() ;
				if (tem.size()==0){
					int tPm=trec.getCode();
					trec.setCode(tPm+1);
					System.out.println(); //for test
					return tPm;	//返回新的断点
				} else {
					String test="";			//test
					Iterator a =tem.iterator();
					int b=0;
					while (a.hasNext()){
						b=(Integer.parseInt(a.next().toString()));
						test+=b;
					}
					System.out.println(test);
					int code=Integer.parseInt(tem.removeFirst().toString());
// for test
					String test2="";			//test
					Iterator a2 =tem.iterator();
					int b2=0;
					while (a2.hasNext()){
						b2=(Integer.parseInt(a2.next().toString()));
						test2+=b2;
					} //for test
					System.out.println(test2);
					
					return code;
				}
			}
		}
		// A file not yet in the block list starts at slot 0.
		return 0;
	}

	/**
	 * write slot
	 * @param SessionRecord contactRecord session记录
	 * @param String transport 内容
	 */
	public void writeSlot(SessionRecord contactRecord, String transport) {
			String cname =contactRecord.getName();
			long datalen =contactRecord.getTimestamp();
			int slot=contactRecord.getFlags();
			byte[] buf = (transport).getBytes();
			
			String fname=historyDir+cname;
			File histroyFile =new File(fname);
			// A missing file is created empty, with errors ignored; RandomAccessFile in "rw" mode
			// below would also create it.
			if (!histroyFile.exists()){
				try {
					File path = new File(historyDir);
					path.mkdirs();	//目录是不覆盖已有
					histroyFile.createNewFile();
				} catch (IOException e) {//	需要好好补齐
					//
				}
			}
			try {
				RandomAccessFile raf = new RandomAccessFile(histroyFile, "rw");
				// The offset is slot size times slot index plus 3, e.g. slot 2 of a 256-byte file
				// starts at 515; the 3 skipped bytes are not written here, because the length
				// lives in the header id, and writing past the end extends the file.
				raf.seek((datalen*slot)+3);  //3作为长度数据存储
				raf.write(buf);
				raf.close();
			} catch (FileNotFoundException ex) {
				//需要好好补齐
			} catch (IOException e) {
				//需要好好补齐
			}
	}

	/**
	 * 转存到Record
	 * @param SessionRecord contactRecord session记录
	 * @param MessagePacket contact 联系人
	 */
	public void saveRecord(SessionRecord contactRecord,MessagePacket contact){
		// The header is set first, so every entry that receives this contact points at the new
		// slot.
		contact.setHeader(contactRecord);
		String existingName;
		int existingHistory=0;
		// Every entry whose item has the contact's name gets this contact object; there is no
		// break, so duplicates all update.
		for (int i=0;i<records.size();i++){
			HistoryEntry hey=(HistoryEntry)records.elementAt(i);
			existingName=contact.getName();
			if (hey.getItem().getName().equals(existingName)){
				hey.setItem(contact); //换成entry
				existingHistory=1;
			}
		}
		// A contact without an entry gets one stamped with the current time, which findTodayRecord
		// then counts as today.
		if (existingHistory==0){	//无
			records.add(toRecord(contact));
			EerayDM.getDM().getMainFrame().getChatPanel().refresh();
		}
		// The index is rewritten on every save.
		saveIndex();
	}

	/**
	 * 关闭所有session
	 */
	public void closeAllSessions(){
		MessagePacket group = null;
		QuanoTec board =null;
		// For each open group, the board named after its session id is closed when the board is
		// not busy and its session is still open.
		for (int i=0;i<groups.size();i++){
			group=(MessagePacket)groups.elementAt(i);
			SessionInfo session=((IGGroupInfo) group).getIgmsgmagicsession();
			String sessid=session.getSessionId();
			board = QuanoTecManager.getInstance().findBoardByName(sessid);
			if (board!=null && !board.isBusy() && !board.getSession().isSessionClosed()) {
				board.getSession().closeSession();
			}
		}
		// Only the open contact lists are cleared; records, the block list and the files stay.
		friends.clear();
		strangers.clear();
		groups.clear();
	}

	/**更新block表信息
	 * @param block 需分配的位置，仅当大小变化时才进行分配和存储
	 * @param oldBlock 需释放的位置，仅当大小变化时才进行释放和存储
	 */
	public void updateBlockList(SessionRecord block,SessionRecord oldBlock){
		// The released slot index joins its file's free list, so nextSlotIndex can reuse it.
		if (oldBlock!=null){	//释放旧空间
			String oldBlockName=oldBlock.getName();
			ChatRecord record=null;
			for (int i=0;i<blockList.size();i++){
				record=(ChatRecord)blockList.elementAt(i); //当前掌控的空间
				if (record.getLabel().equals(oldBlockName)){
					// contains compares boxed Integer values, so the same slot is never listed as
					// free twice.
					if (!record.getItems().contains(oldBlock.getFlags()))	
						record.getItems().addLast(oldBlock.getFlags());
					break;
				}
			}
		}
		if (block!=null){
			String name=block.getName();
			ChatRecord record=null;
			for (int i=0;i<blockList.size();i++){
				record=(ChatRecord)blockList.elementAt(i);
				// A known file needs no new entry, because nextSlotIndex already advanced its
				// counter or took from its free list, so only the block file is saved.
				if ((record.getLabel()).equalsIgnoreCase(block.getName())){
					saveBlockList();
					return ;
				}
			}
			// A new file's entry starts at code 1 because nextSlotIndex returned 0 for its first
			// slot.
			record=new ChatRecord();//新断点
			record.setTimestamp(block.getTimestamp());//固定长度
			record.setLabel(name);
			record.setCode(1);
			record.setItems(new LinkedList());//采用LinkedList用于freeList
			blockList.add(record);
			saveBlockList();
		}
	}
	
	/**
	 * save block info
	 */
	void saveBlockList(){
		String fname=historyDir+"Blockfilemanager";
		File histroyFile =new File(fname);
		if (!histroyFile.exists()){
			try {
				File path = new File(historyDir);
				path.mkdirs();	//创建一级目录
				histroyFile.createNewFile();
			} catch (IOException e) {
				//需要好好补齐
			}; 
		}
		FileOutputStream fileOut =null;
		ObjectOutputStream outputStream=null;
		ChatRecord block=null;
		try {
			fileOut = new  FileOutputStream(histroyFile);
			outputStream = new ObjectOutputStream(fileOut);
			// The layout read by loadBlockList: an int count, then each ChatRecord through
			// writeData; errors are ignored.
			outputStream.writeInt(blockList.size());
			for (int i=0;i<blockList.size();i++){
				block=(ChatRecord)blockList.elementAt(i);
				block.writeData(outputStream);
			}
			outputStream.close();
			fileOut.close();
		} catch (FileNotFoundException e) {//需要好好补齐
		} catch (IOException e) {//需要好好补齐
		} catch (ClassNotFoundException e) {//需要好好补齐
		}; 
	}
	
	/**
	 * @param MessagePacket contact 联系人
	 * @return String 消息体
	 */
	public String readMessage(MessagePacket contact){
		String trThr = "";
		SessionRecord messageRec = contact.getHeader();
		// No header means nothing has been stored yet; callers keep their current label when they
		// get null.
		if (messageRec == null){
			return null;
		}

		String fname = messageRec.getName(); 
		String fullHistory = historyDir+fname;
		File histroyFile =new File(fullHistory);
		// A missing slot file is created empty, and null is returned.
		if (!histroyFile.exists()){
			try {
				File path = new File(historyDir);
				path.mkdirs();
				histroyFile.createNewFile();
			} catch (IOException e) {//需要好好补齐
			}; 
			return null;
		} 
		
		long datalen = messageRec.getTimestamp();
		// Reads exactly id bytes from the offset writeSlot used; if the file is shorter, readFully
		// throws and null is returned.
		int reclen = (int)messageRec.getId();
		int slot = messageRec.getFlags();
		RandomAccessFile raf =null;

		try {
			raf = new RandomAccessFile(histroyFile, "r");
			raf.seek((datalen*slot)+3);  //3作为长度数据存储
			byte[] buf = new byte[reclen];
			raf.readFully(buf);
			trThr = new String(buf); 
			System.out.println(raf.getFilePointer());//for test
			System.out.println(trThr); //for test
			raf.close();
			return trThr;
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 删除记录
	 * @param Vector records 需删除的记录
	 */
	public void removeRecords(Vector records){
		// A null list changes nothing.
		if (records == null) return;
		HistoryEntry exrecord;
		ChatRecord blockRecord=null;
		SessionRecord rmrecord;
		for (int i=0;i<records.size();i++){
			exrecord=(HistoryEntry)records.elementAt(i);
			
			// Each entry's slot goes to its file's free list; the bytes stay in the file until the
			// slot is reused.
			rmrecord =((MessagePacket)exrecord.getItem()).getHeader();
			for (int j=0;j<blockList.size();j++){
				blockRecord=(ChatRecord)blockList.elementAt(j);
				if (rmrecord.getName().equals(blockRecord.getLabel())){
					if (!blockRecord.getItems().contains(rmrecord.getFlags()))	
						blockRecord.getItems().addLast(rmrecord.getFlags());
				}
			}
			// this.records is needed because the parameter shadows the field.
			this.records.remove(exrecord);
		}
		
		EerayDM.getDM().getMainFrame().getChatPanel().refresh();
		
		// The block file and the index are each rewritten once, after the loop.
		saveBlockList();
		saveIndex();
	}

	/**
	 * 导出历史
	 * @param String selNode 选中节点
	 * @param Window parent 父类
	 */
	public void exportHistory(String selNode, Window parent){
		if (selNode == null || selNode.length() == 0) return;
		Vector singleViewRecords = new Vector();
		HistoryEntry entry;

		String messageBody = "";

		for (int i =0; i < records.size(); i++){
				entry = (HistoryEntry) records.elementAt(i);
			// selNode is compared, ignoring case, with the sender key from toRecord, which has the
			// same format getChatKey returns.
			if (entry.getSender().equalsIgnoreCase(selNode)){
					singleViewRecords.add(entry);
				}
			}

			// Sorted newest first by sortRecords.
			List vEntries =sortRecords(Arrays.asList((HistoryEntry[]) singleViewRecords.toArray(
				new HistoryEntry[singleViewRecords.size()])));

			MessagePacket contact;
			String text;
			long date;
			for (Iterator iterator = vEntries.iterator(); iterator.hasNext();) {
				entry = (HistoryEntry) iterator.next();
				contact = entry.getItem();
				date = entry.getTime();
				
				// Each entry gets an h1 heading with its date, followed by its stored text; an
				// entry with no slot adds only the heading.
				SimpleDateFormat formatter  = new SimpleDateFormat ("yyyy-MM-dd");
				String dateString = formatter.format(date); 
				String head="<h1>" + dateString + "</h1>" + "<br>" ;

				text = readMessage(contact);
				messageBody += head + (text == null ? "" : text);
				
			}
				// The save dialog opens even when no entries matched, in which case the export has
				// an empty body.
				JFileChooser fDialog = new JFileChooser();
				ExtensionFileFilter filter = new ExtensionFileFilter();
				filter.addExtension("html");
				filter.setDescription("Exampleco Export Files");
				fDialog.setFileFilter(filter);
				int option = fDialog.showSaveDialog(parent);
				// Cancelling or closing the dialog writes nothing.
				if (option != JFileChooser.APPROVE_OPTION){
					return;
				}
				File targetFile = fDialog.getSelectedFile();
				HistoryExporter exporter = new HistoryExporter(messageBody, targetFile);
				try {
					exporter.export();
				} catch (java.io.UncheckedIOException e) {
					I18nClient.getDM().showException(parent, e.getCause(), "SaveFileError");
				}
			}
		
	/**历史记录排序
	 * @param List vEntries 历史记录
	 * @return List vEntries 历史记录
	 */
	public List sortRecords(List vEntries){
		if (vEntries.size()==0) {
			return vEntries;
		}

		// Sorts descending by time: o2 later than o1 returns 1, so the newest entry comes first;
		// entries with equal times keep their order because Collections.sort is stable.
		Collections.sort((List) vEntries, new Comparator() {
			public int compare(Object o1, Object o2) {
				if (((HistoryEntry) o2).getTime() > ((HistoryEntry) o1).getTime()) return 1;
				if (((HistoryEntry) o2).getTime() < ((HistoryEntry) o1).getTime()) return - 1;
				return 0;
			}
		});
		return vEntries;
	}	
	
	/**获取聊天键
	 * @param MessagePacket contact 联系人
	 * @return String 聊天键
	 */
	public String getChatKey(MessagePacket contact){
		String temp="";
		// Gives the same key that toRecord stores as sender: a group's session id, or the IM type
		// plus the payload; any other contact gives an empty string.
		if (contact instanceof IGGroupInfo) {
			return ((IGGroupInfo)contact).getIgmsgmagicsession().getSessionId();
		} 
		if (contact instanceof IMfriends) {
			IMfriends aa=(IMfriends) contact;
			return aa.getType()+aa.getPayload();
		} 
		
		if (contact instanceof IMstranger) {
			IMstranger aa=(IMstranger) contact;
			return aa.getType()+aa.getPayload();
		} 
		return temp;
	}
	
	/**获取图标
	 * @param MessagePacket contact 联系人
	 * @return ImageIcon 图标
	 */
	public ImageIcon getIcon(final MessagePacket contact){
		ImageIcon iT=null;
		if(contact instanceof IMfriends){
			IMfriends aa=(IMfriends) contact;

			// For a friend, the status icon comes from the IM module for the friend's type, using
			// the label of the first IM tip of that type in the friend's bookmark; null when any
			// step finds nothing.
			if (BookmarkList.getBM() == null){
				return null;
			} else {
				BookmarkDto  bm = BookmarkList.getBM().findByEerayId(aa.getEerayID()); 

				if (bm==null) return null;
				IMtip[] bms=(IMtip[])bm.getImTips();
				if (bms==null) return null;

				IMtip tbs=null;
				for (int i=0;i<bms.length;i++){
					iT=null;
					if (bms[i].getType()==aa.getType()){
						tbs=bms[i];
						break;
					}
				}
				if (tbs==null) return null;
				//此处调用在线状态图标
				MessengerInterface im=IMManager.getInstance().getIMByType(aa.getType());
				if (im==null) return null;
				iT=im.getStatusIcon(tbs.getLabel());
			}
			return iT;
		}
		
		if(contact instanceof IMstranger){
			try {
				// A stranger gets a fixed per-type image from the base jar in the working
				// directory, and none when no IM module handles its type; type 4 and any type
				// outside 0 to 5 get none.
				int type =((IMstranger) contact).getType();
				if(IMManager.getInstance().getIMByType(type)==null) return null;
				switch(type){
				case 0:
					return iT = new ImageIcon(new URL("jar:file:"+userDir+"/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/skype.PNG"));
				case 1:
					return iT = new ImageIcon(new URL("jar:file:"+userDir+"/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/yahoo.PNG"));
				case 2:
				    return iT = new ImageIcon(new URL("jar:file:"+userDir+"/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/msn.PNG"));
				case 3:
				    return iT=new ImageIcon(new URL("jar:file:"+userDir+"/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/gtalk.PNG"));
				case 4:
				    return null;
				case 5:
				    return iT=new ImageIcon(new URL("jar:file:"+userDir+"/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/qq.png"));
				}
			}catch (MalformedURLException e) {
				return null;
			}
		}
		
		if (contact instanceof IGGroupInfo) {
			ImageIcon uT=null;
			ImageIcon lT=null;
			String name=((IGGroupInfo) contact).getName();
			try {
				uT=new ImageIcon(new URL("jar:file:"+userDir+"/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/offline.gif"));
				lT=new ImageIcon(new URL("jar:file:"+userDir+"/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/online.png"));
			} catch (MalformedURLException e) {
			}
			// A group shows the online image only when a board named after it exists; if an image
			// URL could not be built, the icon is null.
			if(QuanoTecManager.getInstance().findBoardByName(name)==null) {
				iT= uT;
			}
			else {
				iT= lT;
			}
			return iT;
		} 
		return null;
	}
	
	/**
	 * @return Returns the records.
	 */
	public Vector getRecords() {
		// Returns the live vector, not a copy, so changes made by callers appear in the next
		// saveIndex.
		return records;
	}

	
	/**
	 * @return Returns the view.
	 */
	public ChatFrame getView() {
		return view;
	}

	
	/**
	 * @return Returns the groups.
	 */
	public Vector getGroups() {
		return groups;
	}

	
	/**
	 * @return Returns the strangers.
	 */
	public Vector getStrangers() {
		return strangers;
	}

	
	/**
	 * @return Returns the friends.
	 */
	public Vector getFriends() {
		return friends;
	}

	
	/**
	 * @param records The records to set.
	 */
	public void setRecords(Vector records) {
		// Replaces the vector that findRecord, saveRecord, removeRecords and saveIndex work on.
		this.records = records;
	}

	
	/**
	 * @param view The view to set.
	 */
	public void setView(ChatFrame view) {
		this.view = view;
	}

	
	/**
	 * @param groups The groups to set.
	 */
	public void setGroups(Vector groups) {
		this.groups = groups;
	}

	
	/**
	 * @param strangers The strangers to set.
	 */
	public void setStrangers(Vector strangers) {
		this.strangers = strangers;
	}

	
	/**
	 * @param friends The friends to set.
	 */
	public void setFriends(Vector friends) {
		this.friends = friends;
	}
	
	private static boolean containsEerayId(Vector list, String eerayId) {
		for (int i = 0; i < list.size(); i++) {
			// Objects.equals lets a null id match a bookmark whose id is null.
			if (java.util.Objects.equals(((BookmarkDto) list.elementAt(i)).getEerayId(), eerayId)) return true;
		}
		return false;
	}
	
	private static String escapeHtml(String text) {
		if (text == null) return null;
		// Escapes the five HTML-special characters, e.g. a<b & "c" becomes a&lt;b &amp;
		// &quot;c&quot;; null is passed through.
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	private void initialize() throws Exception {
	}
}
