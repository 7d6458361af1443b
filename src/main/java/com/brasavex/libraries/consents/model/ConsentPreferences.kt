/*
 * Stores one integer answer per consent id in the default SharedPreferences. Each read fetches the
 * preferences again, and each write opens a new editor and applies it asynchronously. A key that
 * was never written reads as NO_ANSWER.
 */
package com.brasavex.libraries.consents.model

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.brasavex.libraries.consents.ConsentsConfig

class ConsentPreferences(private val context: Context) {

    private val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(context)

    private val editor: SharedPreferences.Editor
        get() = preferences.edit()

    fun updateConsent(id: String, consentAnswer: Int) {
        editor.putInt(id, consentAnswer).apply()
    }

    fun getConsentAnswer(id: String): Int {
        return preferences.getInt(id, UserConsent.NO_ANSWER)
    }

    fun isAnswerGiven(id: String): Boolean {
        // Any stored value other than zero counts as answered, including DISAGREE and the ads and
        // age values.
        return preferences.getInt(id, UserConsent.NO_ANSWER) != UserConsent.NO_ANSWER
    }

    fun isConsentGiven(id: String): Boolean {
        // Only AGREE (1) counts, so ADS_PERSONALIZED (3) returns false.
        return preferences.getInt(id, UserConsent.NO_ANSWER) == UserConsent.AGREE
    }

    val isAllConsentsAnswered: Boolean
        get() {
            // Returns true on an empty pages list; ids without a page are never checked.
            for (page in ConsentsConfig.pages) {
                if (!isAnswerGiven(page.id)) {
                    return false
                }
            }
            return true
        }
}
