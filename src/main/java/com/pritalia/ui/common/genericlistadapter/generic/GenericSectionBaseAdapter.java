/*
 * Builds a sectioned list from collaborators passed in rather than overridden: an element factory,
 * a section factory, a comparator and a section resolver. updateDatas sorts the caller's list in
 * place when a comparator is set, then updateSection flattens it into _shownItem, inserting the
 * resolver's section object before each run of elements with a new section and recording those
 * positions in _sectionIdx. getView, isEnabled and getItemViewType all check _sectionIdx to tell
 * headers from elements. Changing the resolver or comparator reruns the whole update on the
 * current list.
 */
package com.pritalia.ui.common.genericlistadapter.generic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * GenericSectionBaseAdapter is a generic sectioned list adapter.
 * It can generate view for list from list of any kind.
 * The created views (T and N) contained in the list must implement GenericListElementView.
 */
public class GenericSectionBaseAdapter <T extends View & GenericListElementView<M>,M, N extends View & GenericListElementView<O>,O> extends BaseAdapter{

    /**
     * Index in _shownItem, headers included; reset to -1 whenever data is rebuilt.
     */
    protected int selectedPosition=-1;
    protected List<M> _objectList = null;
    /**
     * Only used for contains lookups, so its unordered HashSet form is enough here.
     */
    protected Set<Integer> _sectionIdx = null;
    /**
     * Mixed header objects and elements, in display order.
     */
    protected List<Object> _shownItem = null;
    protected GenericListElementViewFactory<T> _eltFactory = null;
    protected GenericListSectionViewFactory<N> _sectionFactory = null;
    protected Comparator<M> _comparator = null;
    protected GenericSectionResolver<M,O> _sectionResolver = null;

    /**
     * Create the adapter.
     */
    public GenericSectionBaseAdapter(Context ctx, GenericListElementViewFactory<T> eltFactory, GenericListSectionViewFactory<N> sectionFactory,
                              Comparator<M> comparator, GenericSectionResolver<M, O> sectionResolver, List<M> objects){
        super();
        this._eltFactory=eltFactory;
        this._sectionFactory=sectionFactory;
        this._comparator=comparator;
        this._sectionResolver=sectionResolver;
        // The collaborators above must be stored first, since this call already sorts and sections
        // the list with them.
        updateDatas(objects);
    }

    @Override
    public final int getCount() {
        return _shownItem!=null?_shownItem.size():0;
    }

    @Override
    public final Object getItem(int position) {
        return _shownItem!=null&&position<getCount()?_shownItem.get(position):null;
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
	public final View getView(int position, View view, ViewGroup parent) {
        // Header rows use the section factory and elements the element factory; a missing factory
        // gives a blank View for that row.
        if(_sectionIdx.contains(position))
        {
        	if(this._sectionFactory != null){
        		N sectionView = null;
        		// Header and element rows have different view types, so a recycled view here was
        		// built by the same factory.
        		if(view != null)
        			sectionView = (N) view;
        		else 
        			sectionView = (N) _sectionFactory.buildSectionView(parent.getContext());
        		sectionView.bind((O)getItem(position), position, selectedPosition);	
        		view = sectionView;
        	}
        	else if(view == null)
        			view = new View(parent.getContext());
        }
        else{
        	if(_eltFactory != null){
        		T eltView = null;
        		if(view != null)
        			eltView = (T) view;
        		else 
        			eltView = _eltFactory.buildElementView(parent.getContext());
        		eltView.bind((M)getItem(position), position, selectedPosition);	
        		view = eltView;
        	}	    
        	else if(view == null)
    			view = new View(parent.getContext());
           
        }
        return view;
    }


    public final void updateDatas(List<M> objects){
        // Without a comparator the caller's order is kept; otherwise the caller's list is
        // reordered in place.
        if(_comparator!=null)
            Collections.sort(objects, _comparator);
        this._objectList=objects;
        selectedPosition=-1;
        // Must follow the sort, because headers are only inserted where the section changes
        // between neighbours.
        updateSection();
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private final void updateSection(){
        List<Object> tmpItems = new ArrayList<Object>();
        List<M> tmpObject = new ArrayList<M>();
        Set<Integer> sectionIdx = new HashSet<Integer>();
        Object lastSection = null;
        int index=0;
        // Null or empty input leaves no rows and no headers.
        if(_objectList!=null&&_objectList.size()>0){
            if(_sectionResolver!=null){
                for(M obj:_objectList) {
                    // E.g. sections X, X, Y give _shownItem [X, e1, e2, Y, e3] and header
                    // positions {0, 3}; getSection is called twice for each new header.
                    if (lastSection == null || !lastSection.equals(_sectionResolver.getSection(obj))) {
                        lastSection = _sectionResolver.getSection(obj);
                        sectionIdx.add(index++);
                        tmpItems.add(lastSection);
                    }
                    tmpItems.add(obj);
                    index++;
                }
            }
            else
                tmpItems = (List<Object>)(Object)_objectList;
        }
        _shownItem = tmpItems;
        _sectionIdx = sectionIdx;
    }

    public final void setSelectedPosition(int selectedPosition){
        this.selectedPosition=selectedPosition;
        notifyDataSetChanged();
    }

    public final void setSectionResolver(GenericSectionResolver<M,O> _sectionResolver) {
        this._sectionResolver = _sectionResolver;
        // Re-sorts and re-sections the current list at once, which also clears the selection.
        updateDatas(_objectList);
    }

    public final  void setComparator(Comparator<M> _comparator) {
        this._comparator = _comparator;
        updateDatas(_objectList);
    }

    @Override
    public boolean isEnabled(int position){
        // Header rows are not clickable; areAllItemsEnabled returning false makes the list ask
        // this per row.
        return !_sectionIdx.contains(position);
    }

    @Override
    public boolean areAllItemsEnabled (){
        return false;
    }

    @Override
    public int getViewTypeCount(){
        // Type 0 is an element row and type 1 a header row, so each kind is only recycled into its
        // own kind.
        return 2;
    }

    @Override
    public int getItemViewType (int position){
        return _sectionIdx!=null&&_sectionIdx.contains(position)?1:0;
    }
}
