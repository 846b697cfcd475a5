/*
 * Acts as an invisible entry point for link Intents: onCreate makes the window transparent, passes
 * the Intent's Uri to routeScheme and finishes in every case, so the activity never stays open;
 * any exception during routing is logged at level 6 instead of crashing.
 */
package com.elberio.core_app.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.elberio.utils.log.EasyLog

import me.reezy.cosmo.router.ARouter
import me.reezy.cosmo.router.RouteOptions
import me.reezy.cosmo.router.Router

class SchemeActivity : AppCompatActivity() {

  fun defaultUri(): Uri = Uri.parse("ata://ata.fun/main?from=onErrorScheme")

  fun openScheme_error() {
    ARouter.a(this, "ata://ata.fun/main").g("from","scheme_error").a()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    try {
      // A launch without data routes to defaultUri, the main page tagged with from=onErrorScheme.
      val current = intent.data ?: defaultUri()
      EasyLog.log("open scheme $current", 4)
      routeScheme(current)
    } catch (e:Throwable){
      EasyLog.log("parse scheme failed. ", 6)
      EasyLog.log(e, 6)
    }finally {
      finish()
    }
  }

  fun routeScheme(schemeData: Uri) {
    val intent = Bundle()
    // Fall back to the main page when no route matches the scheme
    if (!Router.a.l(this, schemeData, intent, null, RouteOptions())) {
      EasyLog.log("error route for $schemeData go main.", 6)
      openScheme_error()
    }
  }

}
