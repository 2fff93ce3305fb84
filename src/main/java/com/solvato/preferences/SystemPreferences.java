/*
 * A singleton front for the user preferences node of this package, with typed getters and setters
 * that each use one key and one default. Writes go to the node at once but reach the backing store
 * only when flush() forces them. The file settings share getFile, which falls back to
 * ITunesManager's default library file and then to an empty path.
 */
package com.solvato.preferences;

import com.solvato.itunes.ITunesManager;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The program's settings, kept in the user's java.util.prefs node of this package.
 */
public class SystemPreferences {

    private static SystemPreferences instance;
    private Logger logger = Logger.getLogger(getClass().getName());
    private Preferences prefs = Preferences.userNodeForPackage(SystemPreferences.class);

    /** A widget chooser's header mode: 0 shows one widget, 1 two. */
    public static class HeaderMode {
        public int mode;
    }

    private SystemPreferences() {}

    public static synchronized SystemPreferences getInstance() {
        if (instance == null)
            instance = new SystemPreferences();
        return instance;
    }

    public void flush() {
        try {
            prefs.flush();
        } catch (BackingStoreException e) {
            // A store that cannot be written is logged rather than thrown.
            logger.log(Level.WARNING, "", e);
        }
    }

    /**
     * Returns the stored path, else the default iTunes library file, else new File(""), so callers
     * never get null. With nothing stored and no default, getPath() on the result gives an empty
     * string.
     */
    private File getFile(String key) {
        String path = prefs.get(key, null);
        if (path != null)
            return new File(path);
        File file = ITunesManager.getInstance().getDefaultITunesLibraryXMLFile();
        return file != null ? file : new File("");
    }

    // File archive

    public File fa_getITunesLocation() {
        return getFile("fa_itunes_location");
    }

    public void fa_setITunesLocation(File file) {
        prefs.put("fa_itunes_location", file.getPath());
    }

    public File fa_getMusikMediathekLocation() {
        return getFile("fa_music_library_location");
    }

    public void fa_setMusikMediathekLocation(File file) {
        prefs.put("fa_music_library_location", file.getPath());
    }

    // Setup window

    public String getSetupMainNaviItemID() {
        // With nothing stored, the setup window opens the audio page.
        return prefs.get("setup_main_navi_item", "audio");
    }

    public void setSetupMainNaviItemID(String id) {
        prefs.put("setup_main_navi_item", id);
    }

    public String getSetupSubNaviItemID() {
        // null means no sub-page has been stored.
        return prefs.get("setup_sub_navi_item", null);
    }

    // Middle console

    public String getUserImage() {
        return prefs.get("user_image", null);
    }

    public void setUserImage(String path) {
        // Removes the key rather than storing null, because Preferences.put rejects a null value.
        if (path == null)
            prefs.remove("user_image");
        else
            prefs.put("user_image", path);
    }

    public File getLastDirectory() {
        // Falls back to the user's home folder.
        return new File(prefs.get("last_directory", System.getProperty("user.home")));
    }

    public HeaderMode wc_getHeaderMode(String chooserID) {
        HeaderMode headerMode = new HeaderMode();
        // Each chooser id has its own key, so panel1 reads wc_header_mode_panel1. A new object is
        // returned on every call, so changing its mode stores nothing.
        headerMode.mode = prefs.getInt("wc_header_mode_" + chooserID, 0);
        return headerMode;
    }

    public void wc_setHeaderMode(String chooserID, int mode) {
        prefs.putInt("wc_header_mode_" + chooserID, mode);
    }

    // Video

    public boolean isVideoMode() {
        return prefs.getBoolean("video_mode", false);
    }

    public void setVideoMode(boolean videoMode) {
        prefs.putBoolean("video_mode", videoMode);
    }

    /**
     * The edition check: this build holds no licence for the pro edition.
     */
    public boolean isSolvaToProEntertain() {
        return false;
    }
}
