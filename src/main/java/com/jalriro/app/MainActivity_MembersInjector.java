/*
 * Sets MainActivity's settings repository, instruction seeder and alert notification manager from
 * three providers. injectMembers pulls one value from each provider, in that fixed order, and
 * hands it to a static setter; the setters can also be called on their own. Each field must be
 * visible to this package for the direct assignments to compile.
 */
package com.jalriro.app;

import com.jalriro.app.data.repository.InstructionSeeder;
import com.jalriro.app.data.repository.SettingsRepository;
import com.jalriro.app.service.AlertNotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * The injector holds providers rather than values, so each injection call fetches an instance
   * unless the binding is scoped.
   */
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<InstructionSeeder> instructionSeederProvider;

  private final Provider<AlertNotificationManager> alertNotificationManagerProvider;

  public MainActivity_MembersInjector(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<InstructionSeeder> instructionSeederProvider,
      Provider<AlertNotificationManager> alertNotificationManagerProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.instructionSeederProvider = instructionSeederProvider;
    this.alertNotificationManagerProvider = alertNotificationManagerProvider;
  }

  /**
   * A static factory that matches the constructor and takes the providers in the same order.
   */
  public static MembersInjector<MainActivity> create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<InstructionSeeder> instructionSeederProvider,
      Provider<AlertNotificationManager> alertNotificationManagerProvider) {
    return new MainActivity_MembersInjector(settingsRepositoryProvider, instructionSeederProvider, alertNotificationManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each get runs at injection time, so an exception while building one dependency leaves the
    // fields after it unset.
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectInstructionSeeder(instance, instructionSeederProvider.get());
    injectAlertNotificationManager(instance, alertNotificationManagerProvider.get());
  }

  public static void injectSettingsRepository(MainActivity instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  public static void injectInstructionSeeder(MainActivity instance,
      InstructionSeeder instructionSeeder) {
    instance.instructionSeeder = instructionSeeder;
  }

  public static void injectAlertNotificationManager(MainActivity instance,
      AlertNotificationManager alertNotificationManager) {
    instance.alertNotificationManager = alertNotificationManager;
  }
}
