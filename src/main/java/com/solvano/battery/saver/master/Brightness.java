/*
 * Lets the user pick a brightness level from eight choices, each shown as both a row and a radio
 * button. A click on either stores the choice under the "bright" preference and closes the screen:
 * percent choices store their own number and the automatic choice stores 90. onCreate preselects a
 * radio from one of three sources: "forBrightness" when Your_Mode.exitFlag is 1, otherwise a
 * stored "bright" choice, otherwise the current system brightness and mode. Clicks also write
 * static flags here, in Your_Mode and in AppListUtils.
 */
package com.solvano.battery.saver.master;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import util.AppListUtils;

public class Brightness extends Activity implements View.OnClickListener
{
     private RelativeLayout row10;
     private RelativeLayout row20;
     private RelativeLayout row30;
     private RelativeLayout row40;
     private RelativeLayout row50;
     private RelativeLayout row60;
     private RelativeLayout row100;
     private RelativeLayout rowAuto;
     
     private RadioButton radio10;
     private RadioButton radio20;
     private RadioButton radio30;
     private RadioButton radio40;
     private RadioButton radio50;
     private RadioButton radio60;
     private RadioButton radio100;
     private RadioButton radioAuto;
     
     Context context;
     private int systemBrightness;
     private int brightnessMode;
     int brightness=0;
     private int savedBrightness;
     SharedPreferences prefs;
     SharedPreferences.Editor editor;
     /**
      * Static, so it outlives the activity; every selection sets it to 1 and nothing in this class
      * clears it.
      */
     static int brightnessFlag=0;
 	/**
 	 * A row click (rlbr id) and a radio click (tb id) for the same level run identical steps, so
 	 * any change to one case should be copied to its twin. commit writes the preference
 	 * synchronously before finish closes the screen.
 	 */
 	@Override
	public void onClick(View v)
 	{
		switch (v.getId()) 
		{
		// Only the 10 percent choice, from its radio or its row, sets
		// AppListUtils.lowBrightnessFlag. Resetting Your_Mode.exitFlag to 0 makes the next
		// onCreate read "bright" instead of "forBrightness".
		case R.id.tb10:
			brightnessFlag=1;
			AppListUtils.lowBrightnessFlag=1;
			Your_Mode.exitFlag=0;
			radio10.setChecked(true);
			brightness=10;
			editor.putInt("bright", brightness);
			editor.commit();
			// finish closes the screen at once, so the radio checked above is visible only
			// briefly.
			finish();
			break;
		case R.id.tb20:
			radio20.setChecked(true);
			Your_Mode.exitFlag=0;
			brightnessFlag=1;
			brightness=20;
			editor.putInt("bright", brightness);
			editor.commit();
			finish();
			break;
		case R.id.tb30:
			radio30.setChecked(true);
			Your_Mode.exitFlag=0;
			brightnessFlag=1;
			brightness=30;
			editor.putInt("bright", brightness);
			editor.commit();
			finish();
			break;
		case R.id.tb40:
			radio40.setChecked(true);
			Your_Mode.exitFlag=0;
			brightnessFlag=1;
			brightness=40;
			editor.putInt("bright", brightness);
			editor.commit();
			finish();
			break;
		case R.id.tb50:
			radio50.setChecked(true);
			Your_Mode.exitFlag=0;
			brightnessFlag=1;
			brightness=50;
			editor.putInt("bright", brightness);
			editor.commit();
			finish();
			break;
		case R.id.tb60:
			radio60.setChecked(true);
			Your_Mode.exitFlag=0;
			brightnessFlag=1;
			brightness=60;
			editor.putInt("bright", brightness);
			editor.commit();
			finish();
			break;
		case R.id.tb100:
			radio100.setChecked(true);
			Your_Mode.exitFlag=0;
			brightnessFlag=1;
			brightness=100;
			editor.putInt("bright", brightness);
			editor.commit();
			finish();
			break;
		// Automatic mode is stored as 90, a value no percent choice uses, and onCreate maps it
		// back to radioAuto.
		case R.id.tbauto:
			radioAuto.setChecked(true);
			Your_Mode.exitFlag=0;
			brightnessFlag=1;
			brightness=90;
			editor.putInt("bright", brightness);
			editor.commit();
			finish();
			break;
			
		case R.id.rlbr10:
			brightnessFlag=1;
			AppListUtils.lowBrightnessFlag=1;
			Your_Mode.exitFlag=0;
			radio10.setChecked(true);
			brightness=10;
			editor.putInt("bright", brightness);
			editor.commit();
			finish();
			break;
		case R.id.rlbr20:
			radio20.setChecked(true);
			Your_Mode.exitFlag=0;
			brightnessFlag=1;
			brightness=20;
			editor.putInt("bright", brightness);
			editor.commit();
			finish();
			break;
		case R.id.rlbr30:
			radio30.setChecked(true);
			Your_Mode.exitFlag=0;
			brightnessFlag=1;
			brightness=30;
			editor.putInt("bright", brightness);
			editor.commit();
			finish();
			break;
		case R.id.rlbr40:
			radio40.setChecked(true);
			Your_Mode.exitFlag=0;
			brightnessFlag=1;
			brightness=40;
			editor.putInt("bright", brightness);
			editor.commit();
			finish();
			break;
		case R.id.rlbr50:
			radio50.setChecked(true);
			Your_Mode.exitFlag=0;
			brightnessFlag=1;
			brightness=50;
			editor.putInt("bright", brightness);
			editor.commit();
			finish();
			break;
		case R.id.rlbr60:
			radio60.setChecked(true);
			Your_Mode.exitFlag=0;
			brightnessFlag=1;
			brightness=60;
			editor.putInt("bright", brightness);
			editor.commit();
			finish();
			break;
		case R.id.rlbr100:
			radio100.setChecked(true);
			Your_Mode.exitFlag=0;
			brightnessFlag=1;
			brightness=100;
			editor.putInt("bright", brightness);
			editor.commit();
			finish();
			break;
		case R.id.rlbrauto:
			radioAuto.setChecked(true);
			Your_Mode.exitFlag=0;
			brightnessFlag=1;
			brightness=90;
			editor.putInt("bright", brightness);
			editor.commit();
			finish();
			break;
		default:
			break;
			
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The window feature has to be requested before setContentView; here it also comes before
		// super.onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.context=Brightness.this;
		setContentView(R.layout.brightnessdialog);
		 // One editor is created here and reused by every click; the values it commits are read
		 // back by later onCreate calls.
		 prefs=PreferenceManager.getDefaultSharedPreferences(context);
		 editor = prefs.edit();
		//layout
		row10 = (RelativeLayout) findViewById(R.id.rlbr10);
		row20 = (RelativeLayout) findViewById(R.id.rlbr20);
		row30 = (RelativeLayout) findViewById(R.id.rlbr30);
		row40 = (RelativeLayout) findViewById(R.id.rlbr40);
		row50 = (RelativeLayout) findViewById(R.id.rlbr50);
		row60 = (RelativeLayout) findViewById(R.id.rlbr60);
		row100 = (RelativeLayout) findViewById(R.id.rlbr100);
		rowAuto = (RelativeLayout) findViewById(R.id.rlbrauto);
		//radio button
		radio10 = (RadioButton) findViewById(R.id.tb10);
	    radio20 = (RadioButton) findViewById(R.id.tb20);
	    radio30 = (RadioButton) findViewById(R.id.tb30);
	    radio40 = (RadioButton) findViewById(R.id.tb40);
	    radio50 = (RadioButton) findViewById(R.id.tb50);
	    radio60 = (RadioButton) findViewById(R.id.tb60);
	    radio100= (RadioButton) findViewById(R.id.tb100);
	    radioAuto = (RadioButton) findViewById(R.id.tbauto);
	    
	    //radio button set click
	    radio10.setOnClickListener(this);
		radio20.setOnClickListener(this);
		radio30.setOnClickListener(this);
		radio40.setOnClickListener(this);
		radio50.setOnClickListener(this);
		radio60.setOnClickListener(this);
		radio100.setOnClickListener(this);
		radioAuto.setOnClickListener(this);
		//layout set click
		row10.setOnClickListener(this);
		row20.setOnClickListener(this);
		row30.setOnClickListener(this);
		row40.setOnClickListener(this);
		row50.setOnClickListener(this);
		row60.setOnClickListener(this);
		row100.setOnClickListener(this);
		rowAuto.setOnClickListener(this);
		
		
		// This branch reads "forBrightness" while Your_Mode.exitFlag is 1, and every click in this
		// screen sets that flag to 0.
		if(Your_Mode.exitFlag==1)
		{
			savedBrightness=prefs.getInt("forBrightness", 0);
			
			// Each radio accepts both a percent and a 0-255 number. The second numbers equal the
			// bucket upper bounds used in the system-brightness branch, 255 maps to 100 percent,
			// and 90 or 1 maps to the automatic radio. A value that matches none of them leaves
			// every radio unchecked.
			if(savedBrightness==10 ||savedBrightness==35)
				radio10.setChecked(true);
			else if(savedBrightness==20 ||savedBrightness==59)
				radio20.setChecked(true);
			else if( savedBrightness == 30 || savedBrightness == 84)
				radio30.setChecked(true);
			else if( savedBrightness == 40 || savedBrightness == 108)
				radio40.setChecked(true);
			else if( savedBrightness == 50 || savedBrightness == 133)
				radio50.setChecked(true);
			else if( savedBrightness == 60 || savedBrightness == 158)
				radio60.setChecked(true);
			else if( savedBrightness == 100 || savedBrightness == 255)
				radio100.setChecked(true);
			else if( savedBrightness == 90 || savedBrightness == 1)
				radioAuto.setChecked(true);
		}
		else
		{
			int savedChoice=prefs.getInt("bright", 0);
			// A stored 0, the default when "bright" was never written, falls back to the system
			// reading; a positive value outside the eight choices checks no radio.
			if(savedChoice>0)
			{
				if(savedChoice==10)
					radio10.setChecked(true);
				else if(savedChoice==20)
					radio20.setChecked(true);
				else if(savedChoice==30)
					radio30.setChecked(true);
				else if(savedChoice==40)
					radio40.setChecked(true);
				else if(savedChoice==50)
					radio50.setChecked(true);
				else if(savedChoice==60)
					radio60.setChecked(true);
				else if(savedChoice==100)
					radio100.setChecked(true);
				else if(savedChoice==90)
					radioAuto.setChecked(true);
			}
			else
			{
			  // Defaults to -1 when the setting cannot be read, which falls in the first bucket
			  // and checks the 10 radio.
			  systemBrightness=Settings.System.getInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS, -1);
			  brightnessMode=AppListUtils.getBrightnessMode(context);
			  // Automatic mode takes priority over the brightness value read above, which is then
			  // unused.
			  if(brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
			  {
				  radioAuto.setChecked(true);
			  }
			  else
			  {
			   // Buckets on the 0-255 scale have upper bounds 35, 59, 84, 108, 133 and 158. For
			   // example, 100 falls in (84,108] and checks the 40 radio. Values above 158 check the
			   // 100 radio.
			   if(systemBrightness<=35)
			    radio10.setChecked(true);
			   else if(systemBrightness>35 && systemBrightness<=59)
					   radio20.setChecked(true);
			   else if(systemBrightness>59 && systemBrightness <=84)
					   radio30.setChecked(true);
			   else if(systemBrightness>84 && systemBrightness <=108)
					   radio40.setChecked(true);
			   else if(systemBrightness>108 && systemBrightness <=133)
					   radio50.setChecked(true);
			   else if(systemBrightness>133 && systemBrightness <=158)
					   radio60.setChecked(true);
			   else if(systemBrightness > 158)
					   radio100.setChecked(true);
			}
		  }
		}
		
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, so each return to this screen logs another screen view.
		AnalyticsApplication.getInstance().trackScreen("Brightness Screen");
	}

}
