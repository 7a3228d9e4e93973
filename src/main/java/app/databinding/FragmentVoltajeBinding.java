/*
 * Binds the voltage screen, whose layout is a single LinearLayout that serves as both root and
 * fvLVoltaje. The constructor only stores that view, and inflate goes through DataBindingUtil,
 * which builds the binding through the app's mapper. Unlike the other concrete bindings here, the
 * constructor does not schedule a rebind. executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import mx.com.garrevan.R;

/**
 * Binding for fragment_voltaje: a single LinearLayout (the root, id fv_lVoltaje) that the voltage
 * screen fills with its controls and plot at run time. DataBinderMapperImpl builds it.
 */
public final class FragmentVoltajeBinding extends ViewDataBinding {
  /**
   * The same view as the root, so it can be filled with child views at run time.
   */
  public final LinearLayout fvLVoltaje;

  /**
   * Starts at 0, not -1, and the constructor never calls invalidateAll. hasPendingBindings is
   * therefore false until something calls invalidateAll.
   */
  public long mDirtyFlags;

  public FragmentVoltajeBinding(View root, LinearLayout fvLVoltaje) {
    super(null, root, 0);
    this.fvLVoltaje = fvLVoltaje;
  }

  public static FragmentVoltajeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.inflate is generic, so its result is typed from this method's return type.
    // If the mapper returned another binding for this layout, the cast would fail here.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_voltaje, root, attachToRoot);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
