/*
 * Shows the abroad liability loss page, which has two text sections, each under a touchable title.
 * The view id of each title is mapped to the view of its section. One
 * ExpandableListTitleTouchListener, built from that map and the application context, is attached
 * to both titles, so it is given the section that belongs to each title.
 */
package de.solsarel.pnwpn.activity.accident_service.conduct_tipps;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.BaseActivity;
import de.solsarel.pnwpn.ui.handlers.ExpandableListTitleTouchListener;

import java.util.HashMap;

public class AbroadLiabilityLossActivity extends BaseActivity {

   private HashMap<Integer, View> viewSections;
   private TextView title1;
   private TextView title2;

   /**
    * {@inheritDoc}
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);
      setContentView(R.layout.abroad_liability_loss_page);

      // These lookups need setContentView to have run first; without a layout set, findViewById
      // returns null.
      this.title1 = (TextView) findViewById(R.id.abroad_liability_loss_text_1_title);
      this.title2 = (TextView) findViewById(R.id.abroad_liability_loss_text_2_title);

      this.viewSections = new HashMap<Integer, View>(2);
      // The keys are the same ids as the two title views that get the listener below.
      this.viewSections.put(R.id.abroad_liability_loss_text_1_title, findViewById(R.id.abroad_liability_loss_section_1));
      this.viewSections.put(R.id.abroad_liability_loss_text_2_title, findViewById(R.id.abroad_liability_loss_section_2));

      final ExpandableListTitleTouchListener listener = new ExpandableListTitleTouchListener(this.viewSections, getApplicationContext());
      this.title1.setOnTouchListener(listener);
      this.title2.setOnTouchListener(listener);

   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getCustomTitleBarText() {
      return getString(R.string.abroad_liability_loss_titlebar_text);
   }

}
