/*
 * Section header row of a sectioned list: it inflates its layout into itself and, on each bind,
 * shows the section string; position and selected position are ignored, so every header looks the
 * same apart from its text.
 */
package com.pritalia.ui.component;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;

/**
 * En-tête de section d'une liste alphabétique : la lettre de la section.
 */
public class StringSectionView extends LinearLayout implements GenericListElementView<String> {

   private TextView _txtSection = null;

   public StringSectionView(Context context) {
      super(context);
      inflate(context, R.layout.string_section, this);
      _txtSection = (TextView) findViewById(R.id.string_section_txt);
   }

   @Override
   public void bind(String section, int position, int selectedPosition) {
      _txtSection.setText(section);
   }
}
