/*
 * Constructs MemoryShareViewModel. Each get() call takes an IStatics and an IShare from the
 * provider fields and passes them to newInstance, which calls the constructor in that order. Both
 * provider fields must be set before get() is called.
 */
package com.elberio.core_app.chat.memoryBall.share;

import com.elberio.baseapi.IShare;
import com.elberio.baseapi.IStatics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MemoryShareViewModel_Factory implements Factory<MemoryShareViewModel> {
  public Provider<IStatics> staticsProvider;

  public Provider<IShare> shareProvider;

  @Override
  public MemoryShareViewModel get() {
    return newInstance(staticsProvider.get(), shareProvider.get());
  }

  public static MemoryShareViewModel newInstance(IStatics statics, IShare share) {
    return new MemoryShareViewModel(statics, share);
  }
}
