/*
 * Keeps an ongoing battery notification up to date for as long as the service runs. onStartCommand
 * registers a receiver for the sticky battery-changed broadcast. Each broadcast passes the level
 * and charging state to updateNotification, which picks a per-percent icon and fills a custom
 * layout. While charging, that layout shows an estimated time to full; otherwise it shows a
 * remaining-time estimate built from fixed per-feature adjustments. The static batteryFilter marks
 * whether the receiver is registered, and onDestroy clears it, unregisters and cancels the
 * notification.
 */
package com.solvano.battery.saver.master;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Locale;

import util.AppListUtils;

public class NotificationService extends Service{
	public NotificationManager notificationManager;
	/**
	 * One fixed id is shared by notify and cancel, so each update replaces the previous
	 * notification instead of adding a new one.
	 */
	private static int notificationId = 1;
	Context appContext;
	
	/**
	 * These fields are static, so every instance shares them and they keep their values between
	 * updates; minutesPart is set in the parse step and read afterwards to choose the displayed
	 * hours and minutes.
	 */
	private static double chargeRate;
	private static int chargeNeeded;
	private static int minutesPart;
	private static double estimatedMinutes;
	private static int minutesPerHour;
	private static int remainderMinutes;
	
/**
 * Non-null means the receiver is registered; onStartCommand checks it and onDestroy resets it to
 * null.
 */
private static IntentFilter batteryFilter ;
	
