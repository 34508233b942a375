/*
 * Connects Flutter to the Yieldlove ad and consent SDK on Android. When attached to the engine it
 * registers a banner platform view factory, an interstitial method channel handled by
 * InterstitialAd, and a main channel for the app name and consent calls. The current Activity is
 * stored when the plugin attaches to an activity and is handed to the interstitial and banner
 * objects; the consent calls read it, so they need that attach to have happened first. A consent
 * dialog is shown by laying the SDK's view over the content area in fullscreen, saving the earlier
 * system UI flags in systemUi and restoring them when the dialog finishes, and each stage is sent
 * to Flutter as an event on the main channel.
 */
package de.cyrobex.flutteryieldloveads

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT

import com.sourcepoint.gdpr_cmplibrary.ConsentLibException
import com.sourcepoint.gdpr_cmplibrary.GDPRUserConsent
import com.yieldlove.adIntegration.Yieldlove
import com.yieldlove.adIntegration.YieldloveConsent
import com.yieldlove.adIntegration.YieldloveConsentListener

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

class FlutteryieldloveadsPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached
    private lateinit var channel: MethodChannel
    private var TAG: String = FlutteryieldloveadsPlugin::class.java.name

    /**
     * System UI visibility flags saved just before a consent view goes fullscreen and written back
     * when it finishes; both consent flows share this one field.
     */
    private var systemUi: Int = 0
    /**
     * Set in onAttachedToActivity; reading it earlier throws because it is lateinit, which covers
     * every consent call.
     */
    private lateinit var activity: Activity
    /**
     * Set in onAttachedToEngine, which has to run before onAttachedToActivity because that method
     * calls setActivity on this object and on bannerViewFactory.
     */
    private lateinit var interstitialAd: InterstitialAd
    private lateinit var bannerViewFactory: BannerViewFactory

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        Log.d(TAG, "attach to engine")

        // Kept in a field so that the activity can be handed to the factory once it is known.
        bannerViewFactory = BannerViewFactory(flutterPluginBinding.binaryMessenger)
        flutterPluginBinding.platformViewRegistry.registerViewFactory(
            "de.cyrobex.flutteryieldloveads/banner",
            bannerViewFactory
        )

        Log.d(TAG, "set interstitial channel")
        val interstitialChannel = MethodChannel(
            flutterPluginBinding.binaryMessenger,
            "de.cyrobex.flutteryieldloveads/interstitial"
        )
        // InterstitialAd answers the calls on its own channel, so this class never sees
        // interstitial methods.
        interstitialAd = InterstitialAd(interstitialChannel)
        interstitialChannel.setMethodCallHandler(interstitialAd)

        channel = MethodChannel(
            flutterPluginBinding.binaryMessenger,
            "de.cyrobex.flutteryieldloveads"
        )
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Any method name not listed here is answered with notImplemented.
        when (call.method) {
            "setAppName" -> setAppName(call, result)
            "showConsent" -> showConsent(call, result)
            "showPrivacyManager" -> showPrivacyManager(call, result)
            else -> result.notImplemented()
        }
    }

    private fun setAppName(call: MethodCall, result: MethodChannel.Result) {
        // The arguments must be a map, and a missing or non-map argument makes this cast throw.
        val arguments = call.arguments() as Map<String, *>
        // A missing or non-String appName becomes null and is passed to the SDK as null.
        val appName = arguments.get("appName") as? String
        Log.d(TAG, "set app name $appName")

        Yieldlove.setApplicationName(appName)

        result.success(null)
    }

    private fun showConsent(call: MethodCall, result: MethodChannel.Result) {
        Log.d(TAG, "showConsent neu")
        try {
            // collect() starts consent collection, and the listener callbacks below arrive later,
            // after this method has already answered.
            YieldloveConsent(
                activity,
                object : YieldloveConsentListener {
                    override fun OnConsentUIReady(consentView: View) {
                        Log.d(TAG, "OnConsentUIReady consent")

                        // A view that already has a parent is left alone, and in that case the
                        // flags are not changed and no onConsentUIReady event is sent.
                        if (consentView.parent == null) {
                            // The consent view covers the whole content area.
                            consentView.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                            consentView.bringToFront()
                            consentView.requestLayout()

                            val viewGroup: ViewGroup? =
                                activity.findViewById(android.R.id.content)
                            // If the content view is not found the consent view is not added, but
                            // the lines below still hide the system UI.
                            viewGroup?.addView(consentView)

                            // The current flags are saved before fullscreen is set so that
                            // OnConsentUIFinished can put them back; the !! throws if the activity
                            // has no window.
                            systemUi = activity.window?.decorView?.systemUiVisibility!!
                            activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
                            activity.actionBar?.hide()

                            channel.invokeMethod("onConsentUIReady", true)
                        }
                    }

                    override fun OnConsentUIFinished(consentView: View) {
                        Log.d(TAG, "OnConsentUIFinished consent")

                        val viewGroup: ViewGroup? = activity.findViewById(android.R.id.content)
                        // Removing the view and then restoring systemUi and the action bar undoes
                        // what OnConsentUIReady did.
                        viewGroup?.removeView(consentView)

                        activity.window?.decorView?.systemUiVisibility = systemUi
                        activity.actionBar?.show()

                        channel.invokeMethod("onConsentUIFinished", true)
                    }

                    // When consent is null, both map entries are sent to Flutter as null.
                    override fun OnConsentReady(consent: GDPRUserConsent?) {
                        Log.d(TAG, "OnConsentReady consent")
                        channel.invokeMethod(
                            "onConsentReady",
                            mapOf(
                                "acceptedVendors" to consent?.acceptedVendors,
                                "acceptedCategories" to consent?.acceptedCategories
                            )
                        )
                    }

                    // Errors are only logged, and no event is sent to Flutter for them.
                    override fun OnError(throwable: ConsentLibException?) {
                        Log.d(TAG, "OnError $throwable")
                    }
                }

            ).collect()

        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            // Returning here keeps the Result from being answered twice, since success would
            // otherwise follow below.
            return result.error("consentFailed", e.toString(), null)
        }
        // Answers at once; the outcome reaches Flutter later through the onConsent* events.
        result.success(null)
    }


    /**
     * The listener works like the one in showConsent and differs only in its log messages; it
     * sends the same events, so Flutter cannot tell the two flows apart.
     */
    private fun showPrivacyManager(call: MethodCall, result: MethodChannel.Result) {

        YieldloveConsent(
            activity,
            object : YieldloveConsentListener {
                // The same parent check, flag saving and fullscreen steps as in showConsent apply
                // here.
                override fun OnConsentUIReady(consentView: View) {
                    Log.d(TAG, "OnConsentUIReady privacy")

                    if (consentView.parent == null) {
                        consentView.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                        consentView.bringToFront()
                        consentView.requestLayout()

                        val viewGroup: ViewGroup? = activity.findViewById(android.R.id.content)
                        viewGroup?.addView(consentView)

                        // This overwrites any flags saved by a consent view that is still showing.
                        systemUi = activity.window?.decorView?.systemUiVisibility!!
                        activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
                        activity.actionBar?.hide()

                        channel.invokeMethod("onConsentUIReady", true)
                    }
                }

                override fun OnConsentUIFinished(consentView: View) {
                    Log.d(TAG, "OnConsentUIFinished privacy")

                    val viewGroup: ViewGroup? = activity.findViewById(android.R.id.content)
                    viewGroup?.removeView(consentView)

                    activity.window?.decorView?.systemUiVisibility = systemUi
                    activity.actionBar?.show()

                    channel.invokeMethod("onConsentUIFinished", true)
                }

                // A null consent gives null values for both keys.
                override fun OnConsentReady(consent: GDPRUserConsent?) {
                    Log.d(TAG, "OnConsentReady privacy")
                    channel.invokeMethod(
                        "onConsentReady",
                        mapOf(
                            "acceptedVendors" to consent?.acceptedVendors,
                            "acceptedCategories" to consent?.acceptedCategories
                        )
                    )
                }

                override fun OnError(throwable: ConsentLibException?) {
                    Log.d(TAG, "OnError $throwable")
                }
            }
        ).showPrivacyManager("androidRejectAllLayer")
        // Answers at once; an exception here is not caught and reaches the method channel.
        result.success(null)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Log.d(TAG, "on attach")
        // The same activity object goes to all three holders, so each of them works on one
        // activity.
        activity = binding.activity
        interstitialAd.setActivity(activity)
        bannerViewFactory.setActivity(binding.activity)
    }

    /**
     * Nothing is cleared here; the old activity stays stored until
     * onReattachedToActivityForConfigChanges replaces it.
     */
    override fun onDetachedFromActivityForConfigChanges() {}

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        Log.d(TAG, "on reattach")
        // Reusing the attach logic swaps the new activity into the plugin, the interstitial and
        // the banner factory together.
        onAttachedToActivity(binding)
    }

    /**
     * The stored activity is kept after detach, and later consent calls would still use it.
     */
    override fun onDetachedFromActivity() {}
}
