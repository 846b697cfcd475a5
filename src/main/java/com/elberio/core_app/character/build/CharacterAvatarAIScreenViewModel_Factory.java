/*
 * Dagger factory for CharacterAvatarAIScreenViewModel. get reads one value from each of its five
 * provider fields: CommonApi, CharacterApi, MemoryBallApi, IStatics and Application. It passes
 * them to newInstance, which calls the constructor with them in that order.
 */
package com.elberio.core_app.character.build;

import android.app.Application;

import com.elberio.baseapi.IStatics;
import com.elberio.core_data.api.CharacterApi;
import com.elberio.core_data.api.CommonApi;
import com.elberio.core_data.api.MemoryBallApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CharacterAvatarAIScreenViewModel_Factory implements Factory<CharacterAvatarAIScreenViewModel> {
  public Provider<CommonApi> commonApiProvider;

  public Provider<CharacterApi> characterApiProvider;

  public Provider<MemoryBallApi> memoryBallApiProvider;

  public Provider<IStatics> staticsProvider;

  public Provider<Application> applicationProvider;

  @Override
  public CharacterAvatarAIScreenViewModel get() {
    // Every call queries all five providers and builds a new view model. An unset provider field
    // throws NullPointerException before construction.
    return newInstance(commonApiProvider.get(), characterApiProvider.get(), memoryBallApiProvider.get(), staticsProvider.get(), applicationProvider.get());
  }

  public static CharacterAvatarAIScreenViewModel newInstance(CommonApi commonApi,
      CharacterApi characterApi, MemoryBallApi memoryBallApi, IStatics statics,
      Application application) {
    // The argument order follows the constructor's parameters; CommonApi comes first here, unlike
    // the creator view model's factory.
    return new CharacterAvatarAIScreenViewModel(commonApi, characterApi, memoryBallApi, statics, application);
  }
}
