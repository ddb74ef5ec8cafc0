/*
 * Builds a VideoKycViewModel from the Repository that the stored Provider returns. get asks the
 * provider on every call, casts the value and passes it to newInstance, so each call gives a
 * distinct view model.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class VideoKycViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  public VideoKycViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VideoKycViewModel get() {
    return newInstance((Repository) repositoryProvider.get());
  }

  public static VideoKycViewModel_Factory create(Provider repositoryProvider) {
    return new VideoKycViewModel_Factory(repositoryProvider);
  }

  /**
   * Can be called directly with a Repository, with no provider involved.
   */
  public static VideoKycViewModel newInstance(Repository repository) {
    return new VideoKycViewModel(repository);
  }
}
