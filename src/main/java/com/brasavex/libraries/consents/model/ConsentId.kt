/*
 * String ids for each consent, used both as page ids and as preference keys.
 */
package com.brasavex.libraries.consents.model

object ConsentId {
    const val QUESTIONS_CONSENT = "QUESTIONS_CONSENT"
    const val ANALYTICS_CONSENT = "ANALYTICS_CONSENT"
    const val DETAILED_USER_AGE_CONSENT = "DETAILED_USER_AGE_CONSENT"
    const val ADS_CONSENT = "ADS_CONSENT"
}