	/**
	 * Maps a level from 0 to 100 to the drawable with the same number. Any other value, such as
	 * the -1 the receiver uses when the level extra is missing, falls to default and keeps
	 * battery_0.
	 */
	public int getBatteryIcon(int batteryLvl) {
		
	int iconId = R.drawable.battery_0 ;
		switch (batteryLvl) {
		
		case 0:
			iconId =  R.drawable.battery_0;
			break;
			
		case 1:
			iconId = R.drawable.battery_1 ;
			break ;
		case 2:
			iconId = R.drawable.battery_2 ;
			break ;
		case 3:
			iconId = R.drawable.battery_3 ;
			break ;
		case 4:
			iconId = R.drawable.battery_4 ;
			break ;
		case 5:
			iconId = R.drawable.battery_5 ;
			break ;
		case 6:
			iconId = R.drawable.battery_6 ;
			break ;
		case 7:
			iconId = R.drawable.battery_7 ;
			break ;
		case 8:
			iconId = R.drawable.battery_8 ;
			break ;
		case 9:
			iconId = R.drawable.battery_9 ;
			break ;
		case 10:
			iconId = R.drawable.battery_10 ;
			break ;
			
		case 11:
			iconId = R.drawable.battery_11 ;
			break ;
		case 12:
			iconId = R.drawable.battery_12 ;
			break ;
		case 13:
			iconId = R.drawable.battery_13 ;
			break ;
		case 14:
			iconId = R.drawable.battery_14 ;
			break ;
		case 15:
			iconId = R.drawable.battery_15 ;
			break ;
		case 16:
			iconId = R.drawable.battery_16 ;
			break ;
		case 17:
			iconId = R.drawable.battery_17 ;
			break ;
		case 18:
			iconId = R.drawable.battery_18 ;
			break ;
		case 19:
			iconId = R.drawable.battery_19 ;
			break ;
			
		case 20:
			iconId = R.drawable.battery_20 ;
			break ;
			
		case 21:
			iconId = R.drawable.battery_21 ;
			break ;
		case 22:
			iconId = R.drawable.battery_22 ;
			break ;
		case 23:
			iconId = R.drawable.battery_23 ;
			break ;
		case 24:
			iconId = R.drawable.battery_24 ;
			break ;
		case 25:
			iconId = R.drawable.battery_25 ;
			break ;
		case 26:
			iconId = R.drawable.battery_26 ;
			break ;
		case 27:
			iconId = R.drawable.battery_27 ;
			break ;
		case 28:
			iconId = R.drawable.battery_28 ;
			break ;
		case 29:
			iconId = R.drawable.battery_29 ;
			break ;
			
		case 30:
			iconId = R.drawable.battery_30 ;
			break ;
			
		case 31:
			iconId = R.drawable.battery_31 ;
			break ;
		case 32:
			iconId = R.drawable.battery_32 ;
			break ;
		case 33:
			iconId = R.drawable.battery_33 ;
			break ;
		case 34:
			iconId = R.drawable.battery_34 ;
			break ;
		case 35:
			iconId = R.drawable.battery_35 ;
			break ;
		case 36:
			iconId = R.drawable.battery_36 ;
			break ;
		case 37:
			iconId = R.drawable.battery_37 ;
			break ;
		case 38:
			iconId = R.drawable.battery_38 ;
			break ;
		case 39:
			iconId = R.drawable.battery_39 ;
			break ;
		
		case 40:
			iconId = R.drawable.battery_40 ;
			break ;
		case 41:
			iconId = R.drawable.battery_41 ;
			break ;
		case 42:
			iconId = R.drawable.battery_42 ;
			break ;
		case 43:
			iconId = R.drawable.battery_43 ;
			break ;
		case 44:
			iconId = R.drawable.battery_44 ;
			break ;
		case 45:
			iconId = R.drawable.battery_45 ;
			break ;
		case 46:
			iconId = R.drawable.battery_46 ;
			break ;
		case 47:
			iconId = R.drawable.battery_47 ;
			break ;
		case 48:
			iconId = R.drawable.battery_48 ;
			break ;
		case 49:
			iconId = R.drawable.battery_49 ;
			break ;
			
		case 50:
			iconId = R.drawable.battery_50 ;
			break ;
			
		case 51:
			iconId = R.drawable.battery_51 ;
			break ;
			
		case 52:
			iconId = R.drawable.battery_52 ;
			break ;
			
		case 53:
			iconId = R.drawable.battery_53 ;
			break ;
		case 54:
			iconId = R.drawable.battery_54 ;
			break ;
		case 55:
			iconId = R.drawable.battery_55 ;
			break ;
		case 56:
			iconId = R.drawable.battery_56 ;
			break ;
		case 57:
			iconId = R.drawable.battery_57 ;
			break ;
		case 58:
			iconId = R.drawable.battery_58 ;
			break ;
		case 59:
			iconId = R.drawable.battery_59 ;
			break ;
		case 60:
			iconId = R.drawable.battery_60 ;
			break ;
			
		case 61:
			iconId = R.drawable.battery_61 ;
			break ;
		case 62:
			iconId = R.drawable.battery_62 ;
			break ;
		case 63:
			iconId = R.drawable.battery_63 ;
			break ;
		case 64:
			iconId = R.drawable.battery_64 ;
			break ;
		case 65:
			iconId = R.drawable.battery_65 ;
			break ;
		case 66:
			iconId = R.drawable.battery_66 ;
			break ;
		case 67:
			iconId = R.drawable.battery_67 ;
			break ;
		case 68:
			iconId = R.drawable.battery_68 ;
			break ;
		case 69:
			iconId = R.drawable.battery_69 ;
			break ;
			
		case 70:
			iconId = R.drawable.battery_70 ;
			break ;
			
		case 71:
			iconId = R.drawable.battery_71 ;
			break ;
		case 72:
			iconId = R.drawable.battery_72 ;
			break ;
		case 73:
			iconId = R.drawable.battery_73 ;
			break ;
		case 74:
			iconId = R.drawable.battery_74 ;
			break ;
		case 75:
			iconId = R.drawable.battery_75 ;
			break ;
		case 76:
			iconId = R.drawable.battery_76 ;
			break ;
		case 77:
			iconId = R.drawable.battery_77 ;
			break ;
		case 78:
			iconId = R.drawable.battery_78 ;
			break ;
		case 79:
			iconId = R.drawable.battery_79 ;
			break ;
			
		case 80:
			iconId = R.drawable.battery_80 ;
			break ;
			
		case 81:
			iconId = R.drawable.battery_81 ;
			break ;
		case 82:
			iconId = R.drawable.battery_82 ;
			break ;
		case 83:
			iconId = R.drawable.battery_83 ;
			break ;
		case 84:
			iconId = R.drawable.battery_84 ;
			break ;
		case 85:
			iconId = R.drawable.battery_85 ;
			break ;
		case 86:
			iconId = R.drawable.battery_86 ;
			break ;
		case 87:
			iconId = R.drawable.battery_87 ;
			break ;
		case 88:
			iconId = R.drawable.battery_88 ;
			break ;
		case 89:
			iconId = R.drawable.battery_89 ;
			break ;
		
		case 90:
			iconId = R.drawable.battery_90 ;
			break ;
		case 91:
			iconId = R.drawable.battery_91 ;
			break ;
		case 92:
			iconId = R.drawable.battery_92 ;
			break ;
		case 93:
			iconId = R.drawable.battery_93 ;
			break ;
		case 94:
			iconId = R.drawable.battery_94 ;
			break ;
		case 95:
			iconId = R.drawable.battery_95 ;
			break ;
		case 96:
			iconId = R.drawable.battery_96 ;
			break ;
		case 97:
			iconId = R.drawable.battery_97 ;
			break ;
		case 98:
			iconId = R.drawable.battery_98 ;
			break ;
		case 99:
			iconId = R.drawable.battery_99 ;
			break ;
		
		case 100:
			iconId = R.drawable.battery_100 ;
			break ;
		
		default:
		
			break;
		}
		return iconId ;
	}
	
