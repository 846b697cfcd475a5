/*
 * Declares account endpoints for SMS login and registration codes, phone binding, code
 * verification, profile reads and updates, reporting, push status and youth mode. Each method is a
 * suspend POST that returns HttpResult. Most outcomes are typed Any, so callers get no typed
 * payload for them.
 */
package com.elberio.core_data.api

import com.norvonor.httplib.core.HttpResult
import com.elberio.core_data.data.BindPhoneReq
import com.elberio.core_data.data.LoginReq
import com.elberio.core_data.data.LoginResult
import com.elberio.core_data.data.ReportReq
import com.elberio.core_data.data.SmsCodeReq
import com.elberio.core_data.data.VerifyCodeReq
import com.elberio.utils.env.ChildModeReq
import com.elberio.utils.env.PushReq
import com.elberio.utils.env.UserIDReq
import com.elberio.utils.env.UserInfoReq
import com.elberio.utils.env.UserInfoResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface UserApi {
    @POST("/api/login")
    suspend fun login(
        @Body smsCodeReq: LoginReq
    ): HttpResult<LoginResult>

    @POST("/api/sms/regsend")
    suspend fun sendRegisterSms(
        @Body smsCodeReq: SmsCodeReq
    ): HttpResult<Any>

    @POST("/api/user/bindPhone")
    suspend fun bindPhone(
        @Body req: BindPhoneReq
    ): HttpResult<Any>

    /**
     * Takes no body, so nothing in this call names the account; the account's identity must come
     * from outside the call.
     */
    @POST("/api/user/cancel")
    suspend fun cancelAccount(
    ): HttpResult<Any>

    /**
     * Profile reads POST to /api/getone, which is outside the /api/user prefix that updates use.
     */
    @POST("/api/getone")
    suspend fun getUserInfo(
        @Body userInfo: UserIDReq
    ): HttpResult<UserInfoResponse>

    @POST("/api/user/update")
    suspend fun updateUser(
        @Body userInfo: UserInfoReq
    ): HttpResult<Any>

    @POST("/api/sms/vcha")
    suspend fun verifyCode(@Body req: VerifyCodeReq): HttpResult<Any>

    @POST("/api/user/report")
    suspend fun reportUser(@Body req: ReportReq): HttpResult<Any>

    @POST("/api/user/pushStatus")
    suspend fun setPushStatus(@Body req: PushReq): HttpResult<Any>

    @POST("/api/youth/set")
    suspend fun setChildMode(@Body req: ChildModeReq): HttpResult<Any>
}
