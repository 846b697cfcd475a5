/*
 * Builds MainViewModel objects: get() reads one value from each of nine providers and hands them
 * to the static newInstance in the exact constructor order. The UpdateMgr dependency comes from a
 * provider, which UpdateMgr_Factory can serve.
 */
package com.elberio.core_app.main;

import com.elberio.baseapi.IShare;
import com.elberio.baseapi.IStatics;
import com.elberio.core_app.utils.TTS;
import com.elberio.core_data.api.CharacterApi;
import com.elberio.core_data.api.ChildModeApi;
import com.elberio.core_data.api.DlcApi;
import com.elberio.core_data.api.MemoryBallApi;
import com.elberio.core_data.api.SystemPushApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Each of the nine provider fields must be non-null before get() is called, because get()
   * invokes every one of them.
   */
  public Provider<CharacterApi> characterApiProvider;

  public Provider<IStatics> staticsProvider;

  public Provider<MemoryBallApi> memoryBallApiProvider;

  public Provider<UpdateMgr> updateMgrProvider;

  public Provider<IShare> shareProvider;

  public Provider<TTS> ttsProvider;

  public Provider<DlcApi> dlcApiProvider;

  public Provider<ChildModeApi> childModeApiProvider;

  public Provider<SystemPushApi> systemPushApiProvider;

  @Override
  public MainViewModel get() {
    return newInstance(characterApiProvider.get(), staticsProvider.get(), memoryBallApiProvider.get(), updateMgrProvider.get(), shareProvider.get(), ttsProvider.get(), dlcApiProvider.get(), childModeApiProvider.get(), systemPushApiProvider.get());
  }

  /**
   * Static, so callers holding all nine dependencies can build the view model without providers;
   * any change to the constructor's parameter order must be mirrored here and in get().
   */
  public static MainViewModel newInstance(CharacterApi characterApi, IStatics statics,
      MemoryBallApi memoryBallApi, UpdateMgr updateMgr, IShare share, TTS tts, DlcApi dlcApi,
      ChildModeApi childModeApi, SystemPushApi systemPushApi) {
    return new MainViewModel(characterApi, statics, memoryBallApi, updateMgr, share, tts, dlcApi, childModeApi, systemPushApi);
  }
}
