/*
 * Application on which Hilt builds the singleton component that DatabaseModule installs into.
 */
package kr.pridevik.vocapp

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class VocApp : Hilt_VocApp()
