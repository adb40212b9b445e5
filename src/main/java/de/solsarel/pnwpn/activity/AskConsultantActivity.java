/*
 * Shows the consultant web site in a WebView and bridges it to the app. onCreate builds the
 * WebView reference and a spinner dialog. onStart enables JavaScript, registers a JSInterface
 * built on the inherited consultantHelper, and installs the client. onResume then loads the page.
 * The client shows the spinner while pages load. It hands mailto:, tel: and links to other hosts
 * to outside apps. When the success page finishes loading, it calls a page function so the site
 * can report the chosen consultant back through the bridge.
 */
package de.solsarel.pnwpn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.net.JSInterface;

public class AskConsultantActivity extends BaseActivity {
    private JSInterface jsi;
    private WebView webView;
    private ProgressDialog progressDialog;

    private class AskConsultantWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The dialog is not cancelable, so it blocks the screen until onPageFinished hides it.
            progressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // The success page is recognised by a substring taken from a string resource, not by
            // an exact URL match.
            if (url.contains(getString(R.string.choose_consultant_success_page_regex))) {
                webView.loadUrl("javascript: pushConsultantAndroid()");
            }

            // hide keeps the dialog so it can be shown again on the next page start. onStop
            // dismisses it for good.
            progressDialog.hide();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto: and tel: are checked before the host comparison, so these links are never
            // compared against the consultant host.
            if (url.startsWith("mailto:")) {
                MailTo mailTo = MailTo.parse(url);

                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                i.putExtra(Intent.EXTRA_CC, new String[]{mailTo.getCc()});

                // The message/rfc822 type limits the chooser to apps that handle e-mail.
                i.setType("message/rfc822");

                startActivity(i);

                // The WebView is reloaded after the mail app is started so that it stays on its
                // current page.
                view.reload();

                return true;
            }

            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            // Pages of other sites open in the browser, so only the consultant site reaches the
            // JavaScript bridge.
            if (!Uri.parse(getString(R.string.ask_consultant_url_productive)).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            // false lets the WebView load every other URL of the consultant site itself.
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose_consultant_page);

        setHasTopImage(false);

        webView = (WebView) findViewById(R.id.choose_consultant_webview);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.progress_bar_text));
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The bridge gets consultantHelper, which BaseActivity.onCreate created, so onCreate must
        // already have run.
        jsi = new JSInterface(this, consultantHelper);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The page's script reaches jsi under the name ConsultantJSInterface. Because this runs in
        // every onStart, the object is registered again each time the screen returns.
        webView.addJavascriptInterface(jsi, "ConsultantJSInterface");

        webView.setWebViewClient(new AskConsultantWebViewClient());
    }

    @Override
    protected void onResume() {
        super.onResume();

        String urlToLoad;

        if (consultantData != null) {
            // A stored consultant adds its agency and order numbers as query parameters. For
            // example, agenturId 12 and ordNumber 3 give the base URL followed by
            // ?agenturNummer=12&ordnung=3. Because this is in onResume, the page reloads every
            // time the screen comes back to the front.
            urlToLoad = getString(R.string.ask_consultant_url_productive) + "?agenturNummer=" + consultantData.agenturId + "&ordnung=" + consultantData.ordNumber;
        } else {
            urlToLoad = getString(R.string.ask_consultant_url_productive);
        }

        webView.loadUrl(urlToLoad);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // dismiss releases the dialog window when the activity stops, so it does not outlive the
        // visible screen.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public String getCustomTitleBarText() {
        return getString(R.string.ask_consultant_title);
    }
}
