// Stand-in for Flutter's FlutterApplication (the Flutter engine is not part of this build).
package io.flutter.app

import android.app.Application

open class FlutterApplication : Application()
