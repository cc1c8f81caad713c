package com.pritalia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.bean.Actualite;

/**
 * Classe permettant l'affichage d'une {@link Actualite} disponible de la boutique ouverte.
 */
public class BoutiqueEventView extends RelativeLayout {

	AsyncImageView _iv = null;
	LinearLayout _ll = null;
	TextView _txtTitle = null;
	TextView _txtDesc = null;
	
	/**
	 * Constructeur par défaut.
	 * @param context
	 */
	public BoutiqueEventView(Context context) {
		super(context);
		init(context);
	}
	
	public BoutiqueEventView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public BoutiqueEventView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Initialisation de la vue.
	 */
	private void init(Context context) {
		// The layout must hold an AsyncImageView under btq_detail_visualevent_iv, or the cast
		// fails.
		inflate(context, R.layout.boutique_event, this);
		_iv = (AsyncImageView)findViewById(R.id.btq_detail_visualevent_iv);
		_ll = (LinearLayout)findViewById(R.id.btq_detail_visualevent_ll);
		_txtTitle = (TextView)findViewById(R.id.btq_detail_visualevent_txt_title);
		_txtDesc = (TextView)findViewById(R.id.btq_detail_visualevent_txt_desc);
	}
	
	/**
	 * Remplissage de la vue à partir d'une {@link Actualite}.
	 * @param actu une actu en cours
	 */
	public void bind(Actualite actu) {
		// Only the first visual is shown; with no visuals the image keeps the URL it already had.
		if (actu.getVisuals() != null && !actu.getVisuals().isEmpty()) {
			_iv.setImgUrl(actu.getVisuals().get(0));
		}
		_txtTitle.setText(actu.getEventLabel());
		_txtDesc.setText(actu.getTitle());
	}
	
	/**
	 * Remplissage de la vue lorsqu'il s'agit d'une actu passée, pas d'informations scénaristiques.
	 * @param visual
	 */
	public void bind(String visual) {
		// Past events show the image only. The text block is hidden, and bind(Actualite) does not
		// make it visible again.
		_iv.setImgUrl(visual);
		_ll.setVisibility(View.GONE);
	}

}
