/*
 * Builds ChatTabViewModel objects: get() takes one value from each of three providers and passes
 * them, in constructor order, to the static newInstance, which calls the constructor.
 */
package com.elberio.core_app.main;

import com.elberio.baseapi.IStatics;
import com.elberio.core_data.api.ChatApi;
import com.elberio.core_data.api.SystemPushApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ChatTabViewModel_Factory implements Factory<ChatTabViewModel> {
  /**
   * All three provider fields must be assigned before get() is called, since get() dereferences
   * each one.
   */
  public Provider<IStatics> staticsProvider;

  public Provider<ChatApi> chatApiProvider;

  public Provider<SystemPushApi> systemPushApiProvider;

  @Override
  public ChatTabViewModel get() {
    return newInstance(staticsProvider.get(), chatApiProvider.get(), systemPushApiProvider.get());
  }

  public static ChatTabViewModel newInstance(IStatics statics, ChatApi chatApi,
      SystemPushApi systemPushApi) {
    return new ChatTabViewModel(statics, chatApi, systemPushApi);
  }
}
