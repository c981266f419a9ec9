/*
 * Holds one int constant, ExtensionLightTheme, in a final class.
 */
package com.dallerex.upitsw2;

public final class StyleIds {
    public static final int ExtensionLightTheme = 2131361792;
}
