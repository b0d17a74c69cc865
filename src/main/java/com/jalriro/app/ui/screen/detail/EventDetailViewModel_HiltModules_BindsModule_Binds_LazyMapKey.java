/*
 * Stores the view-model class name as the string key for the lazy class-keyed binding.
 */
package com.jalriro.app.ui.screen.detail;

public final class EventDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static EventDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalriro.app.ui.screen.detail.EventDetailViewModel";
}
