package com.alvatia.public_classes;

import ai.digitap.faceclient.utils.DTSensorBiometrics;

/**
 * Runnable that dispatches on kind. Kind 0 calls one static helper and every other value calls
 * another.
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
                DTSensorBiometrics.b(this.biometrics);
                return;
            default:
                DTSensorBiometrics.a(this.biometrics);
                return;
        }
    }
}
