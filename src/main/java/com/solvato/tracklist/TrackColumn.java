package com.solvato.tracklist;

/**
 * Enumeration of all columns in the track table.
 * 
 */
public enum TrackColumn {
    // enumeration values
	ARTIST(0, "Artist", String.class),
    /**
     * columnIndex must equal the constant's ordinal, because the models look columns up with
     * values()[col] and compare columnIndex against that same col.
     */
    TITLE(1, "Title", String.class),
    LENGTH(2, "Length", Integer.class),
    GENRE(3, "Genre", String.class);
	
    // enumeration members
	public int columnIndex;
	/**
	 * These fields are public and mutable; TrackTableModel's two-argument constructor overwrites
	 * title, and the change applies to every table.
	 */
	public String title;
	public Class valueType;
    
    /**
     * The enumeration constructor.
     */
    private TrackColumn(int columnIndex, String title, Class valueType) {
        this.valueType = valueType;
    	this.columnIndex = columnIndex;
        this.title = title;
    }
}
