/*
 * Builds AccountAggregatorViewModel objects on request. get obtains a Repository from the wrapped
 * provider and passes it to newInstance, so each call returns a new, separate view model.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class AccountAggregatorViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public AccountAggregatorViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AccountAggregatorViewModel get() {
    // The cast raises ClassCastException if the provider gives back something other than a
    // Repository.
    return newInstance((Repository) repositoryProvider.get());
  }

  /**
   * This does the same as the constructor; it only wraps the given provider.
   */
  public static AccountAggregatorViewModel_Factory create(
      Provider repositoryProvider) {
    return new AccountAggregatorViewModel_Factory(repositoryProvider);
  }

  public static AccountAggregatorViewModel newInstance(Repository repository) {
    return new AccountAggregatorViewModel(repository);
  }
}
