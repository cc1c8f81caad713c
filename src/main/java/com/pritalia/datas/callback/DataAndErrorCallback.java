/*
 * Adds a failure path to DataCallback that reports connectivity and an error message.
 */
package com.pritalia.datas.callback;

public interface DataAndErrorCallback<T> extends DataCallback<T> {

  void dataLoadingFailed(boolean isInternetConnected, String errorMessage);
}
