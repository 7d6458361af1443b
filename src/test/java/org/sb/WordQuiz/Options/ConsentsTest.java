/*
 * Robolectric tests that walk the consent pager opened from Options: the detailed age page, then
 * the questions, analytics and ads pages. They check which buttons show, what each answer stores
 * in ConsentPreferences, and that finishing runs the registered callback. The helpers find a
 * page's fragment by its consent id and idle the main looper after each click, so pager moves and
 * dialogs settle before the next check. One test switches premium on, and it is reset after each
 * test.
 */
package org.sb.WordQuiz.Options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brasavex.libraries.consents.ConsentPage;
import com.brasavex.libraries.consents.ConsentsConfig;
import com.brasavex.libraries.consents.model.ConsentId;
import com.brasavex.libraries.consents.model.ConsentPreferences;
import com.brasavex.libraries.consents.model.UserConsent;
import com.brasavex.libraries.consents.ui.AdsConsentFragment;
import com.brasavex.libraries.consents.ui.ConsentActivity;
import com.brasavex.libraries.consents.ui.DetailedUserAgeFragment;
import com.brasavex.libraries.consents.ui.SimpleConsentFragment;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.sb.WordQuiz.MainActivity;
import org.sb.WordQuiz.R;
import org.sb.WordQuiz.Screens;

@RunWith(RobolectricTestRunner.class)
public class ConsentsTest {

	private ConsentActivity consents;
	private ConsentPreferences preferences;
	/**
	 * Flipped by the onConsentsFinished callback that openConsents registers before launching the
	 * consent screen.
	 */
	private boolean finished;

	private ConsentActivity openConsents() {
		MainActivity main = Screens.start();
		Screens.click(main, R.id.b_options);
		OptionsActivity options = Screens.next(main, OptionsActivity.class);
		Screens.click(options, R.id.bConsents);
		ConsentsConfig.INSTANCE.onConsentsFinished(activity -> finished = true);
		ActivityController<ConsentActivity> controller = Screens.launch(options, ConsentActivity.class);
		consents = controller.get();
		preferences = new ConsentPreferences(consents);
		return consents;
	}

	@After
	public void noPremium() {
		ConsentsConfig.INSTANCE.hasPremium(false);
	}

	private static void idle() {
		// Runs the main-looper tasks due within the next half second, which covers the page
		// changes these tests wait on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private String currentPage() {
		// Maps the pager's current index to the id of the configured page at that index, so pager
		// order is taken to be the config's page order.
		return ConsentsConfig.INSTANCE.getPages()
			.get(((androidx.viewpager.widget.ViewPager) consents.findViewById(R.id.pager)).getCurrentItem()).getId();
	}

