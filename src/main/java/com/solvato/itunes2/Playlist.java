/*
 * getTrackIds() returns whatever getTracks() returns, under a name that says the list holds ids in
 * whichever meaning the loader gave them.
 */
package com.solvato.itunes2;

import com.solvato.itunes.ITunesPlaylistData;

import java.util.ArrayList;

/**
 * A playlist of the library. Its track ids are "Track ID" values or positions in
 * Library.getTracks(), depending on the loader that filled it.
 */
public class Playlist extends ITunesPlaylistData {

	public ArrayList<Integer> getTrackIds() {
		return getTracks();
	}
}
