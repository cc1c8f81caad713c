package com.pritalia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Roue de pourcentages de 0 à 90 % par pas de 5 : la valeur est celle de la ligne touchée, ou de
 * la ligne qui s'arrête en haut de la roue après un défilement (la roue s'y aligne).
 */
public class MagneticListView extends ListView {

	public interface OnValueChangeListener {
		void OnValueChange(int value);
	}

	private static final int STEP = 5;
	private static final int MAX = 90;

	private OnValueChangeListener _listener;

	public MagneticListView(Context context) {
		super(context);
		init(context);
	}

	public MagneticListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		String[] labels = new String[MAX / STEP + 1];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = (i * STEP) + " %";
		}
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels));
		setChoiceMode(CHOICE_MODE_SINGLE);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(position);
			}
		});
		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					View first = getChildAt(0);
					int position = getFirstVisiblePosition();
					// The row more than half hidden gives way to the next one.
					if (first != null && first.getBottom() < first.getHeight() / 2) {
						position++;
					}
					setSelection(position);
					select(position);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void select(int position) {
		setItemChecked(position, true);
		if (_listener != null) {
			_listener.OnValueChange(position * STEP);
		}
	}

	public void setOnValueChangeListener(OnValueChangeListener listener) {
		_listener = listener;
	}
}
