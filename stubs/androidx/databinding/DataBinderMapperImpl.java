// Stand-in for the root mapper that the data binding compiler generates per app in this package
// (DataBindingUtil creates it). It holds the app's mapper, whose collectDependencies brings in the
// modules' mappers (base adapters, forum core, video, jdatabinding).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.torvofen.app.DataBinderMapperImpl());
    }
}
