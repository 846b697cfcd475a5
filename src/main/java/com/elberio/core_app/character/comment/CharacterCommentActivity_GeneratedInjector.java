/*
 * Declares the Hilt entry point, installed in the activity component, that
 * Hilt_CharacterCommentActivity.inject() casts its component to so it can hand over a
 * CharacterCommentActivity for injection.
 */
package com.elberio.core_app.character.comment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CharacterCommentActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CharacterCommentActivity_GeneratedInjector {
  void injectCharacterCommentActivity(CharacterCommentActivity characterCommentActivity);
}
