/*
 * Shows a pull-to-refresh list of Comuser posts for the forum named by the "forumName" argument,
 * fetched as JSON through HttpHelper and parsed with Gson. Pulling down calls loadData, which
 * requests num 0 and replaces the list. Pulling up calls loadData1, which raises pageSize by 5 and
 * appends the returned items. mHandler shows the loading dialog on message 1 and hides it on 0.
 * Each request sends 1 first, then 0 on failure, on a response without "communityid", or one
 * second after a good response. Tapping a row opens CircleInfoActivity with that post's id, image,
 * user id and time.
 */
package com.valsalor.mobile.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valsalor.mobile.CircleInfoActivity;
import com.valsalor.mobile.R;
import com.valsalor.mobile.adapter.CircleListAdapter;
import com.valsalor.mobile.entity.Comuser;
import com.valsalor.mobile.utils.HttpHelper;
import com.valsalor.mobile.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CircleLeftFragment extends Fragment {
	private CircleListAdapter adapter;
	private View view;
	private ImageView iv_back, iv_send;
	private PullToRefreshListView listView;
	/**
	 * Sent as the num parameter. loadData resets it to 0 and loadData1 adds 5, so the first
	 * pull-up after a load sends 5 and the next sends 10.
	 */
	private int pageSize = 5;
	private String forumName;
	private List<Comuser> lists;
	private ShapeLoadingDialog shapeLoadingDialog;
	private HttpHelper helper;

	// Handler机制相关属性
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 shows the loading dialog and 0 dismisses it; any other value is ignored.
			switch (msg.what) {
			case 0:
				shapeLoadingDialog.dismiss();
				break;
			case 1:
				shapeLoadingDialog.show();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused; it is detached from its old parent first, because
		// adding a view that still has a parent throws.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.activity_circlelist1,
					null);

			listView = (PullToRefreshListView) view
					.findViewById(R.id.artcircle_list);

			lists = new ArrayList<Comuser>();
		}
		// Recreated on each call. forumName is read again from the arguments and stays null when
		// there are none.
		shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
		shapeLoadingDialog.setLoadingText("加载中...");
		// 获取传入的参数
		Bundle bundle = getArguments();
		if (bundle != null) {
			forumName = bundle.getString("forumName");
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initData() {
		// The request starts before the adapter exists. Its callback calls adapter.setLists, which
		// is reached only after initData has assigned the adapter, because the response is
		// delivered later on the main thread.
		loadData();
		adapter = new CircleListAdapter(getActivity(), lists);
		adapter.setLists(lists);
		listView.setAdapter(adapter);

		// notifypullMess swaps in a new list and redraws; notifypull only redraws.
		adapter.setOnNotifyListener(new CircleListAdapter.OnNotifyListener() {

			@Override
			public void notifypullMess(List<Comuser> lists) {
				// 下拉刷新
				adapter.setLists(lists);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void notifypull() {
				adapter.notifyDataSetChanged();
			}

			@Override
			public void hidden() {
			}
		});

		// 设置刷新模式
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置刷新提示
		listView.getLoadingLayoutProxy(false, true).setPullLabel(
				getResources().getString(R.string.pull_up_refresh));

		// 设置刷新监听
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadData();
				// FinishRefresh ends the refresh indicator after an empty background step, without
				// waiting for the request to finish.
				new FinishRefresh().execute();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-up requests a larger page and appends the results, unlike a pull-down,
				// which replaces them.
				loadData1();
				new FinishRefresh().execute();
				adapter.notifyDataSetChanged();

			}
		});

		// ListView的Item点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getActivity(),
						CircleInfoActivity.class);
				// Row positions here are one ahead of the list index, so position 1 maps to lists
				// index 0.
				intent.putExtra("id", lists.get(position - 1)
						.getCommunityid());
				// The image is passed on only when comimg is non-null and at least 10 characters
				// long; otherwise an empty string is sent.
				if (lists.get(position - 1).getComimg() != null
						&& lists.get(position - 1).getComimg() != ""
						&& lists.get(position - 1).getComimg()
								.length() >= 10) {
					intent.putExtra("url", lists.get(position - 1)
							.getComimg());
				} else {
					intent.putExtra("url", "");
				}

				intent.putExtra("comuserid", lists.get(position - 1)
						.getComuserid());
				intent.putExtra("time", lists.get(position - 1)
						.getComaddtime());
				// 启动活动
				startActivity(intent);
			}
		});
	}

	protected void loadData1() {
		mHandler.sendEmptyMessage(1);
		// 发送get请求
		RequestParams params = new RequestParams();
		// For example, after loadData the value is 0, so this request sends "5".
		pageSize = pageSize + 5;
		params.put("num", String.valueOf(pageSize));
		params.put("col", forumName);
		helper.getdetail1("http://appmcp.sample-site.example/api/column_community.php?k=YOUR_API_KEY&a=ga", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						Log.i("tag---", "msg--message-userurl->come in detail1 fail");
						mHandler.sendEmptyMessage(0);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						List<Comuser> tmpList;
						try {
							String result = new String(arg2, "utf-8");
							// A body without the text "communityid" is treated as no more data.
							if (result.toString().contains("communityid")) {
								// The dialog is dismissed after a 1000 ms delay.
								mHandler.sendEmptyMessageDelayed(0, 1000);
								// 解析数据
								Gson gson = new Gson();
								tmpList = gson.fromJson(
										result,
										new TypeToken<List<Comuser>>() {
										}.getType());
								// New items are added after the existing ones; a null or empty
								// parse adds nothing.
								if (tmpList != null && tmpList.size() > 0) {
									for (int i = 0; i < tmpList.size(); i++) {
										Comuser comuser = tmpList.get(i);
										lists.add(comuser);
									}
								}
								adapter.setLists(lists);
							} else {
								mHandler.sendEmptyMessage(0);
								Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("tag---", "msg--message-userurl->come in detail catch");
						}
					}

				});
	}

	protected void loadData() {
		mHandler.sendEmptyMessage(1);
		// A fresh load always requests num "0".
		pageSize = 0;
		// 发送get请求
		RequestParams params = new RequestParams();
		params.put("num", String.valueOf(pageSize));
		params.put("col", forumName);
		helper.getdetail1("http://appmcp.sample-site.example/api/column_community.php?k=YOUR_API_KEY&a=ga", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						Log.i("tag---", "msg--message-userurl->come in detail1 fail");
						mHandler.sendEmptyMessage(0);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String result = new String(arg2, "utf-8");
							if (result.toString().contains("communityid")) {
								mHandler.sendEmptyMessageDelayed(0, 1000);
								// 解析数据
								Gson gson = new Gson();
								// Replaces the lists field itself, so item clicks and later
								// appends from loadData1 use the new list.
								lists = gson.fromJson(
										result,
										new TypeToken<List<Comuser>>() {
										}.getType());
							} else {
								mHandler.sendEmptyMessage(0);
								Toast.makeText(getActivity(), "未获取到数据", Toast.LENGTH_SHORT).show();
							}
							// Runs in both branches, so on an empty response the adapter is handed
							// the previous list again.
							adapter.setLists(lists);
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("tag---", "msg--message-userurl->come in detail catch");
						}
					}

				});

	}

	// 监听刷新，必须使用异步任务刷新
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after the empty background step and stops the pull indicator.
			listView.onRefreshComplete();
		}
	}
}
