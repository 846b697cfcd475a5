/*
 * Builds Compose UI for the main screen: a gender filter popup made of radio-style rows, and an
 * update dialog that walks the user through allowing app installs before calling onUpdate.
 * UpdateDialog keeps its flow in remembered MutableState flags (show prompt, pending permission,
 * settings alert, pending update call) that its click handlers and result callbacks set, and that
 * later recompositions read to pick which dialog to show or whether to call onUpdate. The private
 * get/set helpers at the end only read and write those states.
 */
package com.elberio.core_app.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.baseui.base.AtaAlertDialog
import com.elberio.baseui.base.AtaAlertDialogData
import com.elberio.baseui.common.AtaRadioButton24
import com.elberio.baseui.tooltip.TooltipPopupAnimated
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_data.data.Gender
import com.elberio.core_data.data.UpdateResponse
import com.elberio.utils.AppEnv
import com.elberio.utils.AsyncImage
import com.elberio.utils.log.EasyLog
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState

@Composable
fun MainFeedFilterItem(
    @DrawableRes icon: Int?,
    title: String,
    checked: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The whole row is tappable without ripple and the radio button gets the same onClick, so
    // tapping either one fires onClick once.
    Row(modifier = Modifier.padding(top = 6.dp, bottom = 9.dp).noRippleClickable { onClick() },
        verticalAlignment = Alignment.CenterVertically){
        AtaRadioButton24(
            selected = checked,
            onClick = onClick
        )
        // With a null icon no image is drawn, but the spacer still follows, so the title sits
        // 4.5dp after the radio button.
        icon?.let { AsyncImage(it, modifier = Modifier.size(20.dp)) }
        Spacer(modifier = Modifier.width(4.5.dp))
        Text(title, color = Color.Black, fontSize = 14.sp)
    }
}

@Composable
fun MainFeedFilterPopup(
    modifier: Modifier,
    visible: Boolean,
    requesterView:@Composable (Modifier)->Unit,
    selected: Gender,
    onSelect: (Gender)->Unit,
    onDismiss:()->Unit) {
    // Picking an option only calls onSelect; closing the popup is left to the caller, through
    // visible and onDismissRequest.
    TooltipPopupAnimated(
        modifier = modifier,
        visible = visible,
        backColor = Color(0xFF404040),
        shape = RoundedCornerShape(10.dp),
        onDismissRequest = onDismiss,
        requesterView = requesterView
    ){
        // Each option is checked by comparing selected to its own Gender, so at most one row shows
        // as selected, e.g. selected == Gender.ALL checks only the last row.
        Column(modifier = Modifier
            .width(90.dp)
            .padding(start = 10.dp, end = 15.dp)) {

            //创建Man选项
            MainFeedFilterItem(
                icon = com.elberio.atares.R.drawable.ic_filter_gender,
                title =  stringResource(id = com.elberio.atares.R.string.filter_man),
                checked = selected == Gender.MAN,
                onClick = {onSelect.invoke(Gender.MAN)},
            )

            Divider(
                thickness = 0.5.dp,
                color = Color.Black.copy(alpha = 0.05f)
            )

            //创建Woman选项
            MainFeedFilterItem(
                icon = com.elberio.atares.R.drawable.ic_filter_gender,
                title =  stringResource(id = com.elberio.atares.R.string.filter_woman),
                checked = selected == Gender.WOMAN,
                onClick = {onSelect.invoke(Gender.WOMAN)},
            )

            //创建All选项
            MainFeedFilterItem(
                icon = null,
                title = stringResource(id = com.elberio.atares.R.string.filter_all),
                checked = selected == Gender.ALL,
                onClick = {onSelect.invoke(Gender.ALL)},
            )
        }
    }
}



