/*
 * Shows loyalty offers and services either as two lists switched by a pair of toggle buttons over
 * a ViewFlipper, or as one merged list. afterSetContentView picks the type from whether a loyalty
 * user is stored, wires the toggles and starts two loads, one for offers and one for services.
 * Each callback stores its array in the shared offresEtServicesPermanents holder, and whichever
 * callback arrives second calls fillUI. fillUI builds the adapters and row click handlers, which
 * open OffresFidDetailFragment at the clicked position, while OffresEtServicesAdapter inflates and
 * caches one row per offer.
 */
package com.pritalia.ui.fragment.fidelite.laser.offres;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.URConfig;
import com.pritalia.datas.WebserviceUrlBuilder;
import com.pritalia.datas.bean.Offre;
import com.pritalia.datas.bean.OffresEtServices;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class OffresFidFragment extends URFragment {

	/**
	 * Value of type when a loyalty user is stored: offers and services are fetched with that
	 * user's credentials and shown merged in one list.
	 */
	public static final String OFFRES_PONCTUELLES = "ponctuelles";
	/**
	 * Value of type when no loyalty user is stored: offers and services are shown in two
	 * switchable lists.
	 */
	public static final String OFFRES_PERMANENTES = "permanentes";
	
	private static final Logger logger = Logger.getLogger(OffresFidFragment.class);
	
	
	private ListView lvOffres = null;
	private ListView lvServices = null;
	private String type = null;
	private Button toggleListeOffre;
	private Button toggleListeServices;
	/**
	 * True while the services tab is shown; fillUI reads it to restore the toggles and flipper
	 * when the lists are rebuilt.
	 */
	private boolean ongletServicesSelected = false;
	/**
	 * Holds both fetched arrays; a null field means that load has not answered yet, which is how
	 * each callback tells whether it came last.
	 */
	private OffresEtServices offresEtServicesPermanents = null;

	@Override
	protected void afterSetContentView() {
		// The loader stays up until the services callback answers, whatever order the two loads
		// finish in.
		showLoader();
		if(URConfig.getInstance(getActivity()).getUserFid() != null) {
			type = OFFRES_PONCTUELLES;
		} else {
			type = OFFRES_PERMANENTES;
		}
		
		toggleListeServices = (Button) findViewById(R.id.toggleListeServices);
		toggleListeOffre = (Button) findViewById(R.id.toggleListeOffre);
		toggleListeOffre.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clicking the tab that is already selected does nothing, so the flipper is not
				// animated again.
				if(!toggleListeOffre.isSelected()) {
					ongletServicesSelected = false;
					ViewFlipper fl = (ViewFlipper) findViewById(R.id.flipView);
					
					toggleListeOffre.setSelected(true);
					toggleListeOffre.setBackgroundResource(R.drawable.bouton_toggle_on);
					toggleListeServices.setSelected(false);
					toggleListeServices.setBackgroundResource(R.drawable.bouton_toggle_off);
					
					fl.setInAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_in_left));
			        fl.setOutAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_out_right));
					// Child 0 of the flipper holds the offers list.
					fl.setDisplayedChild(0);
				}
				
			}
		});
		toggleListeServices.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!toggleListeServices.isSelected()) {
					ongletServicesSelected = true;
					ViewFlipper fl = (ViewFlipper) findViewById(R.id.flipView);
					toggleListeOffre.setSelected(false);
					toggleListeOffre.setBackgroundResource(R.drawable.bouton_toggle_off);
					toggleListeServices.setSelected(true);
					toggleListeServices.setBackgroundResource(R.drawable.bouton_toggle_on);
					
					fl.setInAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_in_right));
			        fl.setOutAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_out_left));
					// showNext moves to the following child, the services list at index 1, as
					// fillUI also assumes.
					fl.showNext();
				}
				
			}
		});
		
		// Exactly one of these is true, since type was set to one of the two constants above.
		boolean needPonctuelles = OFFRES_PONCTUELLES.equals(type);
		boolean needPermanentes = OFFRES_PERMANENTES.equals(type);
		
		DataCallback<Offre[]> dataCallbackOffres = new DataCallback<Offre[]>() {
			
			@Override
			public void dataLoaded(Offre[] elements) {
				// The fragment may be detached by the time the load answers; the result is then
				// dropped.
				if(getActivity() != null) {
					if(offresEtServicesPermanents == null) {
						offresEtServicesPermanents = new OffresEtServices();
					}
					if(elements != null) {
						offresEtServicesPermanents.promos = elements;
					} else {
						// A null result becomes an empty array so the services callback still sees
						// the offers as loaded and fillUI can read its length.
						offresEtServicesPermanents.promos = new Offre[0];
					}
					if(offresEtServicesPermanents.services != null) {
						// Runs only if services already arrived; otherwise the services callback
						// calls fillUI.
						fillUI();
					}
				}
			}
		};
		
		if(needPermanentes) {
			Datas.getInstance().loadOffresPermanentes(getActivity(), dataCallbackOffres, false);
		}
		if(needPonctuelles) {
			String email = URConfig.getInstance(getActivity()).getUserFid().getEmail();
			String numCard = URConfig.getInstance(getActivity()).getUserFid().getCardNumber();
			Datas.getInstance().loadOffresPonctuelles(getActivity(), numCard, email, dataCallbackOffres, false);
		}
		
		DataCallback dataCallbackService = new DataCallback<Offre[]>() {

			@Override
			public void dataLoaded(Offre[] elements) {
				// Removed before the activity check, so the loader goes away even if the fragment
				// was detached.
				removeLoader();
				if(getActivity() != null) {
					if(offresEtServicesPermanents == null) {
						offresEtServicesPermanents = new OffresEtServices();
					}
					if(elements != null) {
						offresEtServicesPermanents.services = elements;
					} else {
						offresEtServicesPermanents.services = new Offre[0];
					}
					if(offresEtServicesPermanents.promos != null) {
						fillUI();
					}
				}
			}
		};
		
		if(needPermanentes) {
			Datas.getInstance().loadServicesPermanents(getActivity(), dataCallbackService, false);
		}
		if(needPonctuelles) {
			String email = URConfig.getInstance(getActivity()).getUserFid().getEmail();
			String password = URConfig.getInstance(getActivity()).getUserFid().getPassword();
			// Ponctual services are fetched with email and password, while ponctual offers above
			// use card number and email.
			Datas.getInstance().loadServicesPonctuelles(getActivity(), email, password, dataCallbackService, false);
		}
	}
	
	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_fid_offres;
	}
	
	public void fillUI() {
		Offre[] offres = null;
		Offre[] services = null;
		boolean hideServices = false;
        // Permanent mode keeps two lists; ponctual mode merges promos and services into one list
        // and hides the toggles.
        if(OFFRES_PERMANENTES.equals(type)) {
			offres = offresEtServicesPermanents.promos; 
			services = offresEtServicesPermanents.services; 
        } else {
        	hideServices = true;
        	Offre[] promos = offresEtServicesPermanents.promos; 
        	Offre[] servicesList = offresEtServicesPermanents.services; 
        	offres = new Offre[promos.length + servicesList.length];
        	// Promos fill the front and services the rest: with 2 promos and 3 services the array
        	// has 5 entries and index 3 takes servicesList[1].
        	for(int i = 0; i<offres.length; i++ ) {
        		if(i < promos.length) {
        			offres[i] = promos[i];
        		} else {
        			offres[i] = servicesList[i-promos.length];
        		}
        	}
        }
        
		lvOffres = (ListView) findViewById(R.id.offrespermanentes_lvOffres);
		lvOffres.setAdapter(new OffresEtServicesAdapter(getActivity(), offres, "fidoffres-"+type));
		// Copied to a final local so the anonymous listener can capture it; the clicked position
		// indexes this array.
		final Offre[] offresFinal = offres;
		lvOffres.setOnItemClickListener(new ListView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3)
			{
				logger.d("Click Offre Item !!");
				OffresFidDetailFragment.goToOffre(getActivity(), offresFinal, position, true);
			}
		});
		
		// Hides the parent view of the toggle buttons, so both tabs disappear in merged mode.
		if(hideServices) {
			((View)toggleListeOffre.getParent()).setVisibility(View.GONE);
		} else {
			lvServices = (ListView) findViewById(R.id.offrespermanentes_lvServices);
			lvServices.setAdapter(new OffresEtServicesAdapter(getActivity(), services, "fidservices-"+type));
			final Offre[] servicesFinal = services;
			lvServices.setOnItemClickListener(new ListView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3)
				{
					logger.d("Click Service Item !!");
					OffresFidDetailFragment.goToOffre(getActivity(), servicesFinal, position, true);
				}
			});


			// Re-applies the current tab so a rebuild keeps the services list showing if the user
			// had switched to it.
			toggleListeServices.setSelected(ongletServicesSelected);
			toggleListeServices.setBackgroundResource(ongletServicesSelected ? R.drawable.bouton_toggle_on : R.drawable.bouton_toggle_off);
			toggleListeOffre.setSelected(!ongletServicesSelected);
			toggleListeOffre.setBackgroundResource(!ongletServicesSelected ? R.drawable.bouton_toggle_on : R.drawable.bouton_toggle_off);
			if(ongletServicesSelected) {
				ViewFlipper fl = (ViewFlipper) findViewById(R.id.flipView);
				fl.setDisplayedChild(1);
			}
		}
    }

	/**
	 * Builds each row once and keeps it in views, without using the recycled view that ListView
	 * passes in, so every shown row stays in memory.
	 */
	public static class OffresEtServicesAdapter extends BaseAdapter {

		private String keySuffixe;
		private Offre[] offres;
		private List<View> views;
		private Activity parent;

		public OffresEtServicesAdapter(Activity parent, Offre[] offres, String keySuffixe) {
			this.offres = offres;
			this.views = new ArrayList<View>();
			// Pre-fills one null per offer so get and set by index work in getView; offres must
			// not be null here.
			for( int i = 0; i< offres.length; i++) {
				this.views.add(null);
			}
			this.keySuffixe = keySuffixe;
			this.parent = parent;
		}


		
		@Override
		public View getView(int idx, View prev, ViewGroup parent) {
			View res = views.get(idx);
			// Only a position never shown before is inflated and filled; later calls return the
			// cached row.
			if(views.get(idx) == null) {
				res = this.parent.getLayoutInflater().inflate(R.layout.fid_offre_item , null);
				final TextView nomBoutique = (TextView) res.findViewById(R.id.offresfid_boutique);
				final TextView libelle = (TextView) res.findViewById(R.id.offresfid_libelle);

				final ImageView imleft = (ImageView) res.findViewById(R.id.offresfid_item_imgleft);
				Offre offre = offres[idx];
				// Type 0 puts the offer label in the main text and the shop name above it; any
				// other type swaps them. A null shop name shows as empty text.
				if(offre.getType() == 0) {
					libelle.setText(Html.fromHtml(offre.getLibelle()));
					nomBoutique.setText(Html.fromHtml(offre.getLibelleMagasin() == null ? "" : offre.getLibelleMagasin()));
				} else {
					libelle.setText(Html.fromHtml(offre.getLibelleMagasin() == null ? "" : offre.getLibelleMagasin()));
					nomBoutique.setText(Html.fromHtml(offre.getLibelle()));
				}

				// image Principale
				if(offre.getImagePrincipale() != null && offre.getImagePrincipale().trim().length() > 0 ) {
					imleft.setVisibility(View.VISIBLE);

					// The image URL is the service base plus the offer's path, requested at 30
					// percent of screen width; the bitmap is set whenever the callback runs.
					Datas.getInstance().loadImage(parent.getContext(), WebserviceUrlBuilder.WS_FID_LASER_URL+offre.getImagePrincipale(), (int)(ScreenUtils.getScreenWidth(parent.getContext()) * 0.3), new DataCallback<Bitmap>() {
						@Override
						public void dataLoaded(Bitmap data) {
							imleft.setImageBitmap(data);
						}
					});

				} else {
					//cache l'image si il n'y en a pas
					imleft.setVisibility(View.INVISIBLE);
				}

				// Cached so the text setup and image load are not repeated when the row scrolls
				// back into view.
				views.set(idx, res);
			}
			return res;
		}
		
		@Override
		public long getItemId(int idx) {
			// The position doubles as the item id.
			return idx;
		}
		
		@Override
		public Object getItem(int idx) {
			return offres[idx];
		}
		
		@Override
		public int getCount() {
			return offres.length;
		}
	}
}
