/*
 * Supplies ChatViewModel instances to Dagger. get() calls get() on each of nine provider fields,
 * in the order the constructor expects, and passes the results to the static newInstance, which
 * invokes the constructor.
 */
package com.elberio.core_app.chat;

import com.elberio.baseapi.IShare;
import com.elberio.baseapi.IStatics;
import com.elberio.core_app.utils.TTS;
import com.elberio.core_data.api.CharacterApi;
import com.elberio.core_data.api.ChatApi;
import com.elberio.core_data.api.CommonApi;
import com.elberio.core_data.api.DlcApi;
import com.elberio.core_data.api.FileDownloader;
import com.elberio.core_data.api.MemoryBallApi;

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
public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  // All nine provider fields must be assigned before get() runs; a null field causes a
  // NullPointerException when get() dereferences it.
  public Provider<ChatApi> chatApiProvider;

  public Provider<TTS> ttsProvider;

  public Provider<CommonApi> commonApiProvider;

  public Provider<CharacterApi> characterApiProvider;

  public Provider<IStatics> staticsProvider;

  public Provider<IShare> shareProvider;

  public Provider<FileDownloader> downloaderProvider;

  public Provider<DlcApi> dlcApiProvider;

  public Provider<MemoryBallApi> memoryBallApiProvider;

  @Override
  public ChatViewModel get() {
    // Each get() call asks its provider for a value, so whether a dependency is fresh or shared
    // depends on that provider's scope.
    return newInstance(chatApiProvider.get(), ttsProvider.get(), commonApiProvider.get(), characterApiProvider.get(), staticsProvider.get(), shareProvider.get(), downloaderProvider.get(), dlcApiProvider.get(), memoryBallApiProvider.get());
  }

  // Static entry that builds the view model directly from already resolved dependencies, bypassing
  // the provider fields.
  public static ChatViewModel newInstance(ChatApi chatApi, TTS tts, CommonApi commonApi,
      CharacterApi characterApi, IStatics statics, IShare share, FileDownloader downloader,
      DlcApi dlcApi, MemoryBallApi memoryBallApi) {
    return new ChatViewModel(chatApi, tts, commonApi, characterApi, statics, share, downloader, dlcApi, memoryBallApi);
  }
}
