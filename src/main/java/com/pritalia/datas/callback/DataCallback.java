/*
 * Single-method callback that receives loaded data of type T.
 */
package com.pritalia.datas.callback;

public interface DataCallback<T> {

  void dataLoaded(T data);
}
