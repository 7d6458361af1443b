/*
 * Shows an age question with day, month and year spinners, checks the chosen date as the user
 * picks it, and on confirm turns it into an age. From that age it stores one bracket in
 * ConsentPreferences, tells the ConsentsConfig change listener and asks the host ConsentView for
 * the next page. onCreate builds the preferences object, onAttach takes the host as ConsentView,
 * and onViewCreated binds the views and wires the spinners and the button. Position 0 of each
 * spinner counts as no choice. The spinner listener and the confirm handler both show or hide the
 * error text tvUserAgeIncorrectDate.
 */
package com.brasavex.libraries.consents.ui

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.brasavex.libraries.consents.ConsentPage
import com.brasavex.libraries.consents.ConsentsConfig
import com.brasavex.libraries.consents.R
import com.brasavex.libraries.consents.listeners.ConsentView
import com.brasavex.libraries.consents.model.ConsentId
import com.brasavex.libraries.consents.model.ConsentPreferences
import com.brasavex.libraries.consents.model.UserConsent
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Collects a birth date from three spinners and records an age bracket under
 * DETAILED_USER_AGE_CONSENT: under 13, 13 to 17, or 18 and over.
 */
class DetailedUserAgeFragment : Fragment(), AdapterView.OnItemSelectedListener {

    /**
     * View references are nullable and are cleared in onDestroyView, so the fragment keeps no
     * views after its view is gone.
     */
    private var rootConsent: ViewGroup? = null
    private var tvConsentText: TextView? = null
    private var ivConsentImage: ImageView? = null
    private var bConfirm: Button? = null

    /**
     * Built in onCreate from the fragment's context; onConfirmClick writes the chosen age bracket
     * through it.
     */
    private lateinit var preferences: ConsentPreferences

