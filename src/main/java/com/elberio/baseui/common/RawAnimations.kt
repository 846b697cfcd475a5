package com.elberio.baseui.common

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * Plays the Lottie animation in a raw resource, looping for as long as it is shown. Until the
 * resource is parsed, nothing is drawn.
 */
@Composable
private fun RawLottie(modifier: Modifier, @RawRes raw: Int) {
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(raw))
    LottieAnimation(
        composition = composition.value,
        modifier = modifier,
        iterations = LottieConstants.IterateForever
    )
}

/** The refresh/loading animation shown while a list or dialog waits for data. */
@Composable
fun SwipeRefresh(modifier: Modifier = Modifier, @RawRes raw: Int) = RawLottie(modifier, raw)

@Composable
fun LottieRawAnimation(modifier: Modifier = Modifier, @RawRes raw: Int) = RawLottie(modifier, raw)

@Composable
fun LottieIcon(modifier: Modifier = Modifier, @RawRes raw: Int) = RawLottie(modifier, raw)

@Composable
fun LottieLoading(modifier: Modifier = Modifier, @RawRes res: Int) = RawLottie(modifier, res)

@Composable
fun ResLottie(@RawRes resId: Int, modifier: Modifier = Modifier) = RawLottie(modifier, resId)

@Composable
fun LoadingAnimation(modifier: Modifier = Modifier, @RawRes alphaAnim: Int) = RawLottie(modifier, alphaAnim)

@Composable
fun AnimatedBackground(modifier: Modifier = Modifier, @RawRes animationSpec: Int) = RawLottie(modifier, animationSpec)
