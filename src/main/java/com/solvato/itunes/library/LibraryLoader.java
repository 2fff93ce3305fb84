/*
 * Wraps LibraryXmlParser so that playlists end up holding positions in the library's track list.
 * load() first checks that the file exists, then lets the parser fill the shared Library, then
 * rewrites each playlist's "Track ID" values into indexes of getTracks(). The outcome is kept in
 * status and loaded, which getStatus() and isLoaded() report until the next load(). The Library
 * passed in is changed in place, so its playlists hold positions only after a load() that returned
 * true.
 */
package com.solvato.itunes.library;

import com.solvato.itunes2.Library;
import com.solvato.itunes2.LibraryXmlParser;
import com.solvato.itunes2.Playlist;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads an iTunes library file into a Library. Unlike LibraryXmlParser, a playlist's track ids are
 * positions in Library.getTracks(); ids of tracks the library does not hold are dropped.
 */
public class LibraryLoader {

	/** The file is missing. */
	public static final int NO_FILE = 0;
	/** The file exists but is not a library this loader can read. */
	public static final int UNKNOWN_FORMAT = 1;
	/**
	 * The state after a load() that read the file and remapped every playlist.
	 */
	public static final int LOADED = 2;

	private Library library;
	private File xmlFile;
	/**
	 * Starts as NO_FILE, so getStatus() reports a missing file before any load() has run.
	 */
	private int status = NO_FILE;
	private boolean loaded;

	public LibraryLoader(Library library, File xmlFile) {
		this.library = library;
		this.xmlFile = xmlFile;
	}

	public void setXmlFile(File xmlFile) {
		this.xmlFile = xmlFile;
	}

	public boolean load() {
		// Cleared first, so a reload that fails never leaves isLoaded() true from an earlier
		// success.
		loaded = false;
		if (xmlFile == null || !xmlFile.isFile()) {
			status = NO_FILE;
			return false;
		}
		if (!new LibraryXmlParser(library, xmlFile).parse()) {
			status = UNKNOWN_FORMAT;
			return false;
		}
		// Maps each track's parsed id to its index, so tracks with ids 17 and 42 give {17→0,
		// 42→1}. A playlist [42, 99, 17] then becomes [1, 0], because no track has id 99. When two
		// tracks share an id, the later index wins.
		HashMap<Integer, Integer> positions = new HashMap<Integer, Integer>();
		for (int i = 0; i < library.getTracks().size(); i++)
			positions.put(Integer.valueOf(library.getTracks().get(i).getTrackId()), i);
		for (Playlist playlist : library.getPlaylists()) {
			ArrayList<Integer> trackIds = new ArrayList<Integer>();
			for (Integer trackId : playlist.getTrackIds())
				if (positions.containsKey(trackId))
					trackIds.add(positions.get(trackId));
			playlist.setTracks(trackIds);
		}
		status = LOADED;
		loaded = true;
		return true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public int getStatus() {
		return status;
	}
}
