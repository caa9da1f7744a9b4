/*
 * Holds the details of one group call: the local name, session id, host, participant names and
 * description. It is filled either from a live MagicSession or by reading a stream. writeSession
 * and readSession share one layout: a marker, three UTF strings, a count, that many names, then
 * the description.
 */
package chat;

import com.eeray.comm.platform.session.MagicSession;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class is a session information class.
 */
public class SessionInfo {
	protected static final long MAGIC_NUMBER = 0x2aL;

	String myName = "";

	String sessionId = "";

	String hostName = "";

	/**
	 * Expected to hold Strings, since writeSession casts each one. After readFields it is a
	 * Vector.
	 */
	Collection participants;

	String description = "";

	public SessionInfo(MagicSession magicSession) {
		hostName = magicSession.getHostName();
		// The collection returned by the session is stored as given, with no copy made here.
		participants = magicSession.getAllParticipantsNames();
		sessionId = magicSession.getSessionID();
		myName = magicSession.getMyName();
		description = magicSession.getDesc();
	}

	public SessionInfo() {

	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getDescription() {
		return description;
	}

	public String getMyName() {
		return myName;
	}

	public String getHostName() {
		return hostName;
	}

	/**
	 * The name the chat window shows for a live group: the call's description, or the host's name
	 * when the description is empty or only the group-message marker.
	 */
	public String getDisplayName() {
		// A description of "" or one starting "IGMESSAGE@" gives the host name instead. A
		// description of "Team" gives "Team".
		if (description == null || description.length() == 0
				|| description.startsWith("IGMESSAGE@")) {
			return hostName;
		}
		return description;
	}

	public Collection getParticipants() {
		return participants;
	}

	public void readSession(ObjectInputStream ois)
			throws ClassNotFoundException, IOException {

		long key = ois.readLong();
		if (key == MAGIC_NUMBER) {
			readFields(ois);
		}

	}

	public void readFields(ObjectInputStream ois) throws ClassNotFoundException,
			IOException {
		myName = ois.readUTF();
		sessionId = ois.readUTF();
		hostName = ois.readUTF();

		// The count written ahead of the names sets how many strings follow. A count of zero
		// yields an empty Vector.
		int size = ois.readInt();

		Vector part = new Vector();
		for (int i = 0; i < size; i++) {
			part.add(ois.readUTF());
		}

		participants = part;
		description = ois.readUTF();

	}

	public void writeSession(ObjectOutputStream oos)
			throws ClassNotFoundException, IOException {
		oos.writeLong(MAGIC_NUMBER);
		oos.writeUTF(myName);
		oos.writeUTF(sessionId);
		oos.writeUTF(hostName);
		// Participants must be set, so a SessionInfo built with the empty constructor needs
		// readSession before it can be written.
		oos.writeInt(participants.size());
		Iterator iter = participants.iterator();
		while (iter.hasNext()) {
			oos.writeUTF((String) iter.next());
		}

		oos.writeUTF(description);
	}

}
