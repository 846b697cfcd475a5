/*
 * Hosts a Compose screen where the signed-in user edits their avatar, nickname and gender, with a
 * single activity-scoped ModifyUserViewModel shared by the activity and the screen. The activity
 * builds the theme, a transparent scaffold and a top bar whose back icon asks the view model to
 * close, and it finishes only when the view model's close-signal LiveData delivers true.
 * ModifyUserScreen seeds its nickname and gender state from AppEnv.userInfo and reads the avatar
 * from the view model's flow. A dirty flag enables saving, and the save button passes the current
 * nickname and gender to onChangeNickname, while a picked avatar goes to the view model as soon as
 * it is chosen.
 */
package com.elberio.core_app.login

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.atares.theme.canvas
import com.elberio.baseui.common.autoCloseKeyBoard
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.utils.AsyncImage
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.elberio.atares.theme.TextFieldColor
import com.elberio.atares.theme.Hint
import com.elberio.baseui.common.AtaRadioButton
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.common.SubTitleText
import com.elberio.baseui.common.textFieldNicknameChacter
import com.elberio.baseui.matisse.GetLocalImage
import com.elberio.core_data.data.Gender
import com.elberio.utils.AppEnv
import com.elberio.utils.AsyncCircleImage
import com.elberio.utils.log.EasyLog

/**
 * Hilt entry point, so the Hilt-aware viewModels() delegate below can build a ModifyUserViewModel
 * with its injected dependencies.
 */
@AndroidEntryPoint
class ModifyUserInfo : Hilt_ModifyUserInfo(){

    /**
     * Created lazily on first access and scoped to this activity, so it outlives configuration
     * changes, and the same instance is handed to ModifyUserScreen.
     */
    private val viewModel:ModifyUserViewModel by viewModels()

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before setContent and before the LiveData observer is registered with this
        // activity as lifecycle owner.
        super.onCreate(savedInstanceState)

        setContent {
            // The theme takes the view model's snackbar host, so messages sent through
            // viewModel.showSnackbar, such as picker errors, show up on this screen.
            AtaandroidTheme(snackbarHostState = viewModel.acquireSnackbarHost()) {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background),
                    contentAlignment = Alignment.TopStart) {

                    // The scaffold and its colors are transparent so the outer Box's background
                    // shows through, and autoCloseKeyBoard covers the whole screen area.
                    Scaffold(
                        modifier = Modifier
                                .background(Color.Transparent)
                                .fillMaxSize()
                                .autoCloseKeyBoard(),
                        topBar = {
                            val columnMode = Modifier
                                .padding(horizontal = 10.dp,vertical = 0.dp)
                            val topBarColors =
                                TopAppBarDefaults.topAppBarColors(
                                    containerColor = Color.Transparent
                                )
                            TopAppBar(
                                title = {
                                    Text(text = stringResource(id = R.string.t2),
                                        modifier = Modifier.align(Alignment.Center),
                                        color = canvas,
                                        fontSize = 15.sp
                                    )
                                },
                                modifier = columnMode,
                                navigationIcon = {
                                    AsyncImage(
                                        data = R.drawable.d,
                                        modifier = Modifier
                                            .size(36.dp)
                                            .noRippleClickable{
                                                // Closing is requested from the view model rather
                                                // than by calling finish() here; the activity itself
                                                // finishes only in the close-signal observer below.
                                                viewModel.closeActivity()
                                            },
                                        contentDescription = null
                                    )
                                },
                                colors = topBarColors
                            )
                        },
                        containerColor = Color.Transparent,
                        contentColor = Color.Transparent
                    ) { padding ->
                        ModifyUserScreen(modifier =
                        Modifier.padding(
                            start = 17.dp,
                            top = padding.calculateTopPadding(),
                            end = 17.dp,
                            bottom = 50.dp
                        ),
                            viewModel)
                    }
                }
            }
        }

        // The observer is tied to this activity's lifecycle, so a signal raised while it is stopped
        // is acted on once it starts again. Only a true value finishes the screen, and false is ignored.
        viewModel.getCloseSignalLiveData().observe(this){
            if (it)finish()
        }

    }
}

/**
 * Only the top inset from the scaffold is applied by the caller, and the side and bottom margins
 * are fixed, so the content sits under the top bar.
 */
