package com.pritalia.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pritalia.R;
import com.pritalia.datas.Datas;
import com.pritalia.datas.callback.DataCallback;

/**
 * Classe pour charger une image dans une vue de manière asynchrone depuis une url.
 * <br/><br/>
 * Lors du chargement de l'image, un loader est affiché.
 * La visibilité, la couleur et la forme de ce loader peut être configurée dans le xml.<br/>
 * <br/>
 * 
 * <p>
 * Si l'image ne charge pas, une image par défaut est affichée.
 * </p>
 * <p>
 * Si aucune url n'est renseignée initialement , l'image par défaut est affichée.
 * Si la valeur donnée à l'url est null, l'image par défaut est affichée.<br/>(voir {@link #setImgUrl(String)})
 * </p>
 * 
 * <p>
 * L'image par défaut est affichée pendant le chargement si
 * le paramètre showDefaultWhileLoading est à true.<br/>
 * Par défaut, showDefaultWhileLoading = true.<br/>
 * (voir {@link #setShowDefaultWhileLoading(boolean)})
 * </p>
 * 
 * <p>
 * Le loader est affiché au centre pendant le chargement si
 * le paramètre showLoader est à true.(voir {@link #setShowLoader(boolean)})<br/>
 * </p>
 * 
 * <p>
 * La mise à jour de la vue dépend de l'état interne de la classe.<br/>
 * Voir {@link #setState(int)}
 * </p>
 *
 */
public class AsyncImageView extends RelativeLayout {

	/**
	 * Classe interne pour être notifié du chargement d'une bitmap.
	 *
	 */
	public static class AsyncImageDataCallBack implements DataCallback<Bitmap> {
		
		private String url = null;
		private AsyncImageView caller = null;
		
		/**
		 * Keeps the URL it was created for, so that a result arriving after the view moved to
		 * another URL can be recognised.
		 */
		private AsyncImageDataCallBack(AsyncImageView caller, String url) {
			this.caller = caller;
			this.url = url;
		}
		
		@Override
		public void dataLoaded(Bitmap bm) {
			// A result for an older URL is ignored. The matching result is applied, and the view
			// reference is then released so the callback no longer holds the view.
			if (url.equals(caller.getImgUrl())) {
				caller.setImgDrawable(bm);
				caller = null;
			}
		}
	}
	
	/**
	 * États internes de la vue
	 */
	private static int STATE_NULL = 0;
	private static int STATE_DEFAULT = 1;
	private static int STATE_LOADING = 2;
	private static int STATE_LOADED = 3;
  
	/** Contenu par défaut de l'ImageView */
	private Drawable defaultImg = null;

	/** Image à charger */
	private String imgUrl = null;
	
	/** L'image chargée */
	private Drawable imgDrawable = null;

	/** Si true, l'ImageView contient l'image par défaut tant que celle chargé n'est pas prête (caché ou chargée) */
	private boolean showDefaultWhileLoading = true;

	/** Si true, le loader est affiché tant que l'image n'est pas chargée */
	private boolean showLoader = true;
	
	/** Le loader */
   	private ProgressBar loadingProgress = null;
   
  	/** L'ImageView dans l'asyncImageView */
   	private ImageView iv = null;
   
   	/** Largeur transmise au chargement de l'image */
	private int viewWidth = 0;

	/** Rotation de l'image */
	private int rotation = 0;
	
	/**
     * Types de mise à l'échelle possibles, indexés par imageScaleType.<br/><br/>
     * 
     * MATRIX           = 0;<br/>
     * FIT_XY           = 1;<br/>
     * FIT_START        = 2;<br/>
     * FIT_CENTER       = 3;<br/>
     * FIT_END          = 4;<br/>
     * CENTER           = 5;<br/>
     * CENTER_CROP      = 6;<br/>
     * CENTER_INSIDE    = 7;<br/>
     */
    private static final ScaleType[] sScaleTypeArray = {
        ScaleType.MATRIX,
        ScaleType.FIT_XY,
        ScaleType.FIT_START,
        ScaleType.FIT_CENTER,
        ScaleType.FIT_END,
        ScaleType.CENTER,
        ScaleType.CENTER_CROP,
        ScaleType.CENTER_INSIDE
    };
	
