/*
 * Declares the entry point, installed in the activity component, through which a
 * CharacterSearchActivity gets its dependencies injected; Hilt_CharacterSearchActivity casts its
 * component to this type and calls the method.
 */
package com.elberio.core_app.main;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CharacterSearchActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CharacterSearchActivity_GeneratedInjector {
  void injectCharacterSearchActivity(CharacterSearchActivity characterSearchActivity);
}
