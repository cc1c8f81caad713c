/*
 * Maps a list object to the section key it belongs under.
 */
package com.pritalia.ui.common.genericlistadapter.generic;

public interface GenericSectionResolver<M, O> {

  O getSection(M obj);
}
