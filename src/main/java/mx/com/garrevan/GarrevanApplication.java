/*
 * After the superclass's onCreate, builds an AppComponent from this application and keeps it in
 * appContainer.
 */
package mx.com.garrevan;

import app.navigation.AppComponent;

public final class GarrevanApplication extends Hilt_GarrevanApplication {

    public AppComponent appContainer;

    @Override
    public final void onCreate() {
        super.onCreate();
        appContainer = new AppComponent(this);
    }
}
