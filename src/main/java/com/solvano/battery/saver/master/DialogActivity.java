/*
 * Low-battery prompt that BackService opens in a new task when the percent drops below 21. OK
 * starts MainActivity with selectedValue under the "intVariableName" extra and leaves this
 * activity open, while Cancel finishes it. Each resume logs a screen view.
 */
package com.solvano.battery.saver.master;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

public class DialogActivity extends Activity
{
	/**
	 * Stays 1 within this class, so MainActivity always receives 1 from here.
	 */
	int selectedValue=1;
	private Button okButton;
	private  Button cancelButton;
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		okButton = (Button) findViewById(R.id.button1);
        cancelButton = (Button) findViewById(R.id.button2);
        
        context = DialogActivity.this;
        
        prefs=PreferenceManager.getDefaultSharedPreferences(context);	
		editor = prefs.edit();
        
        okButton.setOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				
				Intent dialogIntent = new Intent(context, MainActivity.class);
	    	    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	    dialogIntent.putExtra("intVariableName", selectedValue);
	    	    // Unlike Cancel, this path does not finish the dialog.
	    	    context.startActivity(dialogIntent);
			}
		});
        cancelButton.setOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		AnalyticsApplication.getInstance().trackScreen("Dialog Activity  Screen");
	}

}
