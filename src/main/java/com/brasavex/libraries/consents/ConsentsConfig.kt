/*
 * Holds process-wide consent settings and the ordered list of pages to show. Chained setters
 * record listeners and flags, and add appends pages while skipping ids already present. apply
 * first stores the ads answer when the ads page will not be shown, then appends the default pages.
 * checkEuLocation calls apply later, from ConsentUtils' success callback. ConsentPreferences reads
 * pages to decide whether every consent is answered, and reset clears the stored answer for each
 * listed page.
 */
package com.brasavex.libraries.consents

import android.content.Context

import com.brasavex.libraries.consents.listeners.OnConsentAdFreeListener
import com.brasavex.libraries.consents.listeners.OnConsentChangedListener
import com.brasavex.libraries.consents.listeners.OnConsentsFinishedListener
import com.brasavex.libraries.consents.model.ConsentId
import com.brasavex.libraries.consents.model.ConsentPreferences
import com.brasavex.libraries.consents.model.ConsentUtils
import com.brasavex.libraries.consents.model.UserConsent
import com.google.ads.consent.ConsentInformation

object ConsentsConfig {

    /** Pages that will be shown to the user when consent view is called. */
    var pages: ArrayList<ConsentPage> = ArrayList()

    /** Listeners for various consents events */

    var onConsentChangedListener: OnConsentChangedListener? = null

    var onConsentAdFreeListener: OnConsentAdFreeListener? = null

    var onConsentsFinishedListener: OnConsentsFinishedListener? = null

    /** Params which have default values */

    private var showAdsSlide: Boolean = true

    private var showAnalyticsSlide: Boolean = true

    private var showQuestionsSlide: Boolean = true

    private var showDetailedAgeSlide: Boolean = false

    /**
     * When true, showAdsConsent returns false, so apply adds no ads page and stores the ads answer
     * as personalized.
     */
    var isPremium: Boolean = false

    var hasPremium: Boolean = false

    /** Public interface. */

    fun onConsentChanged(onConsentChangedListener: OnConsentChangedListener): ConsentsConfig {
        this.onConsentChangedListener = onConsentChangedListener
        return this
    }

    fun onConsentAdFree(onConsentAdFreeListener: OnConsentAdFreeListener): ConsentsConfig {
        this.onConsentAdFreeListener = onConsentAdFreeListener
        return this
    }

    fun onConsentsFinished(onConsentsFinishedListener: OnConsentsFinishedListener): ConsentsConfig {
        this.onConsentsFinishedListener = onConsentsFinishedListener
        return this
    }

    fun isPremium(isPremium: Boolean): ConsentsConfig {
        this.isPremium = isPremium
        return this
    }

    fun hasPremium(hasPremium: Boolean): ConsentsConfig {
        this.hasPremium = hasPremium
        return this
    }

    /** Use [ConsentUtils] to check whether the user is located in EU */
    fun checkEuLocation(context: Context): ConsentsConfig {
        // The request is asynchronous, so apply runs after this returns, and only if the update
        // succeeds.
        ConsentUtils().updateConsent(context)
        return this
    }

    fun showDetailedAgeSlide(showDetailedAgeSlide: Boolean): ConsentsConfig {
        this.showDetailedAgeSlide = showDetailedAgeSlide
        return this
    }

    fun showQuestionsSlide(showQuestionsSlide: Boolean): ConsentsConfig {
        this.showQuestionsSlide = showQuestionsSlide
        return this
    }

    fun showAnalyticsSlide(showAnalyticsSlide: Boolean): ConsentsConfig {
        this.showAnalyticsSlide = showAnalyticsSlide
        return this
    }

    fun showAdsSlide(showAdsSlide: Boolean): ConsentsConfig {
        this.showAdsSlide = showAdsSlide
        return this
    }

    fun add(consentPage: ConsentPage): ConsentsConfig {
        // Equality is by id only, so a second page with the same id is ignored even if its
        // resources differ, and repeated apply calls add no duplicates.
        if (!pages.contains(consentPage)) {
            pages.add(consentPage)
        }
        return this
    }

    @Synchronized private fun createDefaultSlides(context: Context) {
        // Default pages are appended after any pages already added, in this order: detailed age,
        // questions, analytics, ads.
        if (showDetailedAgeSlide) {
            add(ConsentPage(ConsentId.DETAILED_USER_AGE_CONSENT))
        }

        if (showQuestionsSlide) {
            add(ConsentPage(ConsentId.QUESTIONS_CONSENT, R.string.consent_questions_title,
                    R.string.consent_questions_content, R.drawable.ic_consent_questions_24dp,
                    R.color.consent_questions))
        }

        if (showAnalyticsSlide) {
            // The trailing true sets collapsed for the analytics page only.
            add(ConsentPage(ConsentId.ANALYTICS_CONSENT, R.string.consent_analytics_title,
                    R.string.consent_analytics_content, R.drawable.ic_consent_analytics_24dp,
                    R.color.consent_analytics, true))
        }

        if (showAdsConsent(context)) {
            add(ConsentPage(ConsentId.ADS_CONSENT))
        }
    }

    @Synchronized private fun updateConsents(context: Context) {
        val preferences = ConsentPreferences(context)

        // If consent isn't relevant, set as personalized.
        if (!showAdsConsent(context)) {
            // Example: if isPremium is true, ADS_CONSENT is saved as ADS_PERSONALIZED (3), which
            // isAnswerGiven treats as answered.
            preferences.updateConsent(ConsentId.ADS_CONSENT, UserConsent.ADS_PERSONALIZED)
        }
    }

    private fun showAdsConsent(context: Context): Boolean {
        val consentInfo = ConsentInformation.getInstance(context)
        // All three must hold: the location is in the EEA or unknown, the user is not premium, and
        // the ads slide is enabled.
        return consentInfo.isRequestLocationInEeaOrUnknown && !isPremium && showAdsSlide
    }

    @Synchronized fun apply(context: Context) {
        // Both steps use the same showAdsConsent test, so the stored ads answer and the presence
        // of the ads page always agree.
        updateConsents(context)
        createDefaultSlides(context)
    }

    fun reset(context: Context) {
        val preferences = ConsentPreferences(context)
        // Only ids of listed pages are reset, and the pages list itself is left unchanged.
        for (page in pages) {
            preferences.updateConsent(page.id, UserConsent.NO_ANSWER)
        }
    }
}
