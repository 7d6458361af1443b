/*
 * Shows the ads consent page, where the user chooses personalized ads, non-personalized ads or,
 * when premium is configured, an ad-free option. Views are bound once per view creation, and
 * setUserVisibleHint refreshes which buttons show and which one carries the check icon. A
 * personalized or non-personalized choice goes to three places in a fixed order: the
 * ConsentInformation status, the stored ConsentPreferences answer and the optional global
 * listener. The hosting ConsentView is then asked to move to the next page. The host context must
 * implement ConsentView, because consentView is assigned only in onAttach.
 */
package com.brasavex.libraries.consents.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.brasavex.libraries.consents.ConsentPage
import com.brasavex.libraries.consents.ConsentsConfig
import com.brasavex.libraries.consents.R
import com.brasavex.libraries.consents.listeners.ConsentView
import com.brasavex.libraries.consents.model.ConsentId
import com.brasavex.libraries.consents.model.ConsentPreferences
import com.brasavex.libraries.consents.model.UserConsent
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus

/**
 * Consent for ads (personalized vs non-personalized ads).
 */
class AdsConsentFragment : Fragment() {

    /**
     * Assigned in onCreate, so these two are ready before onCreateView or any click handler reads
     * them.
     */
    private lateinit var consentInformation: ConsentInformation
    private lateinit var consentPreferences: ConsentPreferences
    private lateinit var consentView: ConsentView
    lateinit var consentPage: ConsentPage

    /**
     * Each view reference is filled by bindViews and nulled in onDestroyView, so every use goes
     * through a safe call and does nothing when no view exists.
     */
    private var rootConsent: ViewGroup? = null
    private var bConsentAdsPersonalized: Button? = null
    private var bConsentAdsNonPersonalized: Button? = null
    private var tvConsentText: TextView? = null
    private var ivConsentImage: ImageView? = null
    private var bConsentAdFree: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        consentInformation = ConsentInformation.getInstance(context)
        // onCreate runs after onAttach, so context is non-null at this point.
        consentPreferences = ConsentPreferences(context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ads_consent, container, false)

        bindViews(view)

        // The string resource holds HTML, and the LinkMovementMethod set below makes its links
        // respond to taps.
        val consentText = Html.fromHtml(getString(R.string.consent_ads))
        tvConsentText?.text = consentText
        tvConsentText?.movementMethod = LinkMovementMethod.getInstance()
        ivConsentImage?.setImageResource(R.drawable.ic_consent_ads_24dp)

        setBackground()
        // This call comes after bindViews, and isAdded is true during onCreateView, so setUI runs
        // against the freshly bound buttons rather than null references.
        setUserVisibleHint(true)

