/*
 * Fills an AtaApplication's dependency fields through five static methods. Each method writes one
 * dependency into its matching field on the given instance: four start-up objects (image loader,
 * ByteDanceStartUp, system push, server config) and one IStatics. The methods share no state and
 * read no other field, so they can be called in any order.
 */
package com.elberio.core_app;

import com.elberio.baseapi.IStatics;
import com.elberio.chat.statics.ByteDanceStartUp;
import com.elberio.core_app.startUp.ServerCfgStartUp;
import com.elberio.core_app.startUp.SystemPushStartUp;
import com.elberio.utils.ImageLoaderStartUp;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class AtaApplication_MembersInjector implements MembersInjector<AtaApplication> {
  // Members are injected through the static methods below.
  @Override
  public void injectMembers(AtaApplication instance) {
    throw new UnsupportedOperationException();
  }

  /**
   * Each call replaces the field's previous value, and a null argument is stored unchanged.
   */
  public static void injectImageLoaderStartUp(AtaApplication instance,
      ImageLoaderStartUp imageLoaderStartUp) {
    instance.imageLoaderStartUp = imageLoaderStartUp;
  }

  public static void injectByteDanceStartUp(AtaApplication instance,
      ByteDanceStartUp byteDanceStartUp) {
    instance.byteDanceStartUp = byteDanceStartUp;
  }

  public static void injectSystemPushStartUp(AtaApplication instance,
      SystemPushStartUp systemPushStartUp) {
    instance.systemPushStartUp = systemPushStartUp;
  }

  public static void injectServerCfgStartUp(AtaApplication instance,
      ServerCfgStartUp serverCfgStartUp) {
    instance.serverCfgStartUp = serverCfgStartUp;
  }

  /**
   * Writes the staticApi field even though the method is named injectStatics.
   */
  public static void injectStatics(AtaApplication instance, IStatics staticApi) {
    instance.staticApi = staticApi;
  }
}
