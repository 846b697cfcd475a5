package com.elberio.baseui.animate

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.ShaderBrush

/** Paints the brush (e.g. a tiled image shader) behind the content, over the whole area. */
fun Modifier.shaderBackground(brush: ShaderBrush): Modifier = drawBehind { drawRect(brush) }

fun Modifier.withBrush(brush: ShaderBrush): Modifier = shaderBackground(brush)
