/*
 * Builds and runs a single settings window: a frame holding this panel, a tab bar of nine
 * categories, a slot for the active options panel and an Apply/OK/Cancel row. Each category is a
 * UMSetupItem registered by name with an AbstractOptions object. Tab clicks reach actionPerformed,
 * which calls selectItem to show the tab, remember the choice in SystemPreferences and swap in
 * that category's panel, building its GUI on first use. Apply, OK, Cancel, Escape and the close
 * button visit only options objects whose GUI has been created, so categories never opened are
 * left alone. Callers obtain the dialog through getInstance.
 */
package com.solvato.options;

import com.explodingpixels.macwidgets.PreferencesTabBar;
import com.solvato.main.controls.AbstractOptions;
import com.solvato.main.view.SolvaTo_GUI;
import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.main.view.swingcomponents.MyUMJButton;
import com.solvato.main.view.swingcomponents.UMJButton;
import com.solvato.main.view.swingcomponents.UMJFrame;
import com.solvato.main.view.swingcomponents.UMSetupItem;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.options.appearance.GUIOptions;
import com.solvato.options.filearchive.FileArchiveOptions;
import com.solvato.preferences.SystemPreferences;
import com.solvato.util.HC_OS;
import com.solvato.widgets.video.VideoMixConfig;
import com.solvato.widgets.video.VideoMixController;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedHashMap;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.MattePainter;

import sun.java2d.SunGraphicsEnvironment;

/**
 * Singleton settings panel that is also the ActionListener for its navigation items; the one frame
 * it builds is disposed on close but reused by later showDialog calls.
 */
public class SetupDialog extends JXPanel implements ActionListener
{
  /**
   * Passed as the second UMSetupItem constructor argument; selectItem looks ids up among the item
   * names stored by registerOption, and placeNear passes videoItemId this way.
   */
  public static final String userInterfaceItemId = "userinterface";
  public static final String audioItemId         = "audio";
  public static final String fileArchiveItemId   = "filearchive";
  public static final String mixingItemId        = "mixing";
  public static final String lightItemId         = "light";
  public static final String videoItemId         = "video";
  public static final String keyMappingItemId    = "keymapping";
  public static final String extrasItemId        = "extras";
  public static final String controlItemId       = "control";

  /**
   * Resolved once when the class loads, through the factory's getInstance rather than the
   * getUMInstance the constructor uses.
   */
  public static String         proOnlyMessage = UMSwingFactory_HC
      .getInstance().createMessageNew("setup/audio/message[@id='pro_only']");
  /**
   * Set only by getInstance; reading the field directly does not create the dialog.
   */
  public static SetupDialog    instance;

  private UMSetupItem           userInterfaceItem;
  private UMSetupItem           fileArchiveItem;
  private UMSetupItem           audioItem;
  private UMSetupItem           mixingItem;
  private UMSetupItem           keyMapItem;
  private UMSetupItem           controlItem;
  private UMSetupItem           lightItem;
  private UMSetupItem           videoItem;
  private UMSetupItem           extrasItem;

  /**
   * Insertion order follows the registerOption calls, so apply, cancel and readAllStates visit
   * categories as user interface, audio, mixing, file archive, key map, control, light, video,
   * extras.
   */
  private LinkedHashMap<String, AbstractOptions> optionsById = new LinkedHashMap<String, AbstractOptions>();
  /**
   * Same keys as optionsById; findItem reads it to turn an id into the item whose text names its
   * tab.
   */
  private LinkedHashMap<String, UMSetupItem>    itemsById    = new LinkedHashMap<String, UMSetupItem>();
  private UMSwingFactory_HC                     swingFactory;

  private Logger                logger = Logger.getLogger(getClass().getName());

  private PreferencesTabBar     tabBar;
  /**
   * Options object whose layer is currently added to this panel; null until the first selection,
   * so repackFrame needs a panel to have been shown first.
   */
  private AbstractOptions       currentOptions;

  private UMJFrame              frame;

  private RestartDialog         restartDialog;
  private ButtonGroup           navigationGroup;
  /**
   * Same object as tabBar; createTabBar stores it here and selectItem calls showTab on it.
   */
  private PreferencesTabBar     mainTabBar;

  /**
   * While true, actionPerformed ignores events; selectItem sets it only around its showTab call,
   * so a tab action delivered during that call cannot start a nested selection.
   */
  private boolean               navigating = false;

