/*
 * Around closure whose run calls ClaimFormActivity.fetchAddressBody with the activity and join
 * point held in state[0] and state[1].
 */
package de.solsarel.pnwpn.activity.claimform;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FetchAddressClosure extends AroundClosure {
    public FetchAddressClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ClaimFormActivity.fetchAddressBody((ClaimFormActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
