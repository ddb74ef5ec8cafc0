/*
 * Creates FinalDisbursalViewModel instances: get() obtains a Repository from the stored provider
 * each time and passes it to newInstance, so no view model is reused.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class FinalDisbursalViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public FinalDisbursalViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FinalDisbursalViewModel get() {
    return newInstance((Repository) repositoryProvider.get());
  }

  /**
   * Only stores the provider, and nothing is resolved until get() is called.
   */
  public static FinalDisbursalViewModel_Factory create(Provider repositoryProvider) {
    return new FinalDisbursalViewModel_Factory(repositoryProvider);
  }

  public static FinalDisbursalViewModel newInstance(Repository repository) {
    return new FinalDisbursalViewModel(repository);
  }
}
