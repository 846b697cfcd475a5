package com.elberio.core_data.data

object Const {
    /** Host of the app's web pages, picked by AppEnv.netEnv on first use. */
    val H5_URL_HOST: String by lazy(ConstH5UrlHostLambda)

    /** Memory ball page URL (QR code content): %1s is the memory ball id, %2s the character id. */
    val qrFormat: String by lazy(ConstMemoryBallUrlLambda)

    /** Pages of the character (and DLC) creator; an Activity extra carries the ordinal. */
    enum class CharacterCreatorScreen { Create, Create2, Avatar, Avatar_AI, Advance, ExampleConvo, Voice }
}
