/*
 * Base for the Robolectric tests. Before each test it routes System.out through an OutputStream
 * that keeps every byte in a buffer and still echoes it to the console, and after each test it
 * puts the console back. start builds and fully starts MainActivity, taken pulls lines with a
 * given prefix out of the buffer, and sent narrows that to messages for Unity's BXJoystick object.
 */
package com.peldario.snakerpg;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.peldario.baxajoystick.mode.joystick.BXJoyStickManage;

/**
 * Starts the app as Android does and records what it prints: the messages that Unity receives
 * and the calls that reach the TV platform.
 */
public abstract class AppTest {
	/**
	 * The real console, kept to echo output during a test and to restore it afterwards.
	 */
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * Kept so tests can drive later lifecycle steps such as pause, windowFocusChanged and destroy.
	 */
	protected ActivityController<MainActivity> controller;

	@Before
	public void recordOutput() {
		// Autoflush is on, so each println reaches the buffer at once and taken sees it without a
		// flush.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				printed.write(b);
				console.write(b);
			}
		}, true));
		BXJoyStickManage.instance = null; // players are per process; each test is a new start
	}

	@After
	public void restoreOutput() {
		System.setOut(console);
	}

	protected MainActivity start() {
		// setup runs create, start, postCreate, resume and visible, so the activity is running
		// when returned.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/** Takes out the lines printed so far that start with prefix, without it. */
	protected List<String> taken(String prefix) {
		List<String> lines = new ArrayList<String>();
		StringBuilder rest = new StringBuilder();
		// Locks the buffer on the same monitor as ByteArrayOutputStream's synchronized write, so
		// output from another thread cannot land between the read and the reset.
		synchronized (printed) {
			// split drops the empty string after the last newline, so each kept line gets exactly
			// one newline back.
			for (String line : printed.toString().split("\n")) {
				if (line.startsWith(prefix))
					lines.add(line.substring(prefix.length()));
				else
					rest.append(line).append('\n');
			}
			// The lines that did not match are written back, so each matching line is taken only
			// once and other prefixes can still be taken later: after taken("TvHomeSDK ") the
			// UnityPlayer lines remain.
			printed.reset();
			printed.writeBytes(rest.toString().getBytes());
		}
		return lines;
	}

	/** What Unity's object BXJoystick received by method since the last call. */
	protected List<String> sent(String method) {
		// A line such as UnitySendMessage BXJoystick ReceiveAnyDownKey 96;0;1 makes
		// sent("ReceiveAnyDownKey") return 96;0;1.
		return taken("UnitySendMessage BXJoystick " + method + " ");
	}
}
