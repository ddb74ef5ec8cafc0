/*
 * Supplies new DigiLockerViewModel objects: each get() fetches a Repository from the held provider
 * and passes it to the constructor through newInstance.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class DigiLockerViewModel_Factory implements Provider {
  private final Provider otpRepositoryProvider;

  public DigiLockerViewModel_Factory(Provider otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public DigiLockerViewModel get() {
    return newInstance((Repository) otpRepositoryProvider.get());
  }

  public static DigiLockerViewModel_Factory create(Provider otpRepositoryProvider) {
    return new DigiLockerViewModel_Factory(otpRepositoryProvider);
  }

  /**
   * This static entry point builds the view model directly from an existing Repository.
   */
  public static DigiLockerViewModel newInstance(Repository otpRepository) {
    return new DigiLockerViewModel(otpRepository);
  }
}
