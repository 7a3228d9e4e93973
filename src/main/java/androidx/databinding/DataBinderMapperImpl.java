package androidx.databinding;

/**
 * Generated-style app-level mapper that DataBindingUtil instantiates (not shipped in
 * databinding-runtime): it merges the app module's mapper, which in turn pulls in the
 * databinding-adapters library mapper through collectDependencies().
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new mx.com.garrevan.DataBinderMapperImpl());
  }
}
