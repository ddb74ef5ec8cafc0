package com.alvatia.public_classes;

import ai.digitap.faceclient.utils.DTSensorBiometrics;

/**
 * Runnable that dispatches on kind. Kind 0 starts the sensor tracking and every other value stops
 * it.
 */
public final class BiometricsTask implements Runnable {
    public final int kind;
    public final DTSensorBiometrics biometrics;

    public BiometricsTask(DTSensorBiometrics biometrics, int i) {
        this.kind = i;
        this.biometrics = biometrics;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.biometrics.start();
                return;
            default:
                this.biometrics.stop();
                return;
        }
    }
}
