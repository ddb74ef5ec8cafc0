/*
 * Builds a RepaymentSummaryViewModel from a Repository taken from the stored Provider. Each get
 * asks the provider again and passes the cast result to newInstance, so no view model is reused.
 * create is a static shorthand for the constructor.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class RepaymentSummaryViewModel_Factory implements Provider {
  /**
   * Declared without a type argument, so the repository's type is checked only by the cast in get.
   */
  private final Provider repositoryProvider;

  public RepaymentSummaryViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RepaymentSummaryViewModel get() {
    return newInstance((Repository) repositoryProvider.get());
  }

  public static RepaymentSummaryViewModel_Factory create(Provider repositoryProvider) {
    return new RepaymentSummaryViewModel_Factory(repositoryProvider);
  }

  public static RepaymentSummaryViewModel newInstance(Repository repository) {
    return new RepaymentSummaryViewModel(repository);
  }
}
