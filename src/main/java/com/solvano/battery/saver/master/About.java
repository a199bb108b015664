/*
 * Info screen without a title bar whose only control, the babout button, closes it with finish;
 * the activity itself is the click listener.
 */
package com.solvano.battery.saver.master;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class About extends Activity implements View.OnClickListener
{
	Button backButton ;
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.babout:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or requestFeature throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		backButton = (Button) findViewById(R.id.babout);
		backButton.setOnClickListener(this);
	}

}
