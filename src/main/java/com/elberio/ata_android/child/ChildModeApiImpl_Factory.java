/*
 * Supplies ChildModeApiImpl objects for injection: get fetches a UserApi from the provider and
 * hands it to newInstance, which calls the constructor, so each get call yields a new object.
 */
package com.elberio.ata_android.child;

import com.elberio.core_data.api.UserApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChildModeApiImpl_Factory implements Factory<ChildModeApiImpl> {
  // Must be assigned before get runs, since nothing here sets it.
  public Provider<UserApi> userApiProvider;

  @Override
  public ChildModeApiImpl get() {
    return newInstance(userApiProvider.get());
  }

  public static ChildModeApiImpl newInstance(UserApi userApi) {
    return new ChildModeApiImpl(userApi);
  }
}
