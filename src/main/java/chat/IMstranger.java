/*
 * A packet for a contact who is not a friend. It adds no fields, so its record is just a marker
 * followed by the base packet data.
 */
package chat;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * IMstranger describes one user who is not a friend of the local user.
 */
public class IMstranger extends MessagePacket {

	protected static final long MAGIC_NUMBER = 0x2aL;

	public IMstranger() {
	}

	private void init() throws Exception {

	}

	@Override
	public String toString() {
		// The inherited payload is the whole text shown.
		return payload;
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
		// Nothing follows the base data, matching what eerayWrite writes.
		readData(ois);
	}

	@Override
	public void eerayWrite(ObjectOutputStream oos)
			throws ClassNotFoundException, IOException {
		oos.writeLong(MAGIC_NUMBER);
		super.writeData(oos);
	}

}
