/*
 * Hilt entry point installed in the activity component. Hilt_CharacterCreatorActivity casts its
 * component to this interface and calls the single method to inject a CharacterCreatorActivity.
 */
package com.elberio.core_app.character.build;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CharacterCreatorActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface CharacterCreatorActivity_GeneratedInjector {
  void injectCharacterCreatorActivity(CharacterCreatorActivity characterCreatorActivity);
}
