/*
 * Dagger factory for ChatApi. get() casts the value from retrofitProvider to Retrofit and forwards
 * it to ApiResp.INSTANCE.provideChatApi.
 */
package com.elberio.core_data.Resp;

import com.elberio.core_data.api.ChatApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApiResp_ProviderChatApiFactory implements Factory<ChatApi> {
  public Provider retrofitProvider;

  @Override
  public ChatApi get() {
    return provideChatApi((Retrofit) retrofitProvider.get());
  }

  public static ChatApi provideChatApi(Retrofit retrofit) {
    // A null ChatApi from the module makes checkNotNullFromProvides throw NullPointerException
    // rather than return null.
    return (ChatApi) Preconditions.checkNotNullFromProvides(ApiResp.INSTANCE.provideChatApi(retrofit));
  }
}
