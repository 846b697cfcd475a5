/*
 * An activity that hosts a character search screen backed by CharacterSearchViewModel. The screen
 * reads searchText and searchResult from the view model. Every keystroke goes to onSearchInput,
 * and the keyboard search action goes to search(false). Matches are listed as cards that receive
 * the current keyword. Cancel calls closeActivity, and the activity finishes when the view model's
 * close signal turns true. SearchBox only shows the inputValue it is given and reports edits, so
 * the text itself lives in the view model.
 */
package com.elberio.core_app.main

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Divider
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.elberio.atares.R
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.atares.theme.Border
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.MyScreenColor
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.common.AtaTextField
import com.elberio.baseui.common.EmptyContent
import com.elberio.baseui.common.autoCloseKeyBoard
import com.elberio.utils.AsyncCircleImage
import com.elberio.utils.AsyncImage
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay

@AndroidEntryPoint
class CharacterSearchActivity : Hilt_CharacterSearchActivity() {
    /**
     * Because viewModels scopes the view model to this activity, the search text and results
     * survive configuration changes such as rotation.
     */
    private val viewModel by viewModels<CharacterSearchViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AtaandroidTheme(
                snackbarHostState = viewModel.acquireSnackbarHost()
            ) {
                Scaffold(
                    modifier = Modifier
                        .autoCloseKeyBoard()
                        .background(MyScreenColor.accent)
                        .navigationBarsPadding()
                        .statusBarsPadding(),
                    content = { padding ->
                        CharacterSearchScreen(
                            modifier = Modifier,
                            viewModel = viewModel
                        )
                    }
                )
            }
        }

        // Only a true close signal finishes the activity, and false is ignored. The observer is
        // bound to this activity's lifecycle and is removed when the activity is destroyed.
        viewModel.getCloseSignalLiveData().observe(this) {
            if (it) {
                finish()
            }
        }
    }
}

@Composable
fun CharacterSearchScreen(modifier: Modifier, viewModel: CharacterSearchViewModel) {
    val context = LocalContext.current
    val searchText = viewModel.searchText
    val searchResult = viewModel.searchResult

    Column(
        modifier = modifier
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Typing only updates the input through onSearchInput. A query is run through
            // search(false) only when the keyboard's search action fires.
            SearchBox(
                Modifier.weight(1f),
                searchText.value,
                onValueChange = {
                    viewModel.onSearchInput(it)
                },
                onSearch = {
                    viewModel.search(false)
                },
            )
            Spacer(modifier = Modifier.width(14.dp))
            // Cancel does not finish the activity directly; it asks the view model to close, and
            // the close-signal observer in onCreate calls finish.
            ClickableText(
                text = buildAnnotatedString {
                    withStyle(
                        SpanStyle(color = Border)
                    ) {
                        append(stringResource(R.string.cancel))
                    }
                },
            ) { viewModel.closeActivity() }
        }
        // A null result, a null chars list and an empty list all fall through to the else branch.
        val characterList = searchResult.value?.chars
        if (characterList != null && characterList.isNotEmpty()) {
            LazyColumn(modifier = Modifier.autoCloseKeyBoard()) {
                // Each card is followed by a 6dp divider, including the last one, and each keyword
                // highlight uses the current search text.
                items(items = characterList, key = null, contentType = { null }) { item ->
                    CharacterCard(
                        modifier = Modifier.padding(top = 10.dp),
                        characterItem = item,
                        keyword = searchText.value,
                        onCharacterClick = { viewModel.onClick2(context, it) },
                    )
                    Divider(color = CharacterColor.divider, thickness = 6.dp)
                }
            }
        } else {
            // With an empty query nothing is shown below the bar. Because this check looks only at
            // the text, any typed query that has no result list yet, for example before the first
            // search runs, also shows the empty message.
            if (searchText.value.isNotEmpty()) {
                EmptyContent(text = stringResource(id = R.string.search_empty))
            }
        }
    }
}

@Composable
fun SearchBox(
    modifier: Modifier = Modifier,
    inputValue: String,
    onValueChange: (String) -> Unit,
    onSearch: () -> Unit,
) {
    // The row fills the height of its parent, which is the 40dp search bar in
    // CharacterSearchScreen.
    Row(
        modifier = modifier
            .fillMaxHeight()
            .background(TextFieldColor.selectionBackground, RoundedCornerShape(16.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(10.dp))
        AsyncImage(data = R.drawable.ic_search, modifier = Modifier.size(24.dp))
        Spacer(modifier = Modifier.width(6.dp))
        Spacer(modifier = Modifier.width(6.dp))
        val focusManager = LocalFocusManager.current
        val focusRequester = remember { FocusRequester() }
        // Every keyboard action clears focus, which drops the soft keyboard. Only the Search
        // action, the one ImeAction.Search puts on the key, also calls onSearch.
        AtaTextField(
            value = inputValue,
            onValueChange = onValueChange,
            modifier = Modifier.focusRequester(focusRequester).weight(1f),
            singleLine = true,
            maxLines = 1,
            keyboardActions = KeyboardActions(
                onDone = { focusManager.clearFocus() },
                onGo = { focusManager.clearFocus() },
                onNext = { focusManager.clearFocus() },
                onPrevious = { focusManager.clearFocus() },
                onSearch = {
                    focusManager.clearFocus()
                    onSearch()
                },
                onSend = { focusManager.clearFocus() },
            ),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        )
        // Focus the input shortly after the box is shown
        LaunchedEffect(key1 = Unit) {
            // Keyed on Unit, this effect runs once each time the box enters composition, not on
            // every recomposition. The wait gives the text field time to be attached before
            // requestFocus is called.
            delay(100)
            focusRequester.requestFocus()
        }
        // Clearing sends an empty string through onValueChange, the same path as typing, so it
        // resets the query without starting a search. The clip comes before clickable, which keeps
        // the touch ripple circular.
        AsyncCircleImage(
            data = R.drawable.ic_clear,
            placeholder = R.drawable.ic_clear,
            modifier = Modifier
                .clip(CircleShape)
                .clickable { onValueChange("") }
        )
        Spacer(modifier = Modifier.width(10.dp))
    }
}
