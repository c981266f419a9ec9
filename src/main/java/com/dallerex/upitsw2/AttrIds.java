/*
 * Holds integer resource identifiers for the custom view attributes, each a fixed constant in the
 * 0x7f01 range, read as static fields.
 */
package com.dallerex.upitsw2;

/**
  * Resource IDs of type attribute.
  */
public final class AttrIds {

  public static final int fontPath = 0x7f010006;
  public static final int gravity = 0x7f010000;
  public static final int timeOffset = 0x7f010001;
  public static final int textSize = 0x7f010002;
  public static final int textArray = 0x7f010003;
  public static final int timeType = 0x7f010004;
  public static final int template = 0x7f010005;
}
