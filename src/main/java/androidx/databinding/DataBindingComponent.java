package androidx.databinding;

/**
 * Generated-style per-app interface (the data-binding compiler emits it; databinding-runtime does
 * not ship it, but ViewDataBinding's constructors refer to it). This app binds no adapters through
 * a component, so it is empty.
 */
public interface DataBindingComponent {
}
