/*
 * Builds the gift search screen: three target toggles (man, woman, child), a row of budget toggles
 * built from loaded data, and a search button. A loader is shown first and the fixed buttons get
 * their listeners. The product data is then loaded through Datas, and its callback fills the
 * labels, hides the child target or the hint, and builds the budget buttons before removing the
 * loader. Selection state lives only in each view's selected flag. The search handler reads those
 * flags and the loaded produitsMEADatas, then opens the results fragment with the filtered
 * products.
 */
package com.pritalia.ui.fragment.giftfinder;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.Budget;
import com.pritalia.datas.bean.Produit;
import com.pritalia.datas.bean.ProduitsMEADatas;
import com.pritalia.datas.bean.Tendance;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.common.URFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftFinderFragment extends AbstractGiftFinderFragment {
	
	private ImageButton btnMan = null, btnWoman = null, btnChild = null;
	private LinearLayout budgetLL = null;
	/**
	 * Created only when the loaded data has budgets; it stays null otherwise, which the search
	 * handler checks before iterating.
	 */
	private List<Button> btnsBudget = null;
	private Button btnSearch = null;
	/**
	 * Hint that is visible only while the child button is hidden and neither the man nor the woman
	 * target is selected.
	 */
	private TextView questionMark = null;
	
	@Override
	protected String getCapptainActivityName() {
		return "Gift Finder";
	}
	
	@Override
	protected void afterSetContentView() {
		// Paired with removeLoader at the end of the data callback, which runs on both the success
		// and the error path.
		showLoader();
		
		btnMan = (ImageButton)findViewById(R.id.gift_man_btn);
		btnWoman = (ImageButton)findViewById(R.id.gift_woman_btn);
		btnChild = (ImageButton)findViewById(R.id.gift_child_btn);
		
		btnSearch = (Button)findViewById(R.id.gift_search_btn);
		
		questionMark = (TextView)findViewById(R.id.gift_question_txt);
		
		budgetLL = (LinearLayout)findViewById(R.id.gift_budget_ll);
		
		// Each target button toggles its own selected flag: selected buttons grow from 120dp to
		// 144dp and use the on drawable, so on a 2.0 density screen the height goes from 240px to
		// 288px.
		btnMan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.isSelected()) {
					v.setSelected(false);
					
					// The hint comes back only if no other target is active: the child button is
					// gone and the woman button is not selected.
					if(btnChild.getVisibility()==View.GONE && !btnWoman.isSelected())
						questionMark.setVisibility(View.VISIBLE);
					
					ViewGroup.LayoutParams lp = v.getLayoutParams();
					lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
					v.setLayoutParams(lp);
					((ImageButton)v).setImageDrawable(getResources().getDrawable(R.drawable.gift_man_off));
				} else {
					v.setSelected(true);
					questionMark.setVisibility(View.GONE);
					
					ViewGroup.LayoutParams lp = v.getLayoutParams();
					lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 144, getResources().getDisplayMetrics());
					v.setLayoutParams(lp);
					((ImageButton)v).setImageDrawable(getResources().getDrawable(R.drawable.gift_man_on));
				}
			}
		});
		
 	   	
		btnWoman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.isSelected()) {
					v.setSelected(false);
					
					ViewGroup.LayoutParams lp = v.getLayoutParams();
					lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
					v.setLayoutParams(lp);
					((ImageButton)v).setImageDrawable(getResources().getDrawable(R.drawable.gift_woman_off));
					
					if(btnChild.getVisibility()==View.GONE && !btnMan.isSelected())
						questionMark.setVisibility(View.VISIBLE);
				} else {
					v.setSelected(true);
					questionMark.setVisibility(View.GONE);
					
					ViewGroup.LayoutParams lp = v.getLayoutParams();
					lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 144, getResources().getDisplayMetrics());
					v.setLayoutParams(lp);
					((ImageButton)v).setImageDrawable(getResources().getDrawable(R.drawable.gift_woman_on));
				}
			}
		});
		// The child toggle never touches the hint, because whenever this button is visible the
		// load callback has already hidden the hint.
		btnChild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.isSelected()) {
					v.setSelected(false);

					ViewGroup.LayoutParams lp = v.getLayoutParams();
					lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
					v.setLayoutParams(lp);
					((ImageButton)v).setImageDrawable(getResources().getDrawable(R.drawable.gift_child_off));
				} else {
					v.setSelected(true);
					ViewGroup.LayoutParams lp = v.getLayoutParams();
					lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 144, getResources().getDisplayMetrics());
					v.setLayoutParams(lp);
					((ImageButton)v).setImageDrawable(getResources().getDrawable(R.drawable.gift_child_on));
				}
			}
		});
		
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Target codes are added in child, man, woman order; with nothing selected, an
				// empty list goes to the filter.
				List<String> cibles = new ArrayList<String>();
				if (btnChild.isSelected()) {
					cibles.add(ProduitsMEADatas.CODE_CHILD);
				}
				if (btnMan.isSelected()) {
					cibles.add(ProduitsMEADatas.CODE_MAN);
				}
				if (btnWoman.isSelected()) {
					cibles.add(ProduitsMEADatas.CODE_WOMAN);
				}
				
				List<String> codesBudget = new ArrayList<String>();
				if (btnsBudget != null) {
					for (Button btn : btnsBudget) {
						// Several budgets can be selected at once, since each budget button
						// toggles on its own.
						if (btn.isSelected() && btn.getTag() != null) {
							Budget b = (Budget) btn.getTag();
							codesBudget.add(b.getCode());
						}
					}
				}
				// If the data has not loaded yet, an empty map is sent, so the results screen
				// still gets a non-null argument.
				Map<Tendance, List<Produit>> produits = new HashMap<Tendance, List<Produit>>();
				if (produitsMEADatas != null) {
					produits = produitsMEADatas.getProduitsByTendanceFilteredByCibleAndBudget(cibles, codesBudget);
				}
				URFragment f = new GiftFinderContainerFragment();
				
				Bundle args = new Bundle();
				args.putSerializable("TENDANCE_PRODUIT_MAP", (Serializable)produits);
				args.putSerializable("PRODUIT_MEA", produitsMEADatas);
				f.setArguments(args);
				((ContainerActivity)getActivity()).changeMainFragment(f, true);
			}
		});
		
		// Everything data-driven on the screen waits for this callback; until it runs,
		// produitsMEADatas may be null and btnsBudget stays null.
		Datas.getInstance().loadProduitsMEA(getActivity(), new DataCallback<ProduitsMEADatas>() {
			@Override
			public void dataLoaded(ProduitsMEADatas data) {
				if (data != null && !data.isHidden()) {
					produitsMEADatas = data;
					
					((TextView)findViewById(R.id.gift_text_titre1)).setText(produitsMEADatas.getMessagesMap().get("giftfinder.filter.target1"));
					((TextView)findViewById(R.id.gift_text_titre2)).setText(produitsMEADatas.getMessagesMap().get("giftfinder.filter.target2"));

					((TextView)findViewById(R.id.gift_text_budget)).setText(produitsMEADatas.getMessagesMap().get("giftfinder.filter.prices"));

					btnSearch.setText(produitsMEADatas.getMessagesMap().get("giftfinder.filter.search"));
					
					// When the child target is offered, the hint is hidden for good, because the
					// child button never shows it again.
					if (!data.showChild()) {
						btnChild.setVisibility(View.GONE);
					} else {
						questionMark.setVisibility(View.GONE);
					}
					
					if (data.getBudgets() != null) {
						btnsBudget = new ArrayList<Button>();
						// Converted from dp once, outside the loop: 25dp horizontal padding and a
						// 15dp left margin for each button.
						int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, 
				                getResources().getDisplayMetrics());
						int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, 
				                getResources().getDisplayMetrics());
						for (Budget b: data.getBudgets()) {
							

							// Zero width with weight 1, so all budget buttons share the row
							// equally.
							LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
							llp.setMargins(margin, 0, 0, 0);
							
							Button btn = new Button(budgetLL.getContext());
							btn.setLayoutParams(llp);
							btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gift_selector));
							btn.setTextColor(getResources().getColorStateList(R.color.btn_gift_selector_txt));
							btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
							btn.setPadding(padding, 0, padding, 0);
							btn.setGravity(Gravity.CENTER);
							btn.setText(b.getLibelle());
							// The Budget is kept as the tag so the search handler can read its
							// code later.
							btn.setTag(b);
							btn.setOnClickListener(new GiftOnClickListener());
							btnsBudget.add(btn);
							budgetLL.addView(btn);
						}
						// The weight sum is one more than the button count, so with 3 budgets the
						// sum is 4 and each button takes a quarter of the width.
						budgetLL.setWeightSum(btnsBudget.size() + 1);
					}
				} else {
					showErrorView();
				}
				removeLoader();
			}
			
		}, false);

	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_giftfinder;
	}
	
	/**
	 * Toggles a budget button; its selected state drives the selector background and text color.
	 */
	private class GiftOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.isSelected()) {
				v.setSelected(false);
			} else {
				v.setSelected(true);
			}
		}
		
	}
}
