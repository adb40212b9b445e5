package de.solsarel.pnwpn.ui.handlers;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

/**
 * Touching a section title shows its section when hidden and hides it when shown. The map holds
 * title view id -> section view.
 */
public class ExpandableListTitleTouchListener implements View.OnTouchListener {

    private HashMap<Integer, View> viewSections;

    public ExpandableListTitleTouchListener(HashMap<Integer, View> viewSections, Context context) {
        this.viewSections = viewSections;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // One tap toggles once: only the finger lifting acts, every event is consumed.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            View section = viewSections.get(view.getId());
            if (section != null) {
                section.setVisibility(section.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }
        return true;
    }
}
