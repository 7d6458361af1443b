/*
 * Walks the user through the consent pages listed in ConsentsConfig.pages, showing one fragment
 * per page in a pager that the buttons and back key move, not swipes. A tap on agree or disagree
 * saves the answer for the visible page in ConsentPreferences, passes it to any change listener,
 * and moves forward. Moving past the last page calls any finished listener and closes the screen.
 * Moving back from the first page closes it without that call. The shared index field records
 * which page the controls were last laid out for.
 */
package com.brasavex.libraries.consents.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.brasavex.libraries.consents.ConsentsConfig
import com.brasavex.libraries.consents.R
import com.brasavex.libraries.consents.listeners.ConsentView
import com.brasavex.libraries.consents.model.ConsentId
import com.brasavex.libraries.consents.model.ConsentPreferences
import com.brasavex.libraries.consents.model.UserConsent

/**
 * Main consent configuration screen activity
 *
 */
class ConsentActivity : AppCompatActivity(), ConsentView {
    /**
     * Starts at 0 so that onCreate lays out the first page's controls; -1 means past either end,
     * and manageControls and hideAgreeButton then do nothing.
     */
    private var index = 0
    private lateinit var viewPager: NonSweepableViewPager
    private lateinit var adapter: ScreenSlidePagerAdapter
    private lateinit var preferences: ConsentPreferences
    private lateinit var bAgree: Button
    private lateinit var bDisagree: Button
    /**
     * Holds the container and both buttons so they are shown or hidden together; because bAgree is
     * in this list, showControls makes it visible again before hideAgreeButton decides whether to
     * hide it.
     */
    private lateinit var gConsentControls: ArrayList<View>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consent)

        bindViews()
        adapter = ScreenSlidePagerAdapter(supportFragmentManager)
        // Must be set before manageControls runs below, because showControls reaches
        // hideAgreeButton, which reads the stored age answer from it.
        preferences = ConsentPreferences(applicationContext)
        viewPager.adapter = adapter
        manageControls()
    }

    private fun bindViews() {
        viewPager = findViewById(R.id.pager)
        bAgree = findViewById(R.id.bAgree)
        bDisagree = findViewById(R.id.bDisagree)
        gConsentControls = arrayListOf(
            findViewById(R.id.vConsentControls),
            findViewById(R.id.bAgree),
            findViewById(R.id.bDisagree)
        )
        findViewById<View>(R.id.bDisagree).setOnClickListener { onConsentDisagree() }
        findViewById<View>(R.id.bAgree).setOnClickListener { onConsentAgree() }
    }

    private fun getConsentId(index: Int): String {
        return ConsentsConfig.pages[index].id
    }

    private fun getCurrentConsentId(): String {
        return ConsentsConfig.pages[viewPager.currentItem].id
    }

    private fun onConsentDisagree() {
        // The id comes from the pager's visible item, so the answer is saved for the page on
        // screen before nextPage moves away from it.
        val consentId = getCurrentConsentId()
        // Disagree and agree each tell the listener if one is set.
        preferences.updateConsent(consentId, UserConsent.DISAGREE)
        if (ConsentsConfig.onConsentChangedListener != null) {
            ConsentsConfig.onConsentChangedListener!!.onConsentChanged(consentId, UserConsent.DISAGREE)
        }
        nextPage()
    }

    private fun onConsentAgree() {
        val consentId = getCurrentConsentId()
        preferences.updateConsent(consentId, UserConsent.AGREE)
        ConsentsConfig.onConsentChangedListener?.onConsentChanged(consentId, UserConsent.AGREE)
        nextPage()
    }

    /**
     * Hide the agreement button on the analytics and questions pages when the stored age answer is
     * under 13
     */
    private fun hideAgreeButton() {
        if (index < 0) return
        val answer = preferences.getConsentAnswer(ConsentId.DETAILED_USER_AGE_CONSENT)
        // Only hides the button and never shows it; the button comes back because showControls set
        // it visible just before this call.
        if (answer == UserConsent.AGE_UNDER_13) {
            if (ConsentsConfig.pages[index].id == ConsentId.ANALYTICS_CONSENT ||
                ConsentsConfig.pages[index].id == ConsentId.QUESTIONS_CONSENT
            ) {
                bAgree.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Calculates the next item index
     * @return The next item index
     */
    private fun getNextItemIndex(): Int {
        // Example: with four pages and the pager on item 3, index becomes 4, which is not below
        // the count of 4, so -1 is returned and nextPage finishes.
        index = viewPager.currentItem + 1

        if (viewPager.adapter == null) {
            index = -1
        } else if (index >= viewPager.adapter!!.count) {
            index = -1
        }
        // For an index of -1 this returns at once, so leaving the flow does not touch the
        // controls.
        manageControls()
        return index
    }

    /**
     * Calculates the previous item index
     * @return The previous item index
     */
    private fun getPreviousItemIndex(): Int {
        // Example: from item 0 this gives -1, so previousPage closes the screen.
        index = viewPager.currentItem - 1
        if (index < 0) index = -1
        manageControls()
        return index

    }

    /**
     * Show or hide controls depending on whether the current consent page is interactive or not
     */
    private fun manageControls() {
        if (index < 0) return
        // Pages with their own fragments get no shared controls; every other page gets them.
        if (
            getConsentId(index) == ConsentId.ADS_CONSENT ||
            getConsentId(index) == ConsentId.DETAILED_USER_AGE_CONSENT
        ) {
            hideControls()
        } else {
            // Controls are restored on every simple page, so hideAgreeButton applies the age rule
            // to each one.
            showControls()
        }
    }

    private fun showControls() {
        for (control in gConsentControls) {
            control.visibility = View.VISIBLE
        }
        hideAgreeButton()
    }

    private fun hideControls() {
        for (control in gConsentControls) {
            control.visibility = View.GONE
        }
    }

    /**
     * Previous page on back press
     */
    override fun onBackPressed() {
        previousPage()
    }

    /**
     * Go to the next page
     */
    override fun nextPage() {
        index = getNextItemIndex()

        //If index is -1, next page is outside of the viewPager, so we finish
        if (index == -1) {
            // Only the forward exit reaches this; leaving through back press in previousPage skips
            // the finished listener.
            if (ConsentsConfig.onConsentsFinishedListener != null) {
                ConsentsConfig.onConsentsFinishedListener!!.onConsentsFinished(this)
            }
            finish()
        } else {
            manageControls()
            // The controls are set for the new index before the pager scrolls to it.
            viewPager.setCurrentItem(index, true)
        }
    }

    /**
     * Go to the previous page
     */
    private fun previousPage() {
        index = getPreviousItemIndex()

        if (index == -1) {
            finish()
        } else {
            manageControls()
            viewPager.setCurrentItem(index, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. If the pager rests on the ads page, a premium user is moved
        // forward with no answer saved for that page.
        if (ConsentsConfig.isPremium) {
            val page = ConsentsConfig.pages[viewPager.currentItem]
            if (page.id == ConsentId.ADS_CONSENT) {
                nextPage()
            }
        }
    }

    /**
     * Simple FragmentStatePagerAdapter for the viewPager
     */
    class ScreenSlidePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Caches the page count so that getCount can notice when ConsentsConfig.pages grows or
         * shrinks.
         */
        private var count = ConsentsConfig.pages.size


        override fun getItem(position: Int): Fragment {
            val page = ConsentsConfig.pages[position]

            // The page id picks the fragment: two ids get their own fragment types and every other
            // id gets the simple agree or disagree page. Each fragment is given its page config.
            when (page.id) {
                ConsentId.DETAILED_USER_AGE_CONSENT -> {
                    val frag = DetailedUserAgeFragment()
                    frag.consentPage = page
                    return frag
                }
                ConsentId.ADS_CONSENT -> {
                    val frag = AdsConsentFragment()
                    frag.consentPage = page
                    return frag
                }
                else -> {
                    val frag = SimpleConsentFragment()
                    frag.consentPage = page
                    return frag
                }
            }
        }

        override fun getCount(): Int {
            // When the list size has changed, the cache is updated and the pager is told to reload
            // its pages before the new count is returned.
            if (ConsentsConfig.pages.size != count) {
                count = ConsentsConfig.pages.size
                notifyDataSetChanged()
            }
            return count
        }
    }
}
