/*
 * Renders the advanced character-creation flow as one of several sub-screens, chosen by the view
 * model's screen state. The form collects name, gender, intro, tags, definition, greeting,
 * suggested replies and visibility; every edit goes straight to a view-model setter, and the form
 * reads the values back from uiData on the next composition. The example-conversation editor
 * instead keeps its own editable copy of the samples, checks that no user or bot line is empty,
 * and hands the list back only on confirm. Small helpers draw the suggested-reply rows and the
 * dashed-style add button, and a companion object holds placeholder text lambdas.
 */
package com.elberio.core_app.character.build

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elberio.atares.R
import com.elberio.atares.theme.BtnColor
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.Paddings
import com.elberio.atares.theme.TextFieldColor
import com.elberio.atares.theme.Muted
import com.elberio.baseui.common.AtaTextField
import com.elberio.baseui.common.AtaTextStyle
import com.elberio.baseui.common.CountTextField
import com.elberio.baseui.common.ErrorTextField
import com.elberio.baseui.common.OnePrimaryBtnView
import com.elberio.baseui.common.OneSecondaryBtnView
import com.elberio.baseui.common.StarText
import com.elberio.baseui.common.ScrollableColumn
import com.elberio.baseui.common.SelectButton
import com.elberio.baseui.common.SubTitleText
import com.elberio.core_data.data.CharacterScope
import com.elberio.core_data.data.CharacterUpdateReq
import com.elberio.core_data.data.Const
import com.elberio.core_data.data.ExampleConvoItem
import com.elberio.core_data.data.Gender
import com.elberio.utils.AsyncImage

/**
 * Dispatcher for the creator flow: every sub-screen gets the same uiData snapshot, and its
 * callbacks forward to viewModel, so moving between screens happens only by changing screenState
 * in the view model.
 */
@Composable
fun characterCreateAdvancedPage(
    modifier: Modifier,
    padding: PaddingValues,
    uiData: CharacterUpdateReq,
    viewModel: CharacterCreatorViewModel,
) {
    // Read once here, so the Create branch's onAddTag lambda can hand a Context to the view model
    // even though it runs later, outside composition.
    val context = LocalContext.current
    // Both flows are collected on every composition, whichever branch is shown; suggestedInput
    // only feeds the ExampleConvo branch.
    val creatorScreen = viewModel.screenState.collectAsState()
    val suggestedInput = viewModel.chatSamplesState.collectAsState()
    // Picks the sub-screen from screenState. Any value not matched below renders nothing.
    when (creatorScreen.value) {
        Const.CharacterCreatorScreen.Create -> {
            // Tag and suggested-reply callbacks are wrapped here, so the form itself never needs
            // to know which view-model methods back them; onAddTag passes onFinish through, so the
            // caller learns whether the tag was accepted.
            characterCreateAdvancedPageCreate(
                modifier = modifier,
                padding = padding,
                uiData = uiData,
                viewModel = viewModel,
                onAddTag = { tag, onFinish -> viewModel.onAddTag(context, tag, onFinish) },
                onDelTag = { viewModel.removeTag(it) },
                onAddSuggested = { viewModel.addSuggestedOpener() },
                onDelSuggested = { viewModel.removeSuggestedOpener(it) },
                onSuggestedItemChanged = { index, content -> viewModel.updateSuggestedOpener(index, content) },
            )
        }

        Const.CharacterCreatorScreen.ExampleConvo -> {
            exampleConvoSection(
                modifier = modifier.let {
                    it.let {
                        it.padding(padding)
                    }
                },
                samples = suggestedInput.value,
                onUserInputChanged = {
                    viewModel.onNothing()
                },
                onConfirmedSamples = {
                    viewModel.onSaveExapleConvo(exampleConvoItems = it)
                },
                onBackCommand = {
                    viewModel.showSnackbar(it)
                }
            )
        }

        Const.CharacterCreatorScreen.Voice -> {

            // This shadows the outer context with the same CompositionLocal value.
            val context = LocalContext.current

            // These two flows are collected only while the Voice branch is in composition.
            val mixVoiceData = viewModel.mixVoiceState.collectAsState()

            val isAutoPlay = viewModel.loadingState.collectAsState()

            // Resolved here because stringResource can only be called during composition, not
            // inside the onTTS callback.
            val resId = stringResource(id = R.string.J5)

            // The value of loadingState drives the locked flag of the voice screen, and onTTS
            // forwards the resId resolved above with each request.
            CharacterCreateAdvancedPageVoice(
                modifier = modifier.let {
                    it.let {
                        it.padding(padding)
                    }
                },
                mixVoice = mixVoiceData.value,
                onSelectVoice = { voice, autoPlay ->
                    viewModel.selectVoice(context, voice, autoPlay)
                },
                onSubVoiceChanged = { voiceID, newValue ->
                    viewModel.updateVoiceWeight(voiceID, newValue)
                },
                onVoiceChanged = { voiceID, newValue ->
                    viewModel.onVoiceChanged(voiceID, newValue)
                },
                locked = isAutoPlay.value,
                onTTS = {
                    viewModel.tts(it, resId)
                },
                onSave = {
                    viewModel.onSaveVoice()
                }
            )
        }

        Const.CharacterCreatorScreen.Avatar -> {
            val image = viewModel.avatarInfoState.collectAsState()
            // Arguments are positional; the first lambda after uiData.oneInfo is a no-op, and the
            // rest route to next-screen, AI-avatar, build and local-image actions on the view
            // model.
            CharacterAvatarScreen2(
                modifier.let {
                    it.let {
                        it.padding(padding)
                    }
                },
                image.value,
                uiData.chname,
                uiData.gender,
                uiData.oneInfo,
                { },
                { viewModel.goNextScreen() },
                { viewModel.openAiAvatar() },
                { viewModel.buildCharacter() },
                { viewModel.onSelectLocalImage(it) }
            )
        }

        Const.CharacterCreatorScreen.Avatar_AI -> {
            val image = viewModel.avatarInfoState.collectAsState()
            // onBack is passed as null, so this screen gets no back handler from here.
            characterAvatarAIScreen(
                modifier.let {
                    it.let {
                        it.padding(padding)
                    }
                },
                uiData.cid,
                avatarInfo = image.value,
                gender = uiData.gender,
                onAvatarSelect = { viewModel.onAiAvatar(it) },
                onBack = null,
            )
        }

        else -> {

        }
    }


}


