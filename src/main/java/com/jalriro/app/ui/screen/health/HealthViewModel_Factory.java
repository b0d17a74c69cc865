/*
 * Creates HealthViewModel objects for dependency injection: the factory keeps a HealthMonitor
 * provider, and each get() call fetches a monitor from it and hands it to newInstance, which calls
 * the view model constructor.
 */
package com.jalriro.app.ui.screen.health;

import com.jalriro.app.service.HealthMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HealthViewModel_Factory implements Factory<HealthViewModel> {
  private final Provider<HealthMonitor> healthMonitorProvider;

  public HealthViewModel_Factory(Provider<HealthMonitor> healthMonitorProvider) {
    this.healthMonitorProvider = healthMonitorProvider;
  }

  @Override
  public HealthViewModel get() {
    // A new view model is made on every call; nothing is cached in this factory.
    return newInstance(healthMonitorProvider.get());
  }

  public static HealthViewModel_Factory create(Provider<HealthMonitor> healthMonitorProvider) {
    return new HealthViewModel_Factory(healthMonitorProvider);
  }

  public static HealthViewModel newInstance(HealthMonitor healthMonitor) {
    return new HealthViewModel(healthMonitor);
  }
}
