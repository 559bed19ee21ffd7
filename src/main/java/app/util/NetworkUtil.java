/*
 * Reports whether the device has a connected active network and classifies that network as wifi,
 * faster mobile, slower mobile or unknown. Both methods return their default, unknown or false,
 * when the context, the connectivity service or the active network is missing.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtil {
	
	/** network connectivity */
	public enum NetworkType {
		unknown,
		mobile2g,
		mobile3g,
		wifi
	}
	
	public static NetworkType getNetworkType(Context context) {
		NetworkType type = NetworkType.unknown;
		
		if(context == null) {
			return type;
		}
		
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(manager == null) {
			return type;
		}

		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if(networkInfo == null) {
			return type;
		}
		
		// Only the active network's type is classified; whether it is connected is checked
		// separately by isNetworkConnected. Types other than wifi and mobile stay unknown.
		int netType = networkInfo.getType();
		if(netType == ConnectivityManager.TYPE_WIFI) {
			type = NetworkType.wifi;
		}else if(netType == ConnectivityManager.TYPE_MOBILE) {
			// network type
			switch (networkInfo.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_LTE:
				// for 3G and faster
				type = NetworkType.mobile3g;
				break;
			default:
				// Every mobile subtype not listed above, including unrecognised ones, ends up
				// here.
				type = NetworkType.mobile2g;
				break;
			}
		}
		
		return type;
	}
	
	public static boolean isNetworkConnected(Context context) {
		boolean connected = false;
		
		if(context == null) {
			return connected;
		}
		
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(manager == null) {
			return connected;
		}

		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// An active network that exists but is not yet connected counts as not connected.
		connected = networkInfo != null && networkInfo.isConnected();
		
		return connected;
	}
}
