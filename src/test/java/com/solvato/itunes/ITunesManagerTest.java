package com.solvato.itunes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvato.itunes.library.LibraryLoader;
import com.solvato.itunes2.Library;
import com.solvato.itunes2.Playlist;
import com.solvato.itunes2.Track;
import com.solvato.util.HC_OS;

import java.io.File;
import java.nio.file.Files;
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
        assertArrayEquals(new String[] {"Blue Monday", "Around the World", "Windowlicker"}, names(manager.getTracks()));
        Track track = manager.getTracks().get(1);
        assertEquals("Daft Punk", track.getArtist());
        assertEquals("House", track.getGenre());
        assertEquals(185000, track.getTotalTime());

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
        assertEquals(new ArrayList<Integer>(List.of(103, 101)), manager.getPlaylist(2002).getTrackIds());
        // on macOS 10.15 and later the ids are looked up as track ids
        onMacOS("10.15.7", () -> assertArrayEquals(new String[] {"Windowlicker", "Blue Monday"},
                names(manager.getTracksOfPlaylist(2002))));

        Library library = new Library();
        assertTrue(new LibraryLoader(library, sampleLibrary()).load());
        assertEquals(new ArrayList<Integer>(List.of(2, 0)), library.getPlaylists().get(2).getTrackIds());
    }

    @Test
    public void unreadableAndMissingFilesFailWithTheirOwnStatus() throws Exception {
        File notALibrary = File.createTempFile("library", ".xml");
        notALibrary.deleteOnExit();
        Files.writeString(notALibrary.toPath(), "<plist><dict><key>Tracks</key><dict/></dict></plist>");
        File missing = new File(notALibrary.getPath() + ".missing");

        assertFalse(ITunesManager.getInstance().loadITunesLibrary(notALibrary));
        assertFalse(ITunesManager.getInstance().isLoaded());
        assertFalse(ITunesManager.getInstance().loadITunesLibrary(missing));

        LibraryLoader unreadable = new LibraryLoader(new Library(), notALibrary);
        LibraryLoader absent = new LibraryLoader(new Library(), missing);
        assertFalse(unreadable.load());
        assertFalse(absent.load());
        assertEquals(1, unreadable.getStatus());
        assertTrue(absent.getStatus() != 1);
        assertFalse(unreadable.isLoaded());
    }

    @Test
    public void trackLocationDecodesToItsFilePath() throws Exception {
        Library library = new Library();
        new LibraryLoader(library, sampleLibrary()).load();
        Track track = library.getTracks().get(0);
        assertEquals("/Users/dj/Music/Blue Monday.mp3", track.getCanonicalPath2());
        assertEquals(new File("/Users/dj/Music/Blue Monday.mp3"), track.getFile());
    }

    @Test
    public void macOSVersionsCompareAsNumbers() {
        onMacOS("10.9.5", () -> assertFalse(HC_OS.isMacOSXHigherOrEqual("10.15")));
        onMacOS("10.15", () -> assertTrue(HC_OS.isMacOSXHigherOrEqual("10.15")));
        onMacOS("11.2.1", () -> assertTrue(HC_OS.isMacOSXHigherOrEqual("10.15")));
        assertFalse(HC_OS.isMacOSXHigherOrEqual("1.0"));
    }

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
