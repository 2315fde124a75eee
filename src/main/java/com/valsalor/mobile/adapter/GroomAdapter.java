/*
 * Adapts video entries to single-line rows that show each entry's title.
 */
package com.valsalor.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valsalor.mobile.entity.GroomClass;

import java.util.List;

/**
 * 视频列表, 每行显示视频的标题; 读的是传入的同一个list
 */
public class GroomAdapter extends ArrayAdapter<GroomClass.ContentBean> {

	public GroomAdapter(Context context, List<GroomClass.ContentBean> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class inflates or reuses the built-in row and fills it from toString(); the
		// title then overwrites that text.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).title);
		return row;
	}
}
