/*
 * Dagger factory for MemoryBallCoverViewModel. get() takes a MemoryBallApi and an IStatics from
 * the two providers on every call and hands them to newInstance(), so each call builds a new view
 * model. newInstance() can also be called directly with values already in hand.
 */
package com.elberio.core_app.chat.memoryBall;

import com.elberio.baseapi.IStatics;
import com.elberio.core_data.api.MemoryBallApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class MemoryBallCoverViewModel_Factory implements Factory<MemoryBallCoverViewModel> {
  public Provider<MemoryBallApi> memoryBallApiProvider;

  public Provider<IStatics> statisProvider;

  @Override
  public MemoryBallCoverViewModel get() {
    // Argument order must match the view model's constructor: the API first, then the statistics
    // object.
    return newInstance(memoryBallApiProvider.get(), statisProvider.get());
  }

  public static MemoryBallCoverViewModel newInstance(MemoryBallApi memoryBallApi,
      IStatics statis) {
    return new MemoryBallCoverViewModel(memoryBallApi, statis);
  }
}
