/*
 * Preview widget whose protected constructor takes an ID and a message key. The display name is
 * looked up among the widget chooser messages and shown as a centred label, and getName returns
 * it, so chooser buttons and palette items show that text.
 */
package com.solvato.widgets.video;

import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.widgets.filearchive.UMWidget_AC;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Stand-in for the video mix preview of the video mixer, a renderer that is not part of these
 * sources: a plain panel with its name.
 */
public class VideoMixPreviewWidget extends UMWidget_AC {

	private String widgetID;
	private String widgetName;

	public VideoMixPreviewWidget() {
		this("videomixpreview", "video_mix_preview");
	}

	protected VideoMixPreviewWidget(String widgetID, String messageID) {
		this.widgetID = widgetID;
		// The key is spliced into the message path; for example, video_mix_preview selects
		// message[@id='video_mix_preview'].
		widgetName = UMSwingFactory_HC.getInstance().createMessageNew("widgetchooser/dialogs/message[@id='" + messageID + "']");
		setLayout(new BorderLayout());
		add(new JLabel(widgetName, SwingConstants.CENTER));
	}

	@Override
	public String getWidgetID() {
		return widgetID;
	}

	@Override
	public String getName() {
		return widgetName;
	}
}