        return view
    }

    /**
     * setUI reads the stored age and ads answers each time it runs, so the buttons follow any
     * change made on another page.
     */
    private fun setUI() {
        setButtonsVisibility()
        setConsentCheck()
    }

    private fun setButtonsVisibility() {
        // The ad-free button shows only when ConsentsConfig.hasPremium is true.
        if (!ConsentsConfig.hasPremium) bConsentAdFree?.visibility = View.GONE
        else bConsentAdFree?.visibility = View.VISIBLE

        // A stored age answer of under 13 hides the personalized option, leaving only
        // non-personalized or ad-free.
        if (consentPreferences.getConsentAnswer(ConsentId.DETAILED_USER_AGE_CONSENT) == UserConsent.AGE_UNDER_13) bConsentAdsPersonalized?.visibility = View.GONE
        else bConsentAdsPersonalized?.visibility = View.VISIBLE

    }

    private fun bindViews(rootView: View) {
        rootConsent = rootView.findViewById(R.id.rootAdsConsent)

        tvConsentText = rootView.findViewById(R.id.tvConsentText)
        ivConsentImage = rootView.findViewById(R.id.ivConsentImage)

        bConsentAdsPersonalized = rootView.findViewById(R.id.bConsentAdsPersonalized)
        bConsentAdsNonPersonalized = rootView.findViewById(R.id.bConsentAdsNonPersonalized)
        bConsentAdFree = rootView.findViewById(R.id.bConsentAdFree)

        bConsentAdsPersonalized?.setOnClickListener { onConsentAdsPersonalized() }
        bConsentAdsNonPersonalized?.setOnClickListener { onConsentNonPersonalized() }
        bConsentAdFree?.setOnClickListener { onConsentAdFree() }

        // This lookup is used without a null check, unlike the buttons above, so the layout must
        // contain tvConsentAdsAdProviders.
        rootView.findViewById<View>(R.id.tvConsentAdsAdProviders).setOnClickListener { onConsentAdsAdProviders() }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The isAdded check matters because setUI reaches setConsentCheck, which reads resources,
        // and that needs the fragment to be attached.
        if (isVisibleToUser && isAdded) {
            setUI()
        }
    }

    private fun setBackground() {
        // This returns early when the fragment is detached, because ContextCompat.getColor needs a
        // real context.
        if (context == null) return
        rootConsent?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.consent_ads))
    }

    /**
     * A stored personalized answer marks that button and non-personalized the other; any other
     * value leaves both unmarked. Both icons are cleared first so only one button ever shows the
     * check.
     */
    private fun setConsentCheck() {
        val answer = consentPreferences.getConsentAnswer(ConsentId.ADS_CONSENT)

        bConsentAdsNonPersonalized?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        bConsentAdsPersonalized?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        // One drawable instance is created and handed to at most one button, chosen by the when
        // below.
        val drawable = VectorDrawableCompat.create(resources, R.drawable.ic_consent_selected_white_24dp, null)

        // The when has no else branch, so an answer that is missing or of another kind leaves both
        // buttons cleared.
        when (answer) {
            UserConsent.ADS_PERSONALIZED -> bConsentAdsPersonalized?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            UserConsent.ADS_NON_PERSONALIZED -> bConsentAdsNonPersonalized?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }

    private fun onConsentAdsPersonalized() {
        // The status goes to the ads SDK first, then is persisted and broadcast, and only after
        // that does the page advance, so the next page sees the saved answer.
        consentInformation.consentStatus = ConsentStatus.PERSONALIZED
        consentPreferences.updateConsent(ConsentId.ADS_CONSENT, UserConsent.ADS_PERSONALIZED)
        ConsentsConfig.onConsentChangedListener?.onConsentChanged(ConsentId.ADS_CONSENT, UserConsent.ADS_PERSONALIZED)
        consentView.nextPage()
    }

    private fun onConsentNonPersonalized() {
        // This mirrors the personalized handler step for step, using the non-personalized status
        // and answer.
        consentInformation.consentStatus = ConsentStatus.NON_PERSONALIZED
        consentPreferences.updateConsent(ConsentId.ADS_CONSENT, UserConsent.ADS_NON_PERSONALIZED)
        ConsentsConfig.onConsentChangedListener?.onConsentChanged(ConsentId.ADS_CONSENT, UserConsent.ADS_NON_PERSONALIZED)
        consentView.nextPage()
    }

    private fun onConsentAdsAdProviders() {
        // Without an activity there is no window for the dialog or for the browser intent, so
        // nothing happens.
        if (activity == null) return

        val adProviders = consentInformation.adProviders
        val adProviderNames = ArrayList<CharSequence>(adProviders.size)
        adProviders.forEach { provider -> adProviderNames.add(provider.name) }

        // The index from the dialog maps straight into adProviders because the name list is built
        // in the same order and length. The dialog has no message, since a message hides the list.
        AlertDialog.Builder(context)
                .setTitle(R.string.consent_dialog_title)
                .setItems(adProviderNames.toTypedArray()) { _: DialogInterface, which: Int ->
                    val adProvider = adProviders[which]
                    // This opens the selected provider's privacy policy URL with ACTION_VIEW,
                    // which leaves the choice of app to the system.
                    val uri = Uri.parse(adProvider.privacyPolicyUrlString)
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
                .setPositiveButton(R.string.overall_ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .show()
    }

    private fun onConsentAdFree() {
        if (activity == null) return
        // The not-null assertion holds because of the guard above, and the ad-free flow itself is
        // left to the configured listener.
        ConsentsConfig.onConsentAdFreeListener?.onConsentAdFreeClick(activity!!)
    }

    override fun onDestroyView() {
        // These are cleared before super so the fragment holds no views between onDestroyView and
        // a later onCreateView.
        rootConsent = null
        tvConsentText = null
        ivConsentImage = null
        bConsentAdsPersonalized = null
        bConsentAdsNonPersonalized = null
        bConsentAdFree = null
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        // If the host does not implement ConsentView, consentView stays uninitialized, and a later
        // nextPage call would throw UninitializedPropertyAccessException.
        if (context is ConsentView) consentView = context
        super.onAttach(context)
    }

}
