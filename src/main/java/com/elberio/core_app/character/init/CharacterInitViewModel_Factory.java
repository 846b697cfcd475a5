/*
 * Builds CharacterInitViewModel instances for Dagger: get() pulls one value from each of the four
 * provider fields and passes them to newInstance, which calls the constructor.
 */
package com.elberio.core_app.character.init;

import com.elberio.baseapi.IStatics;
import com.elberio.core_data.api.CharacterApi;
import com.elberio.core_data.api.ChatApi;
import com.elberio.core_data.api.CommonApi;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CharacterInitViewModel_Factory implements Factory<CharacterInitViewModel> {
  // Each provider field must be assigned before get() runs, since get() dereferences all four;
  // they are read in the constructor's parameter order.
  public Provider<CommonApi> commonApiProvider;

  public Provider<CharacterApi> characterApiProvider;

  public Provider<ChatApi> chatApiProvider;

  public Provider<IStatics> staticsProvider;

  @Override
  public CharacterInitViewModel get() {
    return newInstance(commonApiProvider.get(), characterApiProvider.get(), chatApiProvider.get(), staticsProvider.get());
  }

  // Static so callers already holding the four dependencies can build a view model without going
  // through the provider fields.
  public static CharacterInitViewModel newInstance(CommonApi commonApi, CharacterApi characterApi,
      ChatApi chatApi, IStatics statics) {
    return new CharacterInitViewModel(commonApi, characterApi, chatApi, statics);
  }
}
