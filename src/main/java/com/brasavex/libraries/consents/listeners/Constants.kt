/*
 * Holds the only publisher id sent with ConsentUtils' consent update request.
 */
package com.brasavex.libraries.consents.listeners

class Constants {

    companion object {
        const val PUBLISHER_ID = "pub-0000000000000000"
    }
}
