/*
 * Creates a fresh section header view of type N for a context.
 */
package com.pritalia.ui.common.genericlistadapter.generic;

import android.content.Context;

public interface GenericListSectionViewFactory<N> {

  N buildSectionView(Context ctx);
}
