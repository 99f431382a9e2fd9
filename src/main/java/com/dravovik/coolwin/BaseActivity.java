/*
 * Gives screens a shared context field and a helper that fills the title bar of the current
 * layout, finding the left button and title view by id. The button is then kept for subclasses.
 */
package com.dravovik.coolwin;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base of the app's screens: the context and the title bar that each screen's layout holds.
 */
public class BaseActivity extends Activity{

	protected Context mContext;
	protected ImageView mLeftBtn;
	
	/**
	 * Call after setContentView: shows leftSource on the left button and the title text;
	 * a rightSource of 0 means no right button.
	 */
	protected void setTitleContent(int leftSource, int rightSource, String title){
		// Kept in a field so subclasses can reach the button, for example to attach a click
		// handler, after this call returns.
		mLeftBtn=(ImageView)findViewById(R.id.left_btn);
		mLeftBtn.setImageResource(leftSource);
		((TextView)findViewById(R.id.title)).setText(title);
	}
}
