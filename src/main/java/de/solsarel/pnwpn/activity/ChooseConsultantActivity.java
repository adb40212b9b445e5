/*
 * Shows the consultant selection web page in a WebView with JavaScript, geolocation and a
 * JavaScript bridge, and sends mail, phone and foreign-site links to other apps. onCreate only
 * sets the layout and builds a spinner dialog. onStart configures the WebView, installs the bridge
 * and both clients, and loads the productive URL, so the page reloads each time the activity
 * becomes visible. The spinner is shown while a page loads and hidden when it finishes or the
 * activity stops.
 */
package de.solsarel.pnwpn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.net.GeoLocationClient;
import de.solsarel.pnwpn.net.JSInterface;

public class ChooseConsultantActivity extends BaseActivity {

    private WebView webView;

    private ProgressDialog progressDialog;

    private JSInterface jsi;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose_consultant_page);

        setHasTopImage(false);

        webView = (WebView) findViewById(R.id.choose_consultant_webview);
        progressDialog = new ProgressDialog(this);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.progress_bar_text));
        // With cancel disabled, the back key cannot close the spinner; only onPageFinished or
        // onStop dismiss it.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onStart() {

        super.onStart();


        // A new bridge object is built on every start; consultantHelper is not declared here, so
        // it comes from the superclass chain.
        jsi = new JSInterface(this, consultantHelper);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // Scripts on the page reach jsi under the global name ConsultantJSInterface.
        webView.addJavascriptInterface(jsi, "ConsultantJSInterface");

        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath("/data/data/pnwpn");
        webView.getSettings().setSaveFormData(false);
        final GeoLocationClient geoLocationClient = new GeoLocationClient(this);
        // Geolocation permission requests from the page go to the WebChromeClient, which here is
        // GeoLocationClient.
        webView.setWebChromeClient(geoLocationClient);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {

                super.onPageStarted(view, url, favicon);

                progressDialog.show();
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {

                // The check is a plain substring test of the finished URL against the resource
                // string.
                if (url.contains(getString(R.string.choose_consultant_success_page_regex))) {

                    webView.loadUrl("javascript: pushConsultantAndroid()");
                }

                progressDialog.dismiss();
                // Runs after every finished page, success page included, scrolling it 175 down.
                webView.loadUrl("javascript: window.scrollBy(0,175);");
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

                // Returning true in these branches stops the WebView from navigating to the link
                // itself.
                if (url.startsWith("mailto:")) {

                    MailTo mt = MailTo.parse(url);
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_EMAIL, new String[] {mt.getTo()});
                    i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
                    i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
                    i.putExtra(Intent.EXTRA_CC, new String[] {mt.getCc()});
                    // The message/rfc822 type limits the chooser to apps that handle e-mail.
                    i.setType("message/rfc822");
                    startActivity(i);
                    // Reloads the current page so it does not remain in the state left by the mail
                    // link.
                    view.reload();

                    return true;

                } else if (url.startsWith("tel:")) {

                    // ACTION_DIAL only opens the dialer with the number filled in; no call is
                    // placed.
                    Intent dialerIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(dialerIntent);

                    return true;

                } else if (!Uri.parse(getString(R.string.choose_consultant_url_productive)).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {

                    // Pages of other sites open in the browser, so only the consultant site
                    // reaches the JavaScript bridge.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                    return true;
                }
                // Every other URL of the consultant site loads inside this WebView.
                return false;
            }
        });

        String consultantUrl = getString(R.string.choose_consultant_url_productive);

        webView.loadUrl(consultantUrl);
    }

    @Override
    protected void onStop() {

        super.onStop();

        // The dialog may already be closed when the activity stops after a finished load, so it is
        // dismissed only when showing.
        if (progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }

    @Override
    public String getCustomTitleBarText() {

        return getString(R.string.choose_consultant_title);
    }
}
