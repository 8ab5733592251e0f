/*
 * Finds the device location and turns coordinates into province and city names. requestLocation
 * stores the manager and callback in static fields and registers for updates. If no provider is
 * enabled, it shows a dialog that leads to location settings. reverseGeocode asks Geocoder for one
 * address, derives the names, shows a toast on failure, and unregisters the stored listener once
 * an address is found.
 */
package cn.dorvoria.Treatment3D.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.R;
import cn.dorvoria.Treatment3D.bean.LocationInfo;
import cn.dorvoria.Treatment3D.callback.LocationCallback;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 基于当前经纬度获取城市名
 */
public class LocationHelper {

	/**
	 * @Title: reverseGeocode
	 * @Description: 基于当前经纬度获取城市名
	 */
	public static LocationInfo reverseGeocode(Context context, double latitude,
			double longitude) {

		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		// 根据经纬度获取具体地址
		List<Address> addresses = null;
		try {
			// An IOException is only logged; addresses stays null and the failure branch below
			// runs.
			addresses = geocoder.getFromLocation(latitude, longitude, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		LocationInfo info = new LocationInfo();
		if (addresses != null && addresses.size() != 0) {
			Address address = addresses.get(0);
			String cityName = address.getLocality();
			// A missing locality becomes an empty city name after the failure toast, and the
			// province steps below then also give an empty string.
			if (cityName == null) {
				cityName = "";
				ToastUtil.showToast("城市获取失败,请自行选择");

			}
			// 多余一个的时候取第一个元素
			String addressLine = address.getAddressLine(0);
			String province = "";
			// The province is the address-line text before the city name: line "AlphaBetaGamma"
			// with city "Beta" gives "Alpha". An empty city matches at index 0, so the province
			// stays empty.
			if (addressLine != null && addressLine.contains(cityName)) {
				province = addressLine.substring(0, addressLine.indexOf(cityName));
			}
			if (province.isEmpty()) {
				// When no prefix is found, the city name with the 市 character removed is used as
				// the province.
				province = cityName.replace("市", "");
			}
			// Updates stop only after a usable address. Both fields are set by requestLocation, so
			// this does nothing if that method wasn't called first.
			if (locationManager != null && locationListener != null) {
				locationManager.removeUpdates(locationListener);
			}
			 
			info.province_name = province;
			info.city_name = cityName;
			 
		} else {
			ToastUtil.showToast("城市获取失败,请自行选择");
			 
			info.province_name = "";
			info.city_name = "";
			 
		}

		return info;
	}

	private static LocationManager locationManager;
	private static LocationListener locationListener;

	@SuppressLint("MissingPermission") 
	public static void requestLocation(Activity activity, LocationCallback callback) {
		// The callback is both the listener for updates and the one reverseGeocode later
		// unregisters.
		locationListener = callback;
		// 1. 获取位置管理器
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// 3.获取满足条件的Provier
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		criteria.setCostAllowed(true); // 是否需要付费
		// Coarse accuracy and low power pick a cheap provider. Passing true limits the choice to
		// enabled providers, so null means none is on.
		String providerName = locationManager.getBestProvider(criteria, true);
		// 4. 给位置管理器设置监听（参2,参3决定多久定位一次）
		// LocationListener listener返回定位的结果
		if (providerName != null) {
			// Updates come at most every 1000 ms and only after 10 m of movement.
			locationManager.requestLocationUpdates(providerName, 1000, 10, callback);
		} else {

			showLocationDialog(activity, "无法定位,请打开定位服务");
		}

	}

	/**
	 * @Title: showLocationDialog
	 * @Description: 定位服务未开启时
	 */
	private static void showLocationDialog(final Activity activity, String content) {
		final Dialog dialog = new Dialog(activity, R.style.customstyle);
		View dialogView = LayoutInflater.from(activity).inflate(R.layout.customdialog,
				null);
		dialog.setContentView(dialogView);

		android.view.WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		// The dialog width is 300 dp converted to pixels for this screen's density.
		params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				300, activity.getResources().getDisplayMetrics());

		dialog.getWindow().setAttributes(params);
		Button confirm_btn = dialogView.findViewById(R.id.confirm_btn);
		View view_line = dialogView.findViewById(R.id.view);
		Button cancel_btn = dialogView.findViewById(R.id.cancel_btn);
		TextView tv_panduan = dialogView.findViewById(R.id.tv_panduan);
		view_line.setVisibility(View.GONE);
		cancel_btn.setVisibility(View.GONE);
		tv_panduan.setText(content);
		confirm_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 打开设置界面
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				// The result arrives in the activity's onActivityResult with request code 101.
				activity.startActivityForResult(intent, 101);
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