@Composable
internal fun ModifyUserScreen(
    modifier: Modifier,
    viewModel: ModifyUserViewModel
) {
    // remember keeps this only across recompositions, so the nickname is read again from
    // AppEnv.userInfo whenever the screen re-enters composition, for example after the activity is
    // recreated.
    val nicknameState = remember {
        mutableStateOf(AppEnv.userInfo.username)
    }
    // A delegated read, so lambdas that use nickname, like the save click, get the value current
    // at click time and not the value from composition.
    val nickname by nicknameState

    // collectAsState without an initial value reads a StateFlow, so the avatar redraws whenever
    // the view model publishes new avatar info.
    val avatarInfoState = viewModel.avatarInfo.collectAsState()
    val avatarInfo = avatarInfoState.value

    val genderState = remember {
        // The stored gender value is mapped to the Gender enum that the three radio buttons
        // compare against.
        mutableStateOf(Gender.fromValue(AppEnv.userInfo.gender))
    }
    val gender by genderState

    // Set once the user changed anything; enables the save button
    val dirtyState = remember {
        // Never reset here: once any edit sets it, saving stays enabled for the rest of this
        // composition.
        mutableStateOf(false)
    }
    val nicknameError = remember {
        // Set by the text field's onError callback and cleared by the next keystroke, so the error
        // text shows only until the user edits again.
        mutableStateOf(false)
    }

    // A null result, such as a cancelled pick, is logged and otherwise ignored, and it leaves the
    // dirty flag untouched.
    val localImageSelector = GetLocalImage(
        onError = viewModel::showSnackbar,
        onSelectLocalImage = {
            EasyLog.log("on select image $it", 4)
            if (it != null) {
                // The picked image goes to the view model at once; the save button's call carries
                // only the nickname and gender.
                viewModel.onSelectLocalImage(it)
                dirtyState.value = true
            }
        }
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Spacer(modifier = Modifier.height(10.dp))
        AsyncCircleImage(
            data = avatarInfo.url,
            placeholder = R.drawable.V,
            modifier = Modifier
                .size(130.dp)
                .align(Alignment.CenterHorizontally)
                .clip(CircleShape)
                .clickable {
                    // The circular avatar is the only control that opens the image picker.
                    localImageSelector.openPicker()
                }
        )
        Spacer(modifier = Modifier.height(25.dp))

        SubTitleText(stringResource(id = R.string.W3))

        Spacer(modifier = Modifier.height(9.dp))
        // Every change marks the form dirty, even one that types the original nickname back in.
        textFieldNicknameChacter(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            nickname,
            onValueChange = {
                nicknameState.value = it
                nicknameError.value = false
                dirtyState.value = true
            },
            {
                Icon(
                    painter = painterResource(id = R.drawable.T1),
                    contentDescription = null
                )
            },
            onError = {
                nicknameError.value = true
            },
            isError = nicknameError.value,
        )
        Spacer(modifier = Modifier.height(6.dp))

        // While the error flag is set, the error message takes the place of the hint line.
        if (nicknameError.value) {
            Text(
                text = if (nicknameError.value) {
                    stringResource(id = R.string.S1)
                } else {
                    ""
                },
                color = TextFieldColor.cursorColor,
                fontSize = 10.sp,
            )
        } else {
            Text(
                text = stringResource(id = R.string.T1),
                color = Hint,
                fontSize = 12.sp,
                modifier = Modifier
            )
        }

        Spacer(modifier = Modifier.height(39.dp))
        SubTitleText(id = R.string.I3)
        Spacer(modifier = Modifier.height(9.dp))
        Row(
            Modifier
                .height(40.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Each option writes state only when the selection actually changes, so tapping the
            // already selected MAN leaves dirtyState false and saving stays disabled.
            AtaRadioButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                image1 = R.drawable.K0,
                text = stringResource(id = R.string.N3),
                selected = gender == Gender.MAN,
                onClick = {
                    run {
                        if (gender != Gender.MAN) {
                            genderState.value = Gender.MAN
                            dirtyState.value = true
                        }
                    }
                }
            )

            AtaRadioButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                image1 = R.drawable.F1,
                text = stringResource(id = R.string.G3),
                selected = gender == Gender.WOMAN,
                onClick = {
                    run {
                        if (gender != Gender.WOMAN) {
                            genderState.value = Gender.WOMAN
                            dirtyState.value = true
                        }
                    }
                }
            )

            // The third option shows no image, only its text.
            AtaRadioButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                text = stringResource(id = R.string.c4),
                selected = gender == Gender.UNKNOWN,
                onClick = {
                    run {
                        if (gender != Gender.UNKNOWN) {
                            genderState.value = Gender.UNKNOWN
                            dirtyState.value = true
                        }
                    }
                }
            )
        }

        // This weighted spacer takes the leftover height and pushes the save button to the bottom
        // of the column.
        Spacer(modifier = Modifier.weight(1f))
        // Enabled only when something changed and the nickname is not empty. For example, clearing
        // the field after an edit leaves dirtyState true but disables the button, while a raised
        // nickname error does not disable it.
        FocusButton(
            text = stringResource(id = R.string.p),
            onClick = {
                viewModel.onChangeNickname(nickname, gender)
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            enabled = dirtyState.value && nickname.isNotEmpty(),
        )

    }
}

/**
 * The preview shows only an empty theme, because ModifyUserScreen needs a ModifyUserViewModel
 * instance.
 */
@Preview(showBackground = true)
@Composable
fun ModifyUserScreenPreview() {
    AtaandroidTheme {
    }
}
