package mx.com.garrevan;

/**
 * Gathers the inputs for either a fragment-scoped or a view-model-scoped Hilt component and builds
 * it on top of the singleton and activity-retained components it holds. The two Object fields are
 * shared slots. For a fragment component, activityComponent holds the activity component and host
 * holds the Fragment. For a view-model component, activityComponent holds the SavedStateHandle and
 * host holds the ViewModelLifecycle. asFragmentComponentBuilder and asViewModelComponentBuilder
 * expose this one instance through Hilt's builder interfaces; their setters fill the slots before
 * build() checks them. Fragments need the three-argument constructor and view models the
 * two-argument one.
 */
public final class HiltSubcomponentBuilder {
    public final DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedComponent;
    public Object activityComponent;
    public final DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonComponent;
    public Object host;

    public HiltSubcomponentBuilder(DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonComponent,
                                   DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedComponent,
                                   DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityCImpl activityComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.activityComponent = activityComponent;
    }

    /**
     * host must hold a Fragment before this call, and activityComponent must come from the
     * three-argument constructor.
     */
    public dagger.hilt.android.components.FragmentComponent buildFragmentComponent() {
        // Verifica que se haya asignado el fragmento
        dagger.internal.Preconditions.checkBuilderRequirement((androidx.fragment.app.Fragment) this.host, androidx.fragment.app.Fragment.class);
        // The cast needs activityComponent to still hold the activity component. If
        // savedStateHandle ran on this instance first, it throws ClassCastException.
        return new DaggerGarrevanApplication_HiltComponents_SingletonC$FragmentCImpl(this.singletonComponent, this.activityRetainedComponent, (DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityCImpl) this.activityComponent);
    }

    public GarrevanApplication_HiltComponents$ViewModelC buildViewModelComponent() {
        // Verifica que se hayan asignado las dependencias del ViewModel
        dagger.internal.Preconditions.checkBuilderRequirement((androidx.lifecycle.SavedStateHandle) this.activityComponent, androidx.lifecycle.SavedStateHandle.class);
        // Each check throws IllegalStateException naming the missing type when its slot is null.
        // The handle and lifecycle are only checked; just the two parent components reach the new
        // component.
        dagger.internal.Preconditions.checkBuilderRequirement((dagger.hilt.android.ViewModelLifecycle) this.host, dagger.hilt.android.ViewModelLifecycle.class);
        return new DaggerGarrevanApplication_HiltComponents_SingletonC$ViewModelCImpl(this.singletonComponent, this.activityRetainedComponent);
    }

    public HiltSubcomponentBuilder(DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonComponent,
                                   DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedComponent) {
        // activityComponent and host start null here, so build() fails until the view-model
        // setters have filled both.
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    /** This builder seen as Hilt's fragment component builder: fragment() fills host. */
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder asFragmentComponentBuilder() {
        // The anonymous builder writes into the enclosing instance's fields, so every builder
        // returned by this object shares the same host slot.
        return new dagger.hilt.android.internal.builders.FragmentComponentBuilder() {
            @Override
            public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragment(androidx.fragment.app.Fragment fragment) {
                // A later fragment() call replaces the earlier one; the last Fragment set is the
                // one build() checks.
                host = fragment;
                return this;
            }

            @Override
            public dagger.hilt.android.components.FragmentComponent build() {
                return buildFragmentComponent();
            }
        };
    }

    /** This builder seen as Hilt's view-model component builder: the handle fills activityComponent, the lifecycle host. */
    public dagger.hilt.android.internal.builders.ViewModelComponentBuilder asViewModelComponentBuilder() {
        return new dagger.hilt.android.internal.builders.ViewModelComponentBuilder() {
            @Override
            public dagger.hilt.android.internal.builders.ViewModelComponentBuilder savedStateHandle(androidx.lifecycle.SavedStateHandle handle) {
                // Overwrites the slot, so on an instance made with the activity component that
                // component is lost.
                activityComponent = handle;
                return this;
            }

            @Override
            public dagger.hilt.android.internal.builders.ViewModelComponentBuilder viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle lifecycle) {
                host = lifecycle;
                return this;
            }

            @Override
            public dagger.hilt.android.components.ViewModelComponent build() {
                return buildViewModelComponent();
            }
        };
    }
}
