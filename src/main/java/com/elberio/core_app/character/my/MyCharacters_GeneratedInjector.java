/*
 * Hilt entry point in the activity component whose single method injects all members of a
 * MyCharacters activity.
 */
package com.elberio.core_app.character.my;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MyCharacters.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MyCharacters_GeneratedInjector {
  void injectMyCharacters(MyCharacters activity);
}
