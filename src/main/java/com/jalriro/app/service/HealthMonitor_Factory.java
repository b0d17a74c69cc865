/*
 * Builds HealthMonitor objects for Dagger from four dependencies: a Context, the settings
 * repository, a connectivity observer and the alert notification manager. The factory holds only
 * providers. get asks each provider for its current value and passes the values to newInstance,
 * which calls the HealthMonitor constructor, so every get returns a new monitor. create and the
 * constructor differ only as static versus instance entry points.
 */
package com.jalriro.app.service;

import android.content.Context;

import com.jalriro.app.data.repository.SettingsRepository;
import com.jalriro.app.util.ConnectivityObserver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HealthMonitor_Factory implements Factory<HealthMonitor> {
  private final Provider<Context> contextProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ConnectivityObserver> connectivityObserverProvider;

  private final Provider<AlertNotificationManager> alertNotificationManagerProvider;

  public HealthMonitor_Factory(Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<AlertNotificationManager> alertNotificationManagerProvider) {
    this.contextProvider = contextProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
    this.alertNotificationManagerProvider = alertNotificationManagerProvider;
  }

  @Override
  public HealthMonitor get() {
    // Providers are read left to right in constructor-argument order. If one throws, no monitor is
    // built and the later providers are never asked.
    return newInstance(contextProvider.get(), settingsRepositoryProvider.get(), connectivityObserverProvider.get(), alertNotificationManagerProvider.get());
  }

  public static HealthMonitor_Factory create(Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<AlertNotificationManager> alertNotificationManagerProvider) {
    return new HealthMonitor_Factory(contextProvider, settingsRepositoryProvider, connectivityObserverProvider, alertNotificationManagerProvider);
  }

  public static HealthMonitor newInstance(Context context, SettingsRepository settingsRepository,
      ConnectivityObserver connectivityObserver,
      AlertNotificationManager alertNotificationManager) {
    return new HealthMonitor(context, settingsRepository, connectivityObserver, alertNotificationManager);
  }
}