    lateinit var consentPage: ConsentPage
    /**
     * Set in onAttach only when the host context implements ConsentView, and read by the confirm
     * path; as a lateinit field it throws on access if it was never set.
     */
    private lateinit var consentView: ConsentView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // context!! relies on the fragment being attached, which is the case by the time onCreate
        // runs.
        preferences = ConsentPreferences(context!!)
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_detailed_user_age, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // The consent_age string is parsed as HTML, and the movement method set below makes any
        // links in it respond to taps.
        val result = Html.fromHtml(
                getString(R.string.consent_age)
        )
        tvConsentText?.text = result
        tvConsentText?.movementMethod = LinkMovementMethod.getInstance()
        ivConsentImage?.setImageResource(R.drawable.ic_user_age_24dp)
        setBackground()
        userVisibleHint = true
    }

    private fun bindViews(view: View) {
        rootConsent = view.findViewById(R.id.rootAdsConsent)
        tvConsentText = view.findViewById(R.id.tvConsentText)
        ivConsentImage = view.findViewById(R.id.ivConsentImage)
        bConfirm = view.findViewById(R.id.bConfirm)
        bConfirm?.setOnClickListener {
            onConfirmClick()
        }

        // All three spinners share this fragment as their listener, so a change in any one of them
        // reruns the full date check in onItemSelected.
        view.findViewById<Spinner>(R.id.spDay).onItemSelectedListener = this
        view.findViewById<Spinner>(R.id.spMonth).onItemSelectedListener = this
        view.findViewById<Spinner>(R.id.spYear).onItemSelectedListener = this
    }

    override fun onDestroyView() {
        tvConsentText = null
        ivConsentImage = null
        bConfirm = null
        rootConsent = null
        super.onDestroyView()
    }


    /*********** View ***********/


    private fun setBackground() {
        context?.let { context ->
            rootConsent?.setBackgroundColor(
                    ContextCompat.getColor(context,
                            R.color.consent_age
                    )
            )
        }
    }


    /**
     * Joins the three selected items as dd-MM-yyyy text, so each item's toString must give a
     * number. Returns -1 for a future date, 0 if parsing yields null, and otherwise the number of
     * whole years. This parser keeps SimpleDateFormat's default lenient mode, and onItemSelected
     * has already reset impossible dates.
     */
    fun getAge(day: Any, month: Any, year: Any): Int {
        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
        val date: Date? = sdf.parse("$day-$month-$year")
        val bornCal = Calendar.getInstance()
        // Both calendars use the device's default time zone and locale.
        val currentCal = Calendar.getInstance()

        return if (date != null) {
            currentCal.time = Date()
            bornCal.time = date

            // A birth date in the future is reported as -1
            if (bornCal.after(currentCal)) {
                return -1
            }

            // Example: born 10-06-2000, today 01-03-2024 gives 24 - 1 = 23, since 1 March is
            // before 10 June. Month and day are compared, so leap years do not shift the birthday.
            var age = currentCal.get(Calendar.YEAR) - bornCal.get(Calendar.YEAR)

            if (currentCal.get(Calendar.MONTH) < bornCal.get(Calendar.MONTH) ||
                    (currentCal.get(Calendar.MONTH) == bornCal.get(Calendar.MONTH) &&
                    currentCal.get(Calendar.DAY_OF_MONTH) < bornCal.get(Calendar.DAY_OF_MONTH)))
                age--

            age
        } else {
            // 0 falls into the under-13 bracket in onConfirmClick.
            0
        }
    }

    /**
     * Requires a nonzero position in all three spinners; otherwise it only shows the error text.
     * With a full date, an age of -1 shows the error and stays on the page. Any other age saves
     * one bracket, calls the listener if one is set, and moves to the next page.
     */
    private fun onConfirmClick() {
        if (requireView().findViewById<Spinner>(R.id.spDay).selectedItemPosition != 0
                && requireView().findViewById<Spinner>(R.id.spMonth).selectedItemPosition != 0
                && requireView().findViewById<Spinner>(R.id.spYear).selectedItemPosition != 0) {
            requireView().findViewById<TextView>(R.id.tvUserAgeIncorrectDate).visibility =
                    View.INVISIBLE
            val day = requireView().findViewById<Spinner>(R.id.spDay).selectedItem
            val month = requireView().findViewById<Spinner>(R.id.spMonth).selectedItem
            val year = requireView().findViewById<Spinner>(R.id.spYear).selectedItem

            val age = getAge(day, month, year)

            // Example: age 17 falls in 13..17 and stores AGE_13_18, while age 18 reaches else and
            // stores AGE_OVER_18.
            when {
                age == -1 -> {
                    requireView().findViewById<TextView>(R.id.tvUserAgeIncorrectDate).visibility =
                            View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvUserAgeIncorrectDate)
                            .setText(R.string.user_age_incorrect_date)
                    return
                }
                age < 13 -> {
                    preferences.updateConsent(ConsentId.DETAILED_USER_AGE_CONSENT, UserConsent.AGE_UNDER_13)

                    // The listener is optional; when onConsentChangedListener is null the callback
                    // is skipped, but the value is still stored.
                    ConsentsConfig.onConsentChangedListener?.onConsentChanged(
                            ConsentId.DETAILED_USER_AGE_CONSENT, UserConsent.AGE_UNDER_13)
                }
                age in 13..17 -> {
                    preferences.updateConsent(ConsentId.DETAILED_USER_AGE_CONSENT, UserConsent.AGE_13_18)

                    ConsentsConfig.onConsentChangedListener?.onConsentChanged(
                            ConsentId.DETAILED_USER_AGE_CONSENT, UserConsent.AGE_13_18)
                }
                else -> {
                    preferences.updateConsent(ConsentId.DETAILED_USER_AGE_CONSENT, UserConsent.AGE_OVER_18)

                    ConsentsConfig.onConsentChangedListener?.onConsentChanged(
                            ConsentId.DETAILED_USER_AGE_CONSENT, UserConsent.AGE_OVER_18)
                }
            }
            // Reached only after a bracket is saved, because the -1 branch has already returned,
            // so a future date never advances the pages.
            consentView.nextPage()
            return
        }
        // Reached when any spinner still sits at position 0, the placeholder choice.
        requireView().findViewById<TextView>(R.id.tvUserAgeIncorrectDate).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvUserAgeIncorrectDate)
                .setText(R.string.user_age_incorrect_date)

    }


    /*********** Spinner Listener ***********/

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Runs on every spinner change. When the date is complete, a strict parse hides or shows
        // the error. When it is incomplete, the error shows even while the user is still filling
        // in the other spinners.
        if (requireView().findViewById<Spinner>(R.id.spDay).selectedItemPosition != 0
                && requireView().findViewById<Spinner>(R.id.spMonth).selectedItemPosition != 0
                && requireView().findViewById<Spinner>(R.id.spYear).selectedItemPosition != 0) {
            requireView().findViewById<TextView>(R.id.tvUserAgeIncorrectDate).visibility =
                    View.INVISIBLE
            val day = requireView().findViewById<Spinner>(R.id.spDay).selectedItem
            val month = requireView().findViewById<Spinner>(R.id.spMonth).selectedItem
            val year = requireView().findViewById<Spinner>(R.id.spYear).selectedItem
            val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
            // Strict parsing rejects impossible dates such as 31-02-2001 instead of rolling them
            // into March. The parsed value is thrown away; only the exception matters.
            sdf.isLenient = false
            try {
                sdf.parse("$day-$month-$year")
            } catch (e: ParseException) {
                requireView().findViewById<TextView>(R.id.tvUserAgeIncorrectDate).visibility =
                        View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvUserAgeIncorrectDate)
                        .setText(R.string.user_age_incorrect_date)
                // Moving the day back to the placeholder makes the user pick a day that is valid
                // for the chosen month and year. The next check then takes the incomplete-date
                // branch.
                requireView().findViewById<Spinner>(R.id.spDay).setSelection(0)
            }
            return
        }
        requireView().findViewById<TextView>(R.id.tvUserAgeIncorrectDate).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvUserAgeIncorrectDate)
                .setText(R.string.user_age_incorrect_date)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        //Nothing to do
    }

    /**
     * A host that is not a ConsentView leaves consentView unset.
     */
    override fun onAttach(context: Context) {
        if (context is ConsentView) {
            consentView = context
        }
        super.onAttach(context)
    }


}
