/*
 * Row that inflates view_simple_list_item and adds it as its only child. It exposes the icon,
 * title, subtitle and two trailing icons as public fields for callers to fill. Only the attribute
 * constructor exists, so the row is always built with an AttributeSet.
 */
package com.norrito.biaoqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.FontAwesomeText;
import com.norrito.biaoqing.R;

public class SimpleListItem extends RelativeLayout{

	public SimpleListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(getMineItemLayout());
	}
	public FontAwesomeText icon;
	public TextView title, subtitle;
	public FontAwesomeText goIcon, markIcon;
	private ViewGroup getMineItemLayout() {
		// Passing this as the parent gives the root its layout params, while attachToRoot set to
		// false leaves the adding to addView.
		ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_simple_list_item, this, false);
		icon = (FontAwesomeText) layout.findViewById(R.id.simple_item_icon);
		title = (TextView) layout.findViewById(R.id.simple_item_title);
		subtitle = (TextView) layout.findViewById(R.id.simple_item_subtitle);
		goIcon = (FontAwesomeText) layout.findViewById(R.id.simple_item_go);
		markIcon = (FontAwesomeText) layout.findViewById(R.id.simple_item_mark);
		icon.a(2,28);

		return layout;
	}
}
