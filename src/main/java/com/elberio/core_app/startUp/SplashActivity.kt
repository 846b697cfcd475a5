package com.elberio.core_app.startUp

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import me.reezy.cosmo.router.ARouter

class SplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent background means no window background is drawn before the route opens.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        AppEnv.isDebug
        ARouter.a(this, "ata://ata.fun/main").g("from", "splash").a().also {
            EasyLog.log("route to main= $it", 4)
        }
        // Finishing right away keeps the splash off the back stack.
        finish()
    }
}
