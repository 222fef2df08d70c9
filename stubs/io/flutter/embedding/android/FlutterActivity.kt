// Stand-in for Flutter's FlutterActivity: a plain Activity; the engine and the Dart UI are not
// part of this build.
package io.flutter.embedding.android

import android.app.Activity

open class FlutterActivity : Activity()
