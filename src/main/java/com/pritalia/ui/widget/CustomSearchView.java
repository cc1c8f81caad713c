package com.pritalia.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;

/**
 * Search field that shows a search icon while empty and a reset cross while it holds text.
 */
public class CustomSearchView extends FrameLayout {
	private ImageView _searchIcon;
	private EditText _searchField;
	private TextChangedListener _listener;
	private ImageView _crossIcon;

	/**
	 * Constructeur à partir du code
	 * @param context le contexte appelant
	 */
	public CustomSearchView(Context context) {
		super(context);
		init(null);
	}

	/**
	 * Raccrochage du layout
	 * @param context le contexte applelant
	 * @param attrs les attributs 
	 */
	public CustomSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	/**
	 * Raccrochage du layout
	 * @param context le contexte applelant
	 * @param attrs les attributs 
	 * @param defStyle le style
	 */
	public CustomSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	/**
	 * Methode utilitaire de création du layoutt
	 * @param attrs les attributs
	 */
	private void init(AttributeSet attrs) {
		// attachToRoot is true, so the inflated views become children of this FrameLayout and
		// findViewById below finds them.
		LayoutInflater.from(getContext()).inflate(R.layout.custom_search_view, this, true);
		// Récupération des widget à partir du layout inflaté
		_searchIcon = (ImageView) findViewById(R.id.menu_ivSearchIcon);
		_searchField = (EditText) findViewById(R.id.menu_textSearch);
		_crossIcon = (ImageView)findViewById(R.id.menu_ivSearchReset);
		
		setSmallHint(getContext().getString(R.string.menu_search_placeholder));

		// Masquage du clavier quand la recherche est validée
		_searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					((ContainerActivity)getContext()).hideSoftKeyboard();
					return true;
				}
				// Other editor actions keep their default handling.
				return false;
			}
		});
		
		_crossIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing fires the TextWatcher, which restores the search icon and notifies the
				// listener.
				_searchField.setText("");
			}
		});
		
		_searchField.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				if(s.length() > 0) {
					_searchIcon.setVisibility(View.GONE);
					_crossIcon.setVisibility(View.VISIBLE);
				}
				else {
					_searchIcon.setVisibility(View.VISIBLE);
					_crossIcon.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Called after every change, including setText and the reset cross.
				if(_listener != null) {
					_listener.textChanged(s);
				}
			}
		});
		

	}

	/**
	 * Retourne le champ de recherche
	 * @return EditText
	 */
	public EditText getSearchField() {
		return _searchField;
	}


	public void setTextChangeListener(TextChangedListener listener) {
		_listener = listener;
	}
	
	public void setText(String txt) {
		_searchField.setText(txt);
	}
	
	public void setSmallHint(String txt) {
		// The hint is parsed as HTML with leading non-breaking spaces and smaller text. txt is not
		// escaped, so any markup in it is interpreted.
		_searchField.setHint(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<small>" + txt + "</small>"));
	}
	
	public Editable getText() {
		return _searchField.getText();
	}

	/**
	 * Replaces the listener set in init, so the keyboard is no longer hidden on the search action
	 * unless the new listener does it.
	 */
	public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
		_searchField.setOnEditorActionListener(listener);
	}

	/**
	 * Interface pour la modification du texte dans le champ rechercher
	 */
	public interface TextChangedListener {
		void textChanged(Editable text);
	}
}
