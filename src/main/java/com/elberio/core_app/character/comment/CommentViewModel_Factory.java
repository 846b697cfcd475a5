/*
 * Builds a CommentViewModel for Dagger. get() pulls a CharacterApi and an IStatics from the two
 * providers, casts them, and passes them to newInstance, which calls the constructor directly.
 */
package com.elberio.core_app.character.comment;

import com.elberio.baseapi.IStatics;
import com.elberio.core_data.api.CharacterApi;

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
public final class CommentViewModel_Factory implements Factory<CommentViewModel> {
  // The provider is untyped, so get() casts its value; a provider of the wrong type fails at that
  // cast.
  public Provider apiProvider;

  public Provider staticsProvider;

  @Override
  public CommentViewModel get() {
    return newInstance((CharacterApi) apiProvider.get(), (IStatics) staticsProvider.get());
  }

  public static CommentViewModel newInstance(CharacterApi api, IStatics statics) {
    return new CommentViewModel(api, statics);
  }
}
