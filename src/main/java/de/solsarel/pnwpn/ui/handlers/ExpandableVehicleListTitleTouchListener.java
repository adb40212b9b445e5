package de.solsarel.pnwpn.ui.handlers;

import android.view.MotionEvent;
import android.view.View;

import de.solsarel.pnwpn.R;
import de.solsarel.pnwpn.activity.my_data.VehiclesDataActivity;

import java.util.HashMap;

/**
 * Keeps at most one of the five vehicle sections open. The open vehicle's inputs are gathered
 * before it closes; the opened one gets the inputs pointed at it and filled. The map holds title
 * view id -> section view.
 */
public class ExpandableVehicleListTitleTouchListener implements View.OnTouchListener {

    /**
     * Title ids in vehicle order: the position is the vehicle's index.
     */
    private static final int[] TITLE_IDS = {R.id.vehicle1_title, R.id.vehicle2_title, R.id.vehicle3_title,
            R.id.vehicle4_title, R.id.vehicle5_title};

    private HashMap<Integer, View> viewSections;
    private VehiclesDataActivity activity;

    public ExpandableVehicleListTitleTouchListener(HashMap<Integer, View> viewSections, VehiclesDataActivity activity) {
        this.viewSections = viewSections;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        int index = -1;
        for (int i = 0; i < TITLE_IDS.length; i++) {
            if (TITLE_IDS[i] == view.getId()) {
                index = i;
            }
        }
        int openIndex = activity.selectedItemIndex;
        if (openIndex >= 0) {
            activity.gatherDataForVehicle(openIndex);
            viewSections.get(TITLE_IDS[openIndex]).setVisibility(View.GONE);
        }
        if (index == openIndex) {
            activity.selectedItemIndex = -1;
            return true;
        }
        View section = viewSections.get(view.getId());
        section.setVisibility(View.VISIBLE);
        activity.setInputFields(section);
        activity.fillDataForVehicle(index);
        activity.selectedItemIndex = index;
        return true;
    }
}
