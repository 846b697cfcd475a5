/*
 * Hilt entry point in the singleton component that lets the application object be handed to Dagger
 * for member injection.
 */
package com.elberio.ata_android;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AtaApp.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface AtaApp_GeneratedInjector {
  void injectAtaApp(AtaApp ataApp);
}
