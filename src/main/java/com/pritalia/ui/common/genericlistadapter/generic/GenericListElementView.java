/*
 * Row view contract: show one bean, knowing its position and the selected position.
 */
package com.pritalia.ui.common.genericlistadapter.generic;

public interface GenericListElementView<M> {

  void bind(M bean, int position, int selectedPosition);
}
