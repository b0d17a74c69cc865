/*
 * Gives the MainViewModel class name as a string for BindsModule's lazy class key.
 */
package com.jalriro.app.ui.screen.main;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jalriro.app.ui.screen.main.MainViewModel";

  static MainViewModel keepFieldType;
}
