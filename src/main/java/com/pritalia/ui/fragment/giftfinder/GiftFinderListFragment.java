/*
 * Shows the products of one trend as three aligned lists: product images, a selected-product
 * column, and a choices column shifted one product ahead. Each adapter repeats the products
 * listSizeFactor times so that the lists scroll like long loops, and positions map back to
 * products with a modulo. Two GiftScrollListener instances, one on the selected list and one on
 * the choices list, mirror scrolling through the shared manualScrolledMasterLV. They also scale
 * the image list's offset, snap all three lists when scrolling stops and raise listSizeFactor near
 * the end. A tap on a row opens the product detail fragment.
 */
package com.pritalia.ui.fragment.giftfinder;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.bean.Produit;
import com.pritalia.datas.bean.ProduitsMEADatas;
import com.pritalia.datas.bean.Tendance;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.GiftImgItemView;
import com.pritalia.ui.component.GiftItemView;
import com.pritalia.ui.fragment.common.PagerFragment;
import com.pritalia.ui.fragment.common.URFragment;

import java.util.ArrayList;
import java.util.List;

public class GiftFinderListFragment extends PagerFragment {
	
	private Tendance tendance = null;
	private List<Produit> produits = null;
	private ProduitsMEADatas produitsMEADatas = null;
	
	private ListView _imgLv = null, _selectedLv = null, _lv= null;
	
	/**
	 * Number of times each adapter repeats the products; all three adapters read it, and it grows
	 * while scrolling.
	 */
	private int listSizeFactor = 3;
	
	/**
	 * Measured list heights, filled by layout listeners; while the selected list's height is still
	 * 0, the image list is aligned with no pixel offset.
	 */
	private int rowHeightLvSelected = 0, imageHeight = 0;

	/**
	 * The list the user is dragging, so the other list does not push it back; cleared when either
	 * list comes to rest.
	 */
	private ListView manualScrolledMasterLV = null;
	
	public GiftFinderListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// State is restored only when produits is still null, as after the framework recreates the
		// fragment through the no-argument constructor.
		if (savedInstanceState != null && produits == null) {
			produits = (List<Produit>) savedInstanceState.getSerializable("PRODUITS");
			produitsMEADatas = (ProduitsMEADatas) savedInstanceState.getSerializable("PRODUIT_MEA");
			tendance = (Tendance) savedInstanceState.getSerializable("TENDANCE");
			listSizeFactor = savedInstanceState.getInt("LIST_SIZE_FACTOR", listSizeFactor);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (produits != null) {
			outState.putSerializable("PRODUITS", new ArrayList<Produit>(produits));
		}
		outState.putSerializable("PRODUIT_MEA", produitsMEADatas);
		outState.putSerializable("TENDANCE", tendance);
		outState.putInt("LIST_SIZE_FACTOR", listSizeFactor);
	}

