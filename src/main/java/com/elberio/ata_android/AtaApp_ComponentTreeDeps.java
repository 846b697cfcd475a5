/*
 * Empty class whose Hilt annotation alone gives it meaning to Hilt's processing.
 */
package com.elberio.ata_android;

import dagger.hilt.internal.componenttreedeps.ComponentTreeDeps;

@ComponentTreeDeps
public final class AtaApp_ComponentTreeDeps { }
