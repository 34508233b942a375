package de.cyrobex.flutteryieldloveads

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.yieldlove.adIntegration.Yieldlove
import com.yieldlove.adIntegration.YieldloveAdListener

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Makes the banner platform views. Creation arguments: {"adSlotId": String}. Each view loads the
 * Yieldlove banner for that slot in the activity, and tells Dart the outcome on its own channel
 * "de.cyrobex.flutteryieldloveads/banner_<viewId>": onAdLoaded, or onAdFailedToLoad with the reason.
 */
class BannerViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory() {
    private var TAG: String = BannerViewFactory::class.java.name
    private lateinit var activity: Activity

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val adSlotId = (args as? Map<*, *>)?.get("adSlotId") as? String
        Log.d(TAG, "create banner $viewId for $adSlotId")
        val channel = MethodChannel(messenger, "de.cyrobex.flutteryieldloveads/banner_$viewId")
        val container = FrameLayout(activity)

        Yieldlove.loadBanner(activity, adSlotId, object : YieldloveAdListener {
            override fun onAdLoaded(adView: View) {
                container.addView(adView)
                channel.invokeMethod("onAdLoaded", adSlotId)
            }

            override fun onAdFailedToLoad(reason: String) {
                channel.invokeMethod("onAdFailedToLoad", reason)
            }
        })

        return object : PlatformView {
            override fun getView(): View = container

            override fun dispose() {}
        }
    }
}
