/*
 * Turns an iTunes plist into Track and Playlist objects in a shared Library. parse() builds the
 * whole document with JDOM and converts the top dict into plain Java values through readDict and
 * readValue, which call each other recursively. The library's lists are cleared and refilled only
 * when that conversion succeeds and a Tracks dict and a Playlists array are present. A file that
 * fails these checks leaves the library as it was.
 */
package com.solvato.itunes2;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads an iTunes library plist into a Library. A playlist's track ids are the "Track ID" values
 * of its items.
 */
public class LibraryXmlParser {

	private Logger logger = Logger.getLogger(getClass().getName());
	private Library library;
	private File xmlFile;

	public LibraryXmlParser(Library library, File xmlFile) {
		this.library = library;
		this.xmlFile = xmlFile;
	}

	/**
	 * @return <code>true</code> if the file is an iTunes library and was read into the library
	 */
	public boolean parse() {
		Map<String, Object> plist;
		try {
			SAXBuilder builder = new SAXBuilder();
			// the DOCTYPE names a DTD on the web, which is never loaded
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Element root = builder.build(xmlFile).getRootElement();
			Element dict = root.getChild("dict");
			// A root other than plist, or a plist without a top-level dict, is not a library.
			if (!root.getName().equals("plist") || dict == null)
				return false;
			plist = readDict(dict);
		} catch (Exception e) {
			logger.log(Level.INFO, "Not a readable library: " + xmlFile, e);
			return false;
		}
		// Checked before anything is cleared, so a plist that lacks either part never empties the
		// library.
		if (!(plist.get("Tracks") instanceof Map) || !(plist.get("Playlists") instanceof List))
			return false;

		library.getTracks().clear();
		library.getPlaylists().clear();
		// Only the values of the Tracks dict are read, and they come in file order because
		// readDict fills a LinkedHashMap.
		for (Object value : ((Map<?, ?>) plist.get("Tracks")).values()) {
			Map<?, ?> t = (Map<?, ?>) value;
			Track track = new Track();
			// String.valueOf turns the Long from readValue into decimal text, so 42L gives "42"; a
			// missing key gives "null".
			track.setTrackId(String.valueOf(t.get("Track ID")));
			track.setName((String) t.get("Name"));
			track.setArtist((String) t.get("Artist"));
			track.setGenre((String) t.get("Genre"));
			// readValue returns integers as Long. A track without Total Time keeps 0.
			if (t.get("Total Time") != null)
				track.setTotalTime(((Long) t.get("Total Time")).intValue());
			track.setLocation((String) t.get("Location"));
			library.getTracks().add(track);
		}
		for (Object value : (List<?>) plist.get("Playlists")) {
			Map<?, ?> p = (Map<?, ?>) value;
			Playlist playlist = new Playlist();
			playlist.setName((String) p.get("Name"));
			if (p.get("Playlist ID") != null)
				playlist.setId(((Long) p.get("Playlist ID")).intValue());
			playlist.setPersistentId((String) p.get("Playlist Persistent ID"));
			ArrayList<Integer> trackIds = new ArrayList<Integer>();
			// A playlist without an items array gets an empty list rather than none.
			if (p.get("Playlist Items") instanceof List)
				for (Object item : (List<?>) p.get("Playlist Items"))
					trackIds.add(((Long) ((Map<?, ?>) item).get("Track ID")).intValue());
			playlist.setTracks(trackIds);
			library.getPlaylists().add(playlist);
		}
		return true;
	}

	/**
	 * Reads a plist dict, whose children alternate key and value elements. For example, [key A,
	 * integer 1, key B, string x] gives {A=1, B=x}. The bound i + 1 < size drops a trailing key
	 * that has no value, and a repeated key keeps its later value.
	 */
	private Map<String, Object> readDict(Element dict) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		List<?> children = dict.getChildren();
		for (int i = 0; i + 1 < children.size(); i += 2)
			map.put(((Element) children.get(i)).getText(), readValue((Element) children.get(i + 1)));
		return map;
	}

	/**
	 * Chooses by tag: dict gives a Map, array a List, integer a Long, true or false a Boolean, and
	 * any other tag gives its raw text.
	 */
	private Object readValue(Element value) {
		String type = value.getName();
		if (type.equals("dict"))
			return readDict(value);
		if (type.equals("array")) {
			List<Object> list = new ArrayList<Object>();
			for (Object child : value.getChildren())
				list.add(readValue((Element) child));
			return list;
		}
		if (type.equals("integer"))
			return Long.valueOf(value.getTextTrim());
		if (type.equals("true") || type.equals("false"))
			return Boolean.valueOf(type);
		return value.getText();
	}
}
