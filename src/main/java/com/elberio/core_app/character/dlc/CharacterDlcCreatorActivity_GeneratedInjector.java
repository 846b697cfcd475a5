/*
 * Declares the Hilt entry point in the activity component that
 * Hilt_CharacterDlcCreatorActivity.inject() casts its component to so it can inject a
 * CharacterDlcCreatorActivity.
 */
package com.elberio.core_app.character.dlc;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CharacterDlcCreatorActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CharacterDlcCreatorActivity_GeneratedInjector {
  void injectCharacterDlcCreatorActivity(CharacterDlcCreatorActivity characterDlcCreatorActivity);
}
