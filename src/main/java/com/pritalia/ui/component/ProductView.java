package com.pritalia.ui.component;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.bean.Boutique;
import com.pritalia.ui.utils.ScreenUtils;

/**
 * Product view
 *
 */
public class ProductView extends LinearLayout {

	/** The asynchronous image view */
	private AsyncImageView _iv = null;
	/** The product text view */
	private TextView _txtProduct = null;

	/**The product bean */
	private Boutique.Product product = null;

	/**
	 * Constructor
	 * @param context The context
	 * @param product The product
	 */
	public ProductView(Context context, final Boutique.Product product) {
		super(context);

		this.product = product;

		inflate(context, R.layout.product, this);

		_iv = ((AsyncImageView) findViewById(R.id.product_iv));
		_txtProduct = ((TextView) findViewById(R.id.product_txt));

		// The product must be non-null. The image is requested at a third of the screen width, so
		// 360 px on a 1080 px wide screen.
		_iv.setImgUrl(product.getVisuelMobile(), ScreenUtils.getScreenWidth(_iv.getContext()) / 3);
		_txtProduct.setText(product.getNom());
	}

	/**
	 * Get the product bean
	 * @return the product bean
	 */
	public Boutique.Product getProduct() {
		return product;
	}
}