  /**
   * Order matters: initLayout needs swingFactory and frame because the tab bar installs its window
   * dragger on the frame. Closing is set to do nothing so windowClosing can route through
   * cancelChanges, which reverts built panels before disposing.
   */
  private SetupDialog() throws HeadlessException
  {
    swingFactory = UMSwingFactory_HC.getUMInstance();
    frame = new UMJFrame(swingFactory.createMessageNew("setup/frame/title"));
    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    frame.add(this);
    initLayout();

    frame.addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent e)
      {
        cancelChanges(true);
      }

    });

    // Initial size before centering; selectItem later packs the frame, so the size follows the
    // shown panel.
    frame.setSize(790, 660);

    frame.setLocationRelativeTo(SolvaTo_GUI.getInstance());
  }

  /**
   * Synchronized so concurrent first calls build only one instance and one frame.
   */
  public static synchronized SetupDialog getInstance()
  {
    if (instance == null)
      instance = new SetupDialog();

    return instance;
  }

  /**
   * Each tab listener replaces the event source with its UMSetupItem before forwarding, because
   * actionPerformed casts the source to that type. Tab titles are item texts, which selectItem
   * passes to showTab. The item fields must already exist, so createNavigationItems runs first.
   */
  private PreferencesTabBar createTabBar()
  {
    mainTabBar = new PreferencesTabBar();
    mainTabBar.installWindowDraggerOnWindow(frame);

    // Tab order here starts with audio; registration order in createNavigationItems only fixes the
    // order of the maps.
    mainTabBar.addTab(audioItem.getText(),
        new ImageIcon(SetupDialog.class
            .getResource("/res/pics/setup/item_audio.png")),
        new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent event)
          {
            event.setSource(audioItem);
            SetupDialog.this.actionPerformed(event);
          }
        });

    mainTabBar.addTab(userInterfaceItem.getText(),
        new ImageIcon(SetupDialog.class
            .getResource("/res/pics/setup/item_gui.png")),
        new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent event)
          {
            event.setSource(userInterfaceItem);
            SetupDialog.this.actionPerformed(event);
          }
        });

    mainTabBar.addTab(fileArchiveItem.getText(), new ImageIcon(
        SetupDialog.class.getResource("/res/pics/setup/item_filearchive.png")),
        new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent event)
          {
            event.setSource(fileArchiveItem);
            SetupDialog.this.actionPerformed(event);
          }
        });

    mainTabBar.addTab(mixingItem.getText(),
        new ImageIcon(SetupDialog.class
            .getResource("/res/pics/setup/item_mixing.png")),
        new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent event)
          {
            event.setSource(mixingItem);
            SetupDialog.this.actionPerformed(event);
          }
        });

    mainTabBar.addTab(keyMapItem.getText(),
        new ImageIcon(SetupDialog.class
            .getResource("/res/pics/setup/item_keyboard.png")),
        new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent event)
          {
            event.setSource(keyMapItem);
            SetupDialog.this.actionPerformed(event);
          }
        });

    mainTabBar.addTab(controlItem.getText(),
        new ImageIcon(SetupDialog.class
            .getResource("/res/pics/setup/item_midi.png")),
        new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent event)
          {
            event.setSource(controlItem);
            SetupDialog.this.actionPerformed(event);
          }
        });

    mainTabBar.addTab(videoItem.getText(),
        new ImageIcon(SetupDialog.class
            .getResource("/res/pics/setup/item_skinning.png")),
        new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent event)
          {
            event.setSource(videoItem);
            SetupDialog.this.actionPerformed(event);
          }
        });

    mainTabBar.addTab(lightItem.getText(),
        new ImageIcon(SetupDialog.class
            .getResource("/res/pics/setup/item_light.png")),
        new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent event)
          {
            event.setSource(lightItem);
            SetupDialog.this.actionPerformed(event);
          }
        });

    mainTabBar.addTab(extrasItem.getText(),
        new ImageIcon(SetupDialog.class
            .getResource("/res/pics/setup/item_extras.png")),
        new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent event)
          {
            event.setSource(extrasItem);
            SetupDialog.this.actionPerformed(event);
          }
        });
    return mainTabBar;
  }

  private void initLayout()
  {
    // InputMap and ActionMap for key-handling.
    String ACTION_CANCEL = "cancel";
    // Escape cancels while this panel or any control inside it has keyboard focus.
    InputMap map = this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
    ActionMap actionMap = this.getActionMap();
    Action action = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        cancelChanges(true);
      }
    };
    actionMap.put(ACTION_CANCEL, action);

    // Vertical flow in one growing column: row 0 holds the tab bar, and the growing row after it
    // takes the next component added without constraints, which is the options layer from
    // showOptions; the buttons dock south outside this grid.
    MigLayout miglayout = new MyMigLayout(" insets 0,flowy, gap 0",
            "[fill,grow]", "[]0![fill,grow]");
    this.setLayout(miglayout);
    setOpaque(false);

    // Items must exist before createTabBar reads their texts and captures them in listeners.
    createNavigationItems();

    buttonPanel = createButtonPanel();
    tabBar = createTabBar();

    add(tabBar.getComponent(), "cell 0 0, wmin 10");
    add(buttonPanel, "dock south");
  }

  /**
   * Each item gets a localized text, its id, an icon and this panel as listener; the video item
   * uses a fixed label and no icon. The ButtonGroup keeps item selection exclusive, and
   * registerOption pairs each item with a fresh options object.
   */
  private void createNavigationItems()
  {
    navigationGroup = new ButtonGroup();

    userInterfaceItem = new UMSetupItem(
            swingFactory.createMessageNew("setup/navigation/button[@id='userinterface']/text"),
            userInterfaceItemId);
    userInterfaceItem.setIcon(new ImageIcon(SetupDialog.class.getResource("/res/pics/setup/item_gui.png")));
    userInterfaceItem.addActionListener(this);

    audioItem = new UMSetupItem(
            swingFactory.createMessageNew("setup/navigation/button[@id='audio']/text"),
            audioItemId);
    audioItem.setIcon(new ImageIcon(SetupDialog.class.getResource("/res/pics/setup/item_audio.png")));
    audioItem.addActionListener(this);

    mixingItem = new UMSetupItem(
            swingFactory.createMessageNew("setup/navigation/button[@id='mixing']/text"),
            mixingItemId);
    mixingItem.setIcon(new ImageIcon(SetupDialog.class.getResource("/res/pics/setup/item_mixing.png")));
    mixingItem.addActionListener(this);

    fileArchiveItem = new UMSetupItem(
            swingFactory.createMessageNew("setup/navigation/button[@id='filearchive']/text"),
            fileArchiveItemId);
    fileArchiveItem.setIcon(new ImageIcon(SetupDialog.class.getResource("/res/pics/setup/item_skinning.png")));
    fileArchiveItem.addActionListener(this);

    keyMapItem = new UMSetupItem(
            swingFactory.createMessageNew("setup/navigation/button[@id='keymap']/text"),
            keyMappingItemId);
    keyMapItem.setIcon(new ImageIcon(SetupDialog.class.getResource("/res/pics/setup/item_keyboard.png")));
    keyMapItem.addActionListener(this);

    controlItem = new UMSetupItem(
            swingFactory.createMessageNew("setup/navigation/button[@id='control']/text"),
            controlItemId);
    controlItem.setIcon(new ImageIcon(SetupDialog.class.getResource("/res/pics/setup/item_midi.png")));
    controlItem.addActionListener(this);

    lightItem = new UMSetupItem(
            swingFactory.createMessageNew("setup/navigation/button[@id='lightcontroller']/text"),
            lightItemId);
    lightItem.setIcon(new ImageIcon(SetupDialog.class.getResource("/res/pics/setup/item_light.png")));
    lightItem.addActionListener(this);

    videoItem = new UMSetupItem("Video", videoItemId);
    videoItem.addActionListener(this);

    extrasItem = new UMSetupItem(
            swingFactory.createMessageNew("setup/navigation/button[@id='extras']/text"),
            extrasItemId);
    extrasItem.setIcon(new ImageIcon(SetupDialog.class.getResource("/res/pics/setup/item_extras.png")));
    extrasItem.addActionListener(this);

    // Registration of menu items and corresponding panels
    registerOption(userInterfaceItem, new GUIOptions(this));
    registerOption(audioItem, new AudioOptions(this));
    registerOption(mixingItem, new MixingOptions());
    registerOption(fileArchiveItem, new FileArchiveOptions());

    registerOption(keyMapItem, new KeyMapOptions());
    registerOption(controlItem, new ControlOptions());
    registerOption(lightItem, new LightOptions(this));
    // Unlike the other categories, video uses the shared VideoMixConfig instance instead of a new
    // object.
    registerOption(videoItem, VideoMixConfig.getInstance());

    registerOption(extrasItem, new ExtraOptions(this));
  }

  /**
   * The item name is the key in both maps; a duplicate name would replace the earlier map entries
   * while still adding the item to the button group.
   */
  private void registerOption(UMSetupItem item, AbstractOptions option)
  {
    optionsById.put(item.getName(), option);
    itemsById.put(item.getName(), item);
    navigationGroup.add(item);
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
  }

  /**
   * Ignores null and the panel already shown, so reselecting a category does not remove and re-add
   * its layer; otherwise the old layer is removed before the new one is added.
   */
  public void showOptions(AbstractOptions optionPanel)
  {
    if (optionPanel == null)
      return;
    if (optionPanel == currentOptions)
      return;

    if (currentOptions != null)
    {
      this.remove(currentOptions.getLayer());
    }

    currentOptions = optionPanel;
    add(currentOptions.getLayer());

    // on macOS 11 and later, wait briefly before revalidating
    if (HC_OS.isMacOSXHigherOrEqual("11.0"))
    {
      // The sleep runs on the calling thread; the finally block still revalidates and repaints if
      // the sleep is interrupted.
      try
      {
        Thread.sleep(300);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      finally
      {
        revalidate();
        repaint();
        
      }

    }

  }

  /**
   * Reloads state only for built panels; a panel built later reads its state in the task
   * selectItem hands to initGUI.
   */
  public void readAllStates()
  {
    for (AbstractOptions ao : optionsById.values())
    {
      if (ao.isGuiCreated())
        ao.readState();

    }
  }

  @SuppressWarnings("unused")
  private JComponent buttonPanel;

  /**
   * Push gaps on both sides center the three buttons in one cell, and the apply, ok and cancel
   * tags let MigLayout arrange them in the platform's button order.
   */
  private JComponent createButtonPanel()
  {
    JXPanel buttonPanel = new JXPanel();

    buttonPanel.setLayout(new MyMigLayout("ins 5", "push[]push", "[]"));
    // Outside macOS the row gets an opaque matte background; on macOS it stays transparent.
    if (!HC_OS.isMacOSX())
    {
      MattePainter painter = new MattePainter(new Color(10987431));
      buttonPanel.setOpaque(true);
      buttonPanel.setBackgroundPainter(painter);
    }

    // Apply keeps the window open, OK applies then closes, Cancel reverts then closes.
    MyUMJButton b_apply = swingFactory.createUMJButtonNew("general/jbutton[@id='apply']");
    b_apply.setOpaque(false);
    b_apply.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        applyChanges(false);
      }
    });

    okButton = swingFactory.createUMJButtonNew(
    		"general/jbutton[@id='ok']");
    okButton.setOpaque(false);
    okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        applyChanges(true);
      }
    });

    MyUMJButton b_cancel = swingFactory.createUMJButtonNew("general/jbutton[@id='cancel']");

    b_cancel.setOpaque(false);
    b_cancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cancelChanges(true);
      }
    });

    buttonPanel.add(b_apply,  "cell 0 0,tag apply");
    buttonPanel.add(okButton, "cell 0 0,tag ok");
    buttonPanel.add(b_cancel, "cell 0 0,tag cancel");

    return buttonPanel;
  }

  /**
   * Only panels whose GUI was created can hold edits, so the others are skipped; Cancel, Escape
   * and window closing all pass true.
   */
  private void cancelChanges(boolean closeDialog)
  {
    for (AbstractOptions ao : optionsById.values())
    {
      if (ao.isGuiCreated())
        ao.cancelChanges();
    }

    if (closeDialog)
    {
      disposeDialog();
    }
  }

  /**
   * The |= operator does not short-circuit, so every built panel applies even after one has asked
   * for a restart, and any single request triggers the restart dialog. Preferences are flushed
   * once after all panels, and when closing, the frame is disposed before the restart dialog
   * appears.
   */
  private boolean applyChanges(boolean closeDialog)
  {
    boolean restart = false;

    for (AbstractOptions ao : optionsById.values())
    {
      if (ao.isGuiCreated())
        restart |= ao.applyChanges();
    }

    SystemPreferences.getInstance().flush();

    if (closeDialog)
    {
      disposeDialog();
    }

    if (restart)
    {
      showRestartDialog();
      return false;
    }

    return false;
  }

  /**
   * Created on first need and reused for every later restart prompt.
   */
  public void showRestartDialog()
  {
    if (restartDialog == null)
      restartDialog = new RestartDialog();

    restartDialog.showDialog();
  }

  /**
   * Both navigation items and tab listeners arrive here; a source that is not a UMSetupItem makes
   * the cast throw ClassCastException.
   */
  public void actionPerformed(ActionEvent e)
  {
    final UMSetupItem obj = (UMSetupItem) e.getSource();

    if (!navigating)
      selectItem(obj.getName(), null);
  }

  private UMSetupItem findItem(String id)
  {
    return itemsById.get(id);
  }

  /**
   * Unknown ids return before any change. Otherwise the tab is shown, the main id is saved to
   * preferences, and the panel is swapped in. On first display initGUI receives a task that reads
   * state, packs the frame, shows the panel, sizes the layer and then opens the sub item; initGUI
   * decides when that task runs. Built panels open the sub item, pack and show at once.
   */
  public void selectItem(String mainNaviItemID, final String subNaviItemID)
  {
    UMSetupItem mainNaviItem = findItem(mainNaviItemID);

    if (mainNaviItem == null)
      return;

    navigating = true;
    mainTabBar.showTab(mainNaviItem.getText());
    navigating = false;

    final AbstractOptions panel = optionsById.get(mainNaviItemID);
    if (panel == null)
      return;

    SystemPreferences.getInstance().setSetupMainNaviItemID(mainNaviItemID);

    showOptions(panel);

    if (!panel.isGuiCreated())
    {

      Runnable postTask = new Runnable()
      {

        @Override
        public void run()
        {
          panel.readState();

          frame.pack();
          panel.showIt();

          currentOptions.getLayer().setSize(panel.getSize());

          // A null sub id leaves the panel on whatever sub item it shows by default.
          if (subNaviItemID != null)
            panel.showSubNaviItem(subNaviItemID);

        }
      };

      panel.initGUI(postTask);

    }
    else
    {
      if (subNaviItemID != null)
      {
        panel.showSubNaviItem(subNaviItemID);

      }

      frame.pack();
      panel.showIt();
      currentOptions.setCardPanel(null);

    }
  }

  /**
   * Public so options panels can resize the window after changing content; needs currentOptions to
   * be set.
   */
  public void repackFrame()
  {
    frame.pack();
    currentOptions.setCardPanel(null);
  }

  /**
   * Only the frame is released; the singleton keeps its panels, so a later showDialog reuses them
   * and their built GUIs.
   */
  private void disposeDialog()
  {
    frame.dispose();
  }

  // ///////////////////
  // Getters          //
  // ///////////////////

  public JButton getOkButton()
  {
    return okButton;
  }

  private UMJButton okButton;

  public UMJFrame getFrame()
  {
    return frame;
  }

  /**
   * Null ids make showDialogAt use the main and sub ids remembered in SystemPreferences.
   */
  public void showDialog()
  {
    showDialogAt(null, null);
  }

  /**
   * Centers on the main window when its static instance exists, otherwise on the screen. The frame
   * is made visible before selection, so the pack in selectItem works on a shown window.
   */
  public void showDialogAt(String mainNaviItemID, String subNaviItemID)
  {
    if (SolvaTo_GUI.instance != null)
      frame.setLocationRelativeTo(SolvaTo_GUI.getInstance());
    else
      frame.setLocationRelativeTo(null);

    frame.setVisible(true);
    if (mainNaviItemID == null)
      mainNaviItemID = SystemPreferences.getInstance().getSetupMainNaviItemID();
    if (subNaviItemID == null)
      subNaviItemID = SystemPreferences.getInstance().getSetupSubNaviItemID();

    selectItem(mainNaviItemID, subNaviItemID);

  }

  /**
   * Opens the video category, then repositions the frame. If the frame center lies outside the
   * usable bounds it is centered there: with bounds at 0,0 of 1920x1080 and a 790x660 frame it
   * moves to (565, 210). If it then overlaps a showing parent at y=100 that is 300 high,
   * 100+300+660=1060 fits within 1080, so the frame moves below to y=400; otherwise it goes above
   * when origin.y is at least the frame height.
   */
  public void placeNear(boolean force, Container parent)
  {
	showDialogAt(videoItemId, null);
    GraphicsConfiguration configuration = VideoMixController.getBestGraphicsConfiguration(false);
    if (configuration != null)
    {
      // Screen area of the chosen device minus insets such as taskbars or menu bars.
      Rectangle usableBounds = SunGraphicsEnvironment.getUsableBounds(configuration.getDevice());
      if (!usableBounds.contains(frame.getBounds().getCenterX(), frame.getBounds().getCenterY()))
        frame.setLocation(usableBounds.x + (usableBounds.width - frame.getWidth()) / 2, usableBounds.y + (usableBounds.height - frame.getHeight()) / 2);
      if (parent == null || !parent.isShowing())
        return;
      Point origin = parent.getLocationOnScreen();
      if (frame.getBounds().intersects(origin.x, origin.y, parent.getWidth(), parent.getHeight()))
      {
        if (origin.y + parent.getHeight() + frame.getHeight() <= usableBounds.height)
          frame.setLocation(frame.getX(), origin.y + parent.getHeight());
        else if (origin.y >= frame.getHeight())
          frame.setLocation(frame.getX(), origin.y - frame.getHeight());
      }
    }
  }
}
