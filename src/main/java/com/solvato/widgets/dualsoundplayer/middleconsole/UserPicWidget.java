/*
 * Shows a user picture as the scaled background of a label that sits inside a busy overlay, with
 * the default footer panel below it. A double left click opens a native file chooser in a
 * SwingWorker and passes the chosen file to loadImage. loadImage turns the busy overlay on and
 * reads the image in a second worker. When that worker is done, it either stores the file's path
 * in preferences and paints the image, or clears the stored path and shows a prompt to load one.
 * init calls readState, which reloads the stored path, and applySkin takes the background and
 * bounds from skin XML.
 */
package com.solvato.widgets.dualsoundplayer.middleconsole;

import com.bley.javax.swing.SwingFactory_HC;
import com.solvato.main.FilenameExtensionFilterEnum;
import com.solvato.main.view.SolvaTo_GUI;
import com.solvato.main.view.skinning.UMSkin;
import com.solvato.main.view.skinning.UMUIManager;
import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.nativefilechooser.JNativeFileChooser;
import com.solvato.preferences.SystemPreferences;
import com.solvato.ui.ImageLoader;
import com.solvato.widgets.filearchive.UMWidget_AC;
import com.solvato.widgets.mixer.UMPanelUI;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.divxdede.swing.busy.BusyModel;
import org.divxdede.swing.busy.JBusyComponent;
import org.divxdede.swing.busy.ui.BasicBusyLayerUI;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.painter.AbstractPainter;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jdom.Element;

public class UserPicWidget extends UMWidget_AC {

	public static final String WIDGET_ID = "userpic";
	private ImagePainter imagePainter;
	private JBusyComponent busyLayer;
	private SwingFactory_HC swingFactory;
	private SystemPreferences preferences;
	private Logger logger = Logger.getLogger(getClass().getName());
	private UMSkin skin;
	private String skinTags;

	/**
	 * Written by the loading worker's background step and read in its done step; setBusy(true)
	 * resets it to null before each load starts.
	 */
	private BufferedImage userImage = null;
	private JXLabel picLabel;
	private String widgetName;
	/**
	 * Text shown on hover while the label is empty; it stays null until the first load's done step
	 * has run.
	 */
	private String placeholderText;
	/**
	 * Skin path handed out by getButtonSkin.
	 */
	private String buttonPath = "dualsoundplayer/middleconsole/panel1/navi/togglebutton[@id='panel1_user']";

	public UserPicWidget() {
		swingFactory = SwingFactory_HC.getInstance();
		preferences = SystemPreferences.getInstance();
		widgetName = UMSwingFactory_HC.getInstance().createMessageNew("widgetchooser/dialogs/message[@id='user']");
		skin = UMSkin.getInstance();
		// Only builds components; no image is read until init or loadImage is called.
		buildUi();
	}

	public void buildUi() {

		setOpaque(false);

		picLabel = new JXLabel();

		// picLabel is wrapped in the busy layer, so the busy layer, not the label, is added to the
		// layout.
		busyLayer = new JBusyComponent<>(picLabel);
		BusyModel model = busyLayer.getBusyModel();
		// An indeterminate, non-cancellable model shows a spinner with neither progress nor a
		// cancel control.
		model.setCancellable(false);
		model.setDeterminate(false);

		BasicBusyLayerUI ui = new BasicBusyLayerUI(400, 0.85f, UMUIManager.busyLayerColor);
		busyLayer.setBusyLayerUI(ui);

		picLabel.setHorizontalAlignment(SwingConstants.CENTER);
		picLabel.setVerticalAlignment(SwingConstants.CENTER);
		picLabel.setForeground(UMUIManager.labelColor);
		picLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		picLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {

				// This handler runs on every press, and getClickCount() > 1 holds from the second
				// press onward, so a triple click opens the chooser a second time.
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() > 1) {
					chooseImage();
				}

				if (SwingUtilities.isRightMouseButton(e)) {
					// getSelf() is used because `this` inside the anonymous adapter would be the
					// adapter, not the widget.
					UserPanelMenu.createMenu(getSelf()).show(e.getComponent(), e.getX(), e.getY());
				}

			}

