package com.elberio.core_app.character.info

import com.elberio.core_data.data.DlcInfo

/** Event: the opener of the story [dlcInfo] has played; the main page reloads the story's character. */
data class DlcAniPlayFinish(val dlcInfo: DlcInfo)
