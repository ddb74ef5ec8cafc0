/*
 * Builds LoanAggrementViewModel objects from a Repository fetched from the held provider on every
 * get() call, then passed to the constructor through newInstance.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class LoanAggrementViewModel_Factory implements Provider {
  private final Provider otpRepositoryProvider;

  public LoanAggrementViewModel_Factory(Provider otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public LoanAggrementViewModel get() {
    // A provider that returns a non-Repository value causes a ClassCastException at this cast.
    return newInstance((Repository) otpRepositoryProvider.get());
  }

  public static LoanAggrementViewModel_Factory create(Provider otpRepositoryProvider) {
    return new LoanAggrementViewModel_Factory(otpRepositoryProvider);
  }

  public static LoanAggrementViewModel newInstance(Repository otpRepository) {
    return new LoanAggrementViewModel(otpRepository);
  }
}
