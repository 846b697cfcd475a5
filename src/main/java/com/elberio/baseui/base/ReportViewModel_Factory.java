/*
 * Dagger factory for ReportViewModel: get reads one UserApi and one IStatics from its two provider
 * fields and passes them to the static newInstance, which calls the constructor.
 */
package com.elberio.baseui.base;

import com.elberio.baseapi.IStatics;
import com.elberio.core_data.api.UserApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReportViewModel_Factory implements Factory<ReportViewModel> {
  public Provider<UserApi> apiProvider;

  public Provider<IStatics> staticsProvider;

  @Override
  public ReportViewModel get() {
    // Each call queries both providers again and builds a new view model, so nothing is cached
    // between calls.
    return newInstance(apiProvider.get(), staticsProvider.get());
  }

  public static ReportViewModel newInstance(UserApi api, IStatics statics) {
    return new ReportViewModel(api, statics);
  }
}
