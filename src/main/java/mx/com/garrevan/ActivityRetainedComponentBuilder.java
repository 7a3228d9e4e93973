/*
 * Builds the activity-retained Hilt component. A SavedStateHandleHolder must be supplied through
 * savedStateHandleHolder() before build(). createActivityRetainedComponent checks that
 * requirement, then creates the component linked to the singleton component given at construction.
 */
package mx.com.garrevan;

public final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    public dagger.hilt.android.internal.managers.SavedStateHandleHolder activityRetainedManager;
    public final DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonComponent;

    public ActivityRetainedComponentBuilder(DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonComponent) {
        this.singletonComponent = singletonComponent;
    }

    public final dagger.hilt.android.components.ActivityRetainedComponent createActivityRetainedComponent() {
        // checkBuilderRequirement throws IllegalStateException while the holder is still null, so
        // calling build() first fails instead of returning a component.
        dagger.internal.Preconditions.checkBuilderRequirement(this.activityRetainedManager, dagger.hilt.android.internal.managers.SavedStateHandleHolder.class);
        return new DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl(this.singletonComponent);
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(dagger.hilt.android.internal.managers.SavedStateHandleHolder holder) {
        this.activityRetainedManager = holder;
        return this;
    }

    @Override
    public dagger.hilt.android.components.ActivityRetainedComponent build() {
        return createActivityRetainedComponent();
    }
}
