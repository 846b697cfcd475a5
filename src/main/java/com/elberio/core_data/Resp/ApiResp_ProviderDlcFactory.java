/*
 * Dagger factory for DlcApi. get() casts the retrofitProvider value to Retrofit and delegates
 * creation to ApiResp.INSTANCE.provideDlcApi.
 */
package com.elberio.core_data.Resp;

import com.elberio.core_data.api.DlcApi;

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
public final class ApiResp_ProviderDlcFactory implements Factory<DlcApi> {
  public Provider retrofitProvider;

  @Override
  public DlcApi get() {
    return provideDlcApi((Retrofit) retrofitProvider.get());
  }

  public static DlcApi provideDlcApi(Retrofit retrofit) {
    // If provideDlcApi returns null, checkNotNullFromProvides throws NullPointerException instead
    // of handing null to the caller.
    return (DlcApi) Preconditions.checkNotNullFromProvides(ApiResp.INSTANCE.provideDlcApi(retrofit));
  }
}
