/*
 * Confirmation screen after a consultant is chosen, with one button that leads back to the start
 * screen, titled with the ask-consultant text.
 */
package de.solsarel.pnwpn.activity;

import android.os.Bundle;

import de.solsarel.pnwpn.R;

public class ChooseConsultantSuccActivity extends ActivityWithButtons {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.consultant_choose_succ_page);

        addNewButton(R.id.consultant_succ_btn, PNWStartScreenActivity.class);
    }

    @Override
    public String getCustomTitleBarText() {

        return getString(R.string.ask_consultant_title);
    }
}
