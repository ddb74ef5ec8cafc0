/*
 * Constructs MobileNumberViewModel from a Repository obtained through the injected provider stored
 * as otpRepositoryProvider. Each get() re-queries the provider and returns a new view model.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class MobileNumberViewModel_Factory implements Provider {
  private final Provider otpRepositoryProvider;

  public MobileNumberViewModel_Factory(Provider otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public MobileNumberViewModel get() {
    // A provider result that is not a Repository fails this cast with ClassCastException.
    return newInstance((Repository) otpRepositoryProvider.get());
  }

  /**
   * Allocates a new factory for each call, storing the argument as otpRepositoryProvider.
   */
  public static MobileNumberViewModel_Factory create(Provider repositoryProvider) {
    return new MobileNumberViewModel_Factory(repositoryProvider);
  }

  public static MobileNumberViewModel newInstance(Repository repository) {
    return new MobileNumberViewModel(repository);
  }
}
