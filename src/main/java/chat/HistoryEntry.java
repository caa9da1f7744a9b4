/*
 * One stored message of the chat history: its time, text, type string, sender and the packet
 * describing who it was with. writeEntry writes a marker long, the time and three UTF strings,
 * then the packet's own record, and readEntry reads them in the same order. On reading, the type
 * string chooses which packet class to build, so the type written must match the packet's class
 * for the record to read back.
 */
package chat;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * HistoryEntry is used for storage of a message history.
 */
public class HistoryEntry {

	/**
	 * Written first in each record; readEntry reads the rest only when this value comes back.
	 */
	private static final long MAGIC_NUMBER = 0x2aL;

	private long time;

	private String text;

	MessagePacket item;

	private String type;

	/**
	 * Defaults to empty because writeUTF throws on null. The text and type fields have no default
	 * and must be set before writeEntry.
	 */
	String sender = "";

	public HistoryEntry() {
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setItem(MessagePacket item) {
		this.item = item;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public long getTime() {
		return time;
	}

	public String getText() {
		return text;
	}

	public MessagePacket getItem() {
		return item;
	}

	public String getType() {
		return type;
	}

	public String getSender() {
		return sender;
	}

	private void init() throws Exception {

	}

	@Override
	public String toString() {

		// Time is taken as epoch milliseconds in the default time zone. For example, text "hi"
		// prints as "[yyyy-MM-dd HH:mm]hi" with the actual date filled in.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		String timeStr = sdf.format(new Date(time));

		return "[" + timeStr + "]" + text;
	}

	public void writeEntry(ObjectOutputStream oos) throws IOException,
			ClassNotFoundException {

		oos.writeLong(MAGIC_NUMBER);
		oos.writeLong(time);
		oos.writeUTF(text);
		oos.writeUTF(type);
		oos.writeUTF(sender);

		// Only these three packet classes write a body. For any other packet, or null, nothing
		// follows the sender.
		if (item instanceof IMfriends) {
			((IMfriends) item).eerayWrite(oos);
		}

		if (item instanceof IMstranger) {
			((IMstranger) item).eerayWrite(oos);
		}

		if (item instanceof IGGroupInfo) {
			((IGGroupInfo) item).eerayWrite(oos);
		}

	}

	public void readEntry(ObjectInputStream ois) throws IOException,
			ClassNotFoundException {
		long key = 0;
		key = ois.readLong();
		if (key == MAGIC_NUMBER) {
			readFields(ois);
		}

	}

	void readFields(ObjectInputStream ois) throws IOException,
			ClassNotFoundException {

		time = ois.readLong();
		text = ois.readUTF();
		type = ois.readUTF();
		sender = ois.readUTF();

		// Types are compared ignoring case. A type matching none of the three leaves item unset.
		if (type.equalsIgnoreCase(MessageHistory.getInstance().friendsType)) {
			IMfriends fr = new IMfriends();
			fr.eerayRead(ois);
			setItem(fr);
			return;
		}
		if (type.equalsIgnoreCase(MessageHistory.getInstance().groupType)) {
			IGGroupInfo gr = new IGGroupInfo();
			gr.eerayRead(ois);
			setItem(gr);
			return;
		}
		if (type.equalsIgnoreCase(MessageHistory.getInstance().strangerType)) {
			IMstranger st = new IMstranger();
			st.eerayRead(ois);
			setItem(st);
			return;
		}

	}

}
