/*
 * Flattens a list into section headers and items for a sectioned AdapterView. updateDatas sorts
 * the caller's list in place with this adapter's own compare, then updateSection walks it and puts
 * the subclass's getSection value before each run of items whose section differs from the previous
 * one, recording those header positions in _sectionIdx. getView, getItemViewType and isEnabled all
 * check _sectionIdx, so headers get views from buildSectionView, view type 1 and are not
 * clickable, while items get element views and type 0.
 */
package com.pritalia.ui.common.genericlistadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementViewFactory;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListSectionViewFactory;
import com.pritalia.ui.common.genericlistadapter.generic.GenericSectionResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Base class for sectioned list adapters.
 */
public abstract class ListSectionBaseAdapter<T extends View & GenericListElementView<M>, M, N extends View & GenericListElementView<O>, O>
        extends BaseAdapter
        implements GenericSectionResolver<M, O>, GenericListElementViewFactory<T>, GenericListSectionViewFactory<N>,
        Comparator<M> {

    /**
     * Counts positions in _shownItem, headers included, because that is the position each bind
     * receives; reset to -1 by updateDatas.
     */
    protected int selectedPosition = -1;
    protected List<M> _objectList = null;
    /**
     * Ascending positions in _shownItem that hold a header object rather than an element.
     */
    protected List<Integer> _sectionIdx = null;
    /**
     * Holds headers and elements mixed, e.g. [A, apple, Avocado, B, Banana].
     */
    protected List<Object> _shownItem = null;

    /**
     * Create the adapter.
     */
    public ListSectionBaseAdapter(Context ctx, List<M> objects) {
        super();
        // This runs the subclass's compare and getSection before the subclass constructor body has
        // run.
        updateDatas(objects);
    }

    @Override
    public final int getCount() {
        return _shownItem != null ? _shownItem.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return _shownItem != null && position < getCount() ? _shownItem.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * When a view is building for a list element, we check if the view as not already built,
     * and then we build it using factory.
     */
		@SuppressWarnings("unchecked")
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (_sectionIdx.contains(position)) {
            // Because getItemViewType gives headers their own type, a recycled view offered here
            // is a header view and can be bound as one.
            if (convertView != null)
                view = convertView;
            else
                view = (View) buildSectionView(parent.getContext());
            ((GenericListElementView<O>) view).bind((O) getItem(position), position, selectedPosition);
        } else {
            T eltView = null;
            if (convertView != null)
                eltView = (T) convertView;
            else
                eltView = buildElementView(parent.getContext());
            eltView.bind((M) getItem(position), position, selectedPosition);
            view = eltView;
        }
        return view;
    }


    @SuppressWarnings("unchecked")
    public void updateDatas(List<M> objects, boolean needSections) {
        if(needSections)
            Collections.sort(objects, this);
        this._objectList = objects;
        selectedPosition = -1;
        if(needSections)
            updateSection();
        else {
            // Without sections the unsorted list itself is shown and _sectionIdx is left empty, so
            // every row is an element.
            this._shownItem = (List<Object>) (Object) objects;
            this._sectionIdx = new ArrayList<Integer>();
        }
        notifyDataSetChanged();
    }

    public void updateDatas(List<M> objects) {
        updateDatas(objects, true);
    }

    private final void updateSection() {
        List<Object> tmpItems = new ArrayList<Object>();
        List<M> tmpObject = new ArrayList<M>();
        // Insertion order is kept so the list copied from it is ascending, which
        // getSectionForPosition in the alphabetic subclass relies on.
        Set<Integer> sectionIdx = new LinkedHashSet<Integer>();
        Object lastSection = null;
        int index = 0;
        // A null or empty list leaves no rows and no headers.
        if (_objectList != null && _objectList.size() > 0) {
            for (M obj : _objectList) {
                // With sections A, A, B for apple, Avocado, Banana, the first and third items open
                // headers, giving _shownItem [A, apple, Avocado, B, Banana] and _sectionIdx [0,
                // 3]; index moves once for each header and once for each item.
                if (lastSection == null || !lastSection.equals(getSection(obj))) {
                    lastSection = getSection(obj);
                    sectionIdx.add(index++);
                    tmpItems.add(lastSection);
                }
                tmpItems.add(obj);
                index++;
            }
        }
        _shownItem = tmpItems;
        _sectionIdx = new ArrayList<Integer>(sectionIdx);
    }
    
    @Override
    public int getViewTypeCount(){
    	// Type 0 is an element and type 1 a header, matching getItemViewType below.
    	return 2;
    }
    
    @Override
    public int getItemViewType (int position){
    	return _sectionIdx!=null&&_sectionIdx.contains(position)?1:0;
    }
    
    @Override
    public boolean isEnabled(int position){
    	return !_sectionIdx.contains(position);
    }
    @Override
    public boolean areAllItemsEnabled (){
    	// False makes the list call isEnabled per row, so headers cannot be clicked.
    	return false;
    }

}
