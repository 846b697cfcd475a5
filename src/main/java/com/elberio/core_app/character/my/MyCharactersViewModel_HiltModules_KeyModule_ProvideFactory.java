/*
 * Dagger Factory for the MyCharactersViewModel key string; get() calls the static provide(), which
 * forwards KeyModule.provide's result after a non-null check.
 */
package com.elberio.core_app.character.my;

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
public final class MyCharactersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Throws a NullPointerException instead of returning null if the module method ever yields
    // null.
    return Preconditions.checkNotNullFromProvides(MyCharactersViewModel_HiltModules.KeyModule.provide());
  }

  // Nested holder so INSTANCE is built lazily on first access and shared, relying on the JVM
  // initializing a class once.
  public static final class InstanceHolder {
    public static final MyCharactersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyCharactersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
