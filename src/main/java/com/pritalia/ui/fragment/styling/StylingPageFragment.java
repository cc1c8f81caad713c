/*
 * Renders one styling page for a single cible as four horizontal strips, one per product position
 * 1 to 4, each filled with image views of that cible's products. The parent pager builds it
 * through the three-argument constructor. When the system recreates it with the empty constructor,
 * onCreate restores the cible and data that onSaveInstanceState put in the bundle.
 * afterSetContentView wires the three buttons and fills the strips, sizing each image to half the
 * screen width minus a margin. The wishlist button hands off to the parent StylingFragment, which
 * owns the empty-wishlist panel.
 */
package com.pritalia.ui.fragment.styling;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.datas.bean.Cible;
import com.pritalia.datas.bean.StylingDatas;
import com.pritalia.datas.bean.StylingProduit;
import com.pritalia.ui.component.AsyncImageView;
import com.pritalia.ui.fragment.common.PagerFragment;
import com.pritalia.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StylingPageFragment extends PagerFragment
{
    private static final Logger logger = Logger.getLogger(StylingPageFragment.class);
    
	Context _context;
	
	Cible _cible;
	
	StylingDatas _datas;
	
	HorizontalScrollView _hscrollview1;
	HorizontalScrollView _hscrollview2;
	HorizontalScrollView _hscrollview3;
	HorizontalScrollView _hscrollview4;
	List<HorizontalScrollView> scrollViewList;
	
	/**
	 * Needed for recreation by the system; the fields stay null until onCreate restores them from
	 * saved state.
	 */
	public StylingPageFragment()
	{
	}
	
	/**
	 * Takes the shared data object and the cible that selects which products this page shows.
	 */
	public StylingPageFragment(Context context,StylingDatas datas, Cible c)
	{
		super();
		
		_context = context;
		_cible = c;
		_datas = datas;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Re-created by the system: the cible and the data come back from the saved state.
		if (savedInstanceState != null && _datas == null)
		{
			_cible = (Cible) savedInstanceState.getSerializable("CIBLE");
			_datas = (StylingDatas) savedInstanceState.getSerializable("STYLING_DATAS");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Both objects go into the bundle as Serializable under the same keys onCreate reads, so
		// Cible and StylingDatas must be serializable for the page to survive recreation.
		outState.putSerializable("CIBLE", _cible);
		outState.putSerializable("STYLING_DATAS", _datas);
	}
	
	@Override
	public String getPagerTitle()
	{
		// Dereferences _cible without a check, so it may only be called once a cible was passed in
		// or restored.
		return _cible.getLibelle();
	}
	

	@Override
	public String getTitle(Context ctx) 
	{
		// Falls back to the superclass title when StringUtils.isNotEmpty rejects the label, so an
		// empty label gives the default title instead of a blank one.
		return StringUtils.isNotEmpty(_cible.getLibelle()) ? _cible.getLibelle() : super.getTitle(ctx);
	}

    @Override
    protected void afterSetContentView() 
    {
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
            	share();
            }
        });

        findViewById(R.id.btn_show_wishlist).setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
            	showWishlist();
            }
        });

        findViewById(R.id.btn_add_wishlist).setOnClickListener(new View.OnClickListener() 
    	{
            public void onClick(View v) 
            {
            	addToWishList();
            }
        });

        
        _hscrollview1 = (HorizontalScrollView)findViewById(R.id.hscrollView1);
        
        _hscrollview2 = (HorizontalScrollView)findViewById(R.id.hscrollView2);
        
        _hscrollview3 = (HorizontalScrollView)findViewById(R.id.hscrollView3);
        
        _hscrollview4 = (HorizontalScrollView)findViewById(R.id.hscrollView4);
        
        // List order fixes the mapping: the first strip gets position 1 and the fourth gets
        // position 4.
        scrollViewList = new ArrayList<HorizontalScrollView>(4);
        scrollViewList.add(_hscrollview1);
        scrollViewList.add(_hscrollview2);
        scrollViewList.add(_hscrollview3);
        scrollViewList.add(_hscrollview4);
        
        int position = 1;
        for (HorizontalScrollView scrollView : scrollViewList)
        {
        	// An empty result leaves that strip without images, and the log then reports zero
        	// products.
        	List<StylingProduit> produitsForCibleAndPosition = _datas.getStylingProduitsByCibleAndPosition(_cible, position);
        	logger.d("Remplissage de la scroll pour la cible '" + 
        			 _cible.getLibelle() + 
        			 "' et de position '" + 
        			 position + 
        			 "' : " + 
        			 produitsForCibleAndPosition.size() + 
        			 " produits correspondants");
        	
    		for (StylingProduit produit : produitsForCibleAndPosition)
            {
    			String urlImage = produit.getUrlVisuel();
                
                // Inflated without a root, so the item layout's own root gets no layout params
                // from a parent.
                ViewGroup imageParent = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.fragment_styling_hscroll_item, null);

                AsyncImageView couponAsyncImageView = (AsyncImageView)imageParent.findViewById(R.id.produitAsyncImageView);
                // The image view is detached from its inflated parent because a view can have only
                // one parent, and the addView below would otherwise throw.
                imageParent.removeView(couponAsyncImageView);
                couponAsyncImageView.setImgUrl(urlImage);
                int images = 0;
        		// Picks the placeholder shown until the remote image loads; each position 1 to 4
        		// has its own, and position never leaves that range here.
        		switch (position)
        		{
        		case 1: images = R.drawable.styling_default_1; break;
        		case 2: images = R.drawable.styling_default_2; break;
        		case 3: images = R.drawable.styling_default_3; break;
        		case 4: images = R.drawable.styling_default_4; break;
        		default: images = R.drawable.styling_default_1;
        		}
                couponAsyncImageView.setDefaultImg(getResources().getDrawable(images));
                
                // Images go into the strip's first child, the container that actually scrolls.
                ViewGroup scrollSubView = (ViewGroup)scrollView.getChildAt(0);
                
                // This debug line casts to LinearLayout.LayoutParams, so the image's parent in the
                // item layout must be a LinearLayout or the cast throws.
                logger.d(  "weight=" + ((LinearLayout.LayoutParams)
                		   couponAsyncImageView.getLayoutParams()).weight + 
                		   " / width=" + couponAsyncImageView.getLayoutParams().width + 
                		   " / parent width=" + scrollSubView.getLayoutParams().width);
                
                // Largeur : moitié de l'écran moins une marge de 17dp
                DisplayMetrics display = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
                // Converts 17dp to pixels: on a 480 dpi screen the factor is 480/160 = 3, giving
                // 51 px, so a screen 1080 px wide yields images 540 - 51 = 489 px wide; the int
                // cast drops any fraction.
                int margin = (int)(17 * (((float)display.densityDpi) / 160));
                // The width is written into the existing params object, which the view keeps when
                // it is added to the strip.
                couponAsyncImageView.getLayoutParams().width = (display.widthPixels / 2) - margin;
                
                scrollSubView.addView(couponAsyncImageView);
            }
    		
    		// Advances once per strip, not once per product.
    		position ++;
        }
    }
    
    
    private void share()
    {
    	
    }
    
    private void showWishlist()
    {
    	// Casts the parent, so this page must be hosted through a StylingFragment's child fragment
    	// manager.
    	StylingFragment fragmentParent = (StylingFragment)getParentFragment();
    	fragmentParent.showWishlist();
    }
    
    private void addToWishList()
    {
    	
    }
    
    @Override
    public int getMainLayoutId() 
    {
        return R.layout.fragment_styling_page;
    } 
}
