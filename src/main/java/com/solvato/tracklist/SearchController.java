package com.solvato.tracklist;

import com.solvato.itunes2.Library;
import com.solvato.itunes2.Playlist;
import com.solvato.itunes2.Track;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.DocumentEvent;

/**
 * This class controls the search functionality. Accepts user
 * input string and group index and provides the list of selected ids
 * to the Library object. Simple search history is implemented internally.
 * 
 *
 */
public class SearchController {
	// alphabetical track ids index
	private Object[] letterIndex = new Object[26];	
	
	// reference to the library
	private Library data;
	
	// search history object
	private SearchHistory history;
	
	// current group index
	private int currentIndex;
	
	/**
	 * Constructor.
	 */
	public SearchController(Library data){
		// Tracks are indexed once here, so tracks added to the library later are not in
		// letterIndex.
		this.data = data;
		
		// build the letter index
		buildLetterIndex();
		
		// init the history
		history = new SearchHistory(20);
	}
	
	/**
	 * Fills out the letterIndex by 
	 * alphabetically sorted track ids.
	 */
	private void buildLetterIndex(){
		Vector<Integer> temp = new Vector<Integer>();
		int index = 0;
		
		ArrayList<Track> dataTracks = data.getTracks();
		// With no tracks every letterIndex slot stays null.
		if(dataTracks == null){
			return;
		}
		
		// Slot i covers letter 'a'+i.
		for(int i=0; i<26; i++){
			// small letter
			char lowerCase = (char)('a'+i);
			// capital letter
			char upperCase = (char)('A'+i);
			// check each track
			for(int j=0; j<dataTracks.size(); j++){	
				index = j;
				ArrayList<Playlist> playlists = data.getPlaylists();
				if(playlists.size()>0){
					ArrayList<Integer> trackIds = playlists.get(0).getTrackIds();
					// only the tracks of the first group are indexed
					if(j>=trackIds.size())
						break;
					index = trackIds.get(j);
				}
				
				// add found ids to the vector
				if(dataTracks.get(index).getName().indexOf(lowerCase)>=0)
					temp.addElement(new Integer(index));
				else if(dataTracks.get(index).getName().indexOf(upperCase)>=0)
					temp.addElement(new Integer(index));
				// in the artist name
				else if(dataTracks.get(index).getArtist().indexOf(lowerCase)>=0)
					temp.addElement(new Integer(index));
				else if(dataTracks.get(index).getArtist().indexOf(upperCase)>=0)
					temp.addElement(new Integer(index));
			}
			
			// fill out the alphabet index, by small letters
			Integer[] array = new Integer[temp.size()];
			for(int k=0; k<temp.size(); k++)
				array[k] = temp.elementAt(k);
			// The array is a snapshot; temp is then emptied for the next letter.
			letterIndex[i] = array;
			temp.removeAllElements();
		}
	}
	
	/**
	 * Accepts the index of a group status changed by the user.
	 * @param index
	 */
	public void selectGroup(int index){
		// Group indexes are playlist positions; group 0 is the one whose single-letter search uses
		// letterIndex.
		currentIndex = index;
		// results of another group must not be restored on deletion
		history = new SearchHistory(20);
		
		applyGroupTracks();
	}
	
	/**
	 * Applies all tracks from the current group
	 * in the Library object.
	 */
	private void applyGroupTracks(){
		// An out-of-range group leaves the selection unchanged.
		if(data.getPlaylists().size()>currentIndex){
			ArrayList<Integer> tracks = data.getPlaylists().get(currentIndex).getTrackIds();
			data.setSelectedIds(tracks.toArray(new Integer[tracks.size()]));
		}
	}
	
