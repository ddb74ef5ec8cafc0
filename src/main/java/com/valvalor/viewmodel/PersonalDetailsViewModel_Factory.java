/*
 * Builds PersonalDetailsViewModel from a Repository provider: create wraps the provider, each get
 * fetches a repository, and newInstance passes it to the constructor.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class PersonalDetailsViewModel_Factory implements Provider {
  private final Provider otpRepositoryProvider;

  public PersonalDetailsViewModel_Factory(Provider otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public PersonalDetailsViewModel get() {
    // New instance per call; a non-Repository value throws ClassCastException.
    return newInstance((Repository) otpRepositoryProvider.get());
  }

  public static PersonalDetailsViewModel_Factory create(
      Provider otpRepositoryProvider) {
    // Every call returns a new factory; unlike the KeyModule factory, nothing is shared.
    return new PersonalDetailsViewModel_Factory(otpRepositoryProvider);
  }

  /**
   * Builds the view model straight from a Repository, without a provider.
   */
  public static PersonalDetailsViewModel newInstance(Repository otpRepository) {
    return new PersonalDetailsViewModel(otpRepository);
  }
}
