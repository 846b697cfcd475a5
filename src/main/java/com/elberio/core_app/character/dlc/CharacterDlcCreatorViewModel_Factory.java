/*
 * Builds a CharacterDlcCreatorViewModel for Dagger. get() takes a CommonApi, an IStatics, a DlcApi
 * and an Application from the four providers, casts each one, and passes them in that order to
 * newInstance, which calls the constructor directly.
 */
package com.elberio.core_app.character.dlc;

import android.app.Application;

import com.elberio.baseapi.IStatics;
import com.elberio.core_data.api.CommonApi;
import com.elberio.core_data.api.DlcApi;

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
    "rawtypes"
})
public final class CharacterDlcCreatorViewModel_Factory implements Factory<CharacterDlcCreatorViewModel> {
  // These four providers are untyped, so get() casts each value; a provider that yields the wrong
  // type fails there with ClassCastException.
  public Provider commonApiProvider;

  public Provider staticsProvider;

  public Provider dlcApiProvider;

  public Provider applicationProvider;

  @Override
  public CharacterDlcCreatorViewModel get() {
    return newInstance((CommonApi) commonApiProvider.get(), (IStatics) staticsProvider.get(), (DlcApi) dlcApiProvider.get(), (Application) applicationProvider.get());
  }

  public static CharacterDlcCreatorViewModel newInstance(CommonApi commonApi, IStatics statics,
      DlcApi dlcApi, Application application) {
    return new CharacterDlcCreatorViewModel(commonApi, statics, dlcApi, application);
  }
}
