/*
 * Shows battery details. onResume reads the maximum capacity from AppListUtils, displays it, and
 * registers a receiver for ACTION_BATTERY_CHANGED, which onPause unregisters. Each broadcast fills
 * in the current charge, temperature, technology and health text views.
 */
package com.solvano.battery.saver.master;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import util.AppListUtils;

public class BatteryProperties extends Activity
{
	private Double maxCapacity;
	Context context;

	public BroadcastReceiver batteryReceiver = new BroadcastReceiver() 
	   {
	         @Override
	         public void onReceive(Context context, Intent intent) 
	         {

	            //Info about battery we pull from intent
	            int level = intent.getIntExtra("level", 0);
	            int temperature = intent.getIntExtra("temperature", 0);
	            String technology = intent.getStringExtra("technology");
	            // Temperature arrives in tenths of a degree Celsius, and integer division drops
	            // the fraction, so 305 becomes 30 and is shown as 30°C/86°F.
	            int celsius=temperature/10;
	            TextView text=(TextView)findViewById(R.id.currentpow_txt2);
	            // The level is treated as a percent of maxCapacity: 3000 mAh at level 50 gives
	            // 3000/100*50 = 1500 mAh.
	            String value=(int) (maxCapacity/100*level)+"mAh";
	            text.setText(value);
	            text=(TextView)findViewById(R.id.battery_temp2);
	            value=celsius+"\u00b0C"+"/"+(int)(celsius*1.8+32)+"\u00b0F";
	            text.setText(value);
	         	text=(TextView)findViewById(R.id.batterytype_txt2);
	         	value=technology+"";
	         	text.setText(value);
	         	text=(TextView)findViewById(R.id.health_text2);
	         	value=getString(R.string.good);
	         	text.setText(value);
	         }
	   };
	   
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_battery_properties);
		context=BatteryProperties.this;
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		AnalyticsApplication.getInstance().trackScreen("Battery Propeties Screen");
		// This is read before the receiver is registered, so maxCapacity is set by the time a
		// broadcast is handled.
		maxCapacity=AppListUtils.getBatteryCapacity(context);
		context.registerReceiver(this.batteryReceiver,
		   new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		TextView text=(TextView)findViewById(R.id.maxpower_txt2);
		String value=maxCapacity+"mAh";
		text.setText(value);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		context.unregisterReceiver(this.batteryReceiver);
	}

}
