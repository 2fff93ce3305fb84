package com.solvato.tracklist;

import com.solvato.itunes2.Library;
import com.solvato.itunes2.Track;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * @see Library
 * @see Track
 * 
 */
public class TrackTableModel extends AbstractTableModel {

	/**
	 * Each row is a position in data's selected ids, and each id is a position in
	 * data.getTracks(); a null selection gives zero rows.
	 */
	private Library data;
	
	/**
	 * Constructor.
	 * @param columnNames
	 */
	public TrackTableModel(Library data, String[] columnNames){
		// set columns names
		for(int i=0; i<columnNames.length; i++)
			TrackColumn.values()[i].title = columnNames[i];
		
		// take reference to the data library
		this.data = data;
	}
	
	/** 
	 * Constructor.
	 * @param data
	 */
	public TrackTableModel(Library data){
		// assign data object
		this.data = data;
	}
	
	/** 
     * @return The number of Columns.
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        // The columns are exactly the TrackColumn constants, in ordinal order.
        return TrackColumn.values().length;
    }

    /**
     * @return The number of Tracks in the current selection.
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
    	// default row count
    	int length = 0;
    	
    	// get number by the data object
    	if(data.getSelectedIds()!=null)
    		length = data.getSelectedIds().length;
    	
    	//return the length
        return length;
    }

    /**
     * Returns the header name for a given column.
     * All Column Names are accessed by the TrackColumn enum.
     *@see javax.swing.table.TableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int col) {
    	// The title comes from the shared enum field, which the two-argument constructor may have
    	// overwritten.
    	return TrackColumn.values()[col].title;
    }

    /**
    * @return A <code>Class</code> that defines the type of value stored in a column.
    * @see javax.swing.table.TableModel#getColumnClass(int)
    */
    @Override
    public Class getColumnClass(int col) {
    	// These types drive renderer and comparator choice; LENGTH is Integer, so getValueAt must
    	// return an Integer for that column.
    	return TrackColumn.values()[col].valueType;
    }

    /**
     * Retrieves a Track by a given row. Uses the selected ids to map to a Track
     * @param row
     * @return the track shown in the given row
     */
    private Track getTrack(int row){
    	// reference to the track buffer
    	ArrayList<Track> dataTracks = data.getTracks();
    	
    	// get the track object
    	Track track = dataTracks.get(data.getSelectedIds()[row]);
    
    	// return the track object
    	return track;
    }

    /* (non-Javadoc)
    * @see javax.swing.table.TableModel#getValueAt(int, int)
    */
    @Override
    public Object getValueAt(int row, int col) {
		// set return buffer
		Object valueBuffer = null;
		
		// get a track related to the given row
		Track track = getTrack(row);
		
		// set corresponding value to return
		if(TrackColumn.TITLE.columnIndex==col)
			valueBuffer = track.getName();
		else if(TrackColumn.ARTIST.columnIndex==col)
			valueBuffer = track.getArtist();
		else if(TrackColumn.LENGTH.columnIndex==col)
			valueBuffer = track.getTotalTime();
		else if(TrackColumn.GENRE.columnIndex==col)
			valueBuffer = track.getGenre();
		else
			valueBuffer = "";
		// A column without a matching constant yields an empty string rather than null.
		return valueBuffer;
    }
}
