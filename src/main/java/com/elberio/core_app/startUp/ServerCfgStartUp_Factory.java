/*
 * Dagger factory for ServerCfgStartUp. get() reads a CommonApi, a UserApi and a ChildModeApi from
 * its three providers in that order and casts each one. It then hands them to newInstance, which
 * calls the constructor, so every call builds a new object.
 */
package com.elberio.core_app.startUp;

import com.elberio.core_data.api.ChildModeApi;
import com.elberio.core_data.api.CommonApi;
import com.elberio.core_data.api.UserApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ServerCfgStartUp_Factory implements Factory<ServerCfgStartUp> {
  /**
   * These providers are raw, so each result is cast in get(). All three must be assigned before
   * get() runs, and a value of the wrong type fails with ClassCastException.
   */
  public Provider commonApiProvider;

  public Provider userApiProvider;

  public Provider childModeApiProvider;

  @Override
  public ServerCfgStartUp get() {
    return newInstance((CommonApi) commonApiProvider.get(), (UserApi) userApiProvider.get(), (ChildModeApi) childModeApiProvider.get());
  }

  public static ServerCfgStartUp newInstance(CommonApi commonApi, UserApi userApi,
      ChildModeApi childModeApi) {
    return new ServerCfgStartUp(commonApi, userApi, childModeApi);
  }
}