	/**
	 * On stocke le type de la forme de l'image sous forme d'index.<br/><br/>
	 * 
	 * 0 = MATRIX;<br/>
	 * 1 = FIT_XY;<br/>
	 * 2 = FIT_START;<br/>
	 * 3 = FIT_CENTER<br/>
	 * 4 = FIT END;<br/>
	 * 5 = CENTER;<br/>
	 * 6 = CENTER_CROP;<br/>
	 * 7 = CENTER_INSIDE;<br/>
	 * <br/>
	 * Ce type est appliqué à l'ImageView lors de l'initialisation.
	 */
	private int imageScaleType = 0;

	/** Largeur et hauteur de l'ImageView de l'asyncImageView */
	private int ivWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	private int ivHeight = ViewGroup.LayoutParams.MATCH_PARENT;
	
	/** Etat interne de la classe */
	private int state = -1;

	/** Indique si l'état a changé */
	private boolean stateChanged = true;
	
	// ***********************************************************************
	// ******************     DEFINITIONS DES INSTANCES       ****************
	// ***********************************************************************
	
	/**
	 * Constructeur pour une création par programmation
	 * 
	 * @param ctx le contexte
	 */
	public AsyncImageView(Context ctx) {
		super(ctx);
		// With no attributes, init does nothing and the field defaults apply.
		init(null);
		initView(ctx, null);
	}
	
