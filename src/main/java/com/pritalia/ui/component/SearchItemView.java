/*
 * Renders one search result row: bind tags the view with its SearchRow, lowercases the row's name,
 * highlights the first match of the text currently typed in the menu search field, and starts an
 * asynchronous image load whose callback writes the bitmap only if the view still carries the same
 * row. The search text is read from static state held by MenuFragment.
 */
package com.pritalia.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;
import com.pritalia.ui.fragment.menu.MenuFragment;
import com.pritalia.ui.fragment.recherche.SearchRow;
import com.pritalia.ui.utils.ScreenUtils;
import com.pritalia.ui.utils.StringUtils;

/**
 * View for a search result 
 * 
 */
public class SearchItemView extends LinearLayout implements GenericListElementView<SearchRow> {
	/** imageView containing the image of the search result */
	ImageView imageView;
	
	/** Color to highlight the search text */
	private static int _highlightedColor = Color.parseColor("#5AAED5");
	
	/**
	 * Search view item
	 * @param context The context
	 */
	public SearchItemView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Search view item
	 * @param context The context
	 * @param attrs The attribute set
	 */
	public SearchItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		inflate(getContext(), R.layout.search_item, this);
	}
	
	@Override
	public void bind(final SearchRow bean, int position, int selectedPosition) {
		// The tag is what the image callback compares against to tell whether this view still
		// shows the same row.
		setTag(bean);
		
		final TextView txtView = (TextView)findViewById(R.id.resultTextView);
		
		// The query and the row name are both lowercased so the match ignores case, but the parent
		// name appended below is not lowercased.
		String currentTxt = MenuFragment._currentEditTextContent.toLowerCase();
		
		final String textToDisplay;
		
		if ("produit".equals(bean.getType()) && StringUtils.isNotEmpty(bean.getParentName())) {
			textToDisplay = bean._name.toLowerCase() + " - " + bean.getParentName();
		} else {
			textToDisplay = bean._name.toLowerCase();
		}
		
		// Only the first occurrence is highlighted: typing "ba" against "bag - shop" colours
		// characters 0 to 2; an empty search text matches at 0 and yields a zero-length span.
		int start = textToDisplay.indexOf(currentTxt);
		final Spannable spanText;
		spanText = new SpannableString(textToDisplay);
		
		if (start != -1) {
			spanText.setSpan(new ForegroundColorSpan(_highlightedColor), start, start + currentTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		txtView.setText(spanText);
		
		imageView = (ImageView)findViewById(R.id.resultImageView);
		/* clear image */
		imageView.setImageDrawable(null);
		
		if (!Utils.isStringEmpty(bean.getImgUrl())) {
			Datas.getInstance().loadImage(getContext(), bean.getImgUrl(), ScreenUtils.getScreenWidth(getContext())/4, new DataCallback<Bitmap>() {
				@Override
				public void dataLoaded(Bitmap data) {
					/* the view may have been recycled for another row meanwhile */
					if (getTag().equals(bean) && imageView != null) {
						imageView.setImageBitmap(data);
					}
				}
			});
		}
	}
}
