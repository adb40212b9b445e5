package de.solsarel.pnwpn.activity.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.BaseActivity;

/**
 * Shows the page of the "url_extra" extra, with the "title" extra in the title bar. Links open in
 * the same view.
 */
public class GeneralWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose_consultant_page);

        WebView webView = (WebView) findViewById(R.id.choose_consultant_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url_extra"));
    }

    @Override
    public String getCustomTitleBarText() {
        return getIntent().getStringExtra("title");
    }
}
