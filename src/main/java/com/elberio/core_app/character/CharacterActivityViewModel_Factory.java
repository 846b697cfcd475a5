/*
 * Dagger factory for CharacterActivityViewModel. get reads one value from each of its six provider
 * fields: CharacterApi, IStatics, IShare, DlcApi, ChildModeApi and SystemPushApi. It passes them
 * to newInstance, which calls the constructor with them in that same order.
 */
package com.elberio.core_app.character;

import com.elberio.baseapi.IShare;
import com.elberio.baseapi.IStatics;
import com.elberio.core_data.api.CharacterApi;
import com.elberio.core_data.api.ChildModeApi;
import com.elberio.core_data.api.DlcApi;
import com.elberio.core_data.api.SystemPushApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CharacterActivityViewModel_Factory implements Factory<CharacterActivityViewModel> {
  public Provider<CharacterApi> apiProvider;

  public Provider<IStatics> staticsProvider;

  public Provider<IShare> shareProvider;

  public Provider<DlcApi> dlcApiProvider;

  public Provider<ChildModeApi> childModeApiProvider;

  public Provider<SystemPushApi> systemPushApiProvider;

  @Override
  public CharacterActivityViewModel get() {
    // Every call queries all six providers and builds a new view model. If any provider field is
    // unset, the call throws NullPointerException before construction.
    return newInstance(apiProvider.get(), staticsProvider.get(), shareProvider.get(), dlcApiProvider.get(), childModeApiProvider.get(), systemPushApiProvider.get());
  }

  public static CharacterActivityViewModel newInstance(CharacterApi api, IStatics statics,
      IShare share, DlcApi dlcApi, ChildModeApi childModeApi, SystemPushApi systemPushApi) {
    // Arguments go to the constructor in the parameter order, which must match that constructor's
    // signature.
    return new CharacterActivityViewModel(api, statics, share, dlcApi, childModeApi, systemPushApi);
  }
}
