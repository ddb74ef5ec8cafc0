/*
 * Builds DigilockerStatusViewmodel instances, resolving the Repository from the stored provider on
 * each get() call rather than once when the factory is made.
 */
package com.valvalor.viewmodel;

import javax.inject.Provider;
import com.alvatia.public_classes.Repository;

public final class DigilockerStatusViewmodel_Factory implements Provider {
  private final Provider repositoryProvider;

  public DigilockerStatusViewmodel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DigilockerStatusViewmodel get() {
    // A provider returning anything but a Repository makes this cast throw ClassCastException.
    return newInstance((Repository) repositoryProvider.get());
  }

  public static DigilockerStatusViewmodel_Factory create(
      Provider repositoryProvider) {
    return new DigilockerStatusViewmodel_Factory(repositoryProvider);
  }

  public static DigilockerStatusViewmodel newInstance(Repository repository) {
    return new DigilockerStatusViewmodel(repository);
  }
}
