/*
 * Dagger factory for MemoryBallDetailViewModel, which needs three dependencies: a MemoryBallApi, a
 * CharacterApi and an IStatics. get() reads each from its provider on every call and passes them
 * to newInstance(), so each call returns a new view model. newInstance() builds one directly from
 * values already in hand.
 */
package com.elberio.core_app.chat.memoryBall.detail;

import com.elberio.baseapi.IStatics;
import com.elberio.core_data.api.CharacterApi;
import com.elberio.core_data.api.MemoryBallApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class MemoryBallDetailViewModel_Factory implements Factory<MemoryBallDetailViewModel> {
  public Provider<MemoryBallApi> networkApiProvider;

  public Provider<CharacterApi> characterApiProvider;

  public Provider<IStatics> statisProvider;

  @Override
  public MemoryBallDetailViewModel get() {
    // The order must match the constructor: memory-ball API, then character API, then statistics.
    // Swapping the first two would fail to compile, since their types differ.
    return newInstance(networkApiProvider.get(), characterApiProvider.get(), statisProvider.get());
  }

  public static MemoryBallDetailViewModel newInstance(MemoryBallApi networkApi,
      CharacterApi characterApi, IStatics statis) {
    return new MemoryBallDetailViewModel(networkApi, characterApi, statis);
  }
}
