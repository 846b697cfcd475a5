/*
 * Builds ChildModeViewModel objects for Dagger: get() pulls a ChildModeApi and an IStatics from
 * its two providers and passes them, in that order, to newInstance, which calls the constructor.
 */
package com.elberio.core_app.child;

import com.elberio.baseapi.IStatics;
import com.elberio.core_data.api.ChildModeApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ChildModeViewModel_Factory implements Factory<ChildModeViewModel> {
  public Provider<ChildModeApi> apiProvider;

  public Provider<IStatics> staticsProvider;

  @Override
  public ChildModeViewModel get() {
    return newInstance(apiProvider.get(), staticsProvider.get());
  }

  /**
   * Callers that already hold both dependencies can call this directly and skip the providers.
   */
  public static ChildModeViewModel newInstance(ChildModeApi api, IStatics statics) {
    return new ChildModeViewModel(api, statics);
  }
}
