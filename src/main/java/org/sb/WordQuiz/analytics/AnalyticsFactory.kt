/*
 * Gates crash logging on stored analytics consent. init reads the consent once into isConsentGiven
 * and starts the Crashlytics helper only if consent was given. Each log call checks that flag
 * before forwarding, so anything logged before init, or without consent, is dropped.
 */
package org.sb.WordQuiz.analytics

import android.content.Context

import com.brasavex.libraries.consents.model.ConsentId
import com.brasavex.libraries.consents.model.ConsentPreferences

object AnalyticsFactory {

    private var consentPreferences: ConsentPreferences? = null

    /**
     * Read only in init, so a later consent change takes effect only after init runs again or this
     * flag is set directly.
     */
    var isConsentGiven = false

    private val crashlytics = CrashlyticsHelper()

    fun init(context: Context) {
        consentPreferences = ConsentPreferences(context)
        checkConsent()
        if (isConsentGiven) {
            crashlytics.init(context)
        }
    }

    private fun checkConsent() {
        isConsentGiven = consentPreferences?.isConsentGiven(ConsentId.ANALYTICS_CONSENT) ?: false
    }

    fun log(tag: String, method: String, msg: String) {
        if (isConsentGiven) {
            crashlytics.log(tag, method, msg)
        }
    }

    fun logException(tag: String, method: String, throwable: Throwable) {
        if (isConsentGiven) {
            crashlytics.logException(tag, method, throwable)
        }
    }

    fun logException(tag: String, method: String, msg: String, throwable: Throwable) {
        if (isConsentGiven) {
            crashlytics.logException(tag, method, msg, throwable)
        }
    }

    fun trackScreen(name: String) {
    }

    fun logEvent(eventName: String) {
    }

}
