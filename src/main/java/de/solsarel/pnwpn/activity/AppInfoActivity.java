/*
 * Shows the static app-info layout and supplies the text that BaseActivity puts into the custom
 * title bar when the screen starts.
 */
package de.solsarel.pnwpn.activity;

import android.os.Bundle;

import de.solsarel.pnwpn.R;

public class AppInfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_info_page);
    }

    @Override
    public String getCustomTitleBarText() {
        return getString(R.string.app_info_titlebar_text);
    }
}
