/*
 * Registers the one module mapper when constructed, so every layout lookup made through the merged
 * mapper reaches com.ixnolin.videoffmpeg's generated bindings.
 */
package androidx.databinding;

/**
 * The app's binder mapper, which the data-binding compiler writes into every app that uses data
 * binding; DataBindingUtil creates it by this name. It joins the mappers of the modules that
 * have bound layouts: here com.ixnolin.videoffmpeg.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ixnolin.videoffmpeg.DataBinderMapperImpl());
    }
}
