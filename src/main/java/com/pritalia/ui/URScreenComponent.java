package com.pritalia.ui;

/** A screen that supplies its own main layout. */
public interface URScreenComponent {

  int getMainLayoutId();
}
