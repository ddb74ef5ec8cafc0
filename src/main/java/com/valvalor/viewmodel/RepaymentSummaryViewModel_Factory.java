package com.valvalor.viewmodel;

import com.alvatia.public_classes.pi2;
import com.alvatia.public_classes.qp2;

/**
 * Each get() builds a new RepaymentSummaryViewModel; nothing is cached between calls.
 */
public final class RepaymentSummaryViewModel_Factory implements pi2 {
  private final pi2 repositoryProvider;

  public RepaymentSummaryViewModel_Factory(pi2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RepaymentSummaryViewModel get() {
    // A provider result that is not a qp2 throws ClassCastException here.
    return newInstance((qp2) repositoryProvider.get());
  }

  public static RepaymentSummaryViewModel_Factory create(pi2 repositoryProvider) {
    return new RepaymentSummaryViewModel_Factory(repositoryProvider);
  }

  public static RepaymentSummaryViewModel newInstance(qp2 repository) {
    return new RepaymentSummaryViewModel(repository);
  }
}
