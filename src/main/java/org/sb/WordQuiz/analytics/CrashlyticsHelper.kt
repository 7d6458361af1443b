/*
 * Wraps Crashlytics so each log or exception report carries the caller's tag and method as a
 * custom key.
 */
package org.sb.WordQuiz.analytics

import android.content.Context

import com.crashlytics.android.Crashlytics

import io.fabric.sdk.android.Fabric

class CrashlyticsHelper {

    fun log(tag: String, method: String, msg: String) {
        // Skipped until Fabric is initialised. The key is overwritten on each call, so tag Quiz
        // and method load give Method = Quiz.load.
        if(Fabric.isInitialized()) {
            Crashlytics.setString("Method", tag + "." + method)
            Crashlytics.log(msg)
        }
    }

    fun logException(tag: String, method: String, throwable: Throwable) {
        if(Fabric.isInitialized()) {
            Crashlytics.setString("Method", tag + "." + method)
            Crashlytics.logException(throwable)
        }
    }

    fun logException(tag: String, method: String, msg: String, throwable: Throwable) {
        if(Fabric.isInitialized()) {
            Crashlytics.setString("Method", tag + "." + method)
            Crashlytics.log(msg)
            Crashlytics.logException(throwable)
        }
    }

    fun init(context: Context) {
        // Lets init be called repeatedly without initialising Fabric twice.
        if(!Fabric.isInitialized()) {
            Fabric.with(context, Crashlytics())
        }
    }
}
