/*
 * A plain mutable holder for one playlist's name, numeric id, persistent id, type and track id
 * list, filled by setters after the empty constructor.
 */
package com.solvato.itunes;

import java.util.ArrayList;

public class ITunesPlaylistData {

    private String name;
    private int id;
    private String persistentId;
    private String type;
    private ArrayList<Integer> tracks;


    public ITunesPlaylistData() {
    }

    public ArrayList<Integer> getTracks() {
        return tracks;
    }
    public void setTracks(ArrayList<Integer> tracks) {
        this.tracks = tracks;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getId() {
        return id;
    }
    public void setId(int playListID) {
        this.id = playListID;
    }
    public String getPersistentId() {
        return persistentId;
    }
    public void setPersistentId(String playlistPersistentID) {
        this.persistentId = playlistPersistentID;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }


    /**
     * setTracks must have been called first, since the count comes from tracks.size(). A playlist
     * "Music" with id 5 and three tracks starts "Music (ID:5)" and ends " - Nr of Tracks:3".
     */
    public String describe() {
        return getName() + " (ID:" + getId() + ") - PersistID:" + getPersistentId()
                + " - Nr of Tracks:" + tracks.size();
    }

}
