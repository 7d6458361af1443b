/*
 * Callback given an activity; ConsentsConfig stores it through onConsentAdFree.
 */
package com.brasavex.libraries.consents.listeners

import android.app.Activity

interface OnConsentAdFreeListener {
    fun onConsentAdFreeClick(activity: Activity)
}
