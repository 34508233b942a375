/*
 * Handles calls on its MethodChannel by loading a Yieldlove interstitial for the activity last
 * given to setActivity. On a load, the ad view is stretched and added on top of the activity's
 * content view, and only then is the call answered. Dart's call therefore completes when the
 * listener fires, not when the request is made.
 */
package de.cyrobex.flutteryieldloveads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT

import com.yieldlove.adIntegration.Yieldlove
import com.yieldlove.adIntegration.YieldloveAdListener

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

/**
 * "showInterstitial" {"adSlotId": String} shows the Yieldlove interstitial over the activity's
 * content and answers true, or the error "loadFailed" with the reason; others: notImplemented.
 */
class InterstitialAd(private val channel: MethodChannel) : MethodCallHandler {
    private lateinit var activity: Activity

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Other methods are answered before the activity is read, so they work even before
        // setActivity.
        if (call.method != "showInterstitial") return result.notImplemented()

        Yieldlove.loadInterstitial(activity, call.argument<String>("adSlotId"), object : YieldloveAdListener {
            override fun onAdLoaded(adView: View) {
                // MATCH_PARENT both ways makes the ad cover the whole content area.
                adView.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                // If the content view is not found, nothing is added, yet the call still answers
                // true.
                activity.findViewById<ViewGroup>(android.R.id.content)?.addView(adView)
                result.success(true)
            }

            override fun onAdFailedToLoad(reason: String) {
                result.error("loadFailed", reason, null)
            }
        })
    }
}
