/*
 * Sets the staticApi field of a CharacterCreatorActivity through the static injectStatics, which
 * writes the given IStatics directly into the instance.
 */
package com.elberio.core_app.character.build;

import com.elberio.baseapi.IStatics;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class CharacterCreatorActivity_MembersInjector implements MembersInjector<CharacterCreatorActivity> {
  // Members are injected through the static method below.
  @Override
  public void injectMembers(CharacterCreatorActivity instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectStatics(CharacterCreatorActivity instance, IStatics staticApi) {
    // Overwrites any earlier value, and a null argument is stored unchanged.
    instance.staticApi = staticApi;
  }
}
