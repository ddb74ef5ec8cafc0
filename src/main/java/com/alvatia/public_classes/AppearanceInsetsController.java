/*
 * Maps the light status-bar and light navigation-bar flags onto appearance bits of the inherited
 * controller. Status bars use bit value 8 and navigation bars use 16, and passing false writes 0.
 */
package com.alvatia.public_classes;

import android.view.Window;

public final class AppearanceInsetsController extends Api30WindowInsetsController {
    public AppearanceInsetsController(Window window, DecorViewController decorViewController) {
        super(window, decorViewController);
    }

    @Override
    public final boolean isLightStatusBars() {
        // Tests only the status-bar bit (8), so other appearance bits set on the controller do not
        // affect the result.
        return (this.controller.getSystemBarsAppearance() & 8) != 0;
    }

    @Override
    public final void setLightNavigationBars(boolean light) {
        int i;
        if (light) {
            i = 16;
        } else {
            i = 0;
        }
        BiometricCompat.setNavigationBarsAppearance(this.controller, i);
    }

    @Override
    public final void setLightStatusBars(boolean light) {
        int i;
        if (light) {
            i = 8;
        } else {
            i = 0;
        }
        BiometricCompat.setStatusBarsAppearance(this.controller, i);
    }
}
