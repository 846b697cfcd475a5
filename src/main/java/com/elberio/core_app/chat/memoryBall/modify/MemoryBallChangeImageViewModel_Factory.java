/*
 * Builds MemoryBallChangeImageViewModel from three providers. On every call, get() takes one value
 * each from the CommonApi, IStatics and MemoryBallApi providers and hands them, in that order, to
 * newInstance, which calls the constructor. All three provider fields must be assigned before
 * get() runs, since it dereferences each one.
 */
package com.elberio.core_app.chat.memoryBall.modify;

import com.elberio.baseapi.IStatics;
import com.elberio.core_data.api.CommonApi;
import com.elberio.core_data.api.MemoryBallApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MemoryBallChangeImageViewModel_Factory implements Factory<MemoryBallChangeImageViewModel> {
  public Provider<CommonApi> apiProvider;

  public Provider<IStatics> staticsProvider;

  public Provider<MemoryBallApi> memoryBallApiProvider;

  @Override
  public MemoryBallChangeImageViewModel get() {
    return newInstance(apiProvider.get(), staticsProvider.get(), memoryBallApiProvider.get());
  }

  public static MemoryBallChangeImageViewModel newInstance(CommonApi api, IStatics statics,
      MemoryBallApi memoryBallApi) {
    return new MemoryBallChangeImageViewModel(api, statics, memoryBallApi);
  }
}
