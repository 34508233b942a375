/*
 * Builds one platform view per request: a FrameLayout made on the activity, which is returned at
 * once and receives the banner when the Yieldlove listener reports a load. Load or failure is then
 * sent to Dart on a MethodChannel of its own, keyed by the view id. setActivity must run before
 * the first create, or the lateinit activity throws.
 */
package de.cyrobex.flutteryieldloveads

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.yieldlove.adIntegration.Yieldlove
import com.yieldlove.adIntegration.YieldloveAdListener

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Banner views for {"adSlotId": String}: each loads the Yieldlove banner in the activity and tells
 * Dart onAdLoaded or onAdFailedToLoad on "de.cyrobex.flutteryieldloveads/banner_<viewId>".
 */
class BannerViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory() {
    private lateinit var activity: Activity

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // A null or non-map args throws here; a missing or non-string adSlotId becomes null and is
        // still handed to loadBanner.
        val adSlotId = (args as Map<*, *>)["adSlotId"] as? String
        // The view id in the name gives each banner its own channel, so view 3 reports on
        // banner_3.
        val channel = MethodChannel(messenger, "de.cyrobex.flutteryieldloveads/banner_$viewId")
        val container = FrameLayout(activity)

        // The container does not wait for this load; it stays empty until onAdLoaded adds the ad
        // view.
        Yieldlove.loadBanner(activity, adSlotId, object : YieldloveAdListener {
            override fun onAdLoaded(adView: View) {
                container.addView(adView)
                // The slot id goes back as the argument, so Dart can tell which slot loaded.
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
