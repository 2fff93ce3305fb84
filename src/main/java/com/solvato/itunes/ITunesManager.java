package com.solvato.itunes;

import com.solvato.itunes2.Library;
import com.solvato.itunes.library.LibraryLoader;
import com.solvato.itunes2.LibraryXmlParser;
import com.solvato.itunes2.Playlist;
import com.solvato.itunes2.Track;
import com.solvato.util.HC_OS;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Lazily created singleton. Playlists and tracks are read from whichever Library the most recent
 * load created.
 */
public class ITunesManager {

	private Logger logger = Logger.getLogger(getClass().getName());
	private LibraryLoader libraryLoader;
	private LibraryXmlParser xmlReader;
	private Library library;

	private static ITunesManager instance;
	private boolean loaded;

	private ITunesManager() {}


	/**
	 * Returns the OS Depending default location of the ITunes XML File.
	 * @return <code>File</code>, or <code>null</code> on other systems
	 */
	public File getDefaultITunesLibraryXMLFile() {
		File libraryFile = null;
		if (HC_OS.isWindows())
			libraryFile = new File(
					com.solvato.jnative.win.WindowsFolders.getMusicFolder(),
					"iTunes".concat(File.separator).concat("iTunes Music Library.xml"));
		else if (HC_OS.isMacOSX()) {
			// On macOS, "iTunes Library.xml" is tried first. The "iTunes Music Library.xml" name
			// is used only if it exists, so a missing first path is still returned when neither
			// exists.
			String userHome = System.getProperty("user.home");
			String libraryPath = "Music/iTunes/iTunes Library.xml";
			String musicLibraryPath = "Music/iTunes/iTunes Music Library.xml";

			libraryFile = new File(userHome, libraryPath);
			if (!libraryFile.exists()) {
				// if we don't have a library, try the 2nd variant
				File musicLibraryFile = new File(userHome, musicLibraryPath);
				if (musicLibraryFile.exists())
					libraryFile = musicLibraryFile;
			}
		}
		return libraryFile;
	}

	/**
	 * This method loads the Library with the default iTunes location.
	 * @return <code>true</code> if the library was loaded successfully, <code>false</code> otherwise
	 */
	public synchronized boolean loadITunesLibrary() {
		return loadITunesLibrary(getDefaultITunesLibraryXMLFile());
	}

	/**
	 * This method loads the iTunes Library based on the iTunes XML file in file.
	 * @param xmlFile
	 * @return <code>true</code> if the library was loaded successfully, <code>false</code> otherwise
	 */
	public synchronized boolean loadITunesLibrary(File xmlFile) {
		// Both load methods overwrite the same loaded flag, so it reflects only the last attempt.
		loaded = loadLibrary(xmlFile);
		return loaded;
	}

	/**
	 * This method parses the iTunes library XML file.
	 * @param xmlFile
	 * @return <code>true</code> if the library was loaded successfully, <code>false</code> otherwise
	 */
	public synchronized boolean loadLibraryXml(File xmlFile) {
		loaded = parseLibraryFromXml(xmlFile);
		return loaded;
	}

	/**
	 * Returns the Singleton Instance of <code>class ITunesManager</code>.
	 */
	public static synchronized ITunesManager getInstance() {
		if (instance == null)
			instance = new ITunesManager();
		return instance;
	}

	/**
	 * Returns all playlists of the loaded library.
	 */
	public ArrayList<Playlist> getPlaylists() {
		return fetchPlaylists();
	}

	/**
	 * Returns all playlists of the loaded library.
	 */
	private ArrayList<Playlist> fetchPlaylists() {
		return library.getPlaylists();
	}

	/**
	 * Returns the <code>Playlist</code> instance identified by the given playlist id,
	 * or <code>null</code> if the library is not loaded or no playlist matches.
	 * @param playlistID
	 */
	public Playlist getPlaylist(int playlistID)
	{
		if (!isLoaded()) {
			return null;
		}
		ArrayList<Playlist> playlists = getPlaylists();
		if (playlists == null)
			return null;
		Iterator<Playlist> iterator = playlists.iterator();
		while (iterator.hasNext()) {
			Playlist playlist = iterator.next();
			if (playlist.getId() == playlistID)
				return playlist;
		}
		return null;
	}

	/**
	 * Returns a list of tracks identified by the given playlist id. Returns <code>null</code>,
	 * if the given playlist id does not exist.
	 * @param playlistID
	 */
	public ArrayList<Track> getTracksOfPlaylist(int playlistID) {
		if (!isLoaded()) {
			return null;
		}
		Playlist playlist = getPlaylist(playlistID);
		if (playlist == null)
			return null;
        ArrayList<Integer> trackIds = playlist.getTrackIds();
        ArrayList<Track> playlistTracks = new ArrayList<Track>(trackIds.size());
		ArrayList<Track> tracks = getTracks();
		Iterator<Integer> iterator = trackIds.iterator();
        // On macOS 10.15 and later, ids are matched against each track's own id, and unmatched ids
        // are skipped. Elsewhere they are used as positions in getTracks(), so an id beyond the
        // list size throws.
        if(HC_OS.isMacOSXHigherOrEqual("10.15")) {
            // look the tracks up by their track id
            while (iterator.hasNext()) {
                Integer trackId = iterator.next();
                Track track = findTrack(trackId);
                if(track != null)
                    playlistTracks.add(track);
            }
        } else {
            while (iterator.hasNext()) {
                Integer trackId = iterator.next();
                playlistTracks.add(tracks.get(trackId));
            }
        }

		return playlistTracks;
	}

    /**
     * Linear scan per id, so a playlist of m ids costs m passes over all tracks. A non-numeric
     * track id makes parseInt throw NumberFormatException.
     */
    private Track findTrack(int trackID) {
            for(Track track : getTracks()) {
                if(Integer.parseInt(track.getTrackId()) == trackID)
                    return track;
            }
        return null;
    }

	/**
	 * Returns a list of all tracks in the iTunes library.
	 */
	public ArrayList<Track> getTracks() {
		return library.getTracks();
	}

	/**
	 * Checks whether the library is loaded or not.
	 * @return <code>true</code> if the library is loaded, <code>false</code> otherwise
	 */
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Loads tracks and metadata of iTunes file.
	 * @param xmlFile
	 * @return <code>true</code> if the library was loaded successfully, <code>false</code> otherwise
	 */
	private synchronized boolean loadLibrary(File xmlFile)
	{
		if (xmlFile == null)
			xmlFile = getDefaultITunesLibraryXMLFile();
		// Each load replaces the Library with a new one. Lists obtained from an earlier load keep
		// referring to the old data.
		library = new Library();
		libraryLoader = new LibraryLoader(library, xmlFile);
		return libraryLoader.load();
	}

	/**
	 * Parses the iTunes XML file into a new library.
	 * @param xmlFile
	 * @return <code>true</code> if the library was loaded successfully, <code>false</code> otherwise
	 */
	private synchronized boolean parseLibraryFromXml(File xmlFile)
	{
		if (xmlFile == null)
			xmlFile = getDefaultITunesLibraryXMLFile();
		library = new Library();
		xmlReader = new LibraryXmlParser(library, xmlFile);
		return xmlReader.parse();
	}

}
