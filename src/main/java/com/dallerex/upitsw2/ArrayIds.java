package com.dallerex.upitsw2;

/**
  * Resource IDs of type array.
  */
public final class ArrayIds {

  /**
   * These ids must match the generated resource table, so change them only together with the
   * resources.
   */
  public static final int sync_freq_entries = 0x7f090001;
  public static final int sync_freq_values = 0x7f090000;
}
