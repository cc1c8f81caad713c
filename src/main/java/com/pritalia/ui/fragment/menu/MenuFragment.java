/*
 * Shows the app's side menu and, on request, turns the same screen into a search panel.
 * afterSetContentView builds the menu list and loads its items through Datas. It selects either
 * the item stored in menuItemToSelect or the first row, and passes each click to the hosting
 * ContainerActivity. changeForSearchLayout hides the menu list and shows a result list. While the
 * user types, that list is filled from ContainerActivity's local search rows, and the keyboard
 * search action replaces it with rows from Datas.loadSearch. Choosing a result opens a service or
 * store fragment. afterSetContentView must run first, because it creates the progress dialog that
 * the search step uses.
 */
package com.pritalia.ui.fragment.menu;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.BoutiqueSummary;
import com.pritalia.datas.bean.MenuItem;
import com.pritalia.datas.bean.Result;
import com.pritalia.datas.callback.DataAndCacheCallback;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.common.genericlistadapter.ListBaseAdapter;
import com.pritalia.ui.component.MenuItemView;
import com.pritalia.ui.component.SearchItemView;
import com.pritalia.ui.fragment.boutiques.BoutiqueDetailFragment;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.fragment.recherche.SearchRow;
import com.pritalia.ui.fragment.services.ServicesFragment;
import com.pritalia.ui.utils.StringUtils;
import com.pritalia.ui.widget.CustomSearchView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One layout holds both the menu list and the search result list; which one is visible depends on
 * whether changeForSearchLayout has run.
 */
