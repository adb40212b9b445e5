/*
 * Drives the consultant screens under Robolectric. ChooseConsultantActivity and
 * AskConsultantActivity load pages into a WebView whose shadow records every loadUrl call. The
 * test then plays the page's part by calling the WebViewClient, the WebChromeClient and the
 * JSInterface bridge directly. It checks the ConsultantData rows through EntityHelper and the
 * intents each step starts. The recorded URL list is a static field, so it is cleared right before
 * the step whose URLs are checked.
 */
package de.solsarel.pnwpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.context.ApplicationContext;
import de.solsarel.pnwpn.net.JSInterface;
import de.solsarel.pnwpn.persistence.entity.ConsultantData;
import rs.codecentric.android.persistence.EntityHelper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConsultantActivityTest.RecordingWebView.class)
public class ConsultantActivityTest {

    /** Keeps every URL given to a WebView (the page scripts run through loadUrl too). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static so that the shadow Robolectric creates for each WebView and the test itself see
         * one list; nothing in the shadow resets it, hence the clear() before use.
         */
        static final List<String> URLS = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The URL is recorded and then passed on to super, so the shadow's getLastLoadedUrl,
            // which the tests assert on, keeps working.
            URLS.add(url);
            super.loadUrl(url);
        }
    }

    /**
     * A new helper on the application's database for each call; its constructor runs CREATE TABLE
     * IF NOT EXISTS, so reading works even before anything was stored.
     */
    private static EntityHelper<ConsultantData> helper(Activity activity) {
        return new EntityHelper<>((ApplicationContext) activity.getApplication(), ConsultantData.class);
    }

    @Test
    public void chosenConsultantIsStoredAndSuccessPageLeadsToStart() throws Exception {
        Activity activity = Robolectric.buildActivity(ChooseConsultantActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.choose_consultant_webview);
        assertEquals(activity.getString(R.string.choose_consultant_url_productive), shadowOf(webView).getLastLoadedUrl());
        JSInterface bridge = (JSInterface) shadowOf(webView).getJavascriptInterface("ConsultantJSInterface");
        WebViewClient client = shadowOf(webView).getWebViewClient();

        RecordingWebView.URLS.clear();
        // The finished URL contains the success-page pattern's text followed by "?id=7". The
        // client is expected to react by telling the page, through a javascript: URL, to push the
        // chosen consultant.
        client.onPageFinished(webView, "https://www.insurance.example/"
                + activity.getString(R.string.choose_consultant_success_page_regex) + "?id=7");
        assertTrue(RecordingWebView.URLS.contains("javascript: pushConsultantAndroid()"));
        List<String> granted = new ArrayList<>();
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.insurance.example",
                (origin, allow, retain) -> granted.add(origin + allow + retain));
        assertEquals("[https://www.insurance.exampletruefalse]", granted.toString());

        // The page calls the bridge on a thread of its own; a second choice replaces the first.
        for (String name : new String[] {"Alter Berater", "Erika Muster"}) {
            // Each push runs on its own thread and is joined before the next one starts. One row
            // with id 1 holding the second name shows the choice was replaced. Without
            // AUTOINCREMENT the first row of an emptied table gets id 1 again, so id 1 holds
            // either way.
            Thread page = new Thread(() -> bridge.pushConsultant(name, "4711", "0815"));
            page.start();
            page.join();
        }
        assertEquals(1, helper(activity).listAll().size());
        ConsultantData stored = helper(activity).findById(1L);
        assertEquals("Erika Muster", stored.name);
        assertEquals("4711", stored.agenturId);
        assertEquals("0815", stored.ordNumber);

        // The push also started ChooseConsultantSuccActivity; its button is expected to lead to
        // the start screen.
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseConsultantSuccActivity.class.getName(), success.getComponent().getClassName());
        Activity succ = Robolectric.buildActivity(ChooseConsultantSuccActivity.class, success).setup().get();
        succ.findViewById(R.id.consultant_succ_btn).performClick();
        assertEquals(PNWStartScreenActivity.class.getName(),
                shadowOf(succ).getNextStartedActivity().getComponent().getClassName());

        // mailto and tel links return true, meaning the WebView does not load them. They become
        // ACTION_SEND and ACTION_DIAL intents instead.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:berater@insurance.example"));
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0301234567"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void askPageCarriesStoredConsultantNumbers() {
        // This first instance is built before any consultant is stored, so the bare productive URL
        // is loaded.
        Activity bare = Robolectric.buildActivity(AskConsultantActivity.class).setup().get();
        String url = bare.getString(R.string.ask_consultant_url_productive);
        WebView webView = bare.findViewById(R.id.choose_consultant_webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        ConsultantData consultant = new ConsultantData();
        consultant.agenturId = "4711";
        consultant.ordNumber = "0815";
        // The consultant's id is 0, so saveOrUpdate inserts it and sets its id to 1; the unset
        // name is stored as NULL.
        helper(bare).saveOrUpdate(consultant);

        // A new instance reads the stored row and appends agenturNummer=4711 and ordnung=0815 as
        // query parameters.
        Activity ask = Robolectric.buildActivity(AskConsultantActivity.class).setup().get();
        webView = ask.findViewById(R.id.choose_consultant_webview);
        assertEquals(url + "?agenturNummer=4711&ordnung=0815", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pagesOfOtherSitesOpenInTheBrowser() {
        // Both activities share the same rule. A page of the own site returns false and loads in
        // the WebView; another host returns true and is sent to ACTION_VIEW with the unchanged
        // URL.
        for (Class<? extends Activity> type : List.of(ChooseConsultantActivity.class, AskConsultantActivity.class)) {
            Activity activity = Robolectric.buildActivity(type).setup().get();
            WebView webView = activity.findViewById(R.id.choose_consultant_webview);
            WebViewClient client = shadowOf(webView).getWebViewClient();

            assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.insurance.example/berater/kontakt"));
            assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.elsewhere.example/"));
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://www.elsewhere.example/", browser.getDataString());
        }
    }
}
