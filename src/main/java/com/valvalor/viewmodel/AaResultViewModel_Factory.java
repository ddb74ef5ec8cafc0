/*
 * Builds AaResultViewModel objects on demand. get takes a Repository from the wrapped provider and
 * hands it to newInstance, so every call returns a new view model.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class AaResultViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public AaResultViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AaResultViewModel get() {
    // The cast throws ClassCastException if the provider returns anything other than a Repository.
    return newInstance((Repository) repositoryProvider.get());
  }

  public static AaResultViewModel_Factory create(Provider repositoryProvider) {
    return new AaResultViewModel_Factory(repositoryProvider);
  }

  public static AaResultViewModel newInstance(Repository repository) {
    return new AaResultViewModel(repository);
  }
}
