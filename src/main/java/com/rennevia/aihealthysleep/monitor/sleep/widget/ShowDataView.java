/*
 * Compound view that shows one reading in tv_data, with tv_dataText as its label and tv_Symbol as
 * its unit symbol. The constructor reads four styled attributes into fields, and afterView later
 * copies them onto the three TextViews. Those TextView fields start null and are assigned only in
 * ShowDataView_.onViewChanged, so each setter works only after that binding has run. The setters
 * write plain text, range-coloured numbers, or text with enlarged "h" and "m" markers into
 * tv_data.
 */
package com.rennevia.aihealthysleep.monitor.sleep.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;

public class ShowDataView extends RelativeLayout {

	Context mcontext;

	private String dataText;
	private boolean isShow = false;
	private Drawable DrawableRight;
	private String data;
	private String showText;

	public ShowDataView(Context context) {
		super(context);
		mcontext = context;
	}

	public ShowDataView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShowDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read by index (0 to 3) in R.styleable.ShowDataView order, so reordering
		// the styleable changes which field gets which value.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShowDataView,
				defStyle, 0);

		dataText = a.getString(0);
		isShow = a.getBoolean(1, false);
		DrawableRight = a
				.getDrawable(2);
		showText = a.getString(3);

		// The TypedArray must be recycled once its values are copied into fields, because it is
		// not read again.
		a.recycle();
	}

	/**
	 * Null until onViewChanged binds it, so calling any setter earlier throws a
	 * NullPointerException.
	 */
	TextView tv_data;

	TextView tv_dataText;

	TextView tv_Symbol;

	public void setData(String data) {
		tv_data.setText(data);
	}

	/**
	 * Shows the SpO2 value, colouring value and symbol by range.
	 */
	public void setDataAndColorSop(int data) {
		// Ranges: 0 or less uses text_333333, 1 to 88 red, 89 to 94 text_FF8000, 95 and up
		// text_333333. For example, 92 paints both the value and the symbol text_FF8000.
		if (data <= 0) {
			tv_data.setTextColor(getResources().getColor(R.color.text_333333));
			tv_Symbol.setTextColor(getResources().getColor(R.color.text_333333));
		} else if (data < 89) {
			tv_data.setTextColor(Color.RED);
			tv_Symbol.setTextColor(Color.RED);
		} else if (data <= 94) {
			tv_data.setTextColor(getResources().getColor(R.color.text_FF8000));
			tv_Symbol.setTextColor(getResources().getColor(R.color.text_FF8000));
		} else {
			tv_data.setTextColor(getResources().getColor(R.color.text_333333));
			tv_Symbol.setTextColor(getResources().getColor(R.color.text_333333));
		}
		tv_data.setText(data + "");
	}

	/**
	 * Shows the pulse rate value, coloured by range.
	 */
	public void setDataAndColorPR(int data) {
		// Ranges: 0 or less and 60 to 100 use text_333333, 1 to 49 and above 120 red, 50 to 59 and
		// 101 to 120 text_FF8000. For example, 110 is text_FF8000.
		if (data <= 0) {
			tv_data.setTextColor(getResources().getColor(R.color.text_333333));
		} else if (data < 50) {
			tv_data.setTextColor(Color.RED);
		} else if (data < 60) {
			tv_data.setTextColor(getResources().getColor(R.color.text_FF8000));
		} else if (data <= 100) {
			tv_data.setTextColor(getResources().getColor(R.color.text_333333));
		} else if (data <= 120) {
			tv_data.setTextColor(getResources().getColor(R.color.text_FF8000));
		} else {
			tv_data.setTextColor(Color.RED);
		}
		tv_data.setText(data + "");
	}

	public void setData_(String data) {
		// The text must contain an "h" and an "m" with two characters after it. For "7h30min", h=1
		// and m=4, so the spans cover "h" (1 to 2) and "min" (4 to 7) at 50 px.
		int h = data.indexOf("h");
		int m = data.indexOf("m");

		SpannableString ss = new SpannableString(data);
		ss.setSpan(new AbsoluteSizeSpan(50), h, h + 1,
				0);
		ss.setSpan(new AbsoluteSizeSpan(50), m, m + 3,
				0);
		tv_data.setText(ss);
	}

	public void setDataSize(int size) {
		// The size is in scaled pixels (sp), unlike the fixed 50 px spans in setData_.
		tv_data.setTextSize(size);
	}

	/**
	 * Runs from onViewChanged right after the TextViews are bound. Blank attributes leave the
	 * layout's own text unchanged.
	 */
	public void afterView() {
		if (!TextUtils.isEmpty(dataText)) {
			tv_dataText.setText(dataText);
		}
		if (DrawableRight != null) {
			tv_dataText.setCompoundDrawablesWithIntrinsicBounds(null, null,
					DrawableRight, null);
		}
		// When the isShow attribute is true, the symbol is hidden.
		if(isShow){
			tv_Symbol.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(showText)) {
			tv_Symbol.setText(showText);
		}
	}

}
