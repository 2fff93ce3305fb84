/*
 * Pairs a Playlist with a mutable check flag for the importer's list. toString uses the playlist's
 * describe, while the cell renderer shows getName.
 */
package com.solvato.widgets.filearchive.itunes;

import com.solvato.itunes2.Playlist;

/**
 * A playlist of the importer's list with its check box state, unchecked at first.
 */
public class PlayListObject {

    private Playlist playlist;
    private boolean selected;

    public PlayListObject(Playlist playlist) {
        this.playlist = playlist;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return playlist.describe();
    }
}
