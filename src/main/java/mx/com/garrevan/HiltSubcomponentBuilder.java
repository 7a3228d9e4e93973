package mx.com.garrevan;

/**
 * Builds either fragment or view-model components. Which constructor was used decides whether
 * activityComponent starts filled.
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
     * host must hold a d1.y_2 before this call, and activityComponent must come from the
     * three-argument constructor.
     */
    public x5.c_2 buildFragmentComponent() {
        // Verifica que se haya asignado el fragmento
        a3.a_2.b((d1.y_2) this.host, d1.y_2.class);
        return new DaggerGarrevanApplication_HiltComponents_SingletonC$FragmentCImpl(this.singletonComponent, this.activityRetainedComponent, (DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityCImpl) this.activityComponent);
    }

    /**
     * Both activityComponent and host must be assigned beforehand, because the two-argument
     * constructor leaves both null.
     */
    public GarrevanApplication_HiltComponents$ViewModelC buildViewModelComponent() {
        // Verifica que se hayan asignado las dependencias del ViewModel
        a3.a_2.b((g1.n0_2) this.activityComponent, g1.n0_2.class);
        a3.a_2.b((dagger.hilt.android.internal.lifecycle.d_2) this.host, dagger.hilt.android.internal.lifecycle.d_2.class);
        return new DaggerGarrevanApplication_HiltComponents_SingletonC$ViewModelCImpl(this.singletonComponent, this.activityRetainedComponent);
    }

    /**
     * Leaves activityComponent and host unset; they must be assigned before building a view-model
     * component.
     */
    public HiltSubcomponentBuilder(DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonComponent,
                                   DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }
}
