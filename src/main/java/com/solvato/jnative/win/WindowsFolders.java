/*
 * Builds the path from user.home plus Music without checking that the folder exists.
 */
package com.solvato.jnative.win;

import java.io.File;

/**
 * Folders of the Windows user profile.
 */
public class WindowsFolders {

	public static File getMusicFolder() {
		return new File(System.getProperty("user.home"), "Music");
	}
}
