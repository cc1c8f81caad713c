/*
 * Adapts a flat list of items into element views for an AdapterView, building each view with the
 * subclass's buildElementView or reusing the recycled convertView. The held list and
 * selectedPosition are the shared state: every bind receives the item, its position and the
 * current selection, so each method that changes either one calls notifyDataSetChanged to redraw.
 * setDatas swaps in a new list and clears the selection, while addDatas and removeItem change the
 * held list in place.
 */
package com.pritalia.ui.common.genericlistadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementViewFactory;

import java.util.List;

/**
 * This list adapter is generic list, that can generate view for list from list of any kind.
 *
 */
public abstract class ListBaseAdapter <T extends View & GenericListElementView<M>,M>
        extends BaseAdapter
    implements GenericListElementViewFactory<T>{

    /**
     * -1 means nothing is selected; the value is passed unchanged to every bind so each row view
     * can decide whether to show itself as selected.
     */
    protected int selectedPosition=-1;
    /**
     * Held by reference, not copied, so addDatas and removeItem also change the caller's list.
     */
    protected List<M> _objectList = null;

    /**
     * Create the adapter.
     */
    public ListBaseAdapter(List<M> objects){
        super();
        _objectList = objects;
    }

    @Override
    public int getCount() {
        return _objectList!=null?_objectList.size():0;
    }

    @Override
    public M getItem(int position) {
        // Positions at or past the count give null instead of an exception, e.g. with 3 items
        // getItem(3) returns null.
        return _objectList!=null&&position<getCount()?_objectList.get(position):null;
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
    public T getView(int position, View convertView, ViewGroup parent) {
        T eltView = null;
        // A non-null convertView is cast to T and rebound rather than rebuilt, because this
        // adapter only ever hands out views made by buildElementView.
        if(convertView==null)
            eltView = buildElementView(parent.getContext());
        else
            eltView = (T)convertView;
        eltView.bind(getItem(position), position, selectedPosition);
        return eltView;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    public void setDatas(List<M> objects){
        this._objectList=objects;
        // The old index may point at a different item, or past the end, in the new list, so the
        // selection is cleared.
        selectedPosition=-1;
        notifyDataSetChanged();
    }
    public void addDatas(List<M> objects){
        this._objectList.addAll(objects);
        notifyDataSetChanged();
    }

    /**
     * Passing false only stores the index, for callers that will trigger the redraw themselves.
     */
    public final void setSelectedPosition(int selectedPosition, boolean notifyDataSetChanged) {
        this.selectedPosition = selectedPosition;
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }


    public final void setSelectedPosition(int selectedPosition) {
        setSelectedPosition(selectedPosition, true);
    }


    public void removeItem(int position){
        // Out-of-range positions are ignored and nothing is redrawn.
        if(position>=0&&position<this._objectList.size()){
            this._objectList.remove(position);
            notifyDataSetChanged();
        }
    }

}
