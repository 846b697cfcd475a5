/*
 * Declares the entry point, installed in Hilt's activity component, through which a
 * CharacterInitActivity instance receives its injected members in one call.
 */
package com.elberio.core_app.character.init;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CharacterInitActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CharacterInitActivity_GeneratedInjector {
  void injectCharacterInitActivity(CharacterInitActivity activity);
}
