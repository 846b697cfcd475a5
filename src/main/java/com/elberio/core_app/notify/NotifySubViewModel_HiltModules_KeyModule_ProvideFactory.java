/*
 * Exposes the NotifySubViewModel key string as a Factory<String>. get() delegates to the static
 * provide(), which throws if KeyModule.provide() returns null.
 */
package com.elberio.core_app.notify;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NotifySubViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(NotifySubViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder-class idiom: INSTANCE is created when this nested class is first loaded. One stateless
   * factory serves every caller.
   */
  public static final class InstanceHolder {
    public static final NotifySubViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NotifySubViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
