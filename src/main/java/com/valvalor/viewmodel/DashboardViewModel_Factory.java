/*
 * Constructs DashboardViewModel from a Repository: create() or the constructor stores the
 * provider, and get() resolves it on each call before calling newInstance.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class DashboardViewModel_Factory implements Provider {
  private final Provider otpRepositoryProvider;

  public DashboardViewModel_Factory(Provider otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public DashboardViewModel get() {
    // The raw Provider result is cast to Repository, so a wrong provider fails here rather than
    // when the factory is created.
    return newInstance((Repository) otpRepositoryProvider.get());
  }

  public static DashboardViewModel_Factory create(Provider otpRepositoryProvider) {
    return new DashboardViewModel_Factory(otpRepositoryProvider);
  }

  public static DashboardViewModel newInstance(Repository otpRepository) {
    return new DashboardViewModel(otpRepository);
  }
}