/**
 * The main form. It holds no field state of its own apart from nameError: each input shows a value
 * from uiData and writes through a view-model setter, so uiData must be refreshed by the caller
 * for the typed text to appear.
 */
@Composable
fun characterCreateAdvancedPageCreate(
    modifier: Modifier,
    padding: PaddingValues,
    uiData: CharacterUpdateReq,
    viewModel: CharacterCreatorViewModel,
    onAddTag: (tag: String, onFinish: (Boolean) -> Unit) -> Unit,
    onDelTag: (String) -> Unit,
    onAddSuggested: () -> Unit,
    onDelSuggested: (Int) -> Unit,
    onSuggestedItemChanged: (Int, String) -> Unit,
) {
    // True only after an edit leaves the name empty; it drives both the error styling and the
    // message below the field.
    var nameError by remember {
        mutableStateOf(false)
    }

    // Only the top inset from padding is used; start and end come from Paddings, the bottom is
    // zero, and imePadding keeps the lower fields above the soft keyboard.
    ScrollableColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(
                start = Paddings.pageStart,
                top = padding.calculateTopPadding(),
                end = Paddings.pageEnd,
                bottom = 0.dp
            )
            .imePadding()
    ) {
        Spacer(modifier = Modifier.height(9.dp))
        // Name
        Row(modifier = Modifier.align(Alignment.Start)) {
            SubTitleText(R.string.W3)
            StarText()
        }
        Spacer(modifier = Modifier.height(9.dp))
        ErrorTextField(
            Modifier
                .height(50.dp)
                .fillMaxWidth(),
            uiData.chname,
            {
                viewModel.setName(it)
                // Clearing the name sets the error at once, and typing any character clears it;
                // the third callback passed to ErrorTextField also resets it to false.
                nameError = it.isEmpty()
            },
            {},
            { nameError = false },
            nameError,
            true
        )
        Spacer(modifier = Modifier.height(5.dp))
        // An empty string rather than removing the Text keeps the layout height stable, so fields
        // below do not jump when the error appears.
        Text(
            text = if (nameError) stringResource(id = R.string.S1) else "",
            color = TextFieldColor.error,
            fontSize = 10.sp,
        )
        Spacer(modifier = Modifier.height(35.dp))

        // Gender
        SubTitleText(R.string.I3)
        Spacer(modifier = Modifier.height(9.dp))
        Row(
            modifier = Modifier
                .height(40.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Highlight is decided by comparing uiData.gender with each enum's value; if gender
            // matches none of the three values, no button is shown as selected.
            SelectButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                icon = R.drawable.L0,
                selectedIcon = R.drawable.M0,
                text = stringResource(id = R.string.N3),
                selected = uiData.gender == Gender.MAN.value,
                onClick = { viewModel.setGender(Gender.MAN) },
            )
            SelectButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                icon = R.drawable.G1,
                selectedIcon = R.drawable.H1,
                text = stringResource(id = R.string.G3),
                selected = uiData.gender == Gender.WOMAN.value,
                onClick = { viewModel.setGender(Gender.WOMAN) },
            )
            SelectButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                text = stringResource(id = R.string.c4),
                selected = uiData.gender == Gender.UNKNOWN.value,
                onClick = { viewModel.setGender(Gender.UNKNOWN) },
            )
        }
        Spacer(modifier = Modifier.height(31.dp))

        // Intro
        Row {
            SubTitleText(R.string.S0)
            StarText()
        }
        Spacer(modifier = Modifier.height(9.dp))
        // The third argument differs per field (300 here, 1000 for the definition), alongside the
        // current text and its setter.
        CountTextField(
            111.dp,
            uiData.oneInfo,
            300,
            { viewModel.setOneInfo(it) },
            stringResource(id = R.string.T0)
        )
        Spacer(modifier = Modifier.height(16.dp))

        // Tags
        Row {
            SubTitleText(R.string.M0)
        }
        Spacer(modifier = Modifier.height(9.dp))
        // Tag add and delete use the callbacks supplied by the dispatcher, not the view model
        // directly.
        TagsWithAdd(uiData.tagNameArr, onAddTag, onDelTag)
        Spacer(modifier = Modifier.height(16.dp))

        // Definition
        Row(
            modifier = Modifier.height(44.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            SubTitleText(R.string.n3)
            StarText()
            Spacer(modifier = Modifier.weight(1f))
            // The icon and the link text on this row call different view-model actions: one opens
            // the definition tip, the other switches to the example-conversation screen.
            AsyncImage(
                R.drawable.t,
                null,
                Modifier
                    .size(24.dp)
                    .clickable { viewModel.showDefinitionTip() }
            )
            ClickableText(
                text = AnnotatedString(stringResource(id = R.string.P)),
                style = AtaTextStyle.linkText,
                onClick = { viewModel.showExampleConvo() }
            )
        }
        // shortInfo may be null; it is shown as an empty string, and any edit writes a non-null
        // value back through setInfo.
        CountTextField(
            230.dp,
            uiData.shortInfo ?: "",
            1000,
            { viewModel.setInfo(it) },
            stringResource(id = R.string.L0)
        )
        Spacer(modifier = Modifier.height(31.dp))

        // Greeting
        Row {
            SubTitleText(R.string.q3)
            StarText()
        }
        Spacer(modifier = Modifier.height(9.dp))
        CountTextField(
            230.dp,
            uiData.greating,
            300,
            { viewModel.setGreeting(it) },
            stringResource(id = R.string.Q0)
        )
        Spacer(modifier = Modifier.height(31.dp))

        // Suggested replies, at most three
        Row {
            SubTitleText(R.string.f5)
        }
        // Each row captures its own index, so edits and deletes go to the right position in
        // uiData.suggestReply.
        uiData.suggestReply.forEachIndexed { index, text ->
            Spacer(modifier = Modifier.height(9.dp))
            suggestedInput(
                text = text,
                onValueChanged = { onSuggestedItemChanged(index, it) },
                onDel = { onDelSuggested(index) }
            )
        }
        // The limit of three is kept only by hiding the add row once three replies exist; nothing
        // here stops a list that already holds more.
        if (uiData.suggestReply.size < 3) {
            Spacer(modifier = Modifier.height(10.dp))
            suggestedAdd(onClick = onAddSuggested)
        }
        Spacer(modifier = Modifier.height(31.dp))

        // Visibility scope
        Row {
            SubTitleText(R.string.r3)
            StarText()
        }
        Spacer(modifier = Modifier.height(9.dp))
        // Two buttons at weight 0.5 each split the row evenly around the 5 dp gap; selection
        // compares uiData.scope with each enum's value.
        Row(modifier = Modifier.height(44.dp)) {
            SelectButton(
                modifier = Modifier
                    .weight(0.5f)
                    .fillMaxHeight(),
                text = stringResource(id = R.string.j4),
                selected = uiData.scope == CharacterScope.PUBLICK.value,
                onClick = { viewModel.setScope(CharacterScope.PUBLICK) },
            )
            Spacer(modifier = Modifier.width(5.dp))
            SelectButton(
                modifier = Modifier
                    .weight(0.5f)
                    .fillMaxHeight(),
                text = stringResource(id = R.string.i4),
                selected = uiData.scope == CharacterScope.PRIVATE.value,
                onClick = { viewModel.setScope(CharacterScope.PRIVATE) },
            )
        }
        Spacer(modifier = Modifier.height(28.dp))
        OneSecondaryBtnView(
            text = stringResource(id = R.string.v1),
            onBtnClicked = { viewModel.showVoice() }
        )
        Spacer(modifier = Modifier.height(8.dp))
        OneSecondaryBtnView(
            text = stringResource(id = R.string.C4),
            onBtnClicked = { viewModel.setScreen(Const.CharacterCreatorScreen.Avatar) }
        )
        Spacer(modifier = Modifier.height(29.dp))
        // isAdvanceReady is evaluated on each composition of this form, so the enabled state
        // follows whatever uiData the view model last published.
        OnePrimaryBtnView(
            text = stringResource(id = R.string.K),
            onBtnClicked = { viewModel.onNext() },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            enable = viewModel.isAdvanceReady(),
            errorInfo = stringResource(id = R.string.b5)
        )
        Spacer(modifier = Modifier.height(28.dp))
    }
}

