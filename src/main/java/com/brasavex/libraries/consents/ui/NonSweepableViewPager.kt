/*
 * A ViewPager with touch paging switched off by a constant flag, so dragging never changes the
 * page.
 */
package com.brasavex.libraries.consents.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NonSweepableViewPager : ViewPager {

    /**
     * Fixed at true, so each override below returns false without calling the superclass.
     */
    private val swipeLocked: Boolean = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Never allow swiping to switch between pages
        return !swipeLocked && super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Never allow swiping to switch between pages
        return !swipeLocked && super.onInterceptTouchEvent(event)
    }

    /**
     * Reporting no horizontal scroll lets parent or child views take horizontal gestures instead.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return !swipeLocked && super.canScrollHorizontally(direction)
    }

}
