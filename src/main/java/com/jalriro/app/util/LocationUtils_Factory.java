/*
 * Creates LocationUtils objects for dependency injection: the factory holds a Context provider,
 * and each get() fetches a context and passes it to newInstance, which calls the LocationUtils
 * constructor.
 */
package com.jalriro.app.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationUtils_Factory implements Factory<LocationUtils> {
  private final Provider<Context> contextProvider;

  public LocationUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationUtils get() {
    // No instance is cached here, so every call builds a new LocationUtils.
    return newInstance(contextProvider.get());
  }

  public static LocationUtils_Factory create(Provider<Context> contextProvider) {
    return new LocationUtils_Factory(contextProvider);
  }

  public static LocationUtils newInstance(Context context) {
    return new LocationUtils(context);
  }
}