/**
 * Editor for example conversation pairs. It keeps a local list, shows one row per pair plus an add
 * row, and enables confirm only when every pair has non-empty user and bot text.
 */
@Composable
private fun exampleConvoSection(
    modifier: Modifier,
    samples: List<ExampleConvoItem>? = null,
    onUserInputChanged: (String) -> Unit,
    onConfirmedSamples: (List<ExampleConvoItem>) -> Unit,
    onBackCommand: (String) -> Unit,
) {

    // remember has no key, so the list is seeded from samples only on first composition; later
    // values of chatSamplesState do not reset it while this section stays composed. A null samples
    // starts it empty.
    val suggested = remember {
        if (samples != null) {
            mutableStateListOf<ExampleConvoItem>(*samples.toTypedArray<ExampleConvoItem>())
        } else {
            mutableStateListOf()
        }
    }

    Column(
        modifier = modifier
            .padding(horizontal = 14.dp, vertical = 0.dp)
    ) {

        Spacer(modifier = Modifier.height(13.dp))
        Text(
            text = stringResource(id = R.string.u1),
            modifier = Modifier
                .padding(horizontal = 3.dp, vertical = 0.dp),
            color = Color.White.copy(0.4f),
            fontSize = 13.sp
        )
        Spacer(modifier = Modifier.height(10.dp))

        // weight(1f) lets the list take the height left between the header and the confirm button,
        // so the list scrolls while the button stays pinned.
        LazyColumn(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(15.dp),
        ) {

            // Items are keyed by position; the same state list is handed to the renderer as both
            // items and convoLines.
            itemsIndexed(suggested) { index, item ->
                with(ConvoItemRenderer(
                    items = suggested,
                    convoLines = suggested,
                    onRemove = { }
                )) { renderConvoItem(index) }
            }

            // The add row is the last lazy item, so it scrolls with the pairs. A new pair starts
            // as ("", ""), which makes the check below return UserError and disables confirm until
            // both lines are filled.
            item {
                suggestedAdd(
                    onClick = {
                        suggested.add(element = ExampleConvoItem(user = "", bot = ""))
                    }
                )
            }
        }

        Spacer(modifier = Modifier.height(10.dp))

        // Reading the snapshot list during composition makes this recompute on every edit. For
        // example, [("hi","yo"), ("hey","")] gives BotError, and the second resource is shown as
        // the error.
        val errorInfo = when (checkConvoResult(suggested)) {
            ConvCheckResult.BotError -> stringResource(id = R.string.l5)
            ConvCheckResult.UserError -> stringResource(id = R.string.n5)
            ConvCheckResult.OK -> null
        }

        // On confirm the live state list itself is passed out, not a fresh list.
        OnePrimaryBtnView(
            text = stringResource(id = R.string.V),
            modifier = Modifier
                .padding(horizontal = 3.dp, vertical = 0.dp)
                .fillMaxWidth()
                .height(height = 52.dp),
            enable = errorInfo == null,
            onBtnClicked = {
                onConfirmedSamples(suggested)
            },
            errorInfo = errorInfo
        )
        Spacer(modifier = Modifier.height(28.dp))
    }


}

