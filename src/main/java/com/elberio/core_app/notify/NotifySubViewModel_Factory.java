/*
 * Builds NotifySubViewModel instances for Dagger. get() pulls the character API, statics and
 * memory ball API from their providers and passes them to newInstance, which calls the constructor
 * in that argument order.
 */
package com.elberio.core_app.notify;

import com.elberio.baseapi.IStatics;
import com.elberio.core_data.api.CharacterApi;
import com.elberio.core_data.api.MemoryBallApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NotifySubViewModel_Factory implements Factory<NotifySubViewModel> {
  public Provider<CharacterApi> characterApiProvider;

  public Provider<IStatics> staticsProvider;

  public Provider<MemoryBallApi> memoryBallApiProvider;

  @Override
  public NotifySubViewModel get() {
    // Each call asks every provider again and builds a new view model. This instance holds no
    // cached view model.
    return newInstance(characterApiProvider.get(), staticsProvider.get(), memoryBallApiProvider.get());
  }

  /**
   * Lets callers that already hold the three dependencies construct the view model directly,
   * without providers.
   */
  public static NotifySubViewModel newInstance(CharacterApi characterApi, IStatics statics,
      MemoryBallApi memoryBallApi) {
    return new NotifySubViewModel(characterApi, statics, memoryBallApi);
  }
}
