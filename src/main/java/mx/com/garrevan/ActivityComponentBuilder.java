package mx.com.garrevan;

import android.app.Activity;

/**
 * Builds the Hilt activity component. activity must be assigned before createActivityComponent is
 * called.
 */
public final class ActivityComponentBuilder {
    public Hilt_MainActivity activity;
    public final DaggerGarrevanApplication_HiltComponents_SingletonC.SingletonCImpl singletonComponent;
    public final DaggerGarrevanApplication_HiltComponents_SingletonC.ActivityRetainedCImpl activityRetainedComponent;

    public ActivityComponentBuilder(DaggerGarrevanApplication_HiltComponents_SingletonC.SingletonCImpl singletonComponent,
            DaggerGarrevanApplication_HiltComponents_SingletonC.ActivityRetainedCImpl activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    public final x5.a_2 createActivityComponent() {
        // The activity is only checked here; it is not passed to the component constructor.
        a3.a_2.b(this.activity, Activity.class);
        return new DaggerGarrevanApplication_HiltComponents_SingletonC.ActivityCImpl(this.singletonComponent, this.activityRetainedComponent);
    }
}
