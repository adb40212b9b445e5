/*
 * Shows the kasko loss page, which has four text sections, each under a touchable title. Each
 * title's view id is mapped to the view of its section. One shared
 * ExpandableListTitleTouchListener, built from that map and the application context, is attached
 * to all four titles. Adding a section means adding its title field, a map entry and a
 * setOnTouchListener call, in that order.
 */
package de.solsarel.pnwpn.activity.accident_service.conduct_tipps;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.BaseActivity;
import de.solsarel.pnwpn.ui.handlers.ExpandableListTitleTouchListener;

import java.util.HashMap;

public class KaskoLossActivity extends BaseActivity {

   private HashMap<Integer, View> viewSections;
   private TextView title1;
   private TextView title2;
   private TextView title3;
   private TextView title4;

   /**
    * {@inheritDoc}
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);
      setContentView(R.layout.kasko_loss_page);

      // These lookups rely on setContentView having inflated the kasko layout just before.
      this.title1 = (TextView) findViewById(R.id.kasko_loss_text_1_title);
      this.title2 = (TextView) findViewById(R.id.kasko_loss_text_2_title);
      this.title3 = (TextView) findViewById(R.id.kasko_loss_text_3_title);
      this.title4 = (TextView) findViewById(R.id.kasko_loss_text_4_title);

      // The capacity of 2 is only a sizing hint: HashMap grows to hold all four entries.
      this.viewSections = new HashMap<Integer, View>(2);
      this.viewSections.put(R.id.kasko_loss_text_1_title, findViewById(R.id.kasko_loss_section_1));
      this.viewSections.put(R.id.kasko_loss_text_2_title, findViewById(R.id.kasko_loss_section_2));
      this.viewSections.put(R.id.kasko_loss_text_3_title, findViewById(R.id.kasko_loss_section_3));
      this.viewSections.put(R.id.kasko_loss_text_4_title, findViewById(R.id.kasko_loss_section_4));

      // A single listener instance serves every title and finds the section through the map key.
      final ExpandableListTitleTouchListener listener = new ExpandableListTitleTouchListener(this.viewSections, getApplicationContext());
      this.title1.setOnTouchListener(listener);
      this.title2.setOnTouchListener(listener);
      this.title3.setOnTouchListener(listener);
      this.title4.setOnTouchListener(listener);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getCustomTitleBarText() {
      return getString(R.string.kasko_loss_titlebar_text);
   }

}
