/*
 * Exposes the CharacterInitViewModel key string as a Dagger Factory; both get() and the static
 * provide() delegate to KeyModule.provide and reject a null result.
 */
package com.elberio.core_app.character.init;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CharacterInitViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null key.
    return Preconditions.checkNotNullFromProvides(CharacterInitViewModel_HiltModules.KeyModule.provide());
  }

  // The holder idiom creates INSTANCE only when this nested class is first touched, and the JVM's
  // one-time class initialization makes it a single shared instance.
  public static final class InstanceHolder {
    public static final CharacterInitViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CharacterInitViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
