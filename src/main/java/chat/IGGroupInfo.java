/*
 * A packet that records a group chat through its session details. eerayWrite writes a marker, the
 * base packet data, then the session's record, and eerayRead checks the marker before reading the
 * same parts in that order. toString turns the session into one line naming the host and
 * participants.
 */
package chat;

import i18n.I18nClient;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;

/**
 * IGGroupInfo is used for creating a entry to store the group info.
 * such as the group host, other group participants.
 */
public class IGGroupInfo extends MessagePacket {
	protected static final long MAGIC_NUMBER = 0x2aL;

	SessionInfo session;

	public IGGroupInfo() {
		type = 111;
	}

	@Override
	public String toString() {
		// The session must already be set, since it is used here without a check. Each participant
		// is cast to String.
		Iterator iter = session.getParticipants().iterator();
		String allItems = I18nClient.getDM().getKey("HostName:")
				+ session.getHostName() + ";"
				+ I18nClient.getDM().getKey("Participants:");

		while (iter.hasNext()) {
			allItems = allItems + (String) iter.next() + ",";
		}

		// Cuts the trailing comma, so participants a and b end as "a,b" rather than "a,b,".
		if (allItems.endsWith(","))
			allItems = allItems.substring(0, allItems.lastIndexOf(","));

		return allItems;
	}

	public SessionInfo getIgmsgmagicsession() {
		return session;
	}

	public void setIgmsgmagicsession(SessionInfo session) {
		this.session = session;
	}

	@Override
	public void eerayRead(ObjectInputStream ois) throws ClassNotFoundException,
			IOException {

		long key = ois.readLong();
		if (key == MAGIC_NUMBER) {
			ver_1(ois);
		}

	}

	public void ver_1(ObjectInputStream ois) throws ClassNotFoundException,
			IOException {
		readData(ois);
		// A fresh SessionInfo is built on each read, replacing any earlier session.
		session = new SessionInfo();
		session.readSession(ois);

		setIgmsgmagicsession(session);

	}

	@Override
	public void eerayWrite(ObjectOutputStream oos)
			throws ClassNotFoundException, IOException {
		oos.writeLong(MAGIC_NUMBER);
		writeData(oos);
		session.writeSession(oos);
	}
}
