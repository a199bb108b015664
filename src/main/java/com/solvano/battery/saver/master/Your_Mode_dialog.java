/*
 * Shows a dialog that captures the device's current WiFi, Bluetooth, mobile data, sync, haptic,
 * sound, airplane, brightness and timeout settings as a custom mode, and on a later Set applies
 * that saved mode. Two static flags, configured and applied, last for the life of the process, and
 * this class only sets them together in onClick. The first Set saves the live readings taken by
 * onCreate into default shared preferences. The next Set reads those keys back and pushes them to
 * the device through AppListUtils. onCreate shows either live state or the saved keys, depending
 * on configured, and every Set records mode 4 and closes the dialog.
 */
package com.solvano.battery.saver.master;

import util.AppListUtils;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

public class Your_Mode_dialog extends Activity implements OnClickListener {
	Button setButton,cancelButton;
	Context context;
	private RelativeLayout airplaneLayout;
	private TextView wifiText,brightnessText,timeoutText,bluetoothText,mobileDataText,syncText,
			hapticText,soundText,airplaneText;
	/**
	 * The on/off states use 1 for on and 2 for off, and applying checks them against 1.
	 * brightnessState holds a bucket bound, or 90 for automatic, and timeoutState holds whole
	 * seconds. onCreate fills these only when it reads live state, so they stay 0 while the saved
	 * mode is shown.
	 */
	int timeoutState,bluetoothState,mobileDataState,wifiState,hapticState,soundState,airplaneState,syncState,
			brightnessState;
	private int brightnessMode;
	SharedPreferences.Editor editor;
	SharedPreferences preferences;
	AudioManager audioManager;

