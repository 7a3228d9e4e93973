/*
 * Builds the activity-scoped Hilt component for the app's main activity. The injector first calls
 * activity() to record the activity, then build(), which hands off to createActivityComponent.
 * That method fails if activity() was never called. It then creates a component wired to the
 * singleton and activity-retained components given to the constructor.
 */
package mx.com.garrevan;

import android.app.Activity;

public final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    public Hilt_MainActivity activity;
    public final DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonComponent;
    public final DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedComponent;

    public ActivityComponentBuilder(DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonComponent,
            DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    public final dagger.hilt.android.components.ActivityComponent createActivityComponent() {
        dagger.internal.Preconditions.checkBuilderRequirement(this.activity, Activity.class);
        return new DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityCImpl(this.singletonComponent, this.activityRetainedComponent);
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
        // The cast throws ClassCastException for any activity that is not a Hilt_MainActivity.
        this.activity = (Hilt_MainActivity) activity;
        return this;
    }

    @Override
    public dagger.hilt.android.components.ActivityComponent build() {
        return createActivityComponent();
    }
}
