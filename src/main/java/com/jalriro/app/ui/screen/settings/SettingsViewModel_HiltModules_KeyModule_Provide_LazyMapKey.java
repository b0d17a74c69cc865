/*
 * Gives the SettingsViewModel class name as a string for the lazy class key of KeyModule's key-set
 * entry.
 */
package com.jalriro.app.ui.screen.settings;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.jalriro.app.ui.screen.settings.SettingsViewModel";

  static SettingsViewModel keepFieldType;
}