	@SuppressLint("ServiceCast")
	public void updateNotification(Context context , int batteryLvl , boolean isCharging){
		
	int iconId = getBatteryIcon(batteryLvl) ;
		
		  long when = System.currentTimeMillis()   ;
		  
		  // The icon for the current level becomes the small icon, with empty ticker text and the
		  // current time as the timestamp.
		  Notification notification = new Notification(iconId, "", when);
		 
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		RemoteViews nRemoteViews = new RemoteViews(context.getPackageName(),
				R.layout.notification_lay);
		if(isCharging==true){
			
			nRemoteViews.setTextViewText(R.id.timeremaing , context.getString(R.string.chargetime));
			
			if (batteryLvl <= 99) {
				// estimated minutes until full
				chargeRate = 1.50;
				// Charging time is 1.5 minutes per missing percent. Level 60: 40 × 1.5 = 60
				// minutes, shown as 1 hour with the minute views hidden. Level 90: 10 × 1.5 = 15,
				// under 60, so only "15" minutes is shown and the hour views are hidden.
				chargeNeeded = 100 - batteryLvl;
				double chargeMinutes = chargeNeeded * chargeRate;
				
				// Rounds to a whole number of minutes so parseInt can read it; Locale.US keeps the
				// digits ASCII.
				String timeRemain = String.format(Locale.US, "%.0f", chargeMinutes);
				int time = Integer.parseInt(timeRemain);
				if(time >= 60){
					nRemoteViews.setTextViewText(R.id.tvremaininghour4 ,   (time/60) +""  );
					int minutes = time % 60 ;
					if(  minutes >0){
					nRemoteViews.setTextViewText(R.id.remainMinuts4, (minutes)+"");
					}else{
						nRemoteViews.setViewVisibility(R.id.remainMinuts4, View.INVISIBLE);
						nRemoteViews.setViewVisibility(R.id.remainMinuts3, View.INVISIBLE);
						
					}
				}
				else {
					nRemoteViews.setTextViewText(R.id.remainMinuts4, timeRemain);
					  nRemoteViews.setViewVisibility(R.id.tvremaininghour4, View.INVISIBLE);
					  nRemoteViews.setViewVisibility(R.id.tvremaininghour3, View.INVISIBLE);
				}
				
			} else {
				
				// At 100 while charging, which includes the FULL status, the hour field carries
				// the full-battery text and every time view is hidden.
				nRemoteViews.setTextViewText(R.id.tvremaininghour4 , context.getString(R.string.batteryfull));
				nRemoteViews.setViewVisibility(R.id.remainMinuts4, View.INVISIBLE);
				nRemoteViews.setViewVisibility(R.id.remainMinuts3, View.INVISIBLE);
				nRemoteViews.setViewVisibility(R.id.tvremaininghour3, View.INVISIBLE);
				nRemoteViews.setViewVisibility(R.id.timeremaing, View.INVISIBLE);
			}
			
		}
		else if(isCharging==false){
			
			// On battery, a base rate per percent is chosen by band: 14 above 20, 6.6 for 16–20, 7
			// for 11–15, 3.8 for 6–10 and 3 at 5 or below. Level 50 gives 700 minutes, 12 gives 84
			// and 4 gives 12.
			nRemoteViews.setTextViewText(R.id.timeremaing, context.getString(R.string.TimeRemaining));
			
				 minutesPerHour = 60 ;
				
				 // base estimate by battery level, then adjusted for enabled features
				 estimatedMinutes = 14 * batteryLvl ;
				 if(batteryLvl <= 15 && batteryLvl > 10){
					 estimatedMinutes = 7 * batteryLvl ; 
					 		  }
				 else if(batteryLvl <= 20 && batteryLvl > 15){
					 estimatedMinutes = 6.6 * batteryLvl ; 
					 		 }
				 else if(batteryLvl <= 10 && batteryLvl > 5){
					 estimatedMinutes = 3.8 * batteryLvl ; 
					 
				 }
				 else if(batteryLvl <= 5 ){
					 estimatedMinutes = 3 * batteryLvl ;
					 }
			
				 // Each enabled feature then adds or subtracts a fixed amount for its band. In
				 // these checks the bands are 11–20, 6–10, 5 or below, and above 20. For example,
				 // Wi-Fi state 1 at level 50 adds 90, giving 790.
				 if(AppListUtils.getWifiState(context) == 1) {
	      			if(batteryLvl <= 10 && batteryLvl > 5)
	      				estimatedMinutes +=  2.5  ;
	      			else if(batteryLvl <= 5)
	      				estimatedMinutes +=  10  ;
	      			else if(batteryLvl <= 20 && batteryLvl > 10)
	      				estimatedMinutes +=  50   ;
	      			else
	      				estimatedMinutes +=  90  ;
	      		  }
				 
				 // A connected network lowers the estimate, by 50 above level 20.
				 if(AppListUtils.getNetworkInfo(context) != null && AppListUtils.getNetworkInfo(context).isConnected()) {
						if(batteryLvl <= 10 && batteryLvl > 5)
							estimatedMinutes -= 3.5  ;
						else if(batteryLvl <= 5)
							estimatedMinutes -= 0.5  ;
						else if(batteryLvl <= 20 && batteryLvl > 10)
						estimatedMinutes -= 4  ;
						else
							estimatedMinutes -= 50  ;
					}
				 
					if(AppListUtils.getBluetoothAdapter() != null && AppListUtils.getBluetoothAdapter().isEnabled()) {
						if(batteryLvl <= 10 && batteryLvl > 5)
							estimatedMinutes -= 2.5  ;
						else if(batteryLvl <= 5)
							estimatedMinutes -= 0.5  ;
						else if(batteryLvl <= 20 && batteryLvl > 10)
							estimatedMinutes -= 10  ;
						else
							estimatedMinutes -= 30 ;
					}
					
					if(AppListUtils.getLocationManager(context).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						if(batteryLvl <= 10 && batteryLvl > 5)
							estimatedMinutes -= 3.5  ;
						else if(batteryLvl <= 5)
							estimatedMinutes -=  0.5 ;
						else if(batteryLvl <= 20 && batteryLvl > 10)
							estimatedMinutes -= 22  ;
						else
							estimatedMinutes -= 107 ;
					}
	
					// Airplane mode changes nothing at level 5 or below, since neither inner
					// branch matches there.
					if(AppListUtils.isAirplaneModeOn(context)) {
						if(batteryLvl <= 10 && batteryLvl > 5 )
							estimatedMinutes -= 2.5  ;
						else if(batteryLvl > 5){
							
								if(batteryLvl <= 20 && batteryLvl > 10)
									estimatedMinutes -= 32  ;
								else
									estimatedMinutes -= 90  ;
							
						}
					}
	
					// Above level 20, auto-rotation raises the estimate by 150; in the lower bands
					// it lowers it.
					if(AppListUtils.isAutoRotationOn(context)) {
						if(batteryLvl <= 10 && batteryLvl > 5)
							estimatedMinutes -= 2.5  ;
						else if(batteryLvl <= 5)
							estimatedMinutes -= 0.5  ;
						else if(batteryLvl <= 20 && batteryLvl > 10)
							estimatedMinutes -= 4  ;
						else
							estimatedMinutes += 150  ;
					}
					if(AppListUtils.getAudioManager(context).getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
						if(batteryLvl <= 10 && batteryLvl > 5)
							estimatedMinutes -= 2 ;
						else if(batteryLvl <= 5)
							estimatedMinutes -= 0.5 ;
						else if(batteryLvl <= 20 && batteryLvl > 10)
							estimatedMinutes -= 12 ;
						else
							estimatedMinutes -= 37 ;
					}
				 
					// From level 20 up, the screen-off and idle deductions from AppListUtils are
					// taken off. Level 20 uses the 6.6 base rate but still gets this deduction.
					if(batteryLvl >= 20){ 
						estimatedMinutes = estimatedMinutes- (AppListUtils.screenOffDeduction ); 
						estimatedMinutes = estimatedMinutes - AppListUtils.idleDeduction ;
					}	
					// For levels 10 to 19, twice the data and Wi-Fi penalties are taken off
					// instead; the two ranges do not overlap.
					if(batteryLvl >= 10  && batteryLvl < 20){ 
						estimatedMinutes -= (AppListUtils.dataPenalty * 2 ); 
						estimatedMinutes -= (AppListUtils.wifiPenalty *  2 ) ;
					}	
					
					// The two decimals are hundredths of an hour: 700 / 60 = 11.666… → "11.67",
					// split into "11" and "67", which becomes 40 minutes.
					double hours = estimatedMinutes/minutesPerHour ;
	
					// Locale.US forces a point as the decimal separator whatever the device
					// locale, so the text always has the same shape.
					String formattedHours = String.format(Locale.US, "%.2f", hours);
					
					String[] parts = AppListUtils.splitDecimal(formattedHours);
					String hoursText = null ;
					String minutesText = null ;
					int extraHours ;
					
					try{
						if(parts.length > 1)
						{
	
						hoursText = parts[0];
						// Multiplying hundredths of an hour by 0.6 turns them into minutes, for
						// example "25" gives 15, and the largest, "99", gives 59.
						minutesText = String.valueOf(Math.round(Integer.parseInt(parts[1]) * 0.6));
						minutesPart = Integer.parseInt(minutesText);
	
						}
						else{
						// A value with no fraction part gets "00" as its minutes text.
						hoursText = parts[0];
						minutesText = "00"  ;
						}
					}
					catch (NumberFormatException e) {
						e.printStackTrace();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					// Whole hours decide whether the hour views are made visible; at least one
					// full hour is needed.
					int hourTime = Integer.parseInt(hoursText);
					
					if(hourTime > 0 ){
						nRemoteViews.setViewVisibility(R.id.tvremaininghour4, View.VISIBLE);
						nRemoteViews.setViewVisibility(R.id.tvremaininghour3, View.VISIBLE);
					}
					try{
					// Minutes are below 60 once converted, so nothing is carried into hours.
					if(  minutesPart >= 60 && minutesPart != 0 ){
						extraHours = minutesPart / 60 ;
						remainderMinutes = minutesPart % 60  ;
						
						nRemoteViews.setTextViewText(R.id.tvremaininghour4, (extraHours+hourTime)+"" );
						if( remainderMinutes >0){
							nRemoteViews.setViewVisibility(R.id.remainMinuts4, View.VISIBLE);
							nRemoteViews.setViewVisibility(R.id.remainMinuts3, View.VISIBLE);
						}
						nRemoteViews.setTextViewText(R.id.remainMinuts4, remainderMinutes+"");
					
					}
					else  {
						// The whole hours and the minutes are shown as they are.
						nRemoteViews.setTextViewText(R.id.tvremaininghour4, hoursText);
						// The minute views are made visible only for a non-zero minute count; at
						// zero, the "00" text is set but not made visible here.
						if( minutesPart != 0){
							nRemoteViews.setViewVisibility(R.id.remainMinuts4, View.VISIBLE);
							nRemoteViews.setViewVisibility(R.id.remainMinuts3, View.VISIBLE);
						}
						nRemoteViews.setTextViewText(R.id.remainMinuts4, minutesText);
					
					}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
			
		}
		 
		 // FLAG_NO_CLEAR keeps a clear-all from dismissing the notification.
		 notification.flags |= Notification.FLAG_NO_CLEAR ;
		 
		 // The percentage text is set for both the charging and discharging layouts.
		 nRemoteViews.setTextViewText(R.id.batterylvl, (batteryLvl)+"%");
		
		notification.contentView = nRemoteViews ;
		
		// Tapping the notification opens SettingActitivity. FLAG_CANCEL_CURRENT drops the previous
		// pending intent and creates a new one on each update.
		Intent notificationIntent = new Intent(context, SettingActitivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		notification.contentIntent = pendingIntent ;
	
		notificationManager .notify(notificationId, notification);

	}
	
	/**
	 * The receiver is held in a field so that the same instance is passed to both registerReceiver
	 * and unregisterReceiver.
	 */
	private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
	    private boolean charging;

		@Override
	    public void onReceive(Context context, Intent intent) {
	        // Defaults to -1 if the extra is absent, and getBatteryIcon then falls back to
	        // battery_0.
	        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	        final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
					0);
			// The FULL status counts as charging. A full battery on the charger therefore takes
			// the charging branch and, at 100, shows the full-battery text.
			charging = status == BatteryManager.BATTERY_STATUS_CHARGING
					|| status == BatteryManager.BATTERY_STATUS_FULL;
		
	       updateNotification(context, level,charging);
	    }
	};
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service only runs when started.
		return null;
	}
	
	@Override
	public void onDestroy() {
		
		// unregisterReceiver throws if the receiver is not registered, and the catch absorbs that.
		// Resetting batteryFilter lets a later start register the receiver again.
		try{
			
			unregisterReceiver(batteryReceiver);
			batteryFilter = null;
			notificationManager .cancel(notificationId);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	
		super.onDestroy();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		 // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		 // battery state at once and the notification appears without waiting for a change.
		 // A later start finds the receiver registered already and leaves it.
		 if (batteryFilter == null) {
			 batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			 registerReceiver(batteryReceiver, batteryFilter);
		 }
			 // The service itself is kept as appContext on each start.
			 appContext = NotificationService. this;
		// The superclass decides the restart behaviour returned to the system.
		return super.onStartCommand(intent, flags, startId);
	}	
	
}
