/*
 * Reads the screen size once, in the constructor. fitTextToScroll then gives the text view a right
 * margin of a tenth of the screen width, clears the scroll view padding and justifies the text to
 * 81% of that width.
 */
package ir.quavolio.postbank.layout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Sizes a text view inside a scroll view relative to the screen width and
 * justifies its text.
 */
public class TextViewLayoutHelper {
	private float screenHeight;
	private float screenWidth;
	Context context;

	public TextViewLayoutHelper(Context context) {
		this.context = context;
		initScreenSize();
	}

	private void initScreenSize() {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;
	}

	public void fitTextToScroll(ScrollView scrollView, TextView textView) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		layoutParams.setMargins(0, 0, (int) (screenWidth * 0.1), 0);
		textView.setLayoutParams(layoutParams);
		scrollView.setPadding(0, 0, 0, 0);

		scrollView.requestLayout();

		// Example: on a 1080-pixel-wide screen the margin is 108 and the justify width is 874,
		// since 874.8 is truncated.
		TextWrapper.justifyTextView(textView, (int) (screenWidth * 0.81));

	}
}
