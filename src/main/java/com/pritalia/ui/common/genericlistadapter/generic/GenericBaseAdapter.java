package com.pritalia.ui.common.genericlistadapter.generic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * GenericBaseAdapter is a generic list adapter.
 * It can generate view for list from list of any kind.
 * The created view (T) contained in the list must implement GenericListElementView.
 */
public class GenericBaseAdapter <T extends View & GenericListElementView<M>,M> extends BaseAdapter{

    /**
     * Views are built with this context, not with the parent's context.
     */
    protected Context _context = null;
    protected int selectedPosition=-1;
    protected List<M> _objectList = null;
    protected GenericListElementViewFactory<T> _eltFactory = null;

    /**
     * Create the adapter.
     */
    public GenericBaseAdapter(Context ctx, GenericListElementViewFactory<T> eltFactory, List<M> objects){
        super();
        _context = ctx;
        this._objectList=objects;
        this._eltFactory=eltFactory;
    }



    @Override
    public int getCount() {
        // A null list shows as empty.
        return _objectList!=null?_objectList.size():0;
    }

    @Override
    public M getItem(int position) {
        return _objectList!=null&&position<getCount()?_objectList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    /**
     * When a view is building for a list element, we check if the view as not already built,
     * and then we build it using factory.
     */
    @SuppressWarnings("unchecked")
    public T getView(int position, View convertView, ViewGroup parent) {
        T eltView = null;
        // A recycled view is cast to T without a check, so this adapter must produce only one kind
        // of view.
        if(convertView==null)
            eltView = _eltFactory.buildElementView(_context);
        else
            eltView = (T)convertView;
        eltView.bind(getItem(position), position, selectedPosition);
        return eltView;
    }


    /**
     * Replaces the list by reference and clears the selection, because old positions no longer
     * apply.
     */
    public final void updateDatas(List<M> objects){
        this._objectList=objects;
        selectedPosition=-1;
        notifyDataSetChanged();
    }


    /**
     * Always triggers a full redraw, even when the position is unchanged.
     */
    public final void setSelectedPosition(int selectedPosition){
        this.selectedPosition=selectedPosition;
        notifyDataSetChanged();
    }
}
