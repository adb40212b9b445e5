/*
 * Around closure that, when run, calls MyLocationActivity.setUpMapIfNeededBody with the activity
 * and the join point from its state array, in that slot order, and returns null.
 */
package de.solsarel.pnwpn.activity.accident_service;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SetUpMapIfNeededClosure extends AroundClosure
{
    public SetUpMapIfNeededClosure (Object[] state){
        super(state);
    }

    @Override
    public Object run (Object[] initialState){
        MyLocationActivity.setUpMapIfNeededBody((MyLocationActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
