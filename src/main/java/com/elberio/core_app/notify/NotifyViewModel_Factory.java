/*
 * Creates NotifyViewModel for Dagger. get() reads the statics and system push API from their
 * providers and constructs a new view model through newInstance.
 */
package com.elberio.core_app.notify;

import com.elberio.baseapi.IStatics;
import com.elberio.core_data.api.SystemPushApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NotifyViewModel_Factory implements Factory<NotifyViewModel> {
  public Provider<IStatics> staticsProvider;

  public Provider<SystemPushApi> systemPushApiProvider;

  @Override
  public NotifyViewModel get() {
    // Providers are queried on every call, so repeated calls yield distinct view models.
    return newInstance(staticsProvider.get(), systemPushApiProvider.get());
  }

  public static NotifyViewModel newInstance(IStatics statics, SystemPushApi systemPushApi) {
    return new NotifyViewModel(statics, systemPushApi);
  }
}
