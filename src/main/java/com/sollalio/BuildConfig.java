package com.sollalio;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
