/*
 * Contract for a view that can move on to its next page.
 */
package com.brasavex.libraries.consents.listeners

interface ConsentView {
    fun nextPage()
}
