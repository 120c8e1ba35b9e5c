// Stand-in for the mapper that the data-binding compiler generates for the app itself: it merges
// the app module's own mapper (com.meituan.banma.paotui.DataBinderMapperImpl, which brings in its
// dependencies).
package android.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.meituan.banma.paotui.DataBinderMapperImpl");
    }
}
