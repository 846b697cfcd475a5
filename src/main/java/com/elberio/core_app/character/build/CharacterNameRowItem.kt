package com.elberio.core_app.character.build

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.unit.Dp
import com.elberio.baseui.common.AtaTextFieldWithCount
import com.elberio.baseui.common.SubTitleTextRes
import com.elberio.baseui.common.StarText
import com.elberio.core_data.data.CharacterUpdateReq

/**
 * List item content: a title row followed by a text field limited to 300 characters.
 */
private class CharacterNameRowItem(
    private val req: CharacterUpdateReq,
    private val onValueChange: (String) -> Unit,
    private val changedFlags: Int
) : Function3<LazyItemScope, Composer, Int, Unit> {

    private fun renderNameRow(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Only bits 0x51 of changed are tested: 0x10 or 0x12 pass the mask check, while 0x11 or
        // 0x50 fall through and render.
        if ((changed and 0x51) == 0x10 && composer.s()) {
            composer.B()
        } else {
            // Must stay paired with the ComposerKt.T() call at the end under the same
            // ComposerKt.I() condition.
            if (ComposerKt.I()) ComposerKt.U(
                -1564062630,
                changed,
                -1,
                "com.elberio.core_app.character.build.CharacterCreateSimplePage2.<anonymous>.<anonymous>.<anonymous> (CharacterCreateSimplePage.kt:202)"
            )
            // The same base modifier sizes both spacers and the row.
            val modifier = Modifier.d0
            // 15 dp gap above the title row.
            SpacerKt.a(SizeKt.i(modifier, Dp.g(15f)), composer, 6)
            // Row holding the title text
            composer.e(693286680)
            val measurePolicy: MeasurePolicy = RowKt.a(Arrangement.a.f(), Alignment.a.l(), composer, 0)
            composer.e(-1323940314)
            val compositeKeyHash = ComposablesKt.a(composer, 0)
            val localMap: CompositionLocalMap = composer.F()
            val node = ComposeUiNode.g0
            val factory = node.a()
            val skippableContent = LayoutKt.d(modifier)
            if (composer.v() !is Applier<*>) {
                ComposablesKt.d()
            }
            composer.r()
            if (composer.m()) {
                composer.y(factory)
            } else {
                composer.H()
            }
            val updater = Updater.a(composer)
            Updater.e(updater, measurePolicy, node.e())
            Updater.e(updater, localMap, node.g())
            val setCompositeKeyHash = node.b()
            // The key hash is rewritten when it differs from the stored one, so a matching hash on
            // recomposition costs no write.
            if (updater.m() || updater.f() != compositeKeyHash) {
                updater.J(compositeKeyHash)
                updater.A(compositeKeyHash, setCompositeKeyHash)
            }
            skippableContent(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.e(2058660585)
            SubTitleTextRes(com.elberio.atares.R.string.S0, composer, 0)
            StarText(composer, 0)
            composer.O()
            composer.P()
            composer.O()
            composer.O()
            // 9 dp gap between the title row and the text field.
            SpacerKt.a(SizeKt.i(modifier, Dp.g(9f)), composer, 6)
            val fieldHeight = Dp.g(111f)
            // The field shows req.description and reports edits only through onValueChange; req
            // itself is never written here.
            val value = req.description
            val placeholder = StringResources_androidKt.a(com.elberio.atares.R.string.T0, composer, 0)
            // Only bits 0x1c00 of changedFlags pass through, OR'd with 0x186: changedFlags 0x2400
            // gives 0x0400, sent as 0x0586.
            AtaTextFieldWithCount(
                fieldHeight,
                value,
                300,
                onValueChange,
                placeholder,
                composer,
                (changedFlags and 0x1c00) or 0x186,
                0
            )
            if (ComposerKt.I()) ComposerKt.T()
        }
    }

    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) = renderNameRow(p1, p2, p3)
}
