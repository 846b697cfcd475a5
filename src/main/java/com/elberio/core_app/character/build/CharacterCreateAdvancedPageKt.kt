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
import com.elberio.atares.theme.muted
import com.elberio.baseui.common.AtaTextField
import com.elberio.baseui.common.AtaTextStyle
import com.elberio.baseui.common.CountTextField
import com.elberio.baseui.common.ErrorTextField
import com.elberio.baseui.common.OnePrimaryBtnView
import com.elberio.baseui.common.OneSecondaryBtnView
import com.elberio.baseui.common.RequiredMark
import com.elberio.baseui.common.ScrollableColumn
import com.elberio.baseui.common.SelectButton
import com.elberio.baseui.common.TitleText
import com.elberio.core_data.data.CharacterScope
import com.elberio.core_data.data.CharacterUpdateReq
import com.elberio.core_data.data.Const
import com.elberio.core_data.data.ExampleConvoItem
import com.elberio.core_data.data.Gender
import com.elberio.utils.AsyncImage

@Composable
fun characterCreateAdvancedPage(
    modifier: Modifier,
    padding: PaddingValues,
    uiData: CharacterUpdateReq,
    viewModel: CharacterCreatorViewModel,
) {
    val context = LocalContext.current
    val creatorScreen = viewModel.advancedMenuScreen.collectAsState()
    val suggestedInput = viewModel.advancedPageSuggestedInput.collectAsState()
    // Picks the sub-screen from advancedMenuScreen. Any value not matched below renders nothing.
    when (creatorScreen.value) {
        Const.CharacterCreatorScreen.Create -> {
            characterCreateAdvancedPageCreate(
                modifier = modifier,
                padding = padding,
                uiData = uiData,
                viewModel = viewModel,
                onAddTag = { tag, onFinish -> viewModel.addTag(context, tag, onFinish) },
                onDelTag = { viewModel.delTag(it) },
                onAddSuggested = { viewModel.addSuggested() },
                onDelSuggested = { viewModel.delSuggested(it) },
                onSuggestedItemChanged = { index, content -> viewModel.updateSuggested(index, content) },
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
                    viewModel.exampleConvoUserInput(it)
                },
                onConfirmedSamples = {
                    viewModel.exampleConvoConfirmed(samples = it)
                },
                onBackCommand = {
                    viewModel.returnAdvancedMainMenu(it)
                }
            )
        }

        Const.CharacterCreatorScreen.Voice -> {

            // Shadows the outer context. It reads the same composition local, so the value is the
            // same.
            val context = LocalContext.current

            val mixVoiceData = viewModel.mixVoiceData.collectAsState()

            val isAutoPlay = viewModel.isVoiceAutoPlay.collectAsState()

            // Resolved here because stringResource can only be called during composition, not
            // inside the onIsAutoPlay callback.
            val resId = stringResource(id = R.string.J5)

            characterCreateAdvancedPageVoice(
                modifier = modifier.let {
                    it.let {
                        it.padding(padding)
                    }
                },
                mixVoiceData = mixVoiceData.value,
                onVoiceSelected = { voice, autoPlay ->
                    viewModel.finallyVoiceSelected(context, voice, autoPlay)
                },
                onMixModeVoiceSelected = { voice, voiceIndex ->
                    viewModel.mixModeVoiceSelected(voice, voiceIndex)
                },
                onStrengthChanged = { voiceID, newValue ->
                    viewModel.mixModeStrengthChanged(voiceID, newValue)
                },
                isAutoPlay = isAutoPlay.value,
                onIsAutoPlay = {
                    viewModel.changeIsVoiceAutoPlay(it, resId)
                },
                onBackCommand = {
                    viewModel.voiceBackPressed()
                }
            )
        }

        Const.CharacterCreatorScreen.Avatar -> {
            val image = viewModel.image.collectAsState()
            characterCreateSimplePage(
                modifier.let {
                    it.let {
                        it.padding(padding)
                    }
                },
                image.value,
                uiData.name,
                uiData.gender,
                uiData.intro,
                { },
                { viewModel.avatarSplitBackPressed() },
                { viewModel.setAutoPrompt() },
                { viewModel.confirmAvatar() },
                { viewModel.uploadImage(it) }
            )
        }

        Const.CharacterCreatorScreen.Avatar_AI -> {
            CharacterAvatarAIScreen(
                modifier.let {
                    it.let {
                        it.padding(padding)
                    }
                },
                uiData.avatar,
                uiData.gender,
                { viewModel.changePrompt(it) },
                onBackCommand = null,
            )
        }

        else -> {

        }
    }


}


