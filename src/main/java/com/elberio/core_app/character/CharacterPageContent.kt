/*
 * Composable page body that shows either the character info or a single DLC entry, depending on
 * isInfoTab. The instance is itself the composable lambda, so invoke calls render, which picks the
 * branch. Both branches pass the same model and relationDialogState to a click action that sets
 * that flag and notifies the model.
 */
package com.elberio.core_app.character

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elberio.core_app.character.info.renderCharacterInfoContent
import com.elberio.core_app.character.info.renderDlcInfoContent
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.DlcInfo

class CharacterPageContent(
    private val isInfoTab: Boolean,
    private val characterInfo: CharacterInfoResponse,
    private val dlcList: State<List<DlcInfo>>,
    private val pageIndex: Int,
    private val infoFlagState: MutableState<Boolean>,
    private val model: CharacterActivityViewModel,
    private val relationDialogState: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        render()
    }

    @Composable
    private fun render() {
        if (isInfoTab) {
            RenderCharacterInfo()
            return
        }
        // Nothing is drawn when the DLC list is empty or pageIndex is past its end. With three
        // entries, pageIndex 3 still passes and reads entry 2.
        if (dlcList.value.isEmpty() || pageIndex > dlcList.value.size) return
        RenderDlcInfo()
    }

    @Composable
    private fun RenderCharacterInfo() {
        renderCharacterInfoContent(
            info = characterInfo,
            isRevealState = infoFlagState,
            onRelationshipDefineClick = PrimaryRelationClickAction(model, relationDialogState),
        )
    }

    @Composable
    private fun RenderDlcInfo() {
        // DLC pages are numbered from 1
        renderDlcInfoContent(
            info = dlcList.value[pageIndex - 1],
            onRelationshipDefineClick = SecondaryRelationClickAction(model, relationDialogState),
        )
    }
}
