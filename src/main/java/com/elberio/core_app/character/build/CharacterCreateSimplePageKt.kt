/*
 * Renders the two-step simple character creation flow and picks its content from the view model's
 * screen state. Create shows name, gender, description, a generate button and the first Next.
 * Create2 shows greeting, tags, visibility, entries to the example conversation and voice, and the
 * second Next. Any other screen state hands the whole area to characterCreateAdvancedPage. The
 * page only reads uiData. Edits go back through view model methods or through small action objects
 * built from the view model.
 */
package com.elberio.core_app.character.build

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.common.ErrorTextField
import com.elberio.baseui.common.OnePrimaryBtnView
import com.elberio.baseui.common.OneSecondaryBtnView
import com.elberio.baseui.common.SelectButton
import com.elberio.baseui.common.SmallWhiteButton
import com.elberio.baseui.common.StarText
import com.elberio.baseui.common.SubTitleText
import com.elberio.baseui.common.SwipeRefresh
import com.elberio.core_data.data.CharacterScope
import com.elberio.core_data.data.CharacterUpdateReq
import com.elberio.core_data.data.Const
import com.elberio.core_data.data.Gender

/** Composable lambdas used by the simple character creation page. */
class CharacterCreateSimplePageLambdas {
    companion object {
        /**
         * This is a 100 dp blank item at the end of both lists, so the last button does not sit
         * flush with the list's bottom edge.
         */
        val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(100.dp))
        }

        /**
         * This fills the available space with the swipe refresh animation from a raw resource and
         * is shown only while loading is true.
         */
        val refreshIndicator: @Composable AnimatedVisibilityScope.() -> Unit = {
            SwipeRefresh(Modifier.fillMaxSize(), R.raw.swipe_refresh)
        }

        /**
         * Same style as the avatar AI placeholder: focused indicator color at 15 sp.
         */
        val characterCreatePlaceholder: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.character_create_placeholder),
                color = TextFieldColor.focusedIndicatorColor,
                fontSize = 15.sp
            )
        }
    }
}

/**
 * The simple creator. Create asks for name, gender and a description (which the random button
 * fills); Create2 for greeting, tags, visibility, with entries to the example conversation and the
 * voice. The avatar, AI avatar, example conversation and voice screens are the advanced page's.
 */
