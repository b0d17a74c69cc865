/*
 * Fills JalriRoApp's notificationManager field from a provider when the application is injected.
 */
package com.jalriro.app;

import android.app.NotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets JalriRoApp.notificationManager, which must stay visible to this package for the
 * assignment to compile.
 */
public final class JalriRoApp_MembersInjector implements MembersInjector<JalriRoApp> {
  private final Provider<NotificationManager> notificationManagerProvider;

  public JalriRoApp_MembersInjector(
      Provider<NotificationManager> notificationManagerProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
  }

  public static MembersInjector<JalriRoApp> create(
      Provider<NotificationManager> notificationManagerProvider) {
    return new JalriRoApp_MembersInjector(notificationManagerProvider);
  }

  @Override
  public void injectMembers(JalriRoApp instance) {
    // The provider is queried on each injectMembers call, so whether repeated injections share one
    // manager depends on how that binding is scoped.
    injectNotificationManager(instance, notificationManagerProvider.get());
  }

  /**
   * Being static, this setter can assign the field without an injector instance.
   */
  public static void injectNotificationManager(JalriRoApp instance,
      NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }
}
