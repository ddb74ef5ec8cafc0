package com.valvalor.viewmodel;

import com.alvatia.public_classes.pi2;
import com.alvatia.public_classes.qp2;

/**
 * Each get() builds a fresh RepaymentPaymentOptionsViewModel; no instance is cached or shared
 * between calls.
 */
public final class RepaymentPaymentOptionsViewModel_Factory implements pi2 {
  private final pi2 repositoryProvider;

  public RepaymentPaymentOptionsViewModel_Factory(pi2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RepaymentPaymentOptionsViewModel get() {
    // The provider is asked again on every call; a result that is not a qp2 throws
    // ClassCastException.
    return newInstance((qp2) repositoryProvider.get());
  }

  public static RepaymentPaymentOptionsViewModel_Factory create(
      pi2 repositoryProvider) {
    return new RepaymentPaymentOptionsViewModel_Factory(repositoryProvider);
  }

  public static RepaymentPaymentOptionsViewModel newInstance(qp2 repository) {
    return new RepaymentPaymentOptionsViewModel(repository);
  }
}
