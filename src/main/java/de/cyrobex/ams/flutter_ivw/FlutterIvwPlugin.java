/*
 * Registers a "flutter_ivw" method channel and forwards its send, track, initSurvey and init calls
 * to an AndroidIvw. That wrapper exists only while an activity is attached. A call with no
 * attached activity, or any unknown method, is answered as not implemented. Detaching from the
 * activity terminates the session and drops the wrapper.
 */
package de.cyrobex.ams.flutter_ivw;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterIvwPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

  private AndroidIvw ivw;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding  binding) {
    Log.d("FlutterIvwPlugin", "onAttachedToEngine");
    // The channel name must match the one the Dart side uses, or no calls arrive.
    MethodChannel channel = new MethodChannel(binding.getFlutterEngine().getDartExecutor(), "flutter_ivw");
    channel.setMethodCallHandler(this);
  }

  public static void registerWith(PluginRegistry.Registrar registrar) {
    Log.d("FlutterIvwPlugin", "registerWith");
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "flutter_ivw");
    channel.setMethodCallHandler(new FlutterIvwPlugin());
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    Log.d("FlutterIvwPlugin", "method call:" + call.method + " " + (ivw != null));
    
    // Every branch requires ivw, so calls made before onAttachedToActivity or after
    // onDetachedFromActivity fall through to notImplemented.
    if (call.method.equals("send") && ivw != null) {
      ivw.send();
      result.success(true);
    } else if (call.method.equals("track") && ivw != null) {
      // The keys "event", "category" and "comment" map to track's event code, object name and
      // object value.
      Integer event = call.argument("event");
      String category = call.argument("category");
      String comment = call.argument("comment");
      ivw.track(event, category, comment);
      result.success(true);
    } else if (call.method.equals("initSurvey") && ivw != null) {
      String id = call.argument("id");
      // The trackingEnabled argument is passed on as initSurvey's largeScreen flag.
      boolean trackingEnabled = call.argument("trackingEnabled");
      ivw.initSurvey(id, trackingEnabled);
      result.success(true);
    } else if (call.method.equals("init") && ivw != null) {
      String id = call.argument("id");
      String baseUrl = call.argument("baseUrl");
      boolean debug = call.argument("debug");
      ivw.init(id, debug, baseUrl);
      result.success(true);
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
      Log.d("FlutterIvwPlugin", "on attached to activty");
      // The same instance survives rotation; reattaching hands it the new activity.
      ivw = new AndroidIvw(binding.getActivity());
  }

  @Override
  public void onDetachedFromActivityForConfigChanges()  {
      Log.d("FlutterIvwPlugin", "onDetachedFromActivityForConfigChanges");
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    Log.d("FlutterIvwPlugin", "onReattachedToActivityForConfigChanges");
    // Only the activity is replaced, so the session and any IOMB measurement set up by init stay
    // with the same wrapper.
    ivw.activity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {
    Log.d("FlutterIvwPlugin", "onDetachedFromActivity");
    // terminate runs before the field is cleared because it needs the wrapper's activity to reach
    // the UI thread.
    ivw.terminate();
    ivw = null;
  }
}