	/** The view of the page with this id. */
	private View page(String id) {
		for (Fragment fragment : consents.getSupportFragmentManager().getFragments()) {
			// Any fragment not of the first two kinds is cast to the age fragment, so an
			// unexpected fragment type fails with a ClassCastException rather than the
			// AssertionError below.
			ConsentPage page = fragment instanceof SimpleConsentFragment
				? ((SimpleConsentFragment) fragment).getConsentPage()
				: fragment instanceof AdsConsentFragment ? ((AdsConsentFragment) fragment).getConsentPage()
				: ((DetailedUserAgeFragment) fragment).getConsentPage();
			if (page.getId().equals(id)) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no page " + id);
	}

	private void click(View view, int id) {
		view.findViewById(id).performClick();
		idle();
	}

	private void pick(View agePage, String day, String month, String year) {
		select(agePage.findViewById(R.id.spDay), day);
		select(agePage.findViewById(R.id.spMonth), month);
		select(agePage.findViewById(R.id.spYear), year);
	}

	/**
	 * Selects the first item whose text equals the given one, and fails the test when none does.
	 */
	private void select(Spinner spinner, String item) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(item)) {
				spinner.setSelection(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no item " + item);
	}

	private View root() {
		return consents.getWindow().getDecorView();
	}

	@Test
	public void consentPagesStoreEachAnswerAndFinish() {
		openConsents();
		assertEquals(ConsentId.DETAILED_USER_AGE_CONSENT, currentPage());
		View age = page(ConsentId.DETAILED_USER_AGE_CONSENT);
		TextView error = age.findViewById(R.id.tvUserAgeIncorrectDate);
		// On the age page the shared Agree button is hidden, and confirming with no date picked
		// shows the incorrect-date error.
		assertEquals(View.GONE, root().findViewById(R.id.bAgree).getVisibility());
		click(age, R.id.bConfirm);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(consents.getString(R.string.user_age_incorrect_date), error.getText().toString());
		// 31 February is rejected: the error stays and the day spinner goes back to its first
		// item. A valid 15 June 2000 then clears the error.
		pick(age, "31", "02", "2000");
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(0, ((Spinner) age.findViewById(R.id.spDay)).getSelectedItemPosition());
		pick(age, "15", "06", "2000");
		assertEquals(View.INVISIBLE, error.getVisibility());
		click(age, R.id.bConfirm);
		assertEquals(UserConsent.AGE_OVER_18, preferences.getConsentAnswer(ConsentId.DETAILED_USER_AGE_CONSENT));

		// Confirming moves on to the questions page, where Agree is shown and stores AGREE.
		assertEquals(ConsentId.QUESTIONS_CONSENT, currentPage());
		assertEquals(View.VISIBLE, root().findViewById(R.id.bAgree).getVisibility());
		click(root(), R.id.bAgree);
		assertEquals(UserConsent.AGREE, preferences.getConsentAnswer(ConsentId.QUESTIONS_CONSENT));

		assertEquals(ConsentId.ANALYTICS_CONSENT, currentPage());
		TextView analytics = page(ConsentId.ANALYTICS_CONSENT).findViewById(R.id.tvConsentText);
		// The analytics text starts as a show-more prompt and expands to the full content when
		// tapped.
		assertEquals(consents.getString(R.string.consent_show_more), analytics.getText().toString());
		click(page(ConsentId.ANALYTICS_CONSENT), R.id.tvConsentText);
		assertEquals(consents.getString(R.string.consent_analytics_content), analytics.getText().toString());
		click(root(), R.id.bDisagree);
		assertEquals(UserConsent.DISAGREE, preferences.getConsentAnswer(ConsentId.ANALYTICS_CONSENT));

		assertEquals(ConsentId.ADS_CONSENT, currentPage());
		View ads = page(ConsentId.ADS_CONSENT);
		// Without premium the ad-free button is gone. Tapping the providers link lists them in a
		// dialog, and picking one opens that provider's privacy policy URL.
		assertEquals(View.GONE, ads.findViewById(R.id.bConsentAdFree).getVisibility());
		click(ads, R.id.tvConsentAdsAdProviders);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().getListView().isShown());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(ConsentInformation.getInstance(consents).getAdProviders().get(0).getPrivacyPolicyUrlString(),
			Screens.started(consents, Intent.ACTION_VIEW).getDataString());

		// Back returns one page. Answering analytics again moves forward, and choosing
		// non-personalized ads stores that answer and sets the ads SDK status; as the last page,
		// it also runs the finished callback and closes the activity.
		consents.onBackPressed();
		idle();
		assertEquals(ConsentId.ANALYTICS_CONSENT, currentPage());
		click(root(), R.id.bDisagree);
		click(page(ConsentId.ADS_CONSENT), R.id.bConsentAdsNonPersonalized);
		assertEquals(UserConsent.ADS_NON_PERSONALIZED, preferences.getConsentAnswer(ConsentId.ADS_CONSENT));
		assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(consents).getConsentStatus());
		assertTrue(finished);
		assertTrue(consents.isFinishing());
	}

	@Test
	public void aChildCannotAgreeAndPremiumOffersAdFree() {
		ConsentsConfig.INSTANCE.hasPremium(true);
		openConsents();
		// A 2020 birth date is stored as under 13. For that answer Agree is invisible on the
		// following pages, so only Disagree moves on.
		pick(page(ConsentId.DETAILED_USER_AGE_CONSENT), "01", "01", "2020");
		click(page(ConsentId.DETAILED_USER_AGE_CONSENT), R.id.bConfirm);
		assertEquals(UserConsent.AGE_UNDER_13, preferences.getConsentAnswer(ConsentId.DETAILED_USER_AGE_CONSENT));
		assertEquals(View.INVISIBLE, root().findViewById(R.id.bAgree).getVisibility());
		click(root(), R.id.bDisagree);
		assertEquals(ConsentId.ANALYTICS_CONSENT, currentPage());
		assertEquals(View.INVISIBLE, root().findViewById(R.id.bAgree).getVisibility());
		click(root(), R.id.bDisagree);
		View ads = page(ConsentId.ADS_CONSENT);
		// With premium, the ad-free button shows and the personalized option is gone.
		assertEquals(View.VISIBLE, ads.findViewById(R.id.bConsentAdFree).getVisibility());
		assertEquals(View.GONE, ads.findViewById(R.id.bConsentAdsPersonalized).getVisibility());

		// Three backs from the ads page reach the age page, and one more back there closes the
		// activity.
		consents.onBackPressed();
		consents.onBackPressed();
		consents.onBackPressed();
		idle();
		assertEquals(ConsentId.DETAILED_USER_AGE_CONSENT, currentPage());
		consents.onBackPressed();
		assertTrue(consents.isFinishing());
	}
}
