package com.pritalia.datas.callback;

/** notInCache() comes before dataLoaded when no usable cached copy exists and a download starts. */
public interface DataAndCacheCallback<T> extends DataCallback<T> {

  void notInCache();
}
