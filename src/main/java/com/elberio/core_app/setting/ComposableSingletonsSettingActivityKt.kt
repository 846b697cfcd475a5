/*
 * Holds reusable composable lambdas for the settings screens: a title in the theme's canvas colour
 * at 15sp, five plain labels that each show one string resource, and a content lambda that
 * connects the screen to its view model. The content lambda reads the current ViewModelStoreOwner,
 * picks creation extras from it, gets a SettingActivityViewModel scoped to that owner and hands it
 * to SettingScreen.
 */
package com.elberio.core_app.setting

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elberio.atares.R
import com.elberio.atares.theme.canvas

object ComposableSingletonsSettingActivityKt {
  val titleText: @Composable (() -> Unit) = @Composable {
    Text(
      text = stringResource(id = R.string.T2),
      color = canvas,
      fontSize = 15.sp,
    )
  }

  val pushSettingLabel: @Composable (() -> Unit) = @Composable {
    Text(
      text = stringResource(id = R.string.k4),
    )
  }

  val commonSettingLabel: @Composable (() -> Unit) = @Composable {
    Text(
      text = stringResource(id = R.string.K3),
    )
  }

  val thirdSettingLabel: @Composable (() -> Unit) = @Composable {
    Text(
      text = stringResource(id = R.string.A4),
    )
  }

  val fourthSettingLabel: @Composable (() -> Unit) = @Composable {
    Text(
      text = stringResource(id = R.string.h4),
    )
  }

  val fifthSettingLabel: @Composable (() -> Unit) = @Composable {
    Text(
      text = stringResource(id = R.string.f3),
    )
  }

  val settingContent: @Composable (() -> Unit) = @Composable {
    // Composing this outside any ViewModelStoreOwner throws IllegalStateException, because the
    // view model needs a store to live in.
    val current = LocalViewModelStoreOwner.current
      ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    // Use the owner's default creation extras when it provides them.
    val viewModelFactory: CreationExtras = if (current is HasDefaultViewModelProviderFactory) {
      (current as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
    } else {
      // Owners without a default factory pass no extras at all.
      CreationExtras.Empty
    }

    // The model is scoped to the owner, so recompositions with the same owner get the same
    // instance, not a fresh one.
    val settingVm: SettingActivityViewModel =
      viewModel<SettingActivityViewModel>(
        viewModelStoreOwner = current,
        factory = null,
        extras = viewModelFactory,
      )
    SettingScreen(viewModel = settingVm)
  }
}
