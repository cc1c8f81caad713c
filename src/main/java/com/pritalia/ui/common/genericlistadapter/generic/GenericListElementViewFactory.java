/*
 * Creates a fresh element view of type T for a context.
 */
package com.pritalia.ui.common.genericlistadapter.generic;

import android.content.Context;

public interface GenericListElementViewFactory<T> {

  T buildElementView(Context ctx);
}
