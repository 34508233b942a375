package de.cyrobex.flutteryieldloveads

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.yieldlove.adIntegration.Yieldlove
import com.yieldlove.adIntegration.YieldloveAdListener

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

/**
 * Handles the interstitial channel. "showInterstitial" {"adSlotId": String} loads the Yieldlove
 * interstitial and shows it over the activity's content, then answers true; a failed load answers
 * the error "loadFailed" with the reason. Any other method answers notImplemented.
 */
class InterstitialAd(private val channel: MethodChannel) : MethodCallHandler {
    private var TAG: String = InterstitialAd::class.java.name
    private lateinit var activity: Activity

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "showInterstitial" -> showInterstitial(call, result)
            else -> result.notImplemented()
        }
    }

    private fun showInterstitial(call: MethodCall, result: MethodChannel.Result) {
        val adSlotId = call.argument<String>("adSlotId")
        Log.d(TAG, "showInterstitial $adSlotId")

        Yieldlove.loadInterstitial(activity, adSlotId, object : YieldloveAdListener {
            override fun onAdLoaded(adView: View) {
                adView.layoutParams = ViewGroup.LayoutParams(-1, -1)
                val viewGroup: ViewGroup? = activity.findViewById(android.R.id.content)
                viewGroup?.addView(adView)
                result.success(true)
            }

            override fun onAdFailedToLoad(reason: String) {
                result.error("loadFailed", reason, null)
            }
        })
    }
}
