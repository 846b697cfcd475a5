/*
 * Dagger factory for FileDownloader. Unlike its siblings, it is built from a StreamApi, which is
 * the type ApiResp_ProviderStreamFactory supplies, rather than from Retrofit directly. get() casts
 * the provider value and forwards it to ApiResp.INSTANCE.provideFileDownloader.
 */
package com.elberio.core_data.Resp;

import com.elberio.core_data.api.FileDownloader;
import com.elberio.core_data.api.StreamApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApiResp_ProviderDownloadeFactory implements Factory<FileDownloader> {
  public Provider streamApiProvider;

  @Override
  public FileDownloader get() {
    return provideFileDownloader((StreamApi) streamApiProvider.get());
  }

  public static FileDownloader provideFileDownloader(StreamApi streamApi) {
    // A null FileDownloader from the module fails the check with NullPointerException.
    return (FileDownloader) Preconditions.checkNotNullFromProvides(ApiResp.INSTANCE.provideFileDownloader(streamApi));
  }
}
