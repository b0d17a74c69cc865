/*
 * Builds AlertNotificationManager objects for Dagger. The Context is read from the stored provider
 * on each get call, not at construction, so every get yields a new manager built with the Context
 * the provider returns at that moment.
 */
package com.jalriro.app.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlertNotificationManager_Factory implements Factory<AlertNotificationManager> {
  private final Provider<Context> contextProvider;

  public AlertNotificationManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AlertNotificationManager get() {
    return newInstance(contextProvider.get());
  }

  public static AlertNotificationManager_Factory create(Provider<Context> contextProvider) {
    return new AlertNotificationManager_Factory(contextProvider);
  }

  public static AlertNotificationManager newInstance(Context context) {
    return new AlertNotificationManager(context);
  }
}
