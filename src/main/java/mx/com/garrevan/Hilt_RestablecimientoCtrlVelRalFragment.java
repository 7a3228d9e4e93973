/*
 * Base for RestablecimientoCtrlVelRalFragment, placed over DaewooResetFragment, that lets Hilt
 * serve this fragment. It wraps the host context in a Hilt context wrapper and returns that
 * wrapper from getContext and through the layout inflater. It builds the FragmentComponentManager
 * on first demand under a lock and asks for the component once, at attach time.
 */
package mx.com.garrevan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_RestablecimientoCtrlVelRalFragment extends DaewooResetFragment implements GeneratedComponentManagerHolder {
  /**
   * Built once by ensureComponentManager from the first context seen, and returned by every later
   * getContext.
   */
  public android.content.ContextWrapper contextWrapper;

  /**
   * Holds the result of FragmentGetContextFix.isFragmentGetContextFixDisabled. When it is true,
   * getContext keeps returning the wrapper after the base context is gone.
   */
  public boolean hasCustomContext = false;

  /**
   * Volatile so that the double-checked creation below shows other threads a complete manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  @Override
  public final FragmentComponentManager componentManager() {
    // The manager is created once, as in generatedComponent().
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  public final void ensureComponentManager() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasCustomContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // Returns null while detached, as Fragment.getContext does, unless the flag above is set.
    if (super.getContext() == null && !hasCustomContext) {
      return null;
    }
    ensureComponentManager();
    return contextWrapper;
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    android.content.ContextWrapper wrapper = contextWrapper;
    // Throws IllegalStateException if a wrapper already exists for a different activity, that is,
    // if this instance is attached to a new host.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentManager();
    // The flag makes sure that only one of the two onAttach overloads requests the component.
    if (!injected) {
      injected = true;
      ((RestablecimientoCtrlVelRalFragment_GeneratedInjector) generatedComponent()).getClass();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentManager();
    if (!injected) {
      injected = true;
      ((RestablecimientoCtrlVelRalFragment_GeneratedInjector) generatedComponent()).getClass();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this inflater get the Hilt wrapper as their context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt wraps the default fragment factory so that ViewModels come from its graph.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public boolean injected = false;
}
