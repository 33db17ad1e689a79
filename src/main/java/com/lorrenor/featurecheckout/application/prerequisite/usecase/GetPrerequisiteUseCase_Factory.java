/*
 * Builds GetPrerequisiteUseCase instances for Dagger from a RequiredFieldsRepository, a
 * UserRepository and a LegacyHandler. create keeps the three providers. get pulls one value from
 * each in field order and forwards them to newInstance. That method calls the constructor, so each
 * get produces a new use case.
 */
package com.lorrenor.featurecheckout.application.prerequisite.usecase;

import com.lorrenor.featurecheckout.application.prerequisite.repository.RequiredFieldsRepository;
import com.lorrenor.featurecheckout.application.user.UserRepository;
import com.lorrenor.featurecheckout.framework.LegacyHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetPrerequisiteUseCase_Factory implements Factory<GetPrerequisiteUseCase> {
  /**
   * This provider yields the RequiredFieldsRepository that becomes the use case's first
   * constructor argument.
   */
  private final Provider<RequiredFieldsRepository> siteRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LegacyHandler> legacyHandlerProvider;

  private GetPrerequisiteUseCase_Factory(Provider<RequiredFieldsRepository> siteRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    this.siteRepositoryProvider = siteRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.legacyHandlerProvider = legacyHandlerProvider;
  }

  @Override
  public GetPrerequisiteUseCase get() {
    // Evaluation runs left to right, so the required-fields repository is fetched before the user
    // repository and the legacy handler.
    return newInstance(siteRepositoryProvider.get(), userRepositoryProvider.get(), legacyHandlerProvider.get());
  }

  public static GetPrerequisiteUseCase_Factory create(
      Provider<RequiredFieldsRepository> siteRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<LegacyHandler> legacyHandlerProvider) {
    // No provider is called here; resolution waits until get.
    return new GetPrerequisiteUseCase_Factory(siteRepositoryProvider, userRepositoryProvider, legacyHandlerProvider);
  }

  public static GetPrerequisiteUseCase newInstance(RequiredFieldsRepository siteRepository,
      UserRepository userRepository, LegacyHandler legacyHandler) {
    return new GetPrerequisiteUseCase(siteRepository, userRepository, legacyHandler);
  }
}
