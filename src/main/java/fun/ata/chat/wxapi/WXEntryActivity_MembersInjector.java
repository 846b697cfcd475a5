/*
 * Sets the activity's statics field through the static injectStatics; the per-instance
 * injectMembers throws instead of injecting.
 */
package fun.ata.chat.wxapi;

import com.elberio.baseapi.IStatics;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class WXEntryActivity_MembersInjector implements MembersInjector<WXEntryActivity> {
  @Override
  public void injectMembers(WXEntryActivity instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectStatics(WXEntryActivity instance, IStatics statics) {
    instance.statics = statics;
  }
}
