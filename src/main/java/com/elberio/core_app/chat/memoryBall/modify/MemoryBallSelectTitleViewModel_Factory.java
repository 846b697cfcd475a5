/*
 * Creates MemoryBallSelectTitleViewModel. get() pulls a MemoryBallApi and an IStatics from the two
 * provider fields on each call and forwards them to newInstance, which invokes the constructor in
 * that argument order. Both providers must be assigned before get() is used.
 */
package com.elberio.core_app.chat.memoryBall.modify;

import com.elberio.baseapi.IStatics;
import com.elberio.core_data.api.MemoryBallApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MemoryBallSelectTitleViewModel_Factory implements Factory<MemoryBallSelectTitleViewModel> {
  public Provider<MemoryBallApi> apiProvider;

  public Provider<IStatics> staticsProvider;

  @Override
  public MemoryBallSelectTitleViewModel get() {
    return newInstance(apiProvider.get(), staticsProvider.get());
  }

  public static MemoryBallSelectTitleViewModel newInstance(MemoryBallApi api, IStatics statics) {
    return new MemoryBallSelectTitleViewModel(api, statics);
  }
}
