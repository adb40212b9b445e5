package de.solsarel.pnwpn.net;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import de.solsarel.pnwpn.activity.ChooseConsultantSuccActivity;
import de.solsarel.pnwpn.persistence.entity.ConsultantData;

import rs.codecentric.android.persistence.EntityHelper;

/**
 * Bridge that the consultant page reaches as "ConsultantJSInterface". Its pushConsultantAndroid()
 * hands over the chosen consultant.
 */
public class JSInterface {

    private final Activity activity;
    private final EntityHelper<ConsultantData> consultantHelper;

    public JSInterface(Activity activity, EntityHelper<ConsultantData> consultantHelper) {
        this.activity = activity;
        this.consultantHelper = consultantHelper;
    }

    /**
     * Stores the consultant as consultant 1, replacing an earlier one, and opens the success page.
     */
    @JavascriptInterface
    public void pushConsultant(String name, String agenturId, String ordNumber) {
        ConsultantData consultant = new ConsultantData();
        consultant.name = name;
        consultant.agenturId = agenturId;
        consultant.ordNumber = ordNumber;

        // After deleteAll the insert gets id 1 again.
        consultantHelper.deleteAll();
        consultantHelper.saveOrUpdate(consultant);

        activity.startActivity(new Intent(activity, ChooseConsultantSuccActivity.class));
    }
}
