package mx.com.garrevan;

/**
 * activityRetainedManager must be set before createActivityRetainedComponent. It is checked, but
 * the component is built from the singleton component alone.
 */
public final class ActivityRetainedComponentBuilder {
    public dagger.hilt.android.internal.managers.d_2 activityRetainedManager;
    public final DaggerGarrevanApplication_HiltComponents_SingletonC.SingletonCImpl singletonComponent;

    public ActivityRetainedComponentBuilder(DaggerGarrevanApplication_HiltComponents_SingletonC.SingletonCImpl singletonComponent) {
        this.singletonComponent = singletonComponent;
    }

    public final x5.b_2 createActivityRetainedComponent() {
        a3.a_2.b(this.activityRetainedManager, dagger.hilt.android.internal.managers.d_2.class);
        return new DaggerGarrevanApplication_HiltComponents_SingletonC.ActivityRetainedCImpl(this.singletonComponent);
    }
}
