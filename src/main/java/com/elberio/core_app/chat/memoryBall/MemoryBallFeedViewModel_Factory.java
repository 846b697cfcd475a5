/*
 * Dagger factory for MemoryBallFeedViewModel. Each get() reads a MemoryBallApi and an IStatics
 * from the providers and passes them to newInstance(), so each call yields a new view model. The
 * static newInstance() builds one straight from supplied values.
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
public final class MemoryBallFeedViewModel_Factory implements Factory<MemoryBallFeedViewModel> {
  public Provider<MemoryBallApi> memoryBallApiProvider;

  public Provider<IStatics> statisProvider;

  @Override
  public MemoryBallFeedViewModel get() {
    // Providers are read in constructor order, API first, then statistics.
    return newInstance(memoryBallApiProvider.get(), statisProvider.get());
  }

  public static MemoryBallFeedViewModel newInstance(MemoryBallApi memoryBallApi, IStatics statis) {
    return new MemoryBallFeedViewModel(memoryBallApi, statis);
  }
}
