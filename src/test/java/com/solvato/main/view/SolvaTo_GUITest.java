/*
 * Opens the main window with a chosen header mode and video mode for chooser panel1, finds its
 * WidgetChooser, and works the palette through the popup selection path. Field initialisers
 * capture the stored header mode and video mode before each test. tearDown closes menus and the
 * window, restores both values, and waits for the user picture widget to go idle, because
 * WidgetManager keeps the same widgets across windows.
 */
package com.solvato.main.view;

import static com.solvato.ComponentFinder.findAll;
import static javax.swing.SwingUtilities.invokeAndWait;
import static org.junit.Assert.*;

import com.solvato.preferences.SystemPreferences;
import com.solvato.widgets.dualsoundplayer.middleconsole.WidgetChooserButtonPalette;
import com.solvato.widgets.filearchive.WidgetChooser;
import com.solvato.widgets.filearchive.WidgetChooserButton;
import com.solvato.widgets.filearchive.WidgetManager;
import com.solvato.widgets.widgetchooser.MyMenuItem;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.divxdede.swing.busy.JBusyComponent;
import org.junit.After;
import org.junit.Test;

public class SolvaTo_GUITest {

    private final SystemPreferences prefs = SystemPreferences.getInstance();
    /**
     * Read when JUnit creates the instance, before open overwrites the value.
     */
    private final int oldMode = prefs.wc_getHeaderMode("panel1").mode;
    private final boolean oldVideo = prefs.isVideoMode();
    private SolvaTo_GUI gui;
    private WidgetChooser chooser;

    private void open(int headerMode, boolean videoMode) throws Exception {
        // Must be stored before the window is built, because WidgetChooser reads its header mode
        // in its constructor.
        prefs.wc_setHeaderMode("panel1", headerMode);
        prefs.setVideoMode(videoMode);
        invokeAndWait(() -> {
            gui = new SolvaTo_GUI();
            gui.setVisible(true);
            // The tests take the first WidgetChooser found depth-first as the one for panel1.
            chooser = findAll(gui.getContentPane(), WidgetChooser.class, null).get(0);
        });
    }

    @After
    public void tearDown() throws Exception {
        invokeAndWait(() -> {
            // Closes any popup that press left open.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            if (gui != null)
                gui.dispose();
        });
        prefs.wc_setHeaderMode("panel1", oldMode);
        prefs.setVideoMode(oldVideo);
        // The user picture widget loads its stored picture when shown; let that finish.
        JBusyComponent<?> busy = findAll(WidgetManager.getInstance().getWidgets("panel1").get(0), JBusyComponent.class, null).get(0);
        // Polls up to 100 times at 100 ms intervals, about 10 s in all, and then goes on even if
        // the widget is still busy.
        for (int i = 0; i < 100 && busy.getBusyModel().isBusy(); i++)
            Thread.sleep(100);
    }

    @Test
    public void choosingAWidgetFromThePaletteShowsItAndNamesTheButton() throws Exception {
        open(0, true);
        invokeAndWait(() -> {
            WidgetChooserButton button = buttons().get(0);
            WidgetChooserButtonPalette palette = press(button);
            // opened again, the palette lists each widget once
            palette.setVisible(false);
            palette.setVisible(true);
            List<MyMenuItem> items = findAll(palette, MyMenuItem.class, null);
            // The items follow WidgetManager's list order.
            assertEquals("[User picture, Video mix preview, Videos preview]", map(items, AbstractButton::getText));
            // Picking the third item shows the videos preview. The button then takes its name and
            // holds the same instance as WidgetManager's list, placed inside the widget panel.
            items.get(2).doClick();
            assertEquals("Videos preview", button.getText());
            assertSame(WidgetManager.getInstance().getWidgets("panel1").get(2), button.getWidget());
            assertTrue(SwingUtilities.isDescendingFrom(button.getWidget(), chooser.getWidgetPanel()));
        });
    }

    @Test
    public void use2WidgetsAddsSecondSlotAndStoresModeUntilUnticked() throws Exception {
        open(0, true);
        invokeAndWait(() -> {
            // The palette's first check box item toggles two-widget mode. Ticking it stores mode 1
            // and adds a second button with the next widget and a second slot.
            findAll(press(buttons().get(0)), JCheckBoxMenuItem.class, null).get(0).doClick();
            assertEquals("[User picture, Video mix preview]", buttonNames());
            assertEquals(2, chooser.getWidgetPanel().getComponentCount());
            assertEquals(1, prefs.wc_getHeaderMode("panel1").mode);

            JCheckBoxMenuItem box = findAll(press(buttons().get(0)), JCheckBoxMenuItem.class, null).get(0);
            assertTrue(box.isSelected());
            // Unticking it from button 0 returns to mode 0, which removes the other button and its
            // slot.
            box.doClick();
            assertEquals(1, buttons().size());
            assertEquals(1, chooser.getWidgetPanel().getComponentCount());
            assertEquals(0, prefs.wc_getHeaderMode("panel1").mode);
        });
    }

    @Test
    public void inMode1PaletteDisablesOtherWidgetAndVideosOutsideVideoMode() throws Exception {
        // Button 0's palette then enables only the user picture. The mix preview is held by button
        // 1, and the videos preview stays off while video mode is off.
        open(1, false);
        invokeAndWait(() -> {
            assertEquals("[User picture, Video mix preview]", buttonNames());
            assertEquals("[true, false, false]", paletteEnabled(0));
            // Each press builds a new palette, so the next press already reflects the changed
            // preference.
            prefs.setVideoMode(true);
            assertEquals("[true, false, true]", paletteEnabled(0));
            // Button 1's palette disables the user picture, which button 0 holds.
            assertEquals("[false, true, true]", paletteEnabled(1));
        });
    }

    private List<WidgetChooserButton> buttons() {
        return findAll(chooser, WidgetChooserButton.class, null);
    }

    private String buttonNames() {
        return map(buttons(), AbstractButton::getText);
    }

    private String paletteEnabled(int button) {
        return map(findAll(press(buttons().get(button)), MyMenuItem.class, null), AbstractButton::isEnabled);
    }

    private static WidgetChooserButtonPalette press(WidgetChooserButton button) {
        // Clearing the path first makes entry 0 after the click the palette that this press
        // opened.
        MenuSelectionManager.defaultManager().clearSelectedPath();
        button.doClick();
        return (WidgetChooserButtonPalette) MenuSelectionManager.defaultManager().getSelectedPath()[0];
    }

    private static String map(List<? extends AbstractButton> items, Function<AbstractButton, Object> f) {
        // Formats the mapped values with List.toString, for example "[true, false, true]".
        return items.stream().map(f).collect(Collectors.toList()).toString();
    }
}
