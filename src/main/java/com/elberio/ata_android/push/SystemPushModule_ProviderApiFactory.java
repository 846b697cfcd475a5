/*
 * Supplies a SystemPushApi: get fetches an AtaPushApi from the provider and passes it to
 * providerApi, which asks the shared SystemPushModule instance to build it through createPush.
 */
package com.elberio.ata_android.push;

import com.elberio.core_data.api.AtaPushApi;
import com.elberio.core_data.api.SystemPushApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings("unchecked")
public final class SystemPushModule_ProviderApiFactory implements Factory<SystemPushApi> {
  /**
   * Must be assigned before get runs, since nothing here sets it.
   */
  public Provider<AtaPushApi> ataPushApiProvider;

  @Override
  public SystemPushApi get() {
    return providerApi(ataPushApiProvider.get());
  }

  public static SystemPushApi providerApi(AtaPushApi ataPushApi) {
    // A null from createPush makes checkNotNullFromProvides throw instead of being returned.
    return Preconditions.checkNotNullFromProvides(SystemPushModule.instance.createPush(ataPushApi));
  }
}
