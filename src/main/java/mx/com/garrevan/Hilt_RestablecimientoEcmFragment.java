package mx.com.garrevan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import a.a_2;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base fragment that wraps its context and injects itself once on attach.
 */
public abstract class Hilt_RestablecimientoEcmFragment extends d1.y_2 implements GeneratedComponentManagerHolder {
  public dagger.hilt.android.internal.managers.e_2 contextWrapper;

  public boolean hasCustomContext = false;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  @Override
  public final Object c() {
    // Double-checked locking creates the manager once. The volatile field lets other threads see
    // it fully built.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.c();
  }

  /**
   * The wrapper and hasCustomContext are set together and only once. A later attach reuses the
   * first wrapper.
   */
  public final void ensureComponentManager() {
    if (contextWrapper == null) {
      contextWrapper = new dagger.hilt.android.internal.managers.e_2(super.m(), this);
      hasCustomContext = a_2.Z(super.m());
    }
  }

  @Override
  public final Context m() {
    // With no host context and no custom context, null is returned and no wrapper is made.
    if (super.m() == null && !hasCustomContext) {
      return null;
    }
    ensureComponentManager();
    return contextWrapper;
  }

  @Override
  public final void B(Activity activity) {
    F = true;
    dagger.hilt.android.internal.managers.e_2 wrapper = contextWrapper;
    // The condition holds on the first attach, when no wrapper exists. On a later attach it holds
    // only for the same activity.
    o5.a_2.c(wrapper == null || FragmentComponentManager.b(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentManager();
    // Both attach callbacks may run. The flag keeps injection to a single time.
    if (!injected) {
      injected = true;
      ((RestablecimientoEcmFragment_GeneratedInjector) c()).getClass();
    }
  }

  @Override
  public final void C(Context context) {
    super.C(context);
    ensureComponentManager();
    if (!injected) {
      injected = true;
      ((RestablecimientoEcmFragment_GeneratedInjector) c()).getClass();
    }
  }

  @Override
  public final LayoutInflater I(Bundle savedInstanceState) {
    LayoutInflater inflater = super.I(savedInstanceState);
    // Every inflater gets its own new wrapper around this fragment.
    return inflater.cloneInContext(new dagger.hilt.android.internal.managers.e_2(inflater, this));
  }

  @Override
  public final g1.z0_2 f() {
    return a3.a_2.s(this, super.f());
  }

  public boolean injected = false;
}
