/*
 * Creates MyCharactersViewModel for Dagger: get() reads the single IStatics provider and hands the
 * value to newInstance, which invokes the constructor.
 */
package com.elberio.core_app.character.my;

import com.elberio.baseapi.IStatics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MyCharactersViewModel_Factory implements Factory<MyCharactersViewModel> {
  // Must be set before get() is called; get() dereferences it without a null check.
  public Provider<IStatics> staticsProvider;

  @Override
  public MyCharactersViewModel get() {
    return newInstance(staticsProvider.get());
  }

  public static MyCharactersViewModel newInstance(IStatics statics) {
    return new MyCharactersViewModel(statics);
  }
}
