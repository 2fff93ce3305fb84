/*
 * Lazily creates a singleton that gives each chooser ID its own list of three new widgets. The
 * list is built on the first request, and later calls return the same Vector. Both methods are
 * synchronized, so concurrent first calls still create one instance and one list per ID.
 */
package com.solvato.widgets.filearchive;

import com.solvato.widgets.dualsoundplayer.middleconsole.UserPicWidget;
import com.solvato.widgets.video.VideoMixPreviewWidget;
import com.solvato.widgets.video.VideosPreviewWidget;

import java.util.HashMap;
import java.util.Vector;

/**
 * Creates and keeps the widgets of each widget chooser.
 */
public class WidgetManager {

	private static WidgetManager instance;
	private HashMap<String, Vector<UMWidget_AC>> widgets = new HashMap<String, Vector<UMWidget_AC>>();

	public static synchronized WidgetManager getInstance() {
		if (instance == null)
			instance = new WidgetManager();
		return instance;
	}

	public synchronized Vector<UMWidget_AC> getWidgets(String chooserID) {
		Vector<UMWidget_AC> list = widgets.get(chooserID);
		if (list == null) {
			UserPicWidget userPic = new UserPicWidget();
			userPic.applySkin("middleconsole/userpanel");
			list = new Vector<UMWidget_AC>();
			list.add(userPic);
			list.add(new VideoMixPreviewWidget());
			list.add(new VideosPreviewWidget());
			widgets.put(chooserID, list);
		}
		return list;
	}
}
