// Stand-in for the root mapper that the data binding compiler generates per app in this package
// (DataBindingUtil creates it). It merges the binding mappers of the app's modules: the video
// module's mapper, which brings in the base adapters' and jdatabinding's mappers.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.evdanix.video.DataBinderMapperImpl());
    }
}
