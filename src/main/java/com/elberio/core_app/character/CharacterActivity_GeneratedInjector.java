/*
 * Hilt entry point installed in the activity component. Hilt_CharacterActivity casts its component
 * to this interface and calls the single method to inject a CharacterActivity.
 */
package com.elberio.core_app.character;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CharacterActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface CharacterActivity_GeneratedInjector {
  void injectCharacterActivity(CharacterActivity characterActivity);
}
