/*
 * Creates the only instance at class load, since the constructor is private; init passes the given
 * Application straight to ResponseHelper.initialize.
 */
package app.common.core.init;

import android.app.Application;

import app.translate.ResponseHelper;

/**
 * Sets up the translation module when the application starts.
 */
public final class AppInitializer {

    public static final AppInitializer instance = new AppInitializer();

    private AppInitializer() {
    }

    public void init(Application application) {
        ResponseHelper.initialize(application);
    }
}
