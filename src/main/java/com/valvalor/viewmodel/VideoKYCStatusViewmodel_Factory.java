/*
 * Creates a VideoKYCStatusViewmodel from a Repository pulled out of the stored Provider. Each get
 * queries the provider afresh and hands the cast result to newInstance, so instances are never
 * shared. create simply wraps the provider in a new factory.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class VideoKYCStatusViewmodel_Factory implements Provider {
  /**
   * The provider's output is cast to Repository in get; other types throw there.
   */
  private final Provider repositoryProvider;

  public VideoKYCStatusViewmodel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VideoKYCStatusViewmodel get() {
    return newInstance((Repository) repositoryProvider.get());
  }

  public static VideoKYCStatusViewmodel_Factory create(Provider repositoryProvider) {
    return new VideoKYCStatusViewmodel_Factory(repositoryProvider);
  }

  public static VideoKYCStatusViewmodel newInstance(Repository repository) {
    return new VideoKYCStatusViewmodel(repository);
  }
}
