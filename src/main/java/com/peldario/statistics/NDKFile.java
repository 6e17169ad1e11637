/*
 * Reads and writes files in the app's private storage through MainActivity.getInstance(), so that
 * activity must be created first; it also opens bundled assets. Each instance holds at most one
 * stream pair. An open call returns the stream already open in the same direction and null while
 * the other direction is open, so close() must come before switching direction.
 */
package com.peldario.statistics;

import android.content.res.AssetManager;
import android.os.Environment;

import com.peldario.snakerpg.MainActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NDKFile extends UPFile {
	private DataOutputStream dos;
	private FileOutputStream fos;
	private DataInputStream dis;
	private FileInputStream fis;

	static private final String SD_PATH = "/hao_tian";
	static private final boolean SAVE_SANDBOX = true;
	
	/**
	 * MODE_PRIVATE replaces an existing file; if opening throws, dos stays null and null is
	 * returned.
	 */
	public DataOutputStream openWrite(String fname) {
		if (dos != null)
			return dos;
		if (dis != null)
			return null;
		try {
			Environment.getExternalStorageState();
			fos = MainActivity.getInstance().openFileOutput(fname, MainActivity.
							MODE_PRIVATE);
			dos = new DataOutputStream(fos);
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		return dos;
	}

	/**
	 * Returns null when the file is absent or cannot be opened.
	 */
	public DataInputStream openRead(String fname) {
		if (dis != null)
			return dis;
		if (dos != null)
			return null;
		try {
			Environment.getExternalStorageState();
			fis = MainActivity.getInstance()
					.openFileInput(fname);
			dis = new DataInputStream(fis);
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		return dis;
	}

	public void close() {
		try {
			if (dos != null)
				dos.close();
			if (fos != null)
				fos.close();
			if (dis != null)
				dis.close();
			if (fis != null)
				fis.close();
		} catch (java.io.IOException ioex) {
			ioex.printStackTrace();
		} finally {
			// Cleared even when a close fails, so the next open starts afresh.
			dos = null;
			fos = null;
			dis = null;
			fis = null;
		}
	}
	
	/**
	 * Asset paths are relative, so a leading slash is dropped: "/cfg/a.bin" opens "cfg/a.bin".
	 * Returns null if the asset cannot be opened.
	 */
	public static InputStream getInputStream(String s) {
		InputStream ins = null;
        try {
        	if (s.startsWith("/"))
				  s = s.substring(1);

			AssetManager am = MainActivity.getInstance().getAssets();
			ins = am.open(s);
        }
        catch(java.io.IOException e) {
           e.printStackTrace();
        }
        return ins;
	}
}