	/**
	 * Accepts the document modification event.
	 * @param event
	 * @param text - current search string
	 */
	public void onSearchChanged(DocumentEvent event, String text){
		// if adding - apply filtering by the key and add the filter results to the history
		if(event.getType() == DocumentEvent.EventType.INSERT){
			// In group 0, a first letter a-z uses the precomputed list instead of scanning; any
			// other first character or group filters the current selection.
			if(text.length()==1){
				if(currentIndex == 0 ){
					// index is a char code; index-'a' is the letterIndex slot of a-z.
					int index = text.toLowerCase().charAt(0);
					if(index>='a' && index<='z')
						data.setSelectedIds((Integer[]) letterIndex[index-'a']);
					else
						filterByText(text);
				}
				else
					filterByText(text);
			}
			else{
				// Longer input filters the current selection, already narrowed by the shorter
				// text; every whitespace-separated token must match.
				StringTokenizer tok = new StringTokenizer(text);
				filterByTokens(tok);
			}
			// Each insertion is recorded so that a later deletion back to this text can restore
			// the result without rescanning.
			history.add(text, data.getSelectedIds());
		}
		// if removing - select the current group tracks or reuse the appropriate history entry
		else{
			if(text.length()==0)
				applyGroupTracks();
			// check history
			else{
				// On deletion, history is searched newest first and case-insensitively.
				Object temp = history.find(text);
				if(temp != null)
					data.setSelectedIds((Integer[])temp);
				else{
					applyGroupTracks();
					StringTokenizer tok = new StringTokenizer(text);
					filterByTokens(tok);
				}
			}
		}
	}
	
	/**
	 * Accepts the search string and finds the corresponding 
	 * track ids by the title + artist and keeps them in the
	 * Library object.
	 * @param text - key search string
	 */
	private void filterByText(String text){
		// Only the current selection is scanned, so results can only shrink; matching is a
		// case-insensitive substring test on title, then artist.
		Vector<Integer> temp = new Vector<Integer>(data.getSelectedIds().length);
		
		// make all text to lower case for future indexOf calls
		text = text.toLowerCase();
		
		// check the currently selected tracks against 
		// the searched sub string
		for(int i=0; i<data.getSelectedIds().length; i++){
			// get track id
			int index = data.getSelectedIds()[i];
			// in the title name
			if(data.getTracks().get(index).getName().toLowerCase().indexOf(text)>=0)
				temp.addElement(new Integer(index));
			// in the artist name
			else if(data.getTracks().get(index).getArtist().toLowerCase().indexOf(text)>=0)
				temp.addElement(new Integer(index));
		}
		Integer[] array = new Integer[temp.size()];
		for(int j=0; j<temp.size(); j++)
			array[j] = temp.elementAt(j);
		
		data.setSelectedIds(array);
	}
	
	/**
	 * Filters the selected track ids by the substrings 
	 * of the entire search string
	 * @param tok - StringTokenizer object
	 */
	private void filterByTokens(StringTokenizer tok){
		// count the tokens
		int total = tok.countTokens();
		// Each call narrows the selection left by the previous token.
		for(int i=0; i<total; i++)
			filterByText(tok.nextToken());
	}
	
	/**
	 * Embedded class encapsulating search history functionality.
	 *
	 */
	private class SearchHistory{
		// search string entries
		private String[] keys;
		
		// search result entries - array of the IDs
		private Object[] results;
		
		// max number of key-value pairs
		private int capacity;
		
		// starting index
		private int head;
		
		// next free index
		private int tail;
		
		/**
		 * Constructor.
		 */
		public SearchHistory(int capacity){
			// Ring buffer: tail is the next write slot, and when tail reaches head the oldest
			// entry is dropped, so at most capacity-1 entries are kept.
			keys = new String[capacity];
			results = new Object[capacity];
			this.capacity = capacity;
			head = 0;
			tail = 0;
		}
		
		/**
		 * Adds a new Search string and search result entries.
		 * @param key - search string
		 * @param resultIds - search result
		 */
		public void add(String key, Integer[] resultIds){
			// add to the entry
			keys[tail] = key;
			results[tail] = resultIds;
			
			// increase the tail index
			tail = ++tail % capacity;
			
			// check if head should be raised
			if(tail==head)
				head = ++head % capacity;
		}
		
		/**
		 * Finds a corresponding search string.
		 * @param key
		 * @return the stored search result, or null if not found
		 */
		public Object find(String key){
			// Walks back from the newest entry down to head inclusive; an empty history returns
			// null.
			boolean found = false;
			// set current index
			int index = tail;
			// iterate back
			while(index!=head && !found){
				// correct index
				if(--index<0)
					index = capacity - 1;
				if(keys[index].equalsIgnoreCase(key))
					found = true;
			}
			
			if(found){
				return results[index];
			}
			else
				return null;
		}
	} // end of 'SearchHistory' internal class
}
