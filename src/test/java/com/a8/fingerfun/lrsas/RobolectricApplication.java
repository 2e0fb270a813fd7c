package com.a8.fingerfun.lrsas;

/**
 * The app under Robolectric: a device always sets nativeLibraryDir, Robolectric leaves it null and
 * Fresco's SoLoader needs it.
 */
public class RobolectricApplication extends AApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getApplicationInfo().dataDir;
        super.onCreate();
    }
}
