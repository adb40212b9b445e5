/*
 * Starts the web view activity with a URL and a title as extras, then checks that its web view
 * loaded exactly that URL and that the title bar shows the given title.
 */
package de.solsarel.pnwpn.activity.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.solsarel.pnwpn.R;

@RunWith(RobolectricTestRunner.class)
public class GeneralWebViewActivityTest {

    @Test
    public void showsGivenUrlAndTitle() {
        // The keys "url_extra" and "title" are the ones the activity reads, so the activity needs
        // no other input.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralWebViewActivity.class)
                .putExtra("url_extra", "https://www.insurance.example/seite")
                .putExtra("title", "Meine Seite");
        // setup() runs the activity through create, start and resume, so the page load has already
        // been requested.
        GeneralWebViewActivity activity = Robolectric.buildActivity(GeneralWebViewActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.choose_consultant_webview);
        // The shadow records the URL passed to loadUrl, so no network access takes place.
        assertEquals("https://www.insurance.example/seite", shadowOf(webView).getLastLoadedUrl());
        TextView title = activity.findViewById(R.id.window_title_bar_text);
        assertEquals("Meine Seite", title.getText().toString());
    }
}
