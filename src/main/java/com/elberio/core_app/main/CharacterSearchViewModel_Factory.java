/*
 * Builds CharacterSearchViewModel objects: get() takes one value from each of the five providers
 * and passes them, in constructor order, to newInstance, which calls the constructor directly.
 */
package com.elberio.core_app.main;

import com.elberio.baseapi.IStatics;
import com.elberio.core_data.api.CharacterApi;
import com.elberio.core_data.api.CommonApi;
import com.elberio.core_data.api.DlcApi;
import com.elberio.core_data.api.MemoryBallApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CharacterSearchViewModel_Factory implements Factory<CharacterSearchViewModel> {
  /**
   * Every provider field must be set before get() runs, because get() dereferences each one and a
   * null field throws NullPointerException.
   */
  public Provider<CharacterApi> characterApiProvider;

  public Provider<IStatics> staticsProvider;

  public Provider<CommonApi> commonApiProvider;

  public Provider<DlcApi> dlcApiProvider;

  public Provider<MemoryBallApi> memoryBallApiProvider;

  @Override
  public CharacterSearchViewModel get() {
    return newInstance(characterApiProvider.get(), staticsProvider.get(), commonApiProvider.get(), dlcApiProvider.get(), memoryBallApiProvider.get());
  }

  /**
   * Static, so code that already holds the five dependencies can build the view model without
   * providers; the argument order must match the constructor's parameter order.
   */
  public static CharacterSearchViewModel newInstance(CharacterApi characterApi, IStatics statics,
      CommonApi commonApi, DlcApi dlcApi, MemoryBallApi memoryBallApi) {
    return new CharacterSearchViewModel(characterApi, statics, commonApi, dlcApi, memoryBallApi);
  }
}
