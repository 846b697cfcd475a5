/*
 * Declares the app's navigation destinations, each with a base route that callers extend with a
 * query string and a routePath template whose placeholders name those query parameters. Home and
 * My take no arguments, so their two strings match.
 */
package com.elberio.core_app.router.main

// Navigation Routes
sealed class Screen(val route: String, val routePath: String) {
    object Home : Screen("ata://ata.fun/main", "ata://ata.fun/main")
    object Chat : Screen(
        "ata://ata.fun/goto/chat",
        "ata://ata.fun/goto/chat?cid={cid}&character_avatar={character_avatar}&character_name={character_name}&conversationID={conversationID}&imCid={imCid}"
    )
    object My : Screen("ata://ata.fun/my", "ata://ata.fun/my")

    object Character : Screen(
        "ata://ata.fun/goto/charInfo",
        "ata://ata.fun/goto/charInfo?cid={cid}&targetCid={targetCid}&from={from}"
    )

    object MemoryBallStartAnimate : Screen(
        "ata://ata.fun/memory/startAnimate",
        "ata://ata.fun/memory/startAnimate?character_name={character_name}&dlc_title={dlc_title}&voice_id={voice_id}"
    )

}
