/*
 * Base for fragments that split their setup in two steps. During onCreate, mContext is set to the
 * host activity. onCreateView delegates layout building to initView. Data loading runs later in
 * initData, once the host activity exists.
 */
package com.valsalor.mobile.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类: initView返回布局, initData在Activity创建后调用
 */
public abstract class Basefragment extends Fragment {
	protected Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// container is not passed on, so initView inflates without the parent's layout params.
		return initView(inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(savedInstanceState);
	}

	public abstract View initView(LayoutInflater inflater);

	public abstract void initData(Bundle savedInstanceState);
}
