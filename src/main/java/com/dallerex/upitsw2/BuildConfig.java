package com.dallerex.upitsw2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
