/*
 * Shows the stored user's loyalty card: a name line, a barcode, and front and back card pictures
 * that flip in 3D when tapped. Image loading runs as a chain: barcode, then front, then back, then
 * animations, then assignment to the views. Each step starts the next from both its success and
 * failure callbacks, or directly when it has no URL, so a missing image does not stop later steps.
 * Every downloaded bitmap is rotated 90 degrees. The flip uses two animations that share one
 * listener, and the isRectoVerso flag picks the face that comes in.
 */
package com.pritalia.ui.fragment.fidelite.laser.cartefid;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.Logger;
import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.URConfig;
import com.pritalia.datas.UserFid;
import com.pritalia.datas.WebserviceUrlBuilder;
import com.pritalia.datas.callback.DataAndErrorCallback;
import com.pritalia.ui.fragment.common.URFragment;
import com.pritalia.ui.utils.ScreenUtils;

public class MaCarteFidFragment extends URFragment {
	
	private static final Logger logger = Logger.getLogger(MaCarteFidFragment.class);

	/**
	 * Builds the name line as first and last name, with the civility in front only when the
	 * fid_laser_display_civilite flag is true; each variant ends with a space, and with no user
	 * the line is empty. loadBmCode runs last because the chain reads userFid and the bound views.
	 */
	@Override
	protected void afterSetContentView() {
		ivCodeBarre = (ImageView)findViewById(R.id.macartefid_ivCodeBarre);
		llRecto = (LinearLayout)findViewById(R.id.macartefid_recto);
		llVerso = (LinearLayout)findViewById(R.id.macartefid_verso);
		text_recto = (TextView)findViewById(R.id.macartefid_text_recto);
		
		userFid = URConfig.getInstance(getActivity()).getUserFid();
		boolean displayCivilite = getResources().getBoolean(R.bool.fid_laser_display_civilite);

		if(userFid == null) {
			text_recto.setText("");
		} else {
			if(!displayCivilite) {
				text_recto.setText(userFid.getPrenom() + " " + userFid.getNom() + " ");
			} else {
				text_recto.setText(userFid.getCivilite() + " " + userFid.getPrenom() + " " + userFid.getNom() + " ");
			}
		}
		
		loadBmCode();
	}

	@Override
	public int getMainLayoutId() {
		return R.layout.fid_macarte;
	}
	
	private UserFid userFid;
	private ImageView ivCodeBarre;
	private LinearLayout llRecto, llVerso;
	private TextView text_recto;
	
	/**
	 * Each stays null when its URL is missing, the download fails or no bitmap arrives;
	 * affectImages checks them before use.
	 */
	private Bitmap bmRecto, bmVerso, bmCode;
	private Rotate3dAnimation animIn, animOut;
	
	// Position de la carte (recto ou verso)
	private boolean isRectoVerso = false;
	
	/**
	 * The barcode URL is used as the user returns it, while the card faces go through
	 * getCompleteUrl; the decode width is the screen width.
	 */
	private void loadBmCode() {
        if(userFid != null && userFid.getUrlCodeBarres(getActivity()) != null){
            Datas.getInstance().loadImage(getActivity(), userFid.getUrlCodeBarres(getActivity()), ScreenUtils.getScreenWidth(getActivity()), new DataAndErrorCallback<Bitmap>() {
    			public void dataLoaded(Bitmap data) {
    				// A 90-degree rotation swaps the sides, so a 300x100 image becomes 100x300.
    				Matrix mtx = new Matrix();
    				mtx.postRotate(90);
    				
    				// Rotating the bitmap
    				if(data != null) {
    					bmCode = Bitmap.createBitmap(data, 0, 0, data.getWidth(), data.getHeight(), mtx, true);
    				}
                    
    		
    				loadBmRecto();
    			}

                @Override
                public void dataLoadingFailed(boolean isInternetConnected, String errorMessage) {
                    logger.e("Erreur lors du chargement de bmCode "+errorMessage);
                    loadBmRecto();
                }
    		});
        } else{
        	loadBmRecto();
        }
	}
	
	/**
	 * Loads the front picture from the fid host plus the user's path, then moves on to loadBmVerso
	 * whatever the outcome.
	 */
	private void loadBmRecto() {
        if(userFid != null && userFid.getUrlCarteRecto() != null){
            Datas.getInstance().loadImage(getActivity(), getCompleteUrl(userFid.getUrlCarteRecto()), ScreenUtils.getScreenWidth(getActivity()), new DataAndErrorCallback<Bitmap>() {
    			public void dataLoaded(Bitmap data) {
    				Matrix mtx = new Matrix();
    				mtx.postRotate(90);
    				
    				// Rotating the bitmap
    				if(data != null) {
    					bmRecto = Bitmap.createBitmap(data, 0, 0, data.getWidth(), data.getHeight(), mtx, true);
    				}
    		
    				loadBmVerso();
    			}

                @Override
                public void dataLoadingFailed(boolean isInternetConnected, String errorMessage) {
                    logger.e("Erreur lors du chargement de bmRecto "+errorMessage);
                    loadBmVerso();
                }
    		});
        } else{
        	loadBmVerso();
        }
	}
	