/** Outcome of checking the example conversation: fine, or the first empty user or bot line. */
enum class ConvCheckResult { OK, UserError, BotError }

/**
 * Scans pairs in order and stops at the first one with a problem. The user line is checked before
 * the bot line, so ("", "") reports UserError. An empty list returns OK.
 */
private fun checkConvoResult(it: List<ExampleConvoItem>): ConvCheckResult {
    it.forEach { item ->
        if (item.user.isEmpty()) {
            return ConvCheckResult.UserError
        } else {
            if (item.bot.isEmpty()) {
                return ConvCheckResult.BotError
            }
        }
    }
    return ConvCheckResult.OK
}

/**
 * Full-width add row; the two weighted spacers centre the icon and label horizontally.
 */
@Composable
fun suggestedAdd(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .clickable { onClick() }
            .background(color = BtnColor.hoverBk, shape = RoundedCornerShape(14.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(
            modifier = Modifier
                .weight(weight = 1f, fill = true)
        )
        AsyncImage(data = R.drawable.i)
        Spacer(modifier = Modifier.width(1.dp))
        Text(
            text = stringResource(R.string.e),
            color = Muted,
            fontSize = 12.sp
        )
        Spacer(
            modifier = Modifier
                .weight(weight = 1f, fill = true)
        )
    }
}


/**
 * One editable suggested-reply row with a delete icon; the text itself is owned by the caller and
 * arrives through text.
 */
@Composable
fun suggestedInput(
    text: String,
    onValueChanged: (String) -> Unit,
    onDel: () -> Unit,
) {
    Row(
        modifier = Modifier
            .background(
                color = CharacterColor.backgroud,
                shape = RoundedCornerShape(14.dp)
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Input longer than 30 characters is dropped entirely rather than cut short: pasting 40
        // characters into an empty field leaves it unchanged. The transparent container and
        // indicator colours let the row's rounded background show through.
        AtaTextField(
            value = text,
            onValueChange = { if (it.length <= 30) onValueChanged(it) },
            modifier = Modifier
                .heightIn(min = 50.dp)
                .weight(1f),
            placeholder = {},
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                cursorColor = MaterialTheme.colorScheme.primary,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            ),
        )

        // Del Btn
        Spacer(modifier = Modifier.width(10.dp))
        // The delete tap calls onDel, which the form binds to the row's own index.
        AsyncImage(
            data = R.drawable.v,
            modifier = Modifier.clickable(onClick = onDel),
        )
        Spacer(modifier = Modifier.width(12.dp))
    }

}

/** Composable lambdas used by the advanced character creation page. */
class CharacterCreateAdvancedPageLambdas {
    /**
     * Each placeholder is created once with the companion object; all four share the colour and 15
     * sp size and differ only in their string resource.
     */
    companion object {
        val characterCreatePlaceholder: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.character_create_placeholder),
                color = TextFieldColor.focusedIndicatorColor,
                fontSize = 15.sp
            )
        }

        val secondPlaceholder: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.advanced_page_second_placeholder),
                color = TextFieldColor.focusedIndicatorColor,
                fontSize = 15.sp
            )
        }

        val thirdPlaceholder: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.advanced_page_third_placeholder),
                color = TextFieldColor.focusedIndicatorColor,
                fontSize = 15.sp
            )
        }

        val fourthPlaceholder: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.advanced_page_fourth_placeholder),
                color = TextFieldColor.focusedIndicatorColor,
                fontSize = 15.sp
            )
        }

    }
}
