package com.elberio.core_app.character.dlc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CharacterDlcCreatorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  // The key is passed through Preconditions.d before it is returned. Both get() and the shared
  // INSTANCE go through this path.
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CharacterDlcCreatorViewModel_HiltModules.KeyModule.provide());
  }

  // The holder keeps one shared factory. It is created when INSTANCE is first read.
  public static final class InstanceHolder {
    public static final CharacterDlcCreatorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CharacterDlcCreatorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
