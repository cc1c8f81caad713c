/*
 * Computes the price left after two successive percentage discounts, and the amount taken off. It
 * redraws both whenever the price field or either value wheel changes. Each wheel stores its pick
 * in _value1 or _value2, and every listener funnels into updateUI, which reads the typed price,
 * applies computeResultPrice and writes the two results.
 */
package com.pritalia.ui.fragment.assistant;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.ui.component.MagneticListView;
import com.pritalia.ui.fragment.common.URFragment;

public class AssistantFragment extends URFragment{
	
	private EditText sumEdit;
	private TextView cutText;
	private TextView resultText;
	private int _value1 = 0;
	private int _value2 = 0;
	
	@Override
	protected void afterSetContentView() {
		sumEdit = (EditText)findViewById(R.id.summ);
		cutText = (TextView)findViewById(R.id.cuttextView);
		resultText = (TextView)findViewById(R.id.resultTextView);
		
		sumEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void afterTextChanged(Editable s) {
				updateUI();
			}
		});
		
		MagneticListView magList = (MagneticListView)findViewById(R.id.valuewheel1);
		magList.setOnValueChangeListener(new MagneticListView.OnValueChangeListener() {
			@Override
			public void OnValueChange(int val) {
				_value1 = val;
				updateUI();
				((TextView)findViewById(R.id.textView5)).setText(R.string.currency);
				((TextView)findViewById(R.id.textView9)).setText(R.string.currency);
			}
			
		});
		
		MagneticListView magList2 = (MagneticListView)findViewById(R.id.valuewheel2);
		magList2.setOnValueChangeListener(new MagneticListView.OnValueChangeListener() {
			@Override
			public void OnValueChange(int val) {
				_value2 = val;
				updateUI();
				((TextView)findViewById(R.id.textView5)).setText(R.string.currency);
				((TextView)findViewById(R.id.textView9)).setText(R.string.currency);
			}
			
		});
		

	}
	
	private void updateUI() {
		String sumTxt = sumEdit.getText().toString();
		float value = 0;
		// An empty field counts as a price of 0. Text that fails to parse also leaves value at 0,
		// with only a log entry.
		if(sumTxt == null || sumTxt.equals("")) {
			value = 0;
		}
		else {
			try {
				value = Float.parseFloat(sumTxt);
			} catch(NumberFormatException e) {
				Log.e("Error : " , e.getMessage());
			}
		}
		computeCutOff(_value1,_value2);
		float resultVal = computeResultPrice(value, _value1,_value2);
		// Zero or negative, since it is the discounted price minus the original one: a price of
		// 100 with 20 and 10 gives 72 - 100 = -28.
		float resRemise = resultVal - value;
		// Whole numbers are printed without decimals and others with two, using the default
		// locale's decimal separator.
		if(resRemise == (int)resRemise) {
			cutText.setText(String.format("%d", (int)resRemise));
		} else {
			cutText.setText(String.format("%.2f", resRemise));
		}

		
		if(resultVal == (int)resultVal) {
			resultText.setText(String.format("%d", (int)resultVal));
		} else {
			resultText.setText(String.format("%.2f", resultVal));
		}
		
		
	}
	
	
	/**
	 * Applies the second percentage to what remains after the first. For example 20 and 10 give 20
	 * + (80 * 10 / 100) = 28 percent in total.
	 */
	private static float computeCutOff(int cutOff1, int cutOff2) {
		float result = cutOff1;
		float cutOff2Calc = ((100.0f - cutOff1) * cutOff2 /100.0f);	
		result = result + cutOff2Calc;
		return result;
	}
		
	/**
	 * Subtracts the combined percentage of origPrice. For example 100 with 20 and 10 gives 100 -
	 * 28 * 100 / 100 = 72.
	 */
	private static float computeResultPrice(float origPrice, int cutOff1, int cutOff2) {
		return origPrice - (computeCutOff(cutOff1, cutOff2) * origPrice /100.0f);		
	}


	@Override
	public int getMainLayoutId() {
		return R.layout.fragment_assistant;
	}

}
