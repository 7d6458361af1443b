/*
 * Asks the Google consent SDK for updated consent information. On success outside the EEA, it
 * stores ads consent as personalized before calling ConsentsConfig.apply.
 */
package com.brasavex.libraries.consents.model

import android.content.Context

import com.brasavex.libraries.consents.ConsentsConfig
import com.brasavex.libraries.consents.listeners.Constants
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus

class ConsentUtils {

    fun updateConsent(context: Context) {
        val consentInformation = ConsentInformation.getInstance(context)
        val publisherIds = arrayOf(Constants.PUBLISHER_ID)
        val preferences = ConsentPreferences(context)

        consentInformation.requestConsentInfoUpdate(publisherIds, object : ConsentInfoUpdateListener {

            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                // Inside the EEA or at an unknown location, the stored answer is left for the
                // user's choice on the ads page.
                if (!consentInformation.isRequestLocationInEeaOrUnknown) {
                    consentInformation.consentStatus = ConsentStatus.PERSONALIZED
                    preferences.updateConsent(ConsentId.ADS_CONSENT, UserConsent.ADS_PERSONALIZED)
                }
                ConsentsConfig.apply(context)
            }

            override fun onFailedToUpdateConsentInfo(errorDescription: String?) {}

        })
    }
}
