/*
 * Stores the view-model class name as the string key for the key-set entry.
 */
package com.jalriro.app.ui.screen.detail;

public final class EventDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static EventDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jalriro.app.ui.screen.detail.EventDetailViewModel";
}