	/**
	 * Static, so the value carries over between dialog instances but goes back to 0 when the
	 * process restarts, even though the saved keys remain. At 0 onCreate shows live readings; at 1
	 * it shows the saved keys.
	 */
	public static int configured = 0;
	/**
	 * Decides what Set does: 0 saves the readings into preferences and 1 applies the saved keys to
	 * the device. onClick sets it to 1 together with configured, so a save always uses live values
	 * from the same onCreate pass.
	 */
	public static int applied = 0;
	public static int spare=0;
		      @Override
		      protected void onCreate(Bundle savedInstanceState) {
		              super.onCreate(savedInstanceState);
		              this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		              setContentView(R.layout.your_mode_dialog);
		              context = this;
		              preferences = PreferenceManager.getDefaultSharedPreferences(this);
		              // A single editor serves every write in onClick.
		              editor = preferences.edit();
		              setButton = (Button) findViewById(R.id.bydmset);
		              cancelButton = (Button) findViewById(R.id.bydmcancel);
		              
		            //assigning values in text view
		              wifiText = (TextView) findViewById(R.id.wifitext);
		              brightnessText = (TextView) findViewById(R.id.brighttext);
		              timeoutText = (TextView) findViewById(R.id.timeouttext);
		              bluetoothText = (TextView) findViewById(R.id.blueToothtext);
		              mobileDataText = (TextView) findViewById(R.id.mobileDatatext);
		              syncText = (TextView) findViewById(R.id.synctext);
		              hapticText = (TextView) findViewById(R.id.hfeedBacktext);
		              soundText = (TextView) findViewById(R.id.soundtext);
		              airplaneText = (TextView) findViewById(R.id.airPlantext);
		              airplaneLayout = (RelativeLayout) findViewById(R.id.rlyAiPlan);
		              // From API 17 the airplane row is hidden, but its value is still read and
		              // saved below.
		              if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		          	{
		          		airplaneLayout.setVisibility(View.GONE);
		          	}
		              if(configured==0)
		              {
		            	 //wifi 
		            	ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    		     // getNetworkInfo can return null on a device without WiFi, and that case
		    		     // counts as off, as does a network that is not connected. WiFi that is
		    		     // enabled but not connected is therefore shown and saved as off.
		    		     NetworkInfo wifiCheck = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		    		       if (wifiCheck != null && wifiCheck.isConnected())
		    		       {
		    		    	   wifiText.setText("ON");
		    		    	   wifiState = 1;
		    		       } else {
		    		    	   wifiText.setText("OFF");
		    		    	   wifiState = 2;
		    		       }
		    		       //Bluetooth
		    		       BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		    		       // getDefaultAdapter returns null when the device has no Bluetooth,
		    		       // which is treated as off.
		    		       boolean bluetoothEnabled=bluetoothAdapter != null && bluetoothAdapter.isEnabled();
		    		       if(bluetoothEnabled)
		    		       {
		    		    	   bluetoothText.setText("ON");
		    		    	   bluetoothState = 1; 
		    		    		   }else{
		    		    	   bluetoothText.setText("OFF");
		    		    	   bluetoothState = 2;
		    		      }
		    		       //Mobile Data 
		    		       if(isMobileDataEnabled())
		        		    {
		    					mobileDataText.setText("ON");
		        		    	mobileDataState =1;
		        		    }else{
		        		    	mobileDataText.setText("OFF");
		        		    	mobileDataState =2;
		        		        }
		    			   
		    			   
		    			   //Sync Feature
		    			   if(ContentResolver.getMasterSyncAutomatically())
		        		    {
		    					syncText.setText("ON");
		        		    	syncState =1;
		        		    }else{
		        		    	syncText.setText("OFF");
		        		    	syncState =2;
		        		        }
		    			   
		        	     	//haptic Feedback
		        	     	int hapticSetting = Settings.System.getInt(getContentResolver(),Settings.System.HAPTIC_FEEDBACK_ENABLED, -1);
		        			// The -1 default marks a missing setting. Only an explicit 0 counts as
		        			// off, so a missing value is shown and saved as on.
		        			if(hapticSetting == 0){// haptic feedback is disabled
		        				hapticText.setText("OFF");
		        				hapticState =2;
		        				}else {// haptic feedback is enabled
		        					hapticText.setText("ON");
		        					hapticState = 1;
		        					}
		        			//sound
		        			audioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		        			AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		        		    // As in Your_Mode, ON and 1 mean sound on; silent mode is OFF.
		        		    if( am.getRingerMode()== AudioManager.RINGER_MODE_SILENT)
		        		 	{
		        		    	soundText.setText("OFF");
		        		    	soundState =2;
		        		 	}else{
		        		 		soundText.setText("ON");
		        		 		soundState = 1;
		        		 	}
		        		    //Air Plane
		        		    			boolean airplaneOn = (Settings.System.getInt(getContentResolver(),Settings.System.AIRPLANE_MODE_ON, 0) == 1);
		        		    			if(airplaneOn)
		        		    			{
		        		    				airplaneText.setText("ON");
		        		    			airplaneState =1;
		        		    			}
		        		    			else{
		        		    				airplaneText.setText("OFF");
		        		    				airplaneState =2;
		        		    				}
		        		    //Brightness
		        		     int systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,-1);
		 	     		    // Automatic mode is stored as 90, the value Set applies as Auto.
		 	     		    brightnessMode = AppListUtils.getBrightnessMode(context);
		 	     		   if(brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
		 					{
		 	     			  brightnessText.setText("Auto");
		 	     			  brightnessState = 90;
		 					}
		 					else{
		 	     		    // Raw levels 0-255 are bucketed by upper bound: a reading of 100 falls
		 	     		    // in (84,108], shows 40% and stores 108, as Your_Mode does.
		 	     		    if(systemBrightness<=35)
		 	     		    {
		 	     			  // A missing brightness setting reads as -1 and lands here, so it is
		 	     			  // shown as 10% and stored as 35.
		 	     			  brightnessText.setText("10%");
		 	     			  brightnessState =35;
		 	     		    }
		 	     		    else if(systemBrightness>35 && systemBrightness<=59)
		 	     		    {
		 	     			   brightnessText.setText("20%");
		 	     			   brightnessState = 59;
		 	     		    }
		 	     		    else if(systemBrightness>59 && systemBrightness<=84)
		 	     		    {
		 	     			   brightnessState = 84;
		 	     			   brightnessText.setText("30%");
		 	     		    }
		 					else if(systemBrightness>84 && systemBrightness<=108)
		 	     		    {
		 	     			   brightnessState = 108;
		 	     			   brightnessText.setText("40%");
		 	     		    }
		 					else if(systemBrightness>108 && systemBrightness<=133)
		 	     		    {
		 	     			   brightnessState = 133;
		 	     			   brightnessText.setText("50%");
		 	     		    }
		 					else if(systemBrightness>133 && systemBrightness<=158)
		 	     		    {
		 	     			   brightnessState = 158;
		 	     			   brightnessText.setText("60%");
		 	     		    }
		 	     		   
		 	     		  else if(systemBrightness>158)
		 	     		    {
		 	     			  // Every level above 158 up to the 255 maximum, for example 200, is
		 	     			  // reported as 100% and stored as 255. No bucket lies between 60% and
		 	     			  // 100%.
		 	     			  brightnessText.setText("100%");
		 	     			  brightnessState =255;
		 	     		    }	
		 	     		 }
		 	     		   //Screen Time out
		 					int time= Settings.System.getInt(getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT, -1);
		 					// Integer division truncates: 30000 ms gives 30 and shows 30sec, 90000
		 					// gives 90 and shows 1min, and a missing setting (-1) gives 0 and
		 					// shows 0sec. timeoutState keeps the whole seconds, the unit that Set
		 					// later matches.
		 					int timesec=time/1000;
		 					timeoutState = timesec;
		 					if(timesec<60)
		 					{
		 						timeoutText.setText(timesec+ "sec");
		 					}else if(timesec>=60){
		 						int timemin = timesec/60;
		 						timeoutText.setText(timemin+ "min");
		 					}	
		 				}
		    			 else if(configured==1)
		    			 {
		    				//WIFI
		    				if(preferences.getInt("forWifi",0) == 1)
		    			    	{
		    			    		 // Saved on/off keys are checked against 1, so a stored 2 and
		    			    		 // a missing key that defaults to 0 both show OFF.
		    			    		 wifiText.setText("ON");
		    			    	}
		    			    	else{
		    			    		wifiText.setText("OFF");
		    			    	}
		    				//BLUTOOTH
		    				if(preferences.getInt("forBlueTooth",0) == 1)
			    			    	{
		    					
		    					bluetoothText.setText("ON");
			    			    	}
			    			    	else{
			    			    		bluetoothText.setText("OFF");
			    			    	}
		    				
		    				//MOBILE DATA
		    				if(preferences.getInt("formobileData",0) == 1)
			    			    	{
			    			    		mobileDataText.setText("ON");
			    			    	}
			    			    	else{
			    			    		mobileDataText.setText("OFF");
			    			    	}
		    				
		    				//SYNC FEATURE
		    				if(preferences.getInt("forSync",0) == 1)
			    			    	{
			    					syncText.setText("ON");
			    			    	}
			    			    	else{
			    			    		syncText.setText("OFF");
			    			    	}
		    				
		    				//HAPTIC FEEDBACK
		    				if(preferences.getInt("forhepticFeedback",0) == 1)
			    			    	{
			    			    		hapticText.setText("ON");
			    			    	}
			    			    	else{
			    			    		hapticText.setText("OFF");
			    			    	}
		    				//SOUND 
		    				if(preferences.getInt("forSound",0) == 1)
			    			    	{
			    			    		soundText.setText("ON");
			    			    	}
			    			    	else{
			    			    		soundText.setText("OFF");
			    			    	}
		    				//AIR PLAN
		    				if(preferences.getInt("forAirplan",0) == 1)
			    			    	{
			    			    		airplaneText.setText("ON");
			    			    	}
			    			    	else{
			    			    		airplaneText.setText("OFF");
			    			    	}
		    				//BRIGHTNESS
		    				 int savedBrightness = preferences.getInt("forBrightness",0);
				    			// Only the levels the save step can store, plus 1, are recognised.
				    			// Any other value leaves the layout's default text in place.
				    			if(savedBrightness == 255)
				    			{
				    				brightnessText.setText("100%");
				    			}
				    			else if(savedBrightness == 35)
				    			{
				    				brightnessText.setText("10%");
				    			}
				    			else if(savedBrightness == 59)
				    			{
				    				brightnessText.setText("20%");
				    			}
				    			else if(savedBrightness == 84)
				    			{
				    				brightnessText.setText("30%");
				    			}
				    			else if(savedBrightness == 108)
				    			{
				    				brightnessText.setText("40%");
				    			}
				    			else if(savedBrightness == 133)
				    			{
				    				brightnessText.setText("50%");
				    			}
				    			else if(savedBrightness == 158)
				    			{
				    				brightnessText.setText("60%");
				    			}
				    			else if(savedBrightness == 90 || savedBrightness == 1)
				    			{
				    				brightnessText.setText("Auto");
				    			}
		    				 
		    				//TIME OUT
		    				int savedTimeout = preferences.getInt("forTimeout",0);
				    			// Both the seconds the save step stores and millisecond forms are
				    			// accepted; for example, 60 and 60000 both show 1Min. A saved 90
				    			// seconds matches none of these and keeps the default text.
				    			if(savedTimeout == 60 || savedTimeout==60000)
				    			{
				    				timeoutText.setText("1Min");
				    			}
				    			else if(savedTimeout == 120 || savedTimeout==120000)
								{
									timeoutText.setText("2Min");
								}	
				    			else if(savedTimeout ==15 || savedTimeout==15000)
								{
									timeoutText.setText("15Sec");
								}
								else if(savedTimeout == 30 ||  savedTimeout==30000)
								{
									timeoutText.setText("30Sec");
								}
								else if(savedTimeout == 600 ||  savedTimeout==600000)
								{
									timeoutText.setText("10Min");
								}
								else if(savedTimeout ==1800 || savedTimeout==1800000)
								{
									timeoutText.setText("30Min");
								}
								
		    			 }		
		              // The listeners are attached after either branch, so both buttons work
		              // whichever state was shown.
		              setButton.setOnClickListener(this);
		              cancelButton.setOnClickListener(this);
		      }
		     