@Composable
fun characterCreateAdvancedPageCreate(
    modifier: Modifier,
    padding: PaddingValues,
    uiData: CharacterUpdateReq,
    viewModel: CharacterCreatorViewModel,
    onAddTag: (tag: String, onFinish: (List<String>?) -> Unit) -> Unit,
    onDelTag: (String) -> Unit,
    onAddSuggested: () -> Unit,
    onDelSuggested: (Int) -> Unit,
    onSuggestedItemChanged: (Int, String) -> Unit,
) {
    var nameError by remember {
        mutableStateOf(false)
    }

    // The name field's error state is local to this composable and is not stored in the view
    // model.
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
            TitleText(R.string.W3)
            RequiredMark()
        }
        Spacer(modifier = Modifier.height(9.dp))
        ErrorTextField(
            Modifier
                .height(50.dp)
                .fillMaxWidth(),
            uiData.name,
            {
                viewModel.changeName(it)
                // The flag comes only from edits, so a name that starts empty is not marked as an
                // error until the user clears it.
                nameError = it.isEmpty()
            },
            {},
            { nameError = false },
            nameError,
            true
        )
        Spacer(modifier = Modifier.height(5.dp))
        // Kept in the tree with an empty string, so the space below the field barely changes when
        // the error appears.
        Text(
            text = if (nameError) stringResource(id = R.string.S1) else "",
            color = TextFieldColor.error,
            fontSize = 10.sp,
        )
        Spacer(modifier = Modifier.height(35.dp))

        // Gender
        TitleText(R.string.I3)
        Spacer(modifier = Modifier.height(9.dp))
        Row(
            modifier = Modifier
                .height(40.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            SelectButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                icon = R.drawable.L0,
                selectedIcon = R.drawable.M0,
                text = stringResource(id = R.string.N3),
                selected = uiData.gender == Gender.MAN.code,
                onClick = { viewModel.changeGender(Gender.MAN) },
            )
            SelectButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                icon = R.drawable.G1,
                selectedIcon = R.drawable.H1,
                text = stringResource(id = R.string.G3),
                selected = uiData.gender == Gender.WOMAN.code,
                onClick = { viewModel.changeGender(Gender.WOMAN) },
            )
            SelectButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                text = stringResource(id = R.string.c4),
                selected = uiData.gender == Gender.UNKNOWN.code,
                onClick = { viewModel.changeGender(Gender.UNKNOWN) },
            )
        }
        Spacer(modifier = Modifier.height(31.dp))

        // Intro
        Row {
            TitleText(R.string.S0)
            RequiredMark()
        }
        Spacer(modifier = Modifier.height(9.dp))
        CountTextField(
            111.dp,
            uiData.intro,
            300,
            { viewModel.changeIntro(it) },
            stringResource(id = R.string.T0)
        )
        Spacer(modifier = Modifier.height(16.dp))

        // Tags
        Row {
            TitleText(R.string.M0)
        }
        Spacer(modifier = Modifier.height(9.dp))
        tag(uiData.tags, onAddTag, onDelTag)
        Spacer(modifier = Modifier.height(16.dp))

        // Definition
        Row(
            modifier = Modifier.height(44.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TitleText(R.string.n3)
            RequiredMark()
            Spacer(modifier = Modifier.weight(1f))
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
                onClick = { viewModel.advancedPageGoToExampleConvo() }
            )
        }
        // The definition may be null and is shown as empty text. The limit here is 1000, against
        // 300 for intro and greeting.
        CountTextField(
            230.dp,
            uiData.definition ?: "",
            1000,
            { viewModel.changeDefinition(it) },
            stringResource(id = R.string.L0)
        )
        Spacer(modifier = Modifier.height(31.dp))

        // Greeting
        Row {
            TitleText(R.string.q3)
            RequiredMark()
        }
        Spacer(modifier = Modifier.height(9.dp))
        CountTextField(
            230.dp,
            uiData.greeting,
            300,
            { viewModel.changeGreeting(it) },
            stringResource(id = R.string.Q0)
        )
        Spacer(modifier = Modifier.height(31.dp))

        // Suggested replies, at most three
        Row {
            TitleText(R.string.f5)
        }
        // Each row captures its own index, so edits and deletes go to the right position in
        // uiData.suggested.
        uiData.suggested.forEachIndexed { index, text ->
            Spacer(modifier = Modifier.height(9.dp))
            suggestedInput(
                text = text,
                onValueChanged = { onSuggestedItemChanged(index, it) },
                onDel = { onDelSuggested(index) }
            )
        }
        // The add button disappears at three entries. The limit is applied only by hiding this
        // button.
        if (uiData.suggested.size < 3) {
            Spacer(modifier = Modifier.height(10.dp))
            suggestedAdd(onClick = onAddSuggested)
        }
        Spacer(modifier = Modifier.height(31.dp))

        // Visibility scope
        Row {
            TitleText(R.string.r3)
            RequiredMark()
        }
        Spacer(modifier = Modifier.height(9.dp))
        Row(modifier = Modifier.height(44.dp)) {
            SelectButton(
                modifier = Modifier
                    .weight(0.5f)
                    .fillMaxHeight(),
                text = stringResource(id = R.string.j4),
                selected = uiData.scope == CharacterScope.PUBLICK.code,
                onClick = { viewModel.changeScope(CharacterScope.PUBLICK) },
            )
            Spacer(modifier = Modifier.width(5.dp))
            SelectButton(
                modifier = Modifier
                    .weight(0.5f)
                    .fillMaxHeight(),
                text = stringResource(id = R.string.i4),
                selected = uiData.scope == CharacterScope.PRIVATE.code,
                onClick = { viewModel.changeScope(CharacterScope.PRIVATE) },
            )
        }
        Spacer(modifier = Modifier.height(28.dp))
        OneSecondaryBtnView(
            text = stringResource(id = R.string.v1),
            onBtnClicked = { viewModel.advancedPageGoToVoice() }
        )
        Spacer(modifier = Modifier.height(8.dp))
        OneSecondaryBtnView(
            text = stringResource(id = R.string.C4),
            onBtnClicked = { viewModel.advancedPageGoToAvatar() }
        )
        Spacer(modifier = Modifier.height(29.dp))
        OnePrimaryBtnView(
            text = stringResource(id = R.string.K),
            onBtnClicked = { viewModel.saveCharacter() },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            enable = viewModel.isSaveEnabled(),
            errorInfo = stringResource(id = R.string.b5)
        )
        Spacer(modifier = Modifier.height(28.dp))
    }
}

