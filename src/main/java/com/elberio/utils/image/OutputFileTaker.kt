/*
 * Declares a private holder for a mutable, nullable File that can be used only inside this file.
 */
package com.elberio.utils.image

import java.io.File

private class OutputFileTaker(var file: File? = null)