	public GiftFinderListFragment(Tendance tendance, List<Produit> produits, ProduitsMEADatas produitsMEADatas) {
		this.tendance = tendance;
		this.produits = new ArrayList<Produit>(produits);
		this.produitsMEADatas = produitsMEADatas;
		// Short lists get more repeats so there is enough to scroll: 2 products give (5-2)*2 = 6
		// repeats, 4 products give 2, and 5 or more keep the default 3.
		if (this.produits.size() < 5) {
			listSizeFactor = (5 - this.produits.size()) * 2;
		}
	}
	@Override
	public String getPagerTitle() {
		return tendance!=null?tendance.getLibelle():getString(R.string.menu_giftFinder);
	}

	
	@Override
	protected void afterSetContentView() {
		_imgLv = (ListView) findViewById(R.id.gift_img_lv);
		_selectedLv = (ListView) findViewById(R.id.gift_selected_lv);
		_lv = (ListView) findViewById(R.id.gift_lv);
		
		// Height of the selected list, used to sync the image list scroll
		ViewTreeObserver vto = _selectedLv.getViewTreeObserver(); 
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
            @Override
            public void onGlobalLayout() { 
            	rowHeightLvSelected = _selectedLv.getHeight();
            } 
        });
		
        // Height of the image list, used to sync its scroll
        ViewTreeObserver vtoImg = _imgLv.getViewTreeObserver(); 
        vtoImg.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
            @Override
            public void onGlobalLayout() { 
            	imageHeight = _imgLv.getHeight();
            } 
        });
        
	    
        // The image list cannot be scrolled by the user
        _imgLv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming only move events blocks dragging, while taps still reach the item
				// click listener.
				return event.getAction()==MotionEvent.ACTION_MOVE;
			}
		});

	    
		_selectedLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clickOnProduct(position);
			}
	    });

		_imgLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clickOnProduct(position);
			}
	    });
		
		// With 3 products and a factor of 6, getCount is 18 and position 7 maps to product 7 % 3 =
		// 1.
		_imgLv.setAdapter(new ListBaseAdapter<GiftImgItemView, Produit>(produits) {

			@Override
			public GiftImgItemView buildElementView(Context ctx) {
				return new GiftImgItemView(ctx);
			}

			@Override
			public int getCount() {
				return super.getCount() * listSizeFactor;
			}

			@Override
			public Produit getItem(int position) {
				return super.getItem((position) % (getCount() / listSizeFactor));
			}
		});
		
		_selectedLv.setAdapter(new ListBaseAdapter<GiftItemView, Produit>(produits) {

			@Override
			public GiftItemView buildElementView(Context ctx) {
				return new GiftItemView(ctx, true);
			}

			@Override
			public int getCount() {
				return super.getCount() * listSizeFactor;
			}

			@Override
			public Produit getItem(int position) {
				return super.getItem((position) % (getCount() / listSizeFactor));
			}
		});
	    
		// 2nd ListView : choices
	    
		_lv.setAdapter(new ListBaseAdapter<GiftItemView, Produit>(produits) {

			@Override
			public GiftItemView buildElementView(Context ctx) {
				return new GiftItemView(ctx, false);
			}

			@Override
			public int getCount() {
				return super.getCount() * listSizeFactor;
			}

			@Override
			public Produit getItem(int position) {
				// The +1 shifts this column one product ahead: with 3 products, position 7 shows
				// product (7+1) % 3 = 2 beside product 1.
				return super.getItem((position + 1) % (getCount() / listSizeFactor));
			}
		});
	    
		// Each list gets its own listener, so loadingView is kept per list, while
		// manualScrolledMasterLV and listSizeFactor are shared fragment fields.
		_selectedLv.setOnScrollListener(new GiftScrollListener(_selectedLv, _lv, _imgLv, produits));
		_lv.setOnScrollListener(new GiftScrollListener(_selectedLv, _lv, _imgLv, produits));
	}

	private class GiftScrollListener implements AbsListView.OnScrollListener {

		/**
		 * True while scroll callbacks come from loading or from the snap below; onScroll ignores
		 * them until the user starts a real scroll.
		 */
		private boolean loadingView = true;
		private ListView lvImages = null, lvSelected = null, lvChoices = null;
		private List<Produit> produits = null;

		public GiftScrollListener(ListView lvSelected, ListView lvChoices, ListView lvImages, List<Produit> produits) {
			this.lvImages = lvImages;
			this.lvSelected = lvSelected;
			this.lvChoices = lvChoices;
			this.produits = produits;
		}
		
		@Override
		public void onScrollStateChanged(AbsListView lv,  int scrollState) {
			if(loadingView && scrollState > AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				loadingView = false;
			}
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (lv == lvSelected) {
					resetManualScrolledLV();
				} else if (lv == lvChoices) {
					resetManualScrolledLV();
				}
				ListView lvTmp = lv==lvSelected?lvSelected:lvChoices;
				int index = lvTmp.getFirstVisiblePosition(), separator;

				View v = lvTmp.getChildAt(0);

				// The first child's bottom edge shows whether a row is on screen; without a first
				// child, the second child's top is tried.
				separator = v == null ? 0:v.getBottom();

				if (v == null) {
					v = lvTmp.getChildAt(1);
					separator = v == null?0:v.getTop();
				}

				// Snap all lists to the first visible row
				if(separator!=0) {
					// Aligns all three lists on the same row with no offset, then sets loadingView
					// so the scroll events these calls cause are not mirrored back.
					lvImages.setSelectionFromTop(index, 0);
					lvSelected.setSelectionFromTop(index, 0);
					lvChoices.setSelectionFromTop(index, 0);
					loadingView = true;
				} else {
					loadingView = false;
				}
			} else if(lv == lvChoices) {
				// The first list dragged stays master until a list comes to rest; the other list
				// cannot take over meanwhile.
				if (manualScrolledMasterLV != lvSelected) {
					manualScrolledMasterLV = lvChoices;
				}
			} else if(lv == lvSelected) {
				if (manualScrolledMasterLV != lvChoices) {
					manualScrolledMasterLV = lvSelected;
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView lv, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if(!loadingView) {
			    int index = lv.getFirstVisiblePosition();
				View v = lv.getChildAt(0);
				int top = (v == null) ? 0 : v.getTop();
				if(lv == lvChoices) {
					if (manualScrolledMasterLV != lvSelected) {
						lvSelected.setSelectionFromTop(index, top);
					}
				}
				else if(lv == lvSelected) {
					if (manualScrolledMasterLV != lvChoices) {
						lvChoices.setSelectionFromTop(index, top);
					}
				}
				// Scaled by the ratio of the list heights: with an image list of 300px, a selected
				// list of 100px and top -40, this gives 300 * -40 / 100 = -120.
				int i = rowHeightLvSelected == 0 ? 0 : imageHeight * top/rowHeightLvSelected;
				lvImages.setSelectionFromTop(index, i);

				// Grow the virtual lists when reaching their end
				if (lvChoices.getLastVisiblePosition() + 1 >= produits.size() * (listSizeFactor - 1)) {
					// With 5 products and a factor of 3, the factor grows once the last visible
					// position reaches 9 (9 + 1 >= 5 * 2), and each adapter then counts 20 rows.
					listSizeFactor ++;
					((BaseAdapter)lvImages.getAdapter()).notifyDataSetChanged();
					((BaseAdapter)lvSelected.getAdapter()).notifyDataSetChanged();
					((BaseAdapter)lvChoices.getAdapter()).notifyDataSetChanged();
				}
			}
		}
	}
	
	private void clickOnProduct(int idx) {
		// Folds a repeated position back into the product list, e.g. position 7 with 3 products
		// gives 1.
		int i = idx % produits.size();
		
		Utils.logEvent(getActivity(), "Gift Finder / Click Produit", "Id", produits.get(i).getIdProduit(), "Name", produits.get(i).getNomProduit(),
				"Price", produits.get(i).getPrix(), "Brand", produits.get(i).getNomBoutique(), "Category", produits.get(i).getTendance());

		// The image adapter at the folded index returns the same product as produits.get(i).
		Produit p = (Produit) _imgLv.getAdapter().getItem(i);
		URFragment f = new GiftFinderProductFragment();
		Bundle args = new Bundle();
		args.putSerializable("PRODUIT", p);
		args.putSerializable("PRODUIT_MEA", produitsMEADatas);
		f.setArguments(args);
		((ContainerActivity)getActivity()).changeMainFragment(f, true);
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_giftfinderlist;
	}


	private void resetManualScrolledLV() {
		// Runs when the selected or choices list goes idle, so the next drag can choose a new
		// master.
		manualScrolledMasterLV = null;
	}
	@Override
	protected String getCapptainActivityName() {
		return "Gift Finder Liste Produits";
	}


}
