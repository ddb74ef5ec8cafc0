/*
 * Builds a RepaymentPaymentOptionsViewModel from a Repository held behind a stored Provider.
 * create or the constructor wraps the provider, and each get fetches a repository and passes it to
 * newInstance, so every call returns a separate view model.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class RepaymentPaymentOptionsViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public RepaymentPaymentOptionsViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RepaymentPaymentOptionsViewModel get() {
    // The provider is asked again on every call; a result that is not a Repository throws
    // ClassCastException.
    return newInstance((Repository) repositoryProvider.get());
  }

  public static RepaymentPaymentOptionsViewModel_Factory create(
      Provider repositoryProvider) {
    return new RepaymentPaymentOptionsViewModel_Factory(repositoryProvider);
  }

  /**
   * Static, so code that already holds a Repository can build the view model with no factory or
   * provider.
   */
  public static RepaymentPaymentOptionsViewModel newInstance(Repository repository) {
    return new RepaymentPaymentOptionsViewModel(repository);
  }
}
