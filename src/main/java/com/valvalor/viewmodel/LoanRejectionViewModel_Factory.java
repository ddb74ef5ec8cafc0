/*
 * Produces LoanRejectionViewModel instances, each built from whatever the stored Provider returns
 * as a Repository at the moment get() runs.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class LoanRejectionViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public LoanRejectionViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoanRejectionViewModel get() {
    // A new view model on every call. A provider value that is not a Repository fails the cast
    // with ClassCastException.
    return newInstance((Repository) repositoryProvider.get());
  }

  /**
   * No caching: each call allocates a new factory around the given provider.
   */
  public static LoanRejectionViewModel_Factory create(Provider repositoryProvider) {
    return new LoanRejectionViewModel_Factory(repositoryProvider);
  }

  public static LoanRejectionViewModel newInstance(Repository repository) {
    return new LoanRejectionViewModel(repository);
  }
}