public class MenuFragment extends URFragment {

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_menu;
	}

	@Override
	public String getTitle(Context ctx) {
		return null;
	}
	
	/**
	 * Starts empty and is filled by the load callback; its selected position is kept in step with
	 * the ListView's checked row.
	 */
	private ListBaseAdapter<MenuItemView, MenuItem> _lvAdapter;
	private ListView _lv = null;
	/**
	 * Shown while a keyboard search is loading and dismissed in that search's dataLoaded callback.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * A pending item to highlight when menu data next arrives; it is cleared after one load,
	 * whether or not it matched.
	 */
	private MenuItem menuItemToSelect;
	
	private String labelMenuCouponFromServer = null;

	@Override
	protected void afterSetContentView() {
		_lv = (ListView)findViewById(R.id.menu_listView);
		List<MenuItem> elements = new ArrayList<>();
		_lvAdapter = new ListBaseAdapter<MenuItemView, MenuItem>(elements) {
			@Override
			public MenuItemView buildElementView(Context ctx) {
				return new MenuItemView(ctx);
			}
		};
		_lv.setAdapter(_lvAdapter);
		// Created here, so changeForSearchLayout depends on this method having run before it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getText(R.string.loading_status));
		
		// A click marks the row in both the adapter (for row styling) and the ListView, then
		// forwards the item; the cast requires the host activity to be a ContainerActivity.
		_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MenuItem menuItem = _lvAdapter.getItem(position);
				_lvAdapter.setSelectedPosition(position);

				ContainerActivity a = (ContainerActivity)getActivity();
				a.menuClicked(menuItem);
				_lv.setItemChecked(position, true);
			}
		});
		// notInCache is empty, so in that case the list keeps whatever it already shows.
		Datas.getInstance().loadMenuDynamique(getActivity(), new DataAndCacheCallback<List<MenuItem>>() {
			
			
			@Override
			public void dataLoaded(List<MenuItem> l) {
				_lvAdapter.setDatas(l);
				
				// For each item, three keys are tried in turn, and the first item that matches
				// wins: equal idCardiweb, equal urlWebview, or equal idObject together with equal,
				// non-empty typeObject. For example, a target with idObject "12" and type "shop"
				// skips an item with idObject "12" and type "page".
				if (menuItemToSelect != null) {
					int indexToSelect = -1;
					
					int cpt = 0;
					for (MenuItem menuItem : l) {
						if (StringUtils.isNotEmpty(menuItem.getIdCardiweb())) {
							if (menuItem.getIdCardiweb().equals(menuItemToSelect.getIdCardiweb())) {
								indexToSelect = cpt;
								break;
							}
						}
						if (StringUtils.isNotEmpty(menuItem.getUrlWebview())) {
							if (menuItem.getUrlWebview().equals(menuItemToSelect.getUrlWebview())) {
								indexToSelect = cpt;
								break;
							}
						}
						if (StringUtils.isNotEmpty(menuItem.getIdObject())) {
							if (menuItem.getIdObject().equals(menuItemToSelect.getIdObject()) && StringUtils.isNotEmpty(menuItem.getTypeObject()) && menuItem.getTypeObject().equals(menuItemToSelect.getTypeObject())) {
								indexToSelect = cpt;
								break;
							}
						}
						cpt++;
					}
					
					// If nothing matches, the earlier selection is left as it was.
					if (indexToSelect != -1) {
						_lvAdapter.setSelectedPosition(indexToSelect);
						_lv.setItemChecked(indexToSelect, true);
					}
					menuItemToSelect = null;			
				}
				else {
					// With no pending item, the first row becomes selected on every load.
					_lvAdapter.setSelectedPosition(0);
					_lv.setItemChecked(0, true);
				}
			}

			@Override
			public void notInCache() {
			}
		});
		

		final CustomSearchView searchView = (CustomSearchView)findViewById(R.id.menu_llSearch);
		//we add a simple controller for allowing click on keyboard
	    searchView.getSearchField().setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView exampleView, int actionId, android.view.KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					ContainerActivity a = (ContainerActivity)getActivity();
					a.hideSoftKeyboard();
					return true;
				} else {
					return false;
				}
			}
		});
	    
	    //when user click on the textField, we change the main fragment
	    searchView.getSearchField().setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		         // Only ACTION_UP switches the main view; returning false lets the field still
		         // take focus and place its cursor.
		         if ( event.getAction() == MotionEvent.ACTION_UP) {
		        	 ContainerActivity a = (ContainerActivity)getActivity();
					 a.showSearchView();  
		         }
				return false;
			}
		});
		
		
	    
	}
	
	/**
	 * Has the same effect as a user tap on that row, and does nothing until afterSetContentView
	 * has created the adapter; position must be within the adapter's data.
	 */
	public void setSelectedMenuPosition(int position) {
		if (_lvAdapter!=null) {
			MenuItem menuItem = _lvAdapter.getItem(position);
			_lvAdapter.setSelectedPosition(position);

			ContainerActivity a = (ContainerActivity)getActivity();
			a.menuClicked(menuItem);
			_lv.setItemChecked(position, true);
		}
	}
	
	/**
	 * Static, so the latest text is shared by all instances; it is rewritten on every text change.
	 */
	public static  String _currentEditTextContent;

	/**
	 * Each call builds a new result adapter and sets new listeners, replacing those from any
	 * earlier call.
	 */
	public void changeForSearchLayout() {
		
		final CustomSearchView searchView = (CustomSearchView)findViewById(R.id.menu_llSearch);
		((TextView)findViewById(R.id.info_without_list)).setText(R.string.search_useSearch);
		searchView.getSearchField().requestFocus();
		InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(mgr != null)
		{
		    mgr.showSoftInput(searchView.getSearchField(), 0);
		}
		searchView.getSearchField().setBackgroundResource(R.drawable.textfield_search_selected_holo_light);
		final ListBaseAdapter<SearchItemView, SearchRow> adapter = new ListBaseAdapter<SearchItemView, SearchRow>(new ArrayList<SearchRow>()) {
			@Override
			public SearchItemView buildElementView(Context ctx) {
				return new SearchItemView(getActivity());
				
			}

			
		};
		searchView.setTextChangeListener(new CustomSearchView.TextChangedListener() {

			@Override
			public void textChanged(Editable txt) {
				// Stays 0 when the text is shorter than two characters, which the display rules
				// below rely on.
				int cptResult = 0;
				((TextView)findViewById(R.id.info_without_list)).setText(R.string.search_useSearch);
				// Local filtering starts at two characters; shorter text empties the result list.
				if (txt.toString().length() >= 2) {
					Log.d("", "search: "+txt.toString());
					ContainerActivity a = (ContainerActivity)getActivity();
					final ArrayList<SearchRow> result =(ArrayList<SearchRow>) ContainerActivity.getSearchRowList().getMatchingRow(txt.toString());
					_currentEditTextContent = txt.toString();
					//Ordonnancement
					final String occurence = txt.toString().toLowerCase();
					// Rows are ordered by where the lowercased query appears in the lowercased
					// name, so earlier matches come first: for the query "ca", "Cafe" (index 0)
					// sorts before "Le Cap" (index 3).
					Collections.sort(result, new Comparator<SearchRow>() {

						@Override
						public int compare(SearchRow row1, SearchRow row2) {
							return Integer.valueOf(row1.getName().toLowerCase().indexOf(occurence)).compareTo(row2.getName().toLowerCase().indexOf(occurence)); 
						}
					});
					
					adapter.setDatas(result);
					cptResult = result.size();
					Log.d("", "results: "+result);
				} else {
					ArrayList<SearchRow> result = new ArrayList<SearchRow>();
					_currentEditTextContent = txt.toString();
					adapter.setDatas(result);
				}

				//gestion de l'affichage.
				if (txt.toString().length() == 0 ) {
					findViewById(R.id.info_line).setVisibility(View.GONE);
					findViewById(R.id.info_with_list).setVisibility(View.GONE);
					findViewById(R.id.info_without_list).setVisibility(View.GONE);
				} else{
					if (cptResult == 0) {
						findViewById(R.id.info_line).setVisibility(View.GONE);
						findViewById(R.id.info_with_list).setVisibility(View.GONE);

						if (txt.toString().length() > 1) {
							findViewById(R.id.info_without_list).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.info_without_list).setVisibility(View.GONE);
						}
					} else if (cptResult >0) {
						findViewById(R.id.info_line).setVisibility(View.VISIBLE);
						findViewById(R.id.info_with_list).setVisibility(View.VISIBLE);
						findViewById(R.id.info_without_list).setVisibility(View.GONE);
					}
				}
			}
		});
		// Fills the list from text already in the field, so an earlier query shows results at
		// once.
		String s = searchView.getText().toString();
		if (s.length() >= 2) {
			ContainerActivity a = (ContainerActivity)getActivity();
			final ArrayList<SearchRow> result =(ArrayList<SearchRow>) ContainerActivity.getSearchRowList().getMatchingRow(s.toString());
			adapter.setDatas(result);
		}
		
		// Swaps the menu list out for the search result list.
		findViewById(R.id.menu_listView).setVisibility(View.GONE);
		findViewById(R.id.search_result_listView).setVisibility(View.VISIBLE);
		
		((ListView)findViewById(R.id.search_result_listView)).setAdapter(adapter);
		((ListView)findViewById(R.id.search_result_listView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The term is logged only when the field is non-empty and an activity name is
				// available; the field is then cleared before navigation.
				CharSequence txt = searchView.getText();
				
				String activityName = getCapptainActivityName();
				if (txt.length()>0 && activityName!=null) {
					Utils.logEvent(view.getContext(), "Search", "Term", txt.toString(), "Context", activityName);	
				}
				
				searchView.setText("");
				// Relies on each row view carrying its SearchRow as its tag. Ids go through
				// Integer.parseInt, so a non-numeric id throws NumberFormatException. Types other
				// than the three handled do nothing.
				SearchRow searchRow = (SearchRow) view.getTag();
				if ("service".equals(searchRow.getType())) {
					URFragment f = new ServicesFragment();
					Bundle args = new Bundle();
					args.putInt("SERVICE_ID",  Integer.parseInt(searchRow.getId()));
					f.setArguments(args);
					((ContainerActivity) getActivity()).changeMainFragment(f, true, false);
				} else if ("boutique".equals(searchRow.getType())) {
					URFragment f = new BoutiqueDetailFragment();
					Bundle args = new Bundle();
					args.putInt("STORE_ID",  Integer.parseInt(searchRow.getId()));
					args.putString("STORE_NAME",  searchRow._name);
					f.setArguments(args);
					((ContainerActivity) getActivity()).changeMainFragment(f, true, false);
				} else if ("produit".equals(searchRow.getType())) {
					URFragment f = new BoutiqueDetailFragment();
					Bundle args = new Bundle();
					// A product opens its parent store's detail screen, with PRODUCT_ID_KEY added.
					args.putInt("STORE_ID",  Integer.parseInt(searchRow.getParentId()));
					args.putString("STORE_NAME",  searchRow.getParentName());
					args.putInt("PRODUCT_ID_KEY", Integer.parseInt(searchRow.getId()));
					f.setArguments(args);
					((ContainerActivity) getActivity()).changeMainFragment(f, true, false);
				}
			}
		});
		
		//we add a simple controller for allowing click on keyboard
	    searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView exampleView, int actionId, android.view.KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					
					CharSequence txt = searchView.getText();
					
					ContainerActivity a = (ContainerActivity)getActivity();
					a.hideSoftKeyboard();
					progressDialog.show();
					Datas.getInstance().loadSearch(getActivity(), txt.toString(), new DataCallback<List<Result>>() {
						
						@Override
						public void dataLoaded(List<Result> l) {
							progressDialog.dismiss();
							TextView infoText = (TextView) findViewById(R.id.info_without_list);
							// A null or empty answer shows the no-result text; otherwise the info
							// text goes back to its default message and is hidden.
							if (l==null || l.size() ==0) {
								
								infoText.setText(R.string.search_noResult);
								infoText.setVisibility(View.VISIBLE);
								findViewById(R.id.info_with_list).setVisibility(View.GONE);
							} else {
								infoText.setVisibility(View.GONE);
								infoText.setText(R.string.search_useSearch);
								findViewById(R.id.info_with_list).setVisibility(View.VISIBLE);
							}
							List<SearchRow> list = new ArrayList<SearchRow>();
							if (l!=null) {
								for (Result r : l) {
									// Only boutique, service and produit results are kept. For a
									// product, the parent name is looked up in the cached boutique
									// list by comparing the parsed parentId with each id; it stays
									// null if there is no list or no match.
									if ("boutique".equals(r.getType())|| "service".equals(r.getType()) || "produit".equals(r.getType()) ) {
										String parentName = null;
										if ("produit".equals(r.getType())) {
											if (StringUtils.isNotEmpty(r.getParentId())) {
												Collection<BoutiqueSummary> boutiques = ContainerActivity.getSearchRowList().getBoutiques();
												if (boutiques!=null) {
													for (BoutiqueSummary b : boutiques) {
														if (b.getId() == Integer.parseInt(r.getParentId())) {
															parentName = b.getName();
															break; 
														}
													}
												}
											}
										}
										// Prefers the result's own logo, then its store's logo,
										// and otherwise none.
										String logo = null;
										if (StringUtils.isNotEmpty(r.getLogo())) {
											logo = r.getLogo();
										} else if (StringUtils.isNotEmpty(r.getLogoBoutique())) {
											logo = r.getLogoBoutique();
										}
										list.add(new SearchRow(r.getValue(),r.getType(), r.getId(), logo, r.getParentId(), parentName));	
									}
									
								}
							}
							adapter.setDatas(list);
						}
					}, false);
				return true;
				} else {
					return false;
				}
			}
		});
	    
	    
		
	}

	public MenuItem getMenuItemToSelect() {
		return menuItemToSelect;
	}

	/**
	 * Takes effect only if set before the menu data arrives, since dataLoaded reads and clears it.
	 */
	public void setMenuItemToSelect(MenuItem menuItemToSelectId) {
		this.menuItemToSelect = menuItemToSelectId;
	}
	
}
