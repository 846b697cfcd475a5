package com.elberio.core_app.character.comment

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

// 외부에서 값을 전달받기 위한 로컬 객체 (State)
val LocalMyCharacterState: ProvidableCompositionLocal<Boolean> =
    staticCompositionLocalOf<Boolean> { throwMissingLocal("LocalMyCharacterState") }

// 제공되지 않은 CompositionLocal 에 접근했을 때 예외를 던진다
fun throwMissingLocal(name: String): Nothing {
    // Throws IllegalStateException, so reading the local without a provider fails instead of
    // defaulting.
    error("CompositionLocal $name not present")
}
