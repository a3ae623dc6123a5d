package androidx.databinding;

// Created by DataBindingUtil; hands on to the app's own mapper.
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.telvolia.srpmodule.android.DataBinderMapperImpl());
    }
}
