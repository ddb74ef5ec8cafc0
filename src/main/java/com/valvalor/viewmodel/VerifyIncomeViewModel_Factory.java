package com.valvalor.viewmodel;

import com.alvatia.public_classes.pi2;
import com.alvatia.public_classes.qp2;

/**
 * Each get() builds a new VerifyIncomeViewModel; nothing is cached between calls.
 */
public final class VerifyIncomeViewModel_Factory implements pi2 {
  private final pi2 repositoryProvider;

  public VerifyIncomeViewModel_Factory(pi2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VerifyIncomeViewModel get() {
    // A provider result that is not a qp2 throws ClassCastException here.
    return newInstance((qp2) repositoryProvider.get());
  }

  public static VerifyIncomeViewModel_Factory create(pi2 repositoryProvider) {
    return new VerifyIncomeViewModel_Factory(repositoryProvider);
  }

  public static VerifyIncomeViewModel newInstance(qp2 repository) {
    return new VerifyIncomeViewModel(repository);
  }
}
