/*
 * Holds one track's fields as the parser sets them and turns its location URL into a local file
 * path. The setters store an empty string instead of null for name and artist, so readers can use
 * them directly. getFile() builds on getCanonicalPath(), and both throw URISyntaxException when
 * the location is not a valid URI.
 */
package com.solvato.itunes2;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * One track of the library, as its "Tracks" entry gives it.
 */
public class Track {

	private String trackId;
	private String name = "";
	private String artist = "";
	private String genre;
	/**
	 * Stays 0 when the library gave no Total Time.
	 */
	private int totalTime;
	private String location;

	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist == null ? "" : artist;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	/**
	 * The length in milliseconds.
	 */
	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	/**
	 * The location as the library writes it, e.g. <code>file://localhost/Music/x%20y.mp3</code>.
	 */
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * The decoded file path of the location, or null when the track has no location.
	 */
	public String getCanonicalPath() throws URISyntaxException {
		return location == null ? null : new URI(location).getPath();
	}

	public File getFile() throws URISyntaxException {
		return location == null ? null : new File(getCanonicalPath());
	}
}
