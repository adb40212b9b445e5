/*
 * Around closure that, when run, calls MyLocationActivity.fetchAddressBody with the activity, the
 * sendSms flag and the join point from its state array, in that slot order, and returns null.
 */
package de.solsarel.pnwpn.activity.accident_service;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FetchAddressClosure extends AroundClosure
{
    public FetchAddressClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] initialState) {
        MyLocationActivity.fetchAddressBody((MyLocationActivity) state[0], (Boolean) state[1], (JoinPoint) state[2]);
        return null;
    }

}
