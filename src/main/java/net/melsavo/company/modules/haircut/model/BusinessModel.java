/*
 * Reply of getOrderBusiness; enable_cancel is false unless the reply sets it.
 */
package net.melsavo.company.modules.haircut.model;

import java.io.Serializable;

/**
 * Whether a paid appointment may still be cancelled (by phoning the service).
 */
public class BusinessModel implements Serializable {
    private boolean enable_cancel;

    public boolean isEnable_cancel() {
        return enable_cancel;
    }
}
