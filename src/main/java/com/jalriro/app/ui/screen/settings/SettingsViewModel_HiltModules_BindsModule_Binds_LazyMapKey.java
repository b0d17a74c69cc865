/*
 * Gives the SettingsViewModel class name as a string for the lazy class key of BindsModule's map
 * entry.
 */
package com.jalriro.app.ui.screen.settings;

public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jalriro.app.ui.screen.settings.SettingsViewModel";

  static SettingsViewModel keepFieldType;
}
