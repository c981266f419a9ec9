/*
 * Holds four consecutive int constants starting at 2130968576: preferences and three widget info
 * names.
 */
package com.dallerex.upitsw2;

public final class XmlIds {
    public static final int preferences = 2130968576;
    public static final int upitpromealswidgetinfo = 2130968577;
    public static final int upitpromoveswidgetinfo = 2130968578;
    public static final int upitprosleepswidgetinfo = 2130968579;

}
