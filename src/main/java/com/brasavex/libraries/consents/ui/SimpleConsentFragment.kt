/*
 * Shows one ConsentPage as a title, an image, a background color and HTML text, reading every
 * value from the consentPage property. That property must be set before the view is created. A
 * collapsed page first shows an underlined show-more label at 14sp, and tapping it swaps in the
 * full HTML content at 18sp.
 */
package com.brasavex.libraries.consents.ui

import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.brasavex.libraries.consents.ConsentPage
import com.brasavex.libraries.consents.R

class SimpleConsentFragment : Fragment() {

    private var tvConsentText: TextView? = null
    private var tvConsentTitle: TextView? = null
    private var rootConsent: ViewGroup? = null
    private var ivConsentImage: ImageView? = null


    /**
     * Read with !! in onViewCreated and the helpers, so a page left null fails as soon as the view
     * is built.
     */
    var consentPage: ConsentPage? = null


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_simple_consent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvConsentText = view.findViewById(R.id.tvConsentText)
        tvConsentTitle = view.findViewById(R.id.tvConsentTitle)
        rootConsent = view.findViewById(R.id.rootSimpleConsent)
        ivConsentImage = view.findViewById(R.id.ivConsentImage)
        if (consentPage?.collapsed == true) {
            val content = SpannableString(view.context.getString(R.string.consent_show_more))
            // The span covers 0 to length, so the whole show-more label is underlined.
            content.setSpan(UnderlineSpan(), 0, content.length, 0)

            tvConsentText?.text = content
            // The click listener stays attached after the text expands, and collapsed is never
            // changed here, so each later tap sets the same full text again.
            tvConsentText?.setOnClickListener {
                onConsentTextClick()
            }

            tvConsentText?.setTextSize(14f)
        } else {
            setConsentText()
        }

        ivConsentImage?.setImageResource(consentPage!!.imageRes)
        tvConsentTitle?.setText(consentPage!!.title)
        setBackground()
    }


    private fun setBackground() {
        context?.let { context ->
            rootConsent?.setBackgroundColor(
                    ContextCompat.getColor(context,
                            consentPage!!.colorRes))
        }
    }

    private fun setConsentText() {
        // The text is parsed as HTML, and the movement method makes its links respond to taps.
        val result = Html.fromHtml(getString(consentPage!!.content))

        tvConsentText?.text = result
        tvConsentText?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun onConsentTextClick() {
        if (consentPage!!.collapsed) {
            tvConsentText?.setTextSize(18f)
            setConsentText()
        }
    }

    override fun onDestroyView() {
        tvConsentTitle = null
        tvConsentText = null
        rootConsent = null
        ivConsentImage = null
        super.onDestroyView()
    }

}
