/*
 * Callback given an activity; ConsentsConfig stores it through onConsentsFinished.
 */
package com.brasavex.libraries.consents.listeners

import android.app.Activity

interface OnConsentsFinishedListener {
    fun onConsentsFinished(activity: Activity)
}
