/*
 * The colours are static and mutable, so a change reaches every component that reads them when it
 * paints.
 */
package com.solvato.main.view.skinning;

import java.awt.Color;

/**
 * The colors of the default skin.
 */
public class UMUIManager {

    public static Color busyLayerColor = new Color(30, 30, 30);
    public static Color labelColor = new Color(200, 200, 200);
    public static Color highlightColor = new Color(255, 160, 0);
    public static Color textColor = new Color(200, 200, 200);
}
