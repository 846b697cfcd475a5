/*
 * Fills the statics field of a CharacterDlcCreatorActivity. injectMembers takes one IStatics from
 * the provider given to the constructor and passes it to the static injectStatics, which assigns
 * it to the field.
 */
package com.elberio.core_app.character.dlc;

import com.elberio.baseapi.IStatics;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CharacterDlcCreatorActivity_MembersInjector implements MembersInjector<CharacterDlcCreatorActivity> {
  @Override
  public void injectMembers(CharacterDlcCreatorActivity instance) {
    injectStatics(instance, staticsProvider.get());
  }

  private final Provider<IStatics> staticsProvider;

  public CharacterDlcCreatorActivity_MembersInjector(Provider<IStatics> staticsProvider) {
    this.staticsProvider = staticsProvider;
  }

  // Because this method is static, a caller can set the field with any IStatics without building
  // an injector; the value is stored exactly as passed.
  public static void injectStatics(CharacterDlcCreatorActivity instance, IStatics statics) {
    instance.statics = statics;
  }
}
