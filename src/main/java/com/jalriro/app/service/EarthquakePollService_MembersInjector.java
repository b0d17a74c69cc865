/*
 * Fills the injectable fields of an EarthquakePollService that already exists, rather than
 * constructing one. The six providers are stored once at construction. injectMembers then pulls a
 * value from each and passes it to a static setter that writes the matching field. The static
 * setters can also be called singly to set one field. Because the setters assign fields directly,
 * those fields on the service must be reachable from this package.
 */
package com.jalriro.app.service;

import com.jalriro.app.data.repository.EarthquakeRepository;
import com.jalriro.app.data.repository.SettingsRepository;
import com.jalriro.app.domain.usecase.AlertDecisionUseCase;
import com.jalriro.app.util.LocationUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EarthquakePollService_MembersInjector implements MembersInjector<EarthquakePollService> {
  /**
   * Providers are kept rather than their values, so each injectMembers call asks them again.
   * Whether that returns a shared object or a new one depends on each provider's binding.
   */
  private final Provider<EarthquakeRepository> earthquakeRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<AlertDecisionUseCase> alertDecisionUseCaseProvider;

  private final Provider<AlertNotificationManager> alertNotificationManagerProvider;

  private final Provider<HealthMonitor> healthMonitorProvider;

  private final Provider<LocationUtils> locationUtilsProvider;

  public EarthquakePollService_MembersInjector(
      Provider<EarthquakeRepository> earthquakeRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AlertDecisionUseCase> alertDecisionUseCaseProvider,
      Provider<AlertNotificationManager> alertNotificationManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<LocationUtils> locationUtilsProvider) {
    this.earthquakeRepositoryProvider = earthquakeRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.alertDecisionUseCaseProvider = alertDecisionUseCaseProvider;
    this.alertNotificationManagerProvider = alertNotificationManagerProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.locationUtilsProvider = locationUtilsProvider;
  }

  /**
   * Does the same as the constructor, but gives callers a static entry point typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<EarthquakePollService> create(
      Provider<EarthquakeRepository> earthquakeRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AlertDecisionUseCase> alertDecisionUseCaseProvider,
      Provider<AlertNotificationManager> alertNotificationManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<LocationUtils> locationUtilsProvider) {
    return new EarthquakePollService_MembersInjector(earthquakeRepositoryProvider, settingsRepositoryProvider, alertDecisionUseCaseProvider, alertNotificationManagerProvider, healthMonitorProvider, locationUtilsProvider);
  }

  /**
   * Fields are set in a fixed order, from the earthquake repository to the location utilities. If
   * a provider throws, the run stops: earlier fields stay set and later ones are left untouched.
   */
  @Override
  public void injectMembers(EarthquakePollService instance) {
    injectEarthquakeRepository(instance, earthquakeRepositoryProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectAlertDecisionUseCase(instance, alertDecisionUseCaseProvider.get());
    injectAlertNotificationManager(instance, alertNotificationManagerProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectLocationUtils(instance, locationUtilsProvider.get());
  }

  /**
   * Writes the field directly with no null check, so a null argument is stored as is.
   */
  public static void injectEarthquakeRepository(EarthquakePollService instance,
      EarthquakeRepository earthquakeRepository) {
    instance.earthquakeRepository = earthquakeRepository;
  }

  public static void injectSettingsRepository(EarthquakePollService instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  public static void injectAlertDecisionUseCase(EarthquakePollService instance,
      AlertDecisionUseCase alertDecisionUseCase) {
    instance.alertDecisionUseCase = alertDecisionUseCase;
  }

  public static void injectAlertNotificationManager(EarthquakePollService instance,
      AlertNotificationManager alertNotificationManager) {
    instance.alertNotificationManager = alertNotificationManager;
  }

  public static void injectHealthMonitor(EarthquakePollService instance,
      HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectLocationUtils(EarthquakePollService instance,
      LocationUtils locationUtils) {
    instance.locationUtils = locationUtils;
  }
}
