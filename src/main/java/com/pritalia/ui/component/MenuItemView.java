/*
 * A menu row showing a label and an icon, styled as selected when position equals
 * selectedPosition. The icon comes from a local resource when the bean gives one other than -1.
 * Otherwise it comes from a URL fetched through Datas and scaled to a square as wide as the
 * menu_ico_actus_off drawable. _pendingPicUrl holds the latest URL requested, so a callback that
 * arrives after the row has been rebound is dropped.
 */
package com.pritalia.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.WebserviceUrlBuilder;
import com.pritalia.datas.bean.MenuItem;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;

/**
 * Item de la liste du menu
 */
public class MenuItemView extends LinearLayout
        implements
            GenericListElementView<MenuItem> {

    private TextView _txtName = null;
    private ImageView _iv = null;
    private Context context;
    private int menuIconesWidth = 0;
    private String _pendingPicUrl = null;
    /**
     * @param context
     *            Context
     */
    public MenuItemView(Context context) {
        super(context);

        this.context = context;

        inflate(context, R.layout.menu_item, this);

        _txtName = (TextView) findViewById(R.id.menu_item_txtName);
        _iv = (ImageView) findViewById(R.id.menu_item_iv);
    }

    @Override
    public void bind(MenuItem bean, int position, int selectedPosition) {

        _txtName.setText(bean.getLabel(getContext()));
        // Cleared so that a download still pending from the previous binding is ignored when this
        // bind uses a resource icon.
        _pendingPicUrl = null;

        if (position == selectedPosition) {
            _txtName.setTextAppearance(getContext(), R.style.MenuItemTxtSelected);
            if (bean.getImgOnRes() != -1) {
                _iv.setImageResource(bean.getImgOnRes());
            } else {
               loadPicInView(bean.getUrlWebviewImgOn(), _iv);
            }

        } else {
            _txtName.setTextAppearance(getContext(), R.style.MenuItemTxt);
            if (bean.getImgOffRes() != -1) {
                _iv.setImageResource(bean.getImgOffRes());
            } else {
                loadPicInView(bean.getUrlWebviewImgOff(), _iv);
            }
        }
    }

    private void loadPicInView(String picUrl, final ImageView imgView)
    {
    	//On ne le fait qu'une fois
    	if (menuIconesWidth == 0)
    	{
    		// The reference width is measured once per view, from a local icon. Remote icons are
    		// then scaled to that width on both sides, so a 48 px reference gives 48x48.
    		Drawable refDrawable = context.getResources().getDrawable(R.drawable.menu_ico_actus_off);
    		Bitmap refBitmap = ((BitmapDrawable) refDrawable).getBitmap();
    		menuIconesWidth = refBitmap.getWidth();
    	}

		// picUrl is relative and gets appended to the webservice base URL.
		final String fullUrl = WebserviceUrlBuilder.getInstance(context).getWSBaseUrl() + picUrl;
		_pendingPicUrl = fullUrl;
		Datas.getInstance().loadImage(context, fullUrl, menuIconesWidth,
				new DataCallback<Bitmap>() {
                    @Override
                    public void dataLoaded(final Bitmap data) {
                        	// Ignores results for any URL other than the latest one requested for
                        	// this row.
                        	if (!fullUrl.equals(_pendingPicUrl)) {
                        		return;
                        	}

                        	// Scaled to a square without filtering, whatever the source's aspect
                        	// ratio.
                        	imgView.setImageBitmap(Bitmap.createScaledBitmap(data, menuIconesWidth, menuIconesWidth, false));
                        	imgView.invalidate();

                    }
                });

    }
}
