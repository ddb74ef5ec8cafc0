/*
 * Supplies MarkForClosureViewModel instances. Each get() pulls a Repository from the stored
 * Provider and constructs a fresh view model with it.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class MarkForClosureViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public MarkForClosureViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MarkForClosureViewModel get() {
    // ClassCastException results if the provider yields anything other than a Repository.
    return newInstance((Repository) repositoryProvider.get());
  }

  /**
   * Nothing is cached: every call wraps the provider in a new factory.
   */
  public static MarkForClosureViewModel_Factory create(Provider repositoryProvider) {
    return new MarkForClosureViewModel_Factory(repositoryProvider);
  }

  /**
   * Usable directly when the caller already has a Repository.
   */
  public static MarkForClosureViewModel newInstance(Repository repository) {
    return new MarkForClosureViewModel(repository);
  }
}
