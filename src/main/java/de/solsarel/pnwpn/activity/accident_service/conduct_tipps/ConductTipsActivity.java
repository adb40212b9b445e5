/*
 * Shows the conduct tips menu page and pairs each of its three buttons with the activity for one
 * kind of loss: domestic liability, abroad liability and kasko. The pairing goes through
 * addNewButton from ActivityWithButtons, and it is done after the layout has been set.
 */
package de.solsarel.pnwpn.activity.accident_service.conduct_tipps;

import android.os.Bundle;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.ActivityWithButtons;

public class ConductTipsActivity extends ActivityWithButtons {

   /**
    * {@inheritDoc}
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);
      setContentView(R.layout.conduct_tips_page);

      /* add new buttons */
      addNewButton(R.id.behavior_tips_btn_1, DomesticLiabilityLossActivity.class);
      addNewButton(R.id.behavior_tips_btn_2, AbroadLiabilityLossActivity.class);
      addNewButton(R.id.behavior_tips_btn_3, KaskoLossActivity.class);

   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getCustomTitleBarText() {
      return getString(R.string.conduct_tips_titlebar_text);
   }

}
