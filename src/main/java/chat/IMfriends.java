/*
 * A packet for a contact on the user's friend list, adding an id string to the base packet data.
 * Its record is a marker, the base data, then the id, and eerayRead reads past the marker only
 * when it matches.
 */
package chat;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * IMfriends describes one user who is a friend of the local user.
 */
public class IMfriends extends MessagePacket {

	protected static final long MAGIC_NUMBER = 0x2aL;

	String eerayId;

	public IMfriends() {
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() throws Exception {

	}

	public void setEerayID(String id) {
		eerayId = id;
	}

	public String getEerayID() {
		return eerayId;
	}

	@Override
	public String toString() {
		// An id of "a" with payload "b" gives "a(b)".
		return eerayId + "(" + getPayload() + ")";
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

		// The id comes after the base data, the same order eerayWrite uses.
		eerayId = ois.readUTF();
	}

	@Override
	public void eerayWrite(ObjectOutputStream oos)
			throws ClassNotFoundException, IOException {
		oos.writeLong(MAGIC_NUMBER);
		super.writeData(oos);
		// writeUTF throws on null, so setEerayID must be called before writing.
		oos.writeUTF(eerayId);
	}

}
