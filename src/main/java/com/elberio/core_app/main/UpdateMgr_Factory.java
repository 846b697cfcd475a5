/*
 * Builds UpdateMgr objects: get() takes a CommonApi and a StreamApi from its two providers and
 * passes them to the static newInstance, which calls the UpdateMgr constructor.
 */
package com.elberio.core_app.main;

import com.elberio.core_data.api.CommonApi;
import com.elberio.core_data.api.StreamApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UpdateMgr_Factory implements Factory<UpdateMgr> {
  /**
   * Both provider fields must be set before get() is called, since get() calls each one.
   */
  public Provider<CommonApi> commonApiProvider;

  public Provider<StreamApi> streamApiProvider;

  @Override
  public UpdateMgr get() {
    return newInstance(commonApiProvider.get(), streamApiProvider.get());
  }

  public static UpdateMgr newInstance(CommonApi commonApi, StreamApi streamApi) {
    return new UpdateMgr(commonApi, streamApi);
  }
}