			@Override
			public void mouseEntered(MouseEvent e) {
				picLabel.setForeground(UMUIManager.highlightColor);
				if (picLabel.getText() == null || picLabel.getText().isEmpty())
					picLabel.setText(placeholderText);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				// Hover ends in textColor, which differs from the labelColor set when the label is
				// built.
				picLabel.setForeground(UMUIManager.textColor);
			}

		});

		imagePainter = new ImagePainter();
		imagePainter.setFillHorizontal(true);
		imagePainter.setFillVertical(false);
		imagePainter.setScaleToFit(true);
		imagePainter.setAntialiasing(true);
		imagePainter.setInterpolation(AbstractPainter.Interpolation.Bicubic);

		picLabel.setBackgroundPainter(imagePainter);

		footerPanel = createDefaultFooterPanel();

		// One growing column; the first row grows for the image, and the second row, with a zero
		// gap, is sized to the footer.
		setLayout(new MyMigLayout("insets 0,  fill , hidemode 2",
			"[grow,fill]",
			"[grow, fill]0![]"));

		add(busyLayer, "grow , wrap");
		add(footerPanel, "growx");
	}

	/**
	 * Opens a file chooser to choose a new userpanel image.
	 */
	public void chooseImage() {

		// Show the file chooser in the background and load the selected file when done
		SwingWorker sw = new SwingWorker() {

			private File selectedFile;

			@Override
			protected Object doInBackground() throws Exception {

				// The chooser opens in the last used directory with the main window as parent;
				// showOpenDialog runs here, on the worker thread.
				JNativeFileChooser fc = new JNativeFileChooser(SolvaTo_GUI.instance, SystemPreferences.getInstance().getLastDirectory(), false, false);
				fc.setDialogTitle(swingFactory.createMessageNew("middleconsole/userpanel/jlabel[@id='load_image']/text"));
				fc.setFileFilter(FilenameExtensionFilterEnum.Images.filter);
				fc.showOpenDialog();

				selectedFile = fc.getSelectedFile();

				return true;
			}

			@Override
			protected void done() {
				// done runs on the event thread and loads only when a file came back, so no
				// selection leaves the current picture as it is.
				if (selectedFile != null)
					loadImage(selectedFile);
			}
		};

		sw.execute();
	}

	@Override
	public void updateUI() {
		super.updateUI();
		setFocusable(false);
		setFocusCycleRoot(false);
	}

	@Override
	public String getWidgetID() {
		return WIDGET_ID;
	}

	@Override
	public String getButtonSkin() {
		return buttonPath;
	}

	public UserPicWidget getSelf() {
		return this;
	}

	@Override
	public String getName() {
		return widgetName;
	}

	@Override
	public boolean hasConfigMenu() {
		return false;
	}

	/**
	 * Saving needs no work here because loadImage's done step already writes the path to
	 * preferences.
	 */
	@Override
	public void saveState() {
		// Imagepath is stored already in loadImage
	}

	@Override
	public void setImage(BufferedImage image) {

	}

	/**
	 * Removes the userimage.
	 */
	public void clearImage() {
		// loadImage(null) clears asynchronously; the direct setImage(null) removes the picture
		// right away without waiting for the worker.
		loadImage(null);
		imagePainter.setImage(null);
	}

	/**
	 * Loads the given image. Clears the image if the file is NULL.
	 * 
	 * @param file
	 */
	public void loadImage(final File file) {

		// Create a new SwingWorker to load the image in background to be shown
		SwingWorker sw = new SwingWorker() {

			@Override
			protected Object doInBackground() throws Exception {

				// A null file means clear; a read failure is logged and treated the same way, so a
				// broken file ends in the no-image branch.
				if (file == null) {
					userImage = null;
				} else {
					try {
						userImage = ImageLoader.readImage(file.toURL());
					} catch (Exception e) {
						logger.log(Level.WARNING, "", e);
						userImage = null;
					}
				}

				return null;
			}

			@Override
			protected void done() {

				// Reset on every load; the no-image branch below replaces it with the load prompt
				// text.
				placeholderText = UMSwingFactory_HC.getInstance().createMessageNew("middleconsole/userpanel/jlabel/text");

				// Only a successful read keeps the path; a null or unreadable file erases the
				// stored path, so the next readState gets null and shows the prompt.
				if (userImage != null) {
					preferences.setUserImage(file.getAbsolutePath());
					picLabel.setText("");
					imagePainter.setImage(userImage);
				} else {
					// No image was loaded...
					preferences.setUserImage(null);
					imagePainter.setImage(null);
					swingFactory.updateJLabelNew(picLabel, "middleconsole/userpanel/jlabel[@id='load_image']");
					// The prompt text that updateJLabelNew just put on the label becomes the hover
					// placeholder.
					placeholderText = picLabel.getText();
				}

				// Runs in both branches, so the overlay ends whichever way the load went.
				setBusy(false);
			}
		};

		// Busy first: switching it on drops userImage, which the worker may already have read.
		setBusy(true);
		sw.execute();
	}

	/**
	 * Turning busy on also drops userImage; turning it off leaves it unchanged. Both cases repaint
	 * the layer and the widget.
	 */
	public void setBusy(boolean busy) {
		if (busy) {
			userImage = null;
			busyLayer.setBusy(true);
		} else {
			busyLayer.setBusy(false);
		}
		busyLayer.repaint();
		repaint();
	}

	@Override
	public void showConfiguration(Point position) {

	}

	/**
	 * Tags are kept even when no skin exists. A missing settings child or attribute throws, and
	 * the exception is logged, while any background already installed stays.
	 */
	public void applySkin(String tags) {

		skinTags = tags;

		if (skin == null) {
			logger.warning("No skin loaded!");
			return;
		}

		logger.info("Skinning UserPanel...");

		UMPanelUI ui = new UMPanelUI();

		try {
			Element elemSoundPlayer = skin.getElementNew(tags);
			Element elemBG = elemSoundPlayer.getChild("background");

			if (elemBG != null) {
				String bgImgPath = elemBG.getAttributeValue("img");
				if (bgImgPath != null) {
					// The UMPanelUI is installed only when the background element has an img
					// attribute.
					ui.setBackgroundImage(skin.getResource(bgImgPath));
					setUI(ui);
				}
			}

			Element elemSettings = elemSoundPlayer.getChild("settings");
			int newx = elemSettings.getAttribute("x").getIntValue();
			int newy = elemSettings.getAttribute("y").getIntValue();
			int panelwidth = elemSettings.getAttribute("width").getIntValue();
			int panelheight = elemSettings.getAttribute("height").getIntValue();
			setLocation(newx, newy);
			setSize(panelwidth, panelheight);

		} catch (Exception e) {
			logger.log(Level.WARNING, "Skin is corrupt! Couldn't load panel settings.", e);
		}

	}

	/**
	 * Opens a 400x400 frame at (50,50); init runs in windowOpened, so loading starts once the
	 * window is shown.
	 */
	public static void showTestFrame(String[] args) {
		JFrame frame = new JFrame();
		frame.setTitle("");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setBounds(50, 50, 400, 400);

		final UserPicWidget userPanel = new UserPicWidget();
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				userPanel.init();
			}
		});

		frame.getContentPane().add(userPanel);

		frame.setVisible(true);
	}

	@Override
	public void init() {
		readState();
	}

	@Override
	public void readState() {
		// A null stored path goes to loadImage(null) and shows the prompt; otherwise the stored
		// file is loaded.
		String url = preferences.getUserImage();

		if (url == null) {
			loadImage(null);
		} else {
			loadImage(new File(url));
		}
	}

}
