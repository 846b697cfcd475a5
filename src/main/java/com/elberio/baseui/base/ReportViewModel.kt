/*
 * Holds the report reason picked on a report screen and sends it as a user report. setReason
 * stores the chosen key in a state flow the UI can observe. submitReport puts that key into
 * reportReq's content, shows the snackbar and posts the request through UserApi on a background
 * dispatcher, logging the response. Both submitReport and cancelReport send a CHAR_PROFILE_REPORT
 * tracking event built from extras plus an action, but only when the successToast property is
 * non-null.
 */
package com.elberio.baseui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elberio.atares.R
import com.elberio.baseapi.IStatics
import com.elberio.core_data.api.UserApi
import com.elberio.core_data.data.ReportReq
import com.elberio.utils.log.EasyLog
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ReportViewModel @Inject constructor(
    val api: UserApi,
    private val staticApi: IStatics,
) : ViewModel() {
    /**
     * Holds a reasonResIds key, or an empty string until setReason runs.
     */
    private val reasonFlow = MutableStateFlow("")
    val reasonStateFlow: StateFlow<String> = reasonFlow.asStateFlow()
    var reportReq: ReportReq? = null
    /**
     * Must be assigned before submitReport, because the launched coroutine calls it.
     */
    lateinit var showSnackbar: (String) -> Unit
    var successToast: String? = null
    var extras: HashMap<String, Any?>? = null

    val reasonResIds = mapOf(
        "report_politics" to R.string.M2,
        "report_erotic" to R.string.J2,
        "report_minors" to R.string.K2,
        "report_violence" to R.string.N2,
        "report_others" to R.string.L2,
    )

    // Maps a reason key to the value reported in the tracking event
    private val reasonLabels = mapOf(
        "report_politics" to "politics",
        "report_erotic" to "erotic",
        "report_minors" to "minors",
        "report_violence" to "violence",
        "report_others" to "others",
    )

    fun setReason(key: String) {
        reasonFlow.value = key
    }

    fun cancelReport() {
        if (successToast != null) {
            (extras ?: hashMapOf<String, Any?>()).also {
                it["action"] = "cancel"
                // Any null value, such as an unknown reason's label, is sent as the text "null".
                staticApi.trackEventWithParams("CHAR_PROFILE_REPORT", it.mapValues { (_, v) -> v.toString() })
            }
        }
    }

    fun submitReport(sucessToast: String) {
        viewModelScope.launch(Dispatchers.Default) {
            if (reportReq == null) reportReq = ReportReq()
            // The local copy lets later lines use reportReq without null checks.
            val reportReq = reportReq ?: return@launch
            showSnackbar(sucessToast)
            reportReq.content = reasonFlow.value
            val response = api.reportUser(reportReq)
            EasyLog.log("report $response")
        }
        // This checks the property, not the sucessToast parameter.
        if (successToast != null) {
            (extras ?: hashMapOf<String, Any?>()).also {
                it["action"] = reasonLabels[reasonFlow.value]
                staticApi.trackEventWithParams("CHAR_PROFILE_REPORT", it.mapValues { (_, v) -> v.toString() })
            }
        }
    }
}
