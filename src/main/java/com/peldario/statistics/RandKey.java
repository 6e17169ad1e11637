/*
 * Gives the statistics a key that persists across starts. loadDate reads a UTF string through
 * NDKFile and, when none comes back, makes a random UUID and writes it for later starts; getKey is
 * null until loadDate has run.
 */
package com.peldario.statistics;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * A random key that stands in for the device id. It is made once and kept in an app-private file,
 * so that each start sends the same key.
 */
public class RandKey {
	static private final String KEY_FILE = "rand_key";
	private String key;

	/**
	 * Reads the stored key; where there is none, makes a new one and stores it. Needs
	 * MainActivity.instance, which NDKFile opens the file through.
	 */
	public void loadDate() {
		NDKFile file = new NDKFile();
		// Cleared first so a failed read leaves null and leads to a new key, not one from an
		// earlier call.
		key = null;
		DataInputStream dis = file.openRead(KEY_FILE);
		try {
			if (dis != null)
				key = dis.readUTF();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Closed whether or not the read threw, and before openWrite reuses the same NDKFile.
		file.close();
		// A missing file, a failed read and an empty stored string all end here.
		if (key == null || key.equals("")) {
			key = UUID.randomUUID().toString();
			DataOutputStream dos = file.openWrite(KEY_FILE);
			try {
				// If openWrite gives null the new key is still used for this run but not stored,
				// so the next start makes another.
				if (dos != null)
					dos.writeUTF(key);
			} catch (IOException e) {
				e.printStackTrace();
			}
			file.close();
		}
	}

	public String getKey() {
		return key;
	}
}
