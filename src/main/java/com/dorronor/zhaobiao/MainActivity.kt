/*
 * Declares an Android activity that hosts Flutter content and only inherits FlutterActivity's
 * behavior.
 */
package com.dorronor.zhaobiao

import io.flutter.embedding.android.FlutterActivity

class MainActivity: FlutterActivity()
