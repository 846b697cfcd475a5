/*
 * Dagger factory that builds a TTS from the TTSApi held by apiProvider. get() casts the provider's
 * result and calls the constructor, which gives a new TTS on each call.
 */
package com.elberio.core_app.utils;

import com.elberio.core_data.api.TTSApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TTS_Factory implements Factory<TTS> {
  public Provider apiProvider;

  @Override
  public TTS get() {
    return newInstance((TTSApi) apiProvider.get());
  }

  public static TTS newInstance(TTSApi api) {
    return new TTS(api);
  }
}