	/**
	 * Same as loadBmRecto for the back picture; it ends the chain in loadAnims.
	 */
	private void loadBmVerso() {
        if(userFid != null && userFid.getUrlCarteVerso() != null){
            Datas.getInstance().loadImage(getActivity(), getCompleteUrl(userFid.getUrlCarteVerso()), ScreenUtils.getScreenWidth(getActivity()), new DataAndErrorCallback<Bitmap>() {
    			public void dataLoaded(Bitmap data) {
    				Matrix mtx = new Matrix();
    				mtx.postRotate(90);
    				
    				// Rotating the bitmap
    				if(data != null) {
    					bmVerso = Bitmap.createBitmap(data, 0, 0, data.getWidth(), data.getHeight(), mtx, true);
    				}
    		
    				loadAnims();
    			}

                @Override
                public void dataLoadingFailed(boolean isInternetConnected, String errorMessage) {
                    logger.e("Erreur lors du chargement de bmVerso "+errorMessage);
                    loadAnims();
                }
    		});
        } else{
        	loadAnims();
        }
	}
	
	private void loadAnims() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Holds the full display width; the pivot passed on is half of it, for example 540 on a
		// 1080-pixel-wide screen.
		int centerX = display.getWidth();

		// animIn keeps its end state and animOut does not; DisplayNextView uses this difference to
		// tell which one has just ended.
		animIn = new Rotate3dAnimation(270, 360, centerX/2, 0.0f, 0.0f, false);
		animIn.setDuration(500);
		animIn.setFillAfter(true);
		animIn.setInterpolator(new AccelerateInterpolator());
		animIn.setAnimationListener(new DisplayNextView());
		
		animOut = new Rotate3dAnimation(0, 90, centerX/2, 0.0f, 0.0f, false);
		animOut.setDuration(500);
		animOut.setFillAfter(false);
		animOut.setInterpolator(new AccelerateInterpolator());
		animOut.setAnimationListener(new DisplayNextView());
		
		affectImages();
	}
	
	/**
	 * A null barcode leaves the view empty. Each face gets a background only if its bitmap exists,
	 * and tap-to-flip is attached only when both exist, so a flip never shows a face without a
	 * picture.
	 */
	private void affectImages() {
		ivCodeBarre.setImageBitmap(bmCode);
		if(bmRecto != null) {
			llRecto.setBackgroundDrawable(new BitmapDrawable(bmRecto));
			if(bmVerso != null) {
				llRecto.setOnClickListener(flipperListener);
			}
		}
		if(bmVerso != null) {
			llVerso.setBackgroundDrawable(new BitmapDrawable(bmVerso));
			if(bmRecto != null) {
				llVerso.setOnClickListener(flipperListener);
			}
		}
	}
	
	/**
	 * Hides the outgoing view, shows the incoming one and animates it; reset lets the shared
	 * Animation instance restart on each flip.
	 */
	private void rotate(Animation anim, View vin, View vout) {
	    anim.reset();
	    if (anim.getFillAfter()) {
	    	vout.setVisibility( View.INVISIBLE );
			vin.setVisibility( View.VISIBLE );
			vin.startAnimation(anim);
	    } else {
	    	vout.setVisibility( View.INVISIBLE );
			vin.setVisibility( View.VISIBLE );
			vin.startAnimation(anim);
	    }
	}
	
	// Animation onClick
		View.OnClickListener flipperListener = new View.OnClickListener() {
			// Tapping the front sets the flag and plays animOut on the front; when it ends,
			// DisplayNextView plays animIn on the back. Tapping the back does the reverse and
			// clears the flag.
			public void onClick(View v) {
				if(v==llRecto) {
					isRectoVerso = true;
					rotate(animOut, llRecto, llVerso);
				} else {
					isRectoVerso = false;
					rotate(animOut, llVerso, llRecto);
				} 
			    
			}
	};
	
	private class DisplayNextView implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
		}

		/**
		 * Only the end of animOut triggers anything, so the flip stops after the incoming face
		 * instead of looping.
		 */
		public void onAnimationEnd(Animation animation) {
			logger.d("DisplayNextView - End Animation");
		    // The first time we start this animation, we play the next one
			if(!animation.getFillAfter()) {
				if (isRectoVerso) {
					rotate(animIn, llVerso, llRecto);
				} else {
					rotate(animIn, llRecto, llVerso);
				}
		    }
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}
	
	/**
	 * Prefixes a relative card path with the fid host URL.
	 */
	private String getCompleteUrl(String url){
		return WebserviceUrlBuilder.getInstance(getActivity()).getHostFidUrl(getActivity())+ url;
	}
}
