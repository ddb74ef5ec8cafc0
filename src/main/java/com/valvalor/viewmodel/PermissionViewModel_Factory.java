/*
 * Builds PermissionViewModel from a Repository provider: create wraps the provider, get fetches a
 * repository per call, and newInstance hands it to the constructor.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class PermissionViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public PermissionViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PermissionViewModel get() {
    // New instance per call; a non-Repository value throws ClassCastException.
    return newInstance((Repository) repositoryProvider.get());
  }

  public static PermissionViewModel_Factory create(Provider repositoryProvider) {
    // Each call makes a new factory; nothing is cached.
    return new PermissionViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds the view model from a Repository already in hand.
   */
  public static PermissionViewModel newInstance(Repository repository) {
    return new PermissionViewModel(repository);
  }
}
