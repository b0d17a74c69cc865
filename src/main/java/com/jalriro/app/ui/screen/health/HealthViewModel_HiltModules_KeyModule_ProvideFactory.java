/*
 * Wraps KeyModule.provide() as a Dagger Boolean factory, and create() returns one shared instance.
 */
package com.jalriro.app.ui.screen.health;

import dagger.internal.Factory;

public final class HealthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HealthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HealthViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class is loaded only when create() first reads INSTANCE, so the single
   * instance is built lazily and only once.
   */
  private static final class InstanceHolder {
    private static final HealthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HealthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
