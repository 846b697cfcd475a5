/*
 * Dagger factory for SystemPushStartUp. get() reads the Application, SystemPushApi and AtaPushApi
 * from its three raw providers and casts each one. newInstance then passes them to the constructor
 * in that order, so each call builds a new object.
 */
package com.elberio.core_app.startUp;

import android.app.Application;

import com.elberio.core_data.api.AtaPushApi;
import com.elberio.core_data.api.SystemPushApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SystemPushStartUp_Factory implements Factory<SystemPushStartUp> {
  /**
   * Each provider must be assigned before get() is called. A provider that yields a different type
   * makes the matching cast throw ClassCastException.
   */
  public Provider applicationProvider;

  public Provider systemPushApiProvider;

  public Provider ataPushApiProvider;

  @Override
  public SystemPushStartUp get() {
    return newInstance((Application) applicationProvider.get(), (SystemPushApi) systemPushApiProvider.get(), (AtaPushApi) ataPushApiProvider.get());
  }

  public static SystemPushStartUp newInstance(Application application,
      SystemPushApi systemPushApi, AtaPushApi ataPushApi) {
    return new SystemPushStartUp(application, systemPushApi, ataPushApi);
  }
}
