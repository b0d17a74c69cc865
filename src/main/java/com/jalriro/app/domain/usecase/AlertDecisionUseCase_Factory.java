/*
 * Supplies AlertDecisionUseCase objects through Dagger's Factory interface. create hands out one
 * shared factory, while get and newInstance build a new use case on every call.
 */
package com.jalriro.app.domain.usecase;

import dagger.internal.Factory;

public final class AlertDecisionUseCase_Factory implements Factory<AlertDecisionUseCase> {
  @Override
  public AlertDecisionUseCase get() {
    return newInstance();
  }

  public static AlertDecisionUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AlertDecisionUseCase newInstance() {
    return new AlertDecisionUseCase();
  }

  /**
   * The holder class defers building the shared factory until create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final AlertDecisionUseCase_Factory INSTANCE = new AlertDecisionUseCase_Factory();
  }
}