@Composable
fun characterCreateSimplePage(
    modifier: Modifier,
    padding: PaddingValues,
    uiData: CharacterUpdateReq,
    viewModel: CharacterCreatorViewModel,
) {
    val context = LocalContext.current
    // Collecting both flows as state means a change in screen or loading recomposes this page, and
    // screen selects the branch below.
    val screen by viewModel.screenState.collectAsState()
    val loading by viewModel.loadingState.collectAsState()
    // The outer padding is applied first, then 14 dp on each side inside it; both screens share
    // this modifier.
    val pageModifier = modifier.fillMaxSize().padding(padding).padding(horizontal = 14.dp)
    when (screen) {
        Const.CharacterCreatorScreen.Create -> LazyColumn(pageModifier) {
            item {
                Spacer(Modifier.height(9.dp))
                Row { SubTitleText(R.string.W3); StarText() }
                Spacer(Modifier.height(9.dp))
                // The displayed value comes from uiData.chname, and changes go to
                // viewModel.setName.
                ErrorTextField(
                    Modifier.height(50.dp).fillMaxWidth(), uiData.chname, viewModel::setName,
                    CharacterCreateSimplePageLambdas.characterCreatePlaceholder
                )
                Spacer(Modifier.height(31.dp))
                SubTitleText(R.string.I3)
                Spacer(Modifier.height(9.dp))
                // Three equal-weight buttons share the 40 dp row with 4 dp gaps. Each button is
                // selected when uiData.gender equals its option's value, so a gender matching none
                // of the three leaves all of them unselected.
                Row(Modifier.height(40.dp).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    SelectButton(Modifier.weight(1f).fillMaxHeight(), stringResource(R.string.N3), SetGenderManAction(viewModel),
                        uiData.gender == Gender.MAN.value, R.drawable.L0, R.drawable.M0)
                    SelectButton(Modifier.weight(1f).fillMaxHeight(), stringResource(R.string.G3), SetGenderWomanAction(viewModel),
                        uiData.gender == Gender.WOMAN.value, R.drawable.G1, R.drawable.H1)
                    // The unknown option passes no drawables, unlike the man and woman options.
                    SelectButton(Modifier.weight(1f).fillMaxHeight(), stringResource(R.string.c4), SetGenderUnknownAction(viewModel),
                        uiData.gender == Gender.UNKNOWN.value)
                }
            }
            // The description row reports its edits through DescriptionAction.
            item { with(CharacterNameRowItem(uiData, DescriptionAction(viewModel))) { renderNameRow() } }
            item {
                Spacer(Modifier.height(9.dp))
                Row {
                    Spacer(Modifier.weight(1f))
                    // Generate goes through ConfirmSelectionAction. The indicator below is shown
                    // while loadingState is true.
                    SmallWhiteButton(text = stringResource(R.string.generate), onClick = ConfirmSelectionAction(viewModel))
                }
                AnimatedVisibility(loading, content = CharacterCreateSimplePageLambdas.refreshIndicator)
                Spacer(Modifier.height(28.dp))
                // canPublish() is read during composition. The enabled state therefore updates
                // only when something observed here triggers a recomposition.
                OnePrimaryBtnView(
                    text = stringResource(R.string.K), onBtnClicked = viewModel::onSimpleNext1,
                    enable = viewModel.canPublish(), errorInfo = stringResource(R.string.b5)
                )
            }
            item(content = CharacterCreateSimplePageLambdas.bottomSpacer)
        }

        // The second step reuses the same page modifier and the same bottom spacer as the first.
        Const.CharacterCreatorScreen.Create2 -> LazyColumn(pageModifier) {
            // On this screen the field edits the greeting, which it sends through
            // GreetingInputAction.
            item { with(RenderNameField(uiData, GreetingInputAction(viewModel))) { renderNameField() } }
            item {
                // Adding a tag passes the composition's context, the tag and a completion callback
                // to onAddTag; removing a tag goes straight to removeTag.
                with(RenderTags(uiData, { tag, onFinish -> viewModel.onAddTag(context, tag, onFinish) }, viewModel::removeTag)) {
                    renderTags()
                }
            }
            item {
                Spacer(Modifier.height(31.dp))
                Row { SubTitleText(R.string.r3); StarText() }
                Spacer(Modifier.height(9.dp))
                // Two half-weight buttons with a 5 dp gap between them. Each is selected when
                // uiData.scope matches its value.
                Row(Modifier.height(44.dp)) {
                    SelectButton(Modifier.weight(0.5f).fillMaxHeight(), stringResource(R.string.j4), PublicScopeAction(viewModel),
                        uiData.scope == CharacterScope.PUBLICK.value)
                    Spacer(Modifier.width(5.dp))
                    SelectButton(Modifier.weight(0.5f).fillMaxHeight(), stringResource(R.string.i4), PrivateScopeAction(viewModel),
                        uiData.scope == CharacterScope.PRIVATE.value)
                }
                Spacer(Modifier.height(28.dp))
                // These two buttons open the example conversation and voice screens through their
                // action objects.
                OneSecondaryBtnView(text = stringResource(R.string.v1), onBtnClicked = ShowExampleConvoAction(viewModel))
                Spacer(Modifier.height(8.dp))
                OneSecondaryBtnView(text = stringResource(R.string.C4), onBtnClicked = ShowVoiceAction(viewModel))
            }
            // This Next calls onBasicTwoNext, whereas the first screen's Next calls onSimpleNext1.
            item { with(RenderButton(viewModel::onBasicTwoNext)) { renderButton() } }
            item(content = CharacterCreateSimplePageLambdas.bottomSpacer)
        }

        else -> characterCreateAdvancedPage(modifier, padding, uiData, viewModel)
    }
}
