/*
 * Around closure whose run calls ClaimFormActivity.createPreCameraDialogBody with the activity and
 * join point held in state[0] and state[1].
 */
package de.solsarel.pnwpn.activity.claimform;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreatePreCameraDialogClosure extends AroundClosure {
    public CreatePreCameraDialogClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ClaimFormActivity.createPreCameraDialogBody((ClaimFormActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
