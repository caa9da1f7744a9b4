/*
 * A plain record of a session's name, time stamp, flags, id, count and kind, with a binary form.
 * writeRecord writes a marker and then the six fields in a fixed order. readRecord reads them back
 * in that order, but only when the marker matches.
 */
package chat;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class is used to hold the information of a session record.
 */
public class SessionRecord {

	private static final long MAGIC_NUMBER = 0x2aL;

	private String name;

	private long timestamp;

	private int flags;

	private long id;

	private int count;

	private int kind;

	public SessionRecord() {

	}

	public SessionRecord(String name) {
		this.name = name;
	}

	/**
	 * The argument named state is stored as kind.
	 */
	public void setKind(int state) {
		kind = state;
	}

	public void setTimestamp(long ts) {
		timestamp = ts;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getKind() {
		return kind;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public int getFlags() {
		return flags;
	}

	public long getId() {
		return id;
	}

	public void readRecord(ObjectInputStream ois) throws ClassNotFoundException,
			IOException {

		long key = ois.readLong();
		if (key == MAGIC_NUMBER) {
			readFields(ois);
		}

	}

	/**
	 * The read order must match writeRecord exactly: name, timestamp, flags, id, count, kind.
	 * Changing one side alone misreads every later field.
	 */
	void readFields(ObjectInputStream ois) throws ClassNotFoundException,
			IOException {

		name = ois.readUTF();
		timestamp = ois.readLong();
		flags = ois.readInt();
		id = ois.readLong();
		count = ois.readInt();
		kind = ois.readInt();
	}

	public void writeRecord(ObjectOutputStream oos) throws IOException {

		oos.writeLong(MAGIC_NUMBER);
		// The name has no default, and writeUTF throws on null, so it must be set before writing.
		oos.writeUTF(name);
		oos.writeLong(timestamp);
		oos.writeInt(flags);
		oos.writeLong(id);
		oos.writeInt(count);
		oos.writeInt(kind);
	}

}