	/**
	 * Classique déclaration en xml d'une RelativeLayout avec attrs (cas usuel)
	 * 
	 * @param context le contexte
	 * @param attrs les attributs issus du xml
	 */
	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init reads the XML attributes first because initView uses ivWidth, ivHeight and
		// imageScaleType.
		init(attrs);
		initView(context, attrs);
	}
	
	/**
	 * Déclaration en xml suivi d'un traitement du type xml d'une AsyncImageView,
	 * puis définition d'un style.
	 *  
	 * @param context le contexte
	 * @param attrs
	 * @param defStyle
	 */
	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
		initView(context, attrs);
	}
	
	// ***********************************************************************
	// ****************************     INIT     *****************************
	// ***********************************************************************
	
	/**
	 * Initialisation de la vue et de la bitmap
	 * @param ctx le contexte
	 */
	private void initView(Context ctx, AttributeSet attrs) {
		
		// The child ImageView and ProgressBar receive the same XML attributes as this layout.
		iv = new ImageView(getContext(), attrs);
		loadingProgress = new ProgressBar(getContext(), attrs);
		loadingProgress.setIndeterminate(true);
		
		LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	    															ViewGroup.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which enables the rule.
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		loadingProgress.setLayoutParams(rlp);

		LayoutParams rlp2 = new RelativeLayout.LayoutParams(ivWidth, ivHeight);
		rlp2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		iv.setLayoutParams(rlp2);
		iv.setPadding(0,0,0,0);
		iv.setAdjustViewBounds(true);
		
		// Ajout des vues
		addView(iv);
		addView(loadingProgress);

		// Saving is disabled for this layout and its children, so no view state is saved or
		// restored for them; the image comes from the URL again.
		setSaveEnabled(false);
		iv.setSaveEnabled(false);
		loadingProgress.setSaveEnabled(false);
		setGravity(Gravity.CENTER);
		
		initDefault();
		// state starts at -1, so this call always counts as a change and runs the first reloadUI,
		// which starts loading any URL read from XML.
		setState(STATE_NULL);	
		
	}
	
	/**
	 * Initialise les (sub)views en fonction des éléments xml
	 * @param attrs
	 */
	private void init(AttributeSet attrs) {
		if (attrs != null) {
			
			TypedArray a = getContext().obtainStyledAttributes(attrs,
	                R.styleable.AsyncImageView);
			
			// Attributes are read by index, so these numbers must match the order of
			// R.styleable.AsyncImageView.
			defaultImg = a.getDrawable(0);
			imgUrl = a.getString(1);
			
			showDefaultWhileLoading = a.getBoolean(3,
					showDefaultWhileLoading);
			showLoader = a.getBoolean(4, showLoader);
			// Out-of-range values are brought back to 0 in initDefault.
			imageScaleType = a.getInt(2, imageScaleType);
			ivWidth = a.getLayoutDimension(5, ivWidth);
			ivHeight = a.getLayoutDimension(6, ivHeight);
			
			// The TypedArray must not be read after recycling.
			a.recycle();
			
			// l'imageUrl déclaré dans le xml sera appliqué dans le reloadUI()
			// (c'est le setState(STATE_NULL); de la fin du initView)
			
		}
	}
	
	/**
	 * Initialisation des éléments par défaut
	 */
	private void initDefault() {
		if (defaultImg == null) {
			defaultImg = getResources().getDrawable(android.R.color.darker_gray);
		}
		
		if (imageScaleType < 0 || imageScaleType >= sScaleTypeArray.length)
			imageScaleType = 0; // Valeur hors limites : MATRIX
		iv.setScaleType(sScaleTypeArray[imageScaleType]);
	}
	
	/**
	 * Met à jour la vue en fonction de son état interne
	 */
	private void reloadUI() {
		
		// State flow: NULL starts a load if a URL is set (then LOADING) or otherwise goes to
		// DEFAULT. Each step sets state directly and recurses while stateChanged is still true, so
		// the inner call draws the new state.
		invalidate();
		
		if (stateChanged) {
			
			// Une image déjà chargée est affichée directement
			if (imgDrawable == null) {
				if (state == STATE_NULL) {
					// On n'affiche rien pour l'instant, et on lance le chargement de l'image
					if (imgUrl != null) {
						// Loading starts only from STATE_NULL, so every setter that resets to NULL
						// sends a new request when a URL is set. viewWidth stays 0 unless
						// setImgUrl(String, int) was used.
						Datas.getInstance().loadImage(getContext(), imgUrl, viewWidth,
								new AsyncImageDataCallBack(this, imgUrl));
						// Set directly rather than through setState so that stateChanged stays
						// true and the recursive call draws the loading state.
						state = STATE_LOADING;
						// On actualise la vue pour afficher l'état de chargement
						reloadUI();
					} else {
						// ImageUrl est null
						state = STATE_DEFAULT;
						reloadUI();
					}
					
				} else if (state == STATE_DEFAULT) {
					iv.setImageDrawable(defaultImg);
				} else if (state == STATE_LOADING) {
					if (showDefaultWhileLoading == true) {
						iv.setImageDrawable(defaultImg); // Afficher par défaut tant que ce n'est pas chargé
					} else {
						iv.setImageDrawable(null);
					}
					if (showLoader) {
						loadingProgress.setVisibility(View.VISIBLE);
					} else {
						loadingProgress.setVisibility(View.GONE);
					}
				} else if (state == STATE_LOADED) {
					if (imgDrawable == null) {
						// Le chargement a échoué
						state = STATE_DEFAULT;
						reloadUI(); // Met à jour la vue en fonction du nouvel état (récursion)
					} else {
						if (rotation == 0) {
							iv.setImageDrawable(imgDrawable);
						} else {
							rotateAndSetImageDrawable(imgDrawable);
						}
					}
				}
			} else {
				// imgDrawable != null
				state = STATE_LOADED;
				// A drawable already held takes precedence over the requested state, and state is
				// forced to LOADED.
				if (rotation == 0) {
					iv.setImageDrawable(imgDrawable);
				} else {
					rotateAndSetImageDrawable(imgDrawable);
				}
			}
			
			// Si on a terminé de charger l'image on finit par ça :
			if (state != STATE_LOADING)
				loadingProgress.setVisibility(View.GONE);
		}
		
		// Cleared last, so a later call made without a state change only invalidates.
		stateChanged = false;
	}
	
	
	/**
	 * Applique une rotation puis affiche l'imgDrawable passé en argument
	 * 
	 * @param draw
	 */
	private void rotateAndSetImageDrawable(Drawable draw) {
		// When rotation is non-zero, a drawable given to setImgDrawable(Drawable) must be a
		// BitmapDrawable or this cast throws ClassCastException.
		Bitmap bitmapOrg = ((BitmapDrawable)draw).getBitmap();

		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();
		int newWidth = width;
		int newHeight = height;

		// calculate the scale - in this case = 1, the size is kept
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// createa matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);
		// rotate the Bitmap
		matrix.postRotate(rotation);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0,
				width, height, matrix, true);
		// A new bitmap is built on each redraw; a 90 degree rotation swaps the sides, so 400x300
		// becomes 300x400.
		BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
		iv.setImageDrawable(bmd);
		// FIT_CENTER replaces imageScaleType here and stays in place for later images until
		// setImageScaleType is called.
		iv.setScaleType(ScaleType.FIT_CENTER);
	}

	/**
	 * Set l'image par défaut associé à l'ImageView et actualise l'ImageView,
	 * à condition qu'aucune image chargée n'ait été donnée via le setImgDrawable()
	 * 
	 * @param defaultImg
	 */
	public void setDefaultImg(Drawable defaultImg) {
		this.defaultImg = defaultImg;
		// Going back to STATE_NULL restarts the cycle, so a URL set earlier is requested again
		// unless a drawable is already held.
		setState(STATE_NULL);
	}
	
	
	public void setImgUrl(String imgUrl, int viewWidth) {
		// The width is stored before setImgUrl so that the load it triggers uses it.
		this.viewWidth = viewWidth;
		setImgUrl(imgUrl);
	}
	
	
	/**
	 * Set l' rotation associé à l'ImageView et actualise l'ImageView
	 * 
	 * @param imgUrl l'URL de l'image à charger
	 * @param rotation rotation à appliquer à l'image 
	 */
	public void setImgUrlWithRotation(String imgUrl, int rotation) {
		// Rotation is in degrees and stays in force for URLs set later on this view.
		this.rotation  = rotation;
		this.stateChanged = true;
		setImgUrl(imgUrl);
		reloadUI();
	}
	
	/**
	 * Set l'imgUrl associé à l'ImageView et actualise l'ImageView.
	 * Si imgUrl est null, l'image par défaut est affichée.
	 * 
	 * @param imgUrl l'URL de l'image à charger
	 */
	public void setImgUrl(String imgUrl) {

		// L'URL passe à null : image par défaut
		if (this.imgUrl != null && imgUrl == null) {

			// Reached only when the URL goes from non-null to null; a null URL set on a null URL
			// changes nothing.
			if (imgUrl == null) {
				this.imgDrawable = null;
				this.imgUrl = null;
				setState(STATE_DEFAULT); // Image par défaut
			}
			
		} else if (this.imgUrl == null || !this.imgUrl.equals(imgUrl)) {
	        // A different URL drops the previous drawable and restarts loading; the same URL again
	        // changes nothing.
	        this.imgDrawable = null;
			this.imgUrl = imgUrl;
			setState(STATE_NULL);
		}
	}
	
	/**
	 * Retourne l'url de l'image si elle est non null
	 * @return l'url de l'image si elle est non null, sinon null
	 */
	public String getImgUrl() {
		return imgUrl;
	}
	
	/**
	 * Set l'image chargée à l'ImageView directement.
	 * Permet d'ignorer le chargement d'une image si déjà chargée.
	 * Si l'image est null, l'image par défaut est affichée.
	 * 
	 * @param img l'image à afficher
	 */
    public void setImgDrawable(Drawable img) {
        // A null drawable passes through LOADED and falls back to DEFAULT inside reloadUI.
        this.imgDrawable = img;
        this.state = STATE_LOADED;
        this.stateChanged = true;
        reloadUI();
    }
	
	/**
	 * Set l'image chargée à l'ImageView directement si elle est non nulle,
	 * sinon charge l'image par défaut
	 * 
	 * @param bitmap
	 */
    public void setImgDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            this.imgDrawable = null;
            setState(STATE_DEFAULT); // C'est tout simplement une image par défaut
        } else {
            // Wrapping the bitmap with the resources gives it the display density.
            this.imgDrawable = new BitmapDrawable(getResources(), bitmap);
            setState(STATE_LOADED);
        }
    }
	
	
	/**
	 * Affecte la forme de l'image si l'ImageView existe
	 * 
	 * @param scaleType
	 */
	public void setImageScaleType(ScaleType scaleType) {
		if (iv != null)
			iv.setScaleType(scaleType);
	}
	
	
	/**
	 * Si la valeur donnée est différente de l'état interne,
	 * ce dernier est modifié et l'ImageView est actualisé
	 * 
	 * @param state
	 */
	private void setState(int state) {
		// Setting the current state again does nothing: no redraw takes place.
		if (this.state != state) {
			this.state = state;
			this.stateChanged = true;
			reloadUI();
		}
	}
	
	/**
	 * Si true, l'ImageView contient l'image par défaut tant que celle chargé n'est pas prête (caché ou chargée)
	 */
	public void setShowDefaultWhileLoading(boolean showDefaultWhileLoading) {
		this.showDefaultWhileLoading = showDefaultWhileLoading;
		// Resetting to NULL redraws with the new option, but only if the current state is not
		// already NULL.
		setState(STATE_NULL);
	}

	/**
	 * Si true, le loader est affiché tant que l'image n'est pas chargée
	 */
	public void setShowLoader(boolean showLoader) {
		this.showLoader = showLoader;
		// Resetting to NULL redraws with the new option, but only if the current state is not
		// already NULL.
		setState(STATE_NULL);
		}

	/**
	 * Initialise l'ivWidth
	 * @param ivWidth
	 */
	public void setIvWidth(int ivWidth) {
		// The new LayoutParams replace the old ones, dropping the CENTER_IN_PARENT rule set in
		// initView.
		this.ivWidth = ivWidth;
		if (iv != null)
			iv.setLayoutParams(new RelativeLayout.LayoutParams(ivWidth, ivHeight));
	}

	/**
	 * Initialise l'ivHeight
	 * @param ivHeight
	 */
	public void setIvHeight(int ivHeight) {
		this.ivHeight = ivHeight;
		if (iv != null)
			iv.setLayoutParams(new RelativeLayout.LayoutParams(ivWidth, ivHeight));
	}
	
	// ************************************************************
	// ******************    EVENTS ANDROID    ********************
	// ************************************************************

	@Override
	protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The image released on detach is shown again, reloaded from the URL if needed.
        if (state != STATE_LOADING) {
            setState(STATE_NULL);
        } else {
            stateChanged = true;
            reloadUI();
        }
	}
	
	@Override
	protected void  onDetachedFromWindow() {
		// Releases the image when the view leaves the window; the URL and state are kept.
		super.onDetachedFromWindow();
		
		// Libère les références vers l'image
		imgDrawable = null;
		
		if (iv != null) {
			iv.setImageDrawable(null);
		}
    }
	
	// ************************************************************
	// ****************    GETEURS / SETEURS    *******************
	// ************************************************************
	
	
	/**
	 * Renvoie l'ImageView associé
	 * Utiliser avec préudence !
	 * 
	 * @return l'ImageView associé
	 */
	public ImageView getImageView() {
		return iv;
	}
}
