package com.elberio.baseui.base

/**
 * canCancel also decides whether the dialog draws its cancel button.
 */
data class AtaAlertDialogData(
    var show: Boolean = false,
    val title: String? = null,
    var text: String? = null,
    var okText: String? = null,
    var cancelText: String? = null,
    var onClickOk: () -> Unit = {},
    var onClickCancel: () -> Unit = {},
    val canCancel: Boolean = true, //can touch outside or back to cancel
)