		      /**
		       * Reads the mobile data state through a getMobileDataEnabled method found by
		       * reflection on the manager's runtime class. getDeclaredMethod only sees methods
		       * declared on that exact class, not inherited ones. Any failure, including a null
		       * result that fails on unboxing, drops into the catch and returns false.
		       */
		      public boolean isMobileDataEnabled(){
		              boolean mobileDataEnabled = false; // Assume disabled
		              ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		              try {
		                      Class cmClass = Class.forName(cm.getClass().getName());
		                      Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
		                      method.setAccessible(true); // Make the method callable
		                      // get the setting for "mobile data"
		                      mobileDataEnabled = (Boolean)method.invoke(cm);
		              } catch (Exception e) {
		                      // Private API not accessible; report disabled
		              }
		              return mobileDataEnabled;
		} 
		      
		      @Override
		      public void onClick(View v)
		      {
		    	  switch(v.getId())
		    	  {
		    	  case R.id.bydmset:
		    		  // Mode 4 is written and committed on every Set, whether the press saves or
		    		  // applies.
		    		  editor.putInt("mode",4);
			    		editor.commit();
		    		  if(applied == 0)
		    		  {
		    			  // Both flags move to 1 together, so the next dialog shows the saved keys
		    			  // and the next Set applies them.
		    			  configured = 1;
		    			  applied = 1;
		    			  // Each putInt is followed by a commit, which writes synchronously. The
		    			  // values come from this same instance's onCreate, which ran while
		    			  // configured was still 0.
		    			  editor.putInt("forWifi",wifiState);
				    		editor.commit();
				    		editor.putInt("forBlueTooth",bluetoothState);
				    		editor.commit();
				    		editor.putInt("formobileData", mobileDataState);
				    		editor.commit();
				    		editor.putInt("forSync", syncState);
				    		editor.commit();
				    		editor.putInt("forhepticFeedback", hapticState);
				    		editor.commit();
				    		editor.putInt("forSound", soundState);
				    		editor.commit();
				    		editor.putInt("forAirplan", airplaneState);
				    		editor.commit();
				    		editor.putInt("forBrightness", brightnessState);
				    		editor.commit();
				    		editor.putInt("forTimeout", timeoutState);
				    		editor.commit();
		    		  }else if(applied == 1)
		    		  {
		    			  // Applying reads the saved keys rather than the fields, because onCreate
		    			  // leaves the fields at 0 when configured is 1.
		    			  if(preferences.getInt("forWifi",0) == 1)
			    			 {
				    			 wifiText.setText("ON");
				    			 AppListUtils.setWifiEnabled(context, true);
			    			 }
				    		 else{
				    			 wifiText.setText("OFF");
				    			 AppListUtils.setWifiEnabled(context, false);
				    			 }
				    		 if(preferences.getInt("forBlueTooth",0) == 1)
				    		 {
				    			  bluetoothText.setText("ON");
				    			 AppListUtils.enableBluetooth();
				    		 }
				    		 else{
				    			  bluetoothText.setText("OFF");
				    			 AppListUtils.disableBluetooth();
				    			 }
				    		 if(preferences.getInt("formobileData",0) == 1)
				    		 {
				    			 mobileDataText.setText("ON");
				    			 AppListUtils.setMobileDataEnabled(context, true);
				    		 }else{
				    			  mobileDataText.setText("OFF");
				    			 AppListUtils.setMobileDataEnabled(context, false);
				    			 }
				    		 if(preferences.getInt("forSync",0) == 1)
				    		 {
				    			 syncText.setText("ON");
				    			 AppListUtils.setSyncEnabled(true);
				    		 }else{
				    			 syncText.setText("OFF");
				    			 AppListUtils.setSyncEnabled(false);
				    			 }
				    		 if(preferences.getInt("forhepticFeedback",0) == 1)
				    		 {
				    			 hapticText.setText("ON");
				    			 AppListUtils.setHapticFeedback(context, 1);
				    		 }else{
				    			 hapticText.setText("OFF");
				    			 AppListUtils.setHapticFeedback(context, 0);
				    			 }
				    		 if(preferences.getInt("forSound",0) == 1)
				    		 {
				    			 soundText.setText("ON");
				    			 AppListUtils.disableSilentMode(context);
				    		 }else{
				    			 soundText.setText("OFF");
				    			 AppListUtils.enableSilentMode(context);
				    			 }
				    		 if(preferences.getInt("forAirplan",0) == 1)
				    		 {
				    			 airplaneText.setText("ON");
				    			 // The flag is passed together with its int form, 1 for on and 0
				    			 // for off.
				    			 AppListUtils.setAirplaneMode(context, true, 1);
				    		 }else{
				    			 AppListUtils.setAirplaneMode(context, false, 0);
				    			 }
				    		 int savedBrightness = preferences.getInt("forBrightness",0);
				    		 // The brightness mode is read once. Each manual level below first
				    		 // leaves automatic mode if it is active, then sets the level.
				    		 int modebright = AppListUtils.getBrightnessMode(context);
				    			// Each saved level is the upper raw bound of its bucket, applied
				    			// with a window fraction; for example, 108 (40%) with 0.45.
				    			if(savedBrightness == 35)
				    			{
				    				if(modebright == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
									{
				    					AppListUtils.setManualBrightnessMode(context);
									}
				    				brightnessText.setText("10%");
				    				AppListUtils.setBrightness(35, 0.15f,context);	
				    			}
				    			else if(savedBrightness == 59)
				    			{
				    				if(modebright == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
									{
				    					AppListUtils.setManualBrightnessMode(context);
									}
				    				brightnessText.setText("20%");
				    				AppListUtils.setBrightness(59, 0.25f,context);
				    			}
				    			else if(savedBrightness == 84)
				    			{
				    				if(modebright == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
									{
				    					AppListUtils.setManualBrightnessMode(context);
									}
				    				brightnessText.setText("30%");
				    				AppListUtils.setBrightness(84, 0.35f,context);
				    			}
				    			else if(savedBrightness == 108)
				    			{
				    				if(modebright == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
									{
				    					AppListUtils.setManualBrightnessMode(context);
									}
				    				brightnessText.setText("40%");
				    				AppListUtils.setBrightness(108, 0.45f,context);
				    			}
				    			else if(savedBrightness == 133)
				    			{
				    				if(modebright == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
									{
				    					AppListUtils.setManualBrightnessMode(context);
									}
				    				brightnessText.setText("50%");
				    				AppListUtils.setBrightness(133, 0.65f,context);
				    			}
				    			else if(savedBrightness == 158)
				    			{
				    				if(modebright == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
									{
				    					AppListUtils.setManualBrightnessMode(context);
									}
				    				brightnessText.setText("60%");
				    				AppListUtils.setBrightness(158, 0.75f,context);
				    			}
				    			else if(savedBrightness == 255)
				    			{
				    				if(modebright == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
									{
				    					AppListUtils.setManualBrightnessMode(context);
									}
				    				brightnessText.setText("100%");
				    				AppListUtils.setBrightness(255, 0.99f,context);
				    			}
				    			else if(savedBrightness == 90)
				    			{
				    				// 90 turns automatic mode back on without setting a level. The
				    				// value 1, which the display path also shows as Auto, matches
				    				// no branch here, so brightness is left as it is.
				    				brightnessText.setText("Auto");
				    				AppListUtils.setAutoBrightnessMode(context);
				    			}
				    			int savedTimeout = preferences.getInt("forTimeout",0);
				    			// Saved timeouts are whole seconds and are multiplied by 1000 for
				    			// the call. Only these six values are applied, so a saved 90, a
				    			// millisecond value or 0 leaves the device timeout as it is.
				    			if(savedTimeout==15)
				    			{
				    				AppListUtils.setScreenTimeout((15*1000),context);
				    			}
				    			else if(savedTimeout==30)
				    			{
				    				AppListUtils.setScreenTimeout((30*1000),context);
				    			}
				    			else if(savedTimeout==60)
				    			{
				    				AppListUtils.setScreenTimeout((60*1000),context);
				    			}
				    			else if(savedTimeout==120)
				    			{
				    				AppListUtils.setScreenTimeout((120*1000),context);
				    			}
				    			else if(savedTimeout==600)
				    			{
				    				AppListUtils.setScreenTimeout((600*1000),context);
				    			}
				    			else if(savedTimeout==1800)
				    			{
				    				AppListUtils.setScreenTimeout((1800*1000),context);
				    			}
		    		  }
		    		  // Both the save and the apply path close the dialog afterwards.
		    		  finish();
		    		  break;
		    	  case R.id.bydmcancel:
		    		  // Cancel closes without writing any preference or changing either flag.
		    		  finish();
		    		  break;
		    	  }
		      }
	}
