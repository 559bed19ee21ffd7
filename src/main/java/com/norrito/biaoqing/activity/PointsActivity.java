/*
 * Runs OffersWebView unchanged; onCreate only calls the superclass.
 */
package com.norrito.biaoqing.activity;

import android.os.Bundle;

import cn.waps.OffersWebView;

public class PointsActivity extends OffersWebView {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}
}
