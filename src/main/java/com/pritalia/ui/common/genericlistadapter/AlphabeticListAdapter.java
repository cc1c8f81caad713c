package com.pritalia.ui.common.genericlistadapter;

import android.content.Context;
import android.view.View;
import android.widget.SectionIndexer;

import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementViewFactory;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListSectionViewFactory;
import com.pritalia.ui.common.genericlistadapter.generic.GenericSectionResolver;
import com.pritalia.ui.component.StringSectionView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * This list adapter is dedicated to the display of alphabetical list.
 * Elements are ordered by their text and grouped in sections by their upper-cased first letter.
 * Subclasses provide the element views and the text of each element.
 */
public abstract class AlphabeticListAdapter<T extends View & GenericListElementView<M>, M> extends ListSectionBaseAdapter<T, M, StringSectionView, String> implements
        GenericSectionResolver<M, String>, GenericListElementViewFactory<T>,
        GenericListSectionViewFactory<StringSectionView>, Comparator<M>, SectionIndexer {

    /**
     * May return null; null or empty text gives the "" section and sorts before all other
     * elements.
     */
    protected abstract String getText(M elt);

    /**
     * Create the adapter.
     */
    public AlphabeticListAdapter(Context ctx, List<M> objects) {
        // The parent constructor already sorts the list in place and calls getText, compare and
        // getSection, so those must not rely on fields this subclass sets in its own constructor.
        super(ctx, objects);
    }

    /**
     * Section resolver method.
     */
    @Override
    public String getSection(M obj) {
        String txt = getText(obj);
        // Only the first character is upper-cased, so "apple" and "Avocado" both fall under
        // section "A".
        return txt != null && txt.length() != 0 ? txt.substring(0, 1).toUpperCase() : "";
    }

    /**
     * Elements without text are ordered first.
     */
    @Override
    public int compare(M lhs, M rhs) {
        // Non-null texts use String.compareToIgnoreCase, so "apple" and "Avocado" sort together
        // under the "A" header, before "Banana".
        return getText(lhs) == null ? (getText(rhs) == null ? 0 : -1) : (getText(rhs) == null ? 1 : getText(lhs).compareToIgnoreCase(getText(rhs)));
    }


    @Override
    public StringSectionView buildSectionView(Context ctx) {
        return new StringSectionView(ctx);
    }

    @Override
    public Object[] getSections() {
        List<Object> sections = new ArrayList<Object>();
        // Each header index maps to the section string stored in the shown items, giving the
        // section letters in display order.
        for (Integer idx : _sectionIdx)
            sections.add(getItem(idx));
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range or missing sections give -1.
        if (_sectionIdx != null && section >= 0 && section < _sectionIdx.size())
            return _sectionIdx.get(section);
        else
            return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // positions after the start of the last section belong to the last section
        int sectionIndex = _sectionIdx.isEmpty() ? 0 : _sectionIdx.size() - 1;
        // Example with headers at 0, 3 and 7: position 5 first meets header 7 at index 2 and
        // returns section 1. The first header is always at 0, so for non-negative positions the
        // break never yields -1.
        for (int loopIndex = 0; loopIndex < _sectionIdx.size(); loopIndex++) {
            if (_sectionIdx.get(loopIndex) > position) {
                sectionIndex = loopIndex - 1;
                break;
            }
        }
        return sectionIndex;
    }

}
