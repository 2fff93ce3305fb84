/*
 * Reuses the preview widget with its own ID and message key, so only the ID and the label text
 * differ.
 */
package com.solvato.widgets.video;

/**
 * Stand-in for the videos preview of the video mixer, a renderer that is not part of these
 * sources: a plain panel with its name.
 */
public class VideosPreviewWidget extends VideoMixPreviewWidget {

	public VideosPreviewWidget() {
		super("videospreview", "videos_preview");
	}
}
