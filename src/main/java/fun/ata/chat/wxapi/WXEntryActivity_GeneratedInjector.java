/*
 * Declares the entry point that Hilt_WXEntryActivity casts its activity component to; its single
 * method fills the @Inject fields of the WXEntryActivity it is given.
 */
package fun.ata.chat.wxapi;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WXEntryActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface WXEntryActivity_GeneratedInjector {
  void injectWXEntryActivity(WXEntryActivity wXEntryActivity);
}
