/*
 * Describes one consent slide by id plus optional resource ids and a collapsed flag; equality and
 * hashing use only the id, so same-id pages are duplicates.
 */
package com.brasavex.libraries.consents

class ConsentPage(val id: String, val title: Int = 0, val content: Int = 0, val imageRes: Int = 0,
                  val colorRes: Int = 0, val collapsed: Boolean = false) {

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is ConsentPage) {
            false
        } else id == other.id
    }
}
