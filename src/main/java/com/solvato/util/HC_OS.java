/*
 * Reads the os.name and os.version system properties on every call and caches nothing.
 */
package com.solvato.util;

/**
 * Answers which operating system the program runs on.
 */
public class HC_OS {

	public static boolean isWindows() {
		return System.getProperty("os.name").startsWith("Windows");
	}

	public static boolean isMacOSX() {
		return System.getProperty("os.name").startsWith("Mac OS X");
	}

	/**
	 * Compares the dotted parts of os.version as numbers, so 10.9 is lower than 10.15.
	 * @return <code>false</code> off macOS
	 */
	public static boolean isMacOSXHigherOrEqual(String version) {
		if (!isMacOSX())
			return false;
		String[] have = System.getProperty("os.version").split("\\.");
		String[] want = version.split("\\.");
		// Missing parts count as 0. With os.version 10.15, asking for 10.15.1 compares 10 with 10,
		// then 15 with 15, then 0 with 1, and returns false. A non-numeric part throws
		// NumberFormatException.
		for (int i = 0; i < Math.max(have.length, want.length); i++) {
			int h = i < have.length ? Integer.parseInt(have[i]) : 0;
			int w = i < want.length ? Integer.parseInt(want[i]) : 0;
			if (h != w)
				return h > w;
		}
		// Every part is equal, so the running version meets the one asked for.
		return true;
	}
}
