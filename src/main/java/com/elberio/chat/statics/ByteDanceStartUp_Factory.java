/*
 * Dagger factory for ByteDanceStartUp: each get call reads a Context from contextProvider and
 * passes it to newInstance, which constructs a new object.
 */
package com.elberio.chat.statics;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ByteDanceStartUp_Factory implements Factory<ByteDanceStartUp> {
  public Provider<Context> contextProvider;

  @Override
  public ByteDanceStartUp get() {
    return newInstance(contextProvider.get());
  }

  public static ByteDanceStartUp newInstance(Context context) {
    // Makes no null check on context; the constructor receives whatever the provider returned.
    return new ByteDanceStartUp(context);
  }
}
