/*
 * Builds ProfileViewModel from a Repository provider: create wraps the provider, get pulls a
 * repository per call, and newInstance calls the constructor with it.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class ProfileViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public ProfileViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    // New instance per call; a non-Repository value throws ClassCastException.
    return newInstance((Repository) repositoryProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider repositoryProvider) {
    // A fresh factory per call; no instance is cached.
    return new ProfileViewModel_Factory(repositoryProvider);
  }

  /**
   * Lets a caller holding a Repository skip the provider.
   */
  public static ProfileViewModel newInstance(Repository repository) {
    return new ProfileViewModel(repository);
  }
}
