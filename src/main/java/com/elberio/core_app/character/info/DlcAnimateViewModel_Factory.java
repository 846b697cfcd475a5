/*
 * Builds a DlcAnimateViewModel for Dagger. get() takes a TTS and an IStatics from the two
 * providers, casts them, and passes them to newInstance, which calls the constructor directly.
 */
package com.elberio.core_app.character.info;

import com.elberio.baseapi.IStatics;
import com.elberio.core_app.utils.TTS;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DlcAnimateViewModel_Factory implements Factory<DlcAnimateViewModel> {
  // The provider is untyped, so get() casts its value to TTS; a mismatched type fails at that
  // cast.
  public Provider ttsProvider;

  public Provider staticsProvider;

  @Override
  public DlcAnimateViewModel get() {
    return newInstance((TTS) ttsProvider.get(), (IStatics) staticsProvider.get());
  }

  public static DlcAnimateViewModel newInstance(TTS tts, IStatics statics) {
    return new DlcAnimateViewModel(tts, statics);
  }
}
