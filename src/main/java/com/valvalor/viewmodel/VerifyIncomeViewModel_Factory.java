/*
 * Builds a VerifyIncomeViewModel from a Repository fetched from the stored Provider. get
 * re-queries the provider on every call, casts the value and passes it to newInstance, so each
 * call yields a new view model.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class VerifyIncomeViewModel_Factory implements Provider {
  /**
   * Untyped provider; a wrong value type surfaces only as a ClassCastException in get.
   */
  private final Provider repositoryProvider;

  public VerifyIncomeViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VerifyIncomeViewModel get() {
    return newInstance((Repository) repositoryProvider.get());
  }

  public static VerifyIncomeViewModel_Factory create(Provider repositoryProvider) {
    return new VerifyIncomeViewModel_Factory(repositoryProvider);
  }

  public static VerifyIncomeViewModel newInstance(Repository repository) {
    return new VerifyIncomeViewModel(repository);
  }
}
