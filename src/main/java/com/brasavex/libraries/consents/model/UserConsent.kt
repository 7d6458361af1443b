/*
 * Integer answers stored per consent id; NO_ANSWER is zero, the default for unwritten keys.
 */
package com.brasavex.libraries.consents.model

object UserConsent {
    const val AGREE = 1
    const val DISAGREE = -1
    const val NO_ANSWER = 0
    const val ADS_PERSONALIZED = 3
    const val ADS_NON_PERSONALIZED = 4
    const val AGE_UNDER_13 = 5
    const val AGE_13_18 = 6
    const val AGE_OVER_18 = 7
}
