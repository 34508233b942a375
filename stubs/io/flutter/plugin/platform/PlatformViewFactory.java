// Stand-in for the Flutter engine (a host program, not served): makes the platform views of one
// view type; args are the creation arguments that Dart passed.
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
    public abstract PlatformView create(Context context, int viewId, Object args);
}
