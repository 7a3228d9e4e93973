/*
 * Supplies Hilt injection for BinaryReadTestFragment. The fragment context is wrapped in a context
 * that knows about the Hilt component, and the FragmentComponentManager is created lazily under
 * componentLock. The component is reached once on attach, and ViewModel creation goes through
 * Hilt's default factories. getContext and onGetLayoutInflater both return the wrapped context, so
 * views and lookups see the component.
 */
package mx.com.garrevan.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;

public abstract class Hilt_BinaryReadTestFragment extends Fragment implements GeneratedComponentManagerHolder {

    public ContextWrapper componentManager;
    public boolean contextAttached;
    /**
     * Volatile so the double-checked creation below publishes a fully built manager to other
     * threads.
     */
    public volatile FragmentComponentManager generatedComponentManager;
    public final Object componentLock = new Object();
    public boolean injectionDone = false;

    public Hilt_BinaryReadTestFragment() {
        super();
        this.contextAttached = false;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean isContextNull = true;

        ContextWrapper contextWrapper = componentManager;

        if (contextWrapper != null) {
            Context unwrappedActivity = FragmentComponentManager.findActivity(contextWrapper);

            // A second attach is only allowed with the same activity that the existing wrapper was
            // built from.
            if (unwrappedActivity != activity) {
                isContextNull = false;
            }
        }

        Preconditions.checkState(
                isContextNull,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initComponentManager();

        // Both overloads run on one attach, because the base onAttach(Context) calls
        // onAttach(Activity); the flag makes the component lookup run once.
        if (!injectionDone) {
            injectionDone = true;
            ((BinaryReadTestFragment_GeneratedInjector) generatedComponent())
                    .getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();

        if (!injectionDone) {
            injectionDone = true;
            ((BinaryReadTestFragment_GeneratedInjector) generatedComponent())
                    .getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseInflater =  super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the Hilt context wrapper as their context.
        return baseInflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(
                        baseInflater,
                        this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (generatedComponentManager == null) {
            // Checked again under the lock so two threads cannot each create a manager.
            synchronized (componentLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = new FragmentComponentManager(this);
                }
            }
        }
        return generatedComponentManager;
    }

    @Override
    public final Object generatedComponent() {
        if (generatedComponentManager == null) {
            synchronized (componentLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = new FragmentComponentManager(this);
                }
            }
        }

        return generatedComponentManager.generatedComponent();
    }

    public final void initComponentManager() {
        if (componentManager == null) {
            Context baseContext = super.getContext();
            componentManager =
                    FragmentComponentManager.createContextWrapper(baseContext, this);
            // Records whether the getContext fix is disabled; getContext uses it to decide whether
            // to return null.
            contextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = super.getDefaultViewModelProviderFactory();
        return DefaultViewModelFactories.getFragmentFactory(this, factory);
    }

    @Override
    public final Context getContext() {
        // Returns null when the fragment has no context, unless the fix is disabled, in which case
        // the wrapper is returned.
        if (super.getContext() == null && !contextAttached) {
            return null;
        }
        initComponentManager();
        return componentManager;
    }
}
