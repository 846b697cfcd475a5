/*
 * Dagger factory for CharacterCreatorViewModel. get reads one value from each of its five provider
 * fields: CharacterApi, CommonApi, Application, IStatics and TTS. It passes them to newInstance,
 * which calls the constructor with them in that order.
 */
package com.elberio.core_app.character.build;

import android.app.Application;

import com.elberio.baseapi.IStatics;
import com.elberio.core_app.utils.TTS;
import com.elberio.core_data.api.CharacterApi;
import com.elberio.core_data.api.CommonApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CharacterCreatorViewModel_Factory implements Factory<CharacterCreatorViewModel> {
  public Provider<CharacterApi> characterApiProvider;

  public Provider<CommonApi> commonApiProvider;

  public Provider<Application> applicationProvider;

  public Provider<IStatics> staticsProvider;

  public Provider<TTS> ttsProvider;

  @Override
  public CharacterCreatorViewModel get() {
    // Every call queries all five providers and returns a new view model. An unset provider field
    // throws NullPointerException before construction.
    return newInstance(characterApiProvider.get(), commonApiProvider.get(), applicationProvider.get(), staticsProvider.get(), ttsProvider.get());
  }

  public static CharacterCreatorViewModel newInstance(CharacterApi characterApi,
      CommonApi commonApi, Application application, IStatics statics, TTS tts) {
    // CharacterApi comes first here, while the avatar screen factory starts with CommonApi; each
    // order follows its own constructor.
    return new CharacterCreatorViewModel(characterApi, commonApi, application, statics, tts);
  }
}
