/*
 * Adapts a list of circles to a ListView, one built-in single-line text row per item showing its
 * title. The adapter keeps the list by reference, and setLists swaps it for another. A host can
 * register a listener for pull-related callbacks.
 */
package com.valsalor.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsalor.mobile.entity.Comuser;

import java.util.List;

/**
 * 圈子列表, 每行显示圈子的标题
 */
public class CircleListAdapter extends BaseAdapter {
	private Context context;
	private List<Comuser> lists;
	private OnNotifyListener onNotifyListener;

	public CircleListAdapter(Context context, List<Comuser> lists) {
		this.context = context;
		this.lists = lists;
	}

	/** 替换所有行并刷新 */
	public void setLists(List<Comuser> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	public void setOnNotifyListener(OnNotifyListener onNotifyListener) {
		this.onNotifyListener = onNotifyListener;
	}

	@Override
	public int getCount() {
		// lists must not be null, since size() is called on it; the count is read live from that
		// list.
		return lists.size();
	}

	@Override
	public Comuser getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot and not a particular circle once
		// the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when the ListView hands one back; the cast relies on the root of
		// simple_list_item_1 being a TextView.
		TextView row = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
		row.setText(getItem(position).getComtitle());
		return row;
	}

	/**
	 * Callbacks a host registers through setOnNotifyListener.
	 */
	public interface OnNotifyListener {
		void notifypullMess(List<Comuser> lists);

		void notifypull();

		void hidden();
	}
}
