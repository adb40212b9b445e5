package de.solsarel.pnwpn.ui.custom;

import android.app.Activity;
import android.widget.TextView;

import de.solsarel.pnwpn.R;

/**
 * Puts a text into the title bar of the activity's current layout.
 */
public class CustomWindowTitleBarSetter {

    /**
     * A layout without the title bar (e.g. the start page) is left as it is.
     */
    public static void setTitleBar(Activity activity, String text) {
        TextView titleText = (TextView) activity.findViewById(R.id.window_title_bar_text);
        if (titleText != null) {
            titleText.setText(text);
        }
    }
}
