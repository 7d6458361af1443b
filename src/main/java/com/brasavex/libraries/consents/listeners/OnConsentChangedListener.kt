/*
 * Callback receiving a consent id string and its integer answer value.
 */
package com.brasavex.libraries.consents.listeners

interface OnConsentChangedListener {
    fun onConsentChanged(consentId: String, consent: Int)
}
