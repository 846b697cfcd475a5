package com.elberio.core_app.base

/**
 * Paths of the ata:// links an H5 page opens to talk to the app: goback closes the page, loadend
 * says it has finished loading.
 */
enum class AtaSchema(val path: String) {
    goback("/goback"),
    loadend("/loadend")
}