@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun UpdateDialog(updateinfo: UpdateResponse?, onUpdate: () -> Unit){
    // No dialog at all when there is no update info.
    updateinfo ?: return
    updateinfo.versioncode?.let {
        // Example: versioncode 10 against an installed versionCode of 10 returns with nothing
        // shown, and 11 goes on; a null versioncode skips this check, so the dialog is shown.
        if (it <= AppEnv.versionCode){
            return
        }
    }
    // Starts true, so the update prompt is visible on first composition until OK or Cancel sets it
    // false.
    val needsetShow: MutableState<Boolean> = remember {mutableStateOf(true)}
    val needInstall = remember { mutableStateOf(false) }
    // The callback gets the grant result of the request started at 191 and calls onUpdate only
    // when it is granted.
    val installPermission = rememberPermissionState(permission = Manifest.permission.REQUEST_INSTALL_PACKAGES){
        if (it){
            onUpdate()
        }
    }
    val needShowSettingAlert = remember { mutableStateOf(false) }
    val needCallUpdate =  remember { mutableStateOf(false) }
    // needInstall is cleared before onUpdate so later recompositions, which still see the
    // permission as granted, don't call onUpdate again.
    if (getNeedInstall(needInstall) && installPermission.status.isGranted){
        setSettingAlert(needShowSettingAlert,false)
        setNeedInstall(needInstall, false)
        onUpdate()
    }
    //第三方应用安装管理
    val activityResultContracts = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()){
        //授权管理回调
        EasyLog.log( "install ActivityResult ${it.resultCode} -- ${it.data}" )
        // Runs when the unknown-sources settings screen returns; only RESULT_OK calls onUpdate
        // here, otherwise the needCallUpdate check below gets another chance.
        if (it.resultCode == Activity.RESULT_OK){
            onUpdate()
        }
    }
    // needCallUpdate stays true until a recomposition finds installs allowed, so this branch may
    // run many times before onUpdate is called once.
    if (getNeedCallUpdate(needCallUpdate)){
        // canRequestPackageInstalls only exists from API 26, so on older devices this flag never
        // leads to onUpdate.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            if (AppEnv.context.packageManager.canRequestPackageInstalls()){
                //允许安装未知来源, 则调用 onUpdate
                setNeedCallUpdate(needCallUpdate, false)
                onUpdate()
            }
        }
    }else if (getNeedInstall(needInstall) && installPermission.status.isGranted){
        setNeedInstall(needInstall, false)
        onUpdate()
    }
    EasyLog.log("install UpdateDialog needShow=${getNeedShow(needsetShow)}; " +
            "needInstall=${getNeedInstall(needInstall)} needShowSettingAlert=${getNeedShowSettingAlert(needShowSettingAlert)}" +
            " needCallUpdate=${getNeedCallUpdate(needCallUpdate)}")
    // Holds the data for the single AtaAlertDialog; it is rebuilt on each composition from
    // whichever flag is active, with the update prompt taking precedence over the settings alert.
    val showdata_ = remember { mutableStateOf(AtaAlertDialogData()) }
    if (getNeedShow(needsetShow)){
        setAlertDialogData(showdata_, AtaAlertDialogData(
            show = getNeedShow(needsetShow),
            text = updateinfo.message,
            okText = stringResource(id = R.string.update_now),
            onClickOk = remember(
                needsetShow, onUpdate, needShowSettingAlert,
                installPermission, needInstall
            ) {
                {
                    // The prompt is hidden first, so whichever branch follows, the update prompt
                    // never comes back.
                    setNeedShow(needsetShow, false)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (AppEnv.context.packageManager.canRequestPackageInstalls()) {
                            //允许安装未知来源, 则调用 onUpdate
                            onUpdate()
                        } else {
                            // Installs are not yet allowed, so the next composition shows the
                            // settings alert instead.
                            setSettingAlert(needShowSettingAlert, true)
                        }
                    } else if (installPermission.status.isGranted) {
                        onUpdate()
                    } else {
                        //请求安装权限
                        setNeedInstall(needInstall, true)
                        installPermission.launchPermissionRequest()
                    }
                }
            },
            onClickCancel = remember(needsetShow){
                {
                    setNeedShow(needsetShow, false)
                }
            },
            canCancel = updateinfo.forced != "Y",
        ))
    }else if (getNeedShowSettingAlert(needShowSettingAlert)){
        // After the user taps OK, the alert is cleared and needCallUpdate is set before the
        // settings screen opens, so the check at 152 can finish the flow on a later recomposition.
        setAlertDialogData(showdata_, AtaAlertDialogData(
            show = getNeedShowSettingAlert(needShowSettingAlert),
            text = stringResource(id = R.string.install_unknown_apps_tip),
            onClickOk = {
                setSettingAlert(needShowSettingAlert,false)
                setNeedCallUpdate(needCallUpdate, true)
                val uri_ = Uri.parse("package:"+ AppEnv.appSecret)
                val intent_ = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri_).apply {
                    // The settings screen is started through the result launcher, so its callback
                    // at 148 runs when the user comes back.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                activityResultContracts.launch(intent_)
            },
            onClickCancel = remember(needShowSettingAlert){
                {
                    setSettingAlert(needShowSettingAlert,false)
                }
            }
        ))
    }else{
        // With no flag set, the data goes back to the AtaAlertDialogData defaults.
        setAlertDialogData(showdata_, AtaAlertDialogData())
    }
    // Always composed; what is shown depends only on the data chosen above.
    AtaAlertDialog(getAlertDialogData(showdata_))
}

/**
 * These helpers each read or write one MutableState; a write triggers recomposition of
 * UpdateDialog, which is how its flags move the flow forward.
 */
private fun setNeedShow(needShow: MutableState<Boolean>, value: Boolean) {
    needShow.value = value
}

private fun getNeedInstall(needInstall: MutableState<Boolean>): Boolean {
    return needInstall.value
}

private fun setNeedInstall(needInstall: MutableState<Boolean>, value: Boolean) {
    needInstall.value = value
}

private fun getNeedShowSettingAlert(needShowSettingAlert: MutableState<Boolean>): Boolean {
    return needShowSettingAlert.value
}

private fun setSettingAlert(needShowSettingAlert: MutableState<Boolean>, value: Boolean) {
    needShowSettingAlert.value = value
}

private fun getNeedCallUpdate(needCallUpdate: MutableState<Boolean>): Boolean {
    return needCallUpdate.value
}

private fun setNeedCallUpdate(needCallUpdate: MutableState<Boolean>, value: Boolean) {
    needCallUpdate.value = value
}

private fun getNeedShow(needShow: MutableState<Boolean>): Boolean {
    return needShow.value
}

/**
 * Returns the data that UpdateDialog passes to AtaAlertDialog.
 */
private fun getAlertDialogData(dialogData: MutableState<AtaAlertDialogData>): AtaAlertDialogData {
    return dialogData.value
}

/**
 * Replaces the whole dialog data, not single fields, so values from the previous dialog never
 * carry over.
 */
private fun setAlertDialogData(
    dialogData: MutableState<AtaAlertDialogData>,
    value: AtaAlertDialogData
) {
    dialogData.value = value
}
