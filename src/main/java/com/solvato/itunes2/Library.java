/*
 * The getters hand out the lists themselves, so loaders clear and refill them in place and every
 * holder of this Library sees the change. selectedIds stays null until it is set.
 */
package com.solvato.itunes2;

import java.util.ArrayList;

/**
 * The tracks and playlists of one iTunes library, and the rows the track table shows: each
 * selected id is a position in getTracks().
 */
public class Library {

	private ArrayList<Track> tracks = new ArrayList<Track>();
	private ArrayList<Playlist> playlists = new ArrayList<Playlist>();
	private Integer[] selectedIds;

	public ArrayList<Track> getTracks() {
		return tracks;
	}

	public ArrayList<Playlist> getPlaylists() {
		return playlists;
	}

	public Integer[] getSelectedIds() {
		return selectedIds;
	}

	public void setSelectedIds(Integer[] selectedIds) {
		this.selectedIds = selectedIds;
	}
}
