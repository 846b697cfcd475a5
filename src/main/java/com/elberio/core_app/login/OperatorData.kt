package com.elberio.core_app.login

/**
 * The carriers behind JiGuang one-key login, named by the operator codes its callbacks report, each
 * with its own service agreement page.
 */
enum class OperatorData(val displayName: String, val agreementUrl: String) {
    CM("China Mobile", "https://wap.cmpassport.com/resources/html/contract.html"),
    CU("China Unicom", "https://ms.zzx9.cn/html/oauth/protocol2.html"),
    CT("China Telecom", "https://e.189.cn/sdk/agreement/detail.do?hidetop=true");

    companion object {
        /** Null for an operator code that is none of CM, CU and CT. */
        fun fromOperator(operator: String): OperatorData? = entries.firstOrNull { it.name == operator }
    }
}
