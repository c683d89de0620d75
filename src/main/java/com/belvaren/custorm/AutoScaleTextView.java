package com.belvaren.custorm;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.tellerel.R;

/**
 * Shrinks the text size until the current text fits on one line within the view's width, never
 * going below the minimum size.
 */
public class AutoScaleTextView extends TextView {

	// Minimum text size for this text view
	private float minTextSize;

	// Off screen paint used for text size effective calculations
	private Paint textPaint;

	// Largest text size to try, taken from the view's initial text size
	private float preferredTextSize;

	public AutoScaleTextView(Context context) {
		this(context, null);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.minTextSize);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Init paints
		textPaint = new Paint();

		// Load attributes
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScaleTextView, defStyle, 0);
		// Index 0 of the styleable; defaults to 10 pixels when the attribute is not set.
		minTextSize = a.getDimension(0, 10);
		a.recycle();

		// Get super's text size
		preferredTextSize = getTextSize();
	}

	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
	}

	/**
	 * Resize font so the specified text fits in the text box assuming the text
	 * box is the specified width.
	 */
	private void refitText(String text, int textWidth) {
		// Width is 0 before the first layout, so nothing is fitted until onSizeChanged reports a
		// real width.
		if (textWidth > 0 && text != null && text.length() != 0) {

			int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();

			// Binary search between the minimum and the preferred text size
			textPaint.set(this.getPaint());
			float spaceWidth = preferredTextSize;
			float lowerText = minTextSize;

			// Binary search: lowerText is the largest size known to fit and spaceWidth the
			// smallest known not to fit. It stops once they are within half a pixel. E.g.
			// preferred 40 and min 10 tries 25 first. If min is not below preferred, the loop
			// never runs and min is applied.
			while (spaceWidth - lowerText > 0.5f) {
				float currentTextSize = (lowerText + spaceWidth) / 2;
				textPaint.setTextSize(currentTextSize);

				float textWidthExpected = textPaint.measureText(text);
				if (textWidthExpected >= availableWidth) {
					spaceWidth = currentTextSize;
				} else {
					lowerText = currentTextSize;
				}
			}

			// Sizes here come from getTextSize, so they are in pixels, not sp.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, lowerText);
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		refitText(text.toString(), this.getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw) {
			refitText(this.getText().toString(), w);
		}
	}

}
