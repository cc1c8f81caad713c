/*
 * A cell that shows one product picture. Each of the three standard view constructors inflates the
 * same layout and looks up the AsyncImageView. bind then hands that view the product visual URL,
 * which WebserviceUrlBuilder builds from the product's visual field.
 */
package com.pritalia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pritalia.R;
import com.pritalia.datas.WebserviceUrlBuilder;
import com.pritalia.datas.bean.Produit;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;

public class GiftImgItemView extends FrameLayout implements GenericListElementView<Produit> {

	AsyncImageView _iv = null;

	public GiftImgItemView(Context context) {
		super(context);
		init(context);
	}

	public GiftImgItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GiftImgItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

		inflate(context, R.layout.gift_item_img_view, this);
		_iv = (AsyncImageView) findViewById(R.id.produit_iv);
	}

	@Override
	public void bind(Produit bean, int position, int selectedPosition) {


		// Every bind sets a new URL on the same AsyncImageView.
		_iv.setImgUrl(WebserviceUrlBuilder.getInstance(getContext()).getProduitVisuelUrl(bean.getVisuel()));

	}
}
