/*
 * Loads the sample library resource through ITunesManager's two loaders and through LibraryLoader,
 * then checks the playlists, the tracks and the lookups by playlist ID. The manager is a
 * singleton, so each test loads the library again before its checks.
 */
package com.solvato.itunes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvato.itunes.library.LibraryLoader;
import com.solvato.itunes2.Library;
import com.solvato.itunes2.Playlist;
import com.solvato.itunes2.Track;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ITunesManagerTest {

    static File sampleLibrary() throws Exception {
        return new File(ITunesManagerTest.class.getResource("/library.xml").toURI());
    }

    private static String[] names(List<?> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = items.get(i) instanceof Track ? ((Track) items.get(i)).getName() : ((Playlist) items.get(i)).getName();
        return names;
    }

    @Test
    public void loadsPlaylistsAndTracksOfALibrary() throws Exception {
        ITunesManager manager = ITunesManager.getInstance();
        assertTrue(manager.loadITunesLibrary(sampleLibrary()));

        assertArrayEquals(new String[] {"Library", "Empty", "Party"}, names(manager.getPlaylists()));
        assertArrayEquals(new String[] {"Blue Monday", "Around the World", "Windowlicker", "Zulu Dub"}, names(manager.getTracks()));
        Track track = manager.getTracks().get(1);
        assertEquals("Daft Punk", track.getArtist());
        assertEquals("House", track.getGenre());
        assertEquals(185000, track.getTotalTime());

        // Playlists are looked up by ID. 2 and 4711 give null, and the empty playlist 2001 gives
        // an empty list rather than null.
        Playlist party = manager.getPlaylist(2002);
        assertEquals("Party", party.getName());
        assertEquals("A1B2C3D4E5F60003", party.getPersistentId());
        assertNull(manager.getPlaylist(2));
        assertNull(manager.getPlaylist(4711));
        assertArrayEquals(new String[] {"Windowlicker", "Blue Monday"}, names(manager.getTracksOfPlaylist(2002)));
        assertEquals(0, manager.getTracksOfPlaylist(2001).size());
        assertNull(manager.getTracksOfPlaylist(4711));
    }

    @Test
    public void xmlLoaderKeepsTrackIdsAndLoaderKeepsPositions() throws Exception {
        ITunesManager manager = ITunesManager.getInstance();
        assertTrue(manager.loadLibraryXml(sampleLibrary()));
        // The XML loader keeps the raw track IDs in playlist order, 103 then 101.
        assertEquals(new ArrayList<Integer>(List.of(103, 101)), manager.getPlaylist(2002).getTrackIds());
        // on macOS 10.15 and later the ids are looked up as track ids
        onMacOS("10.15.7", () -> assertArrayEquals(new String[] {"Windowlicker", "Blue Monday"},
                names(manager.getTracksOfPlaylist(2002))));

        Library library = new Library();
        assertTrue(new LibraryLoader(library, sampleLibrary()).load());
        // LibraryLoader stores positions in the track list instead. The third playlist holds the
        // third and first tracks, so it stores 2 and 0.
        assertEquals(new ArrayList<Integer>(List.of(2, 0)), library.getPlaylists().get(2).getTrackIds());
    }

    /**
     * Overrides os.name and os.version only while check runs, and the finally block restores them
     * even when an assertion fails.
     */
    private static void onMacOS(String version, Runnable check) {
        String name = System.getProperty("os.name");
        String oldVersion = System.getProperty("os.version");
        try {
            System.setProperty("os.name", "Mac OS X");
            System.setProperty("os.version", version);
            check.run();
        } finally {
            System.setProperty("os.name", name);
            System.setProperty("os.version", oldVersion);
        }
    }
}