@Composable
private fun exampleConvoSection(
    modifier: Modifier,
    samples: List<ExampleConvoItem>? = null,
    onUserInputChanged: (String) -> Unit,
    onConfirmedSamples: (List<ExampleConvoItem>) -> Unit,
    onBackCommand: (String) -> Unit,
) {

    // remember has no key, so samples are copied only when this section first enters composition.
    // Later changes to samples are not picked up while it stays shown. Edits stay in this local
    // list until confirm hands it back.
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

        LazyColumn(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(15.dp),
        ) {

            // Each row's callbacks capture the index from the current pass. After removeAt, later
            // rows shift down one and get their new index on the next recomposition.
            itemsIndexed(suggested) { index, item ->
                ExampleConvoItemInput(
                    item = item,
                    onItemChanged = { newValue ->
                        suggested[index] = newValue
                    },
                    onDel = {
                        suggested.removeAt(index)
                    },
                    onMessage = onBackCommand
                )
            }

            item {
                suggestedAdd(
                    onClick = {
                        suggested.add(element = ExampleConvoItem(user = "", bot = ""))
                    }
                )
            }
        }

        Spacer(modifier = Modifier.height(10.dp))

        // Runs on every recomposition over the state list, so the error text and button state
        // follow each edit. Only the first problem found is reported.
        val errorInfo = when (checkConvoResult(suggested)) {
            ConvCheckResult.BotError -> stringResource(id = R.string.l5)
            ConvCheckResult.UserError -> stringResource(id = R.string.n5)
            ConvCheckResult.OK -> null
        }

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

/**
 * The first item with an empty user line returns UserError at once, even if a later item has an
 * empty bot line, and within one item the user line is checked first. Example: [("hi", ""), ("",
 * "yo")] gives BotError, but [("", "yo"), ("hi", "")] gives UserError. An empty list passes as OK,
 * and a whitespace-only line counts as filled.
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
            color = muted,
            fontSize = 12.sp
        )
        Spacer(
            modifier = Modifier
                .weight(weight = 1f, fill = true)
        )
    }
}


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
        AtaTextField(
            value = text,
            onValueChange = onValueChanged,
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
            maxLength = 30
        )

        // Del Btn
        Spacer(modifier = Modifier.width(10.dp))
        // The delete icon is the only remove control for a suggested reply.
        AsyncImage(
            data = R.drawable.v,
            modifier = Modifier.clickable(onClick = onDel),
        )
        Spacer(modifier = Modifier.width(12.dp))
    }

}
