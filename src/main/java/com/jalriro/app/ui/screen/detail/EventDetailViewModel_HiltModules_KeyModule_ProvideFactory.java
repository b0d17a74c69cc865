/*
 * Supplies the key-set marker for EventDetailViewModel. get boxes the result of provide, which
 * delegates to KeyModule.provide and returns true.
 */
package com.jalriro.app.ui.screen.detail;

import dagger.internal.Factory;

public final class EventDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EventDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EventDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers creating the one shared factory until create first runs.
   */
  private static final class InstanceHolder {
    private static final EventDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EventDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
