/*
 * Shows a pull-to-refresh list of circle entries for the forum named in the fragment arguments,
 * and opens a detail screen when a row is tapped. loadData fetches the first page and replaces the
 * list; loadData1 asks for a growing count and appends the result to the same list. Both requests
 * post to mHandler to show the loading dialog before sending and to hide it when a response
 * arrives. The adapter, the click handler and both loaders share the lists field, so whichever
 * list it currently points to is the one rows are read from.
 */
package com.valsalor.mobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class CircleRightFragment extends Fragment{
	private ShapeLoadingDialog shapeLoadingDialog;
	/**
	 * Set from the "forumName" argument on each onCreateView and sent as the "col" request
	 * parameter.
	 */
	private String forumName;
	private PullToRefreshListView listView;
	private CircleListAdapter adapter;
	private HttpHelper helper;
	private List<Comuser> lists;
	private View view;
	private SharedPreferences sp_login;
	private ImageView iv_back,iv_send;
	/**
	 * Running count sent as "num" by loadData1; loadData resets it to 0, so successive pull-ups
	 * send 5, then 10, then 15.
	 */
	private int pageSize =5;
	/**
	 * Message 1 shows the loading dialog and message 0 dismisses it. Each request posts 1 before
	 * it is sent and 0 when it succeeds or fails.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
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
		// The inflated view is kept across calls and reused; it is detached from its old parent
		// first because a view can have only one parent.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.activity_circlelist1, null);
			listView = (PullToRefreshListView) view
					.findViewById(R.id.artcircle_list);
			sp_login=getActivity().getSharedPreferences("user_login", Context.MODE_PRIVATE);
			lists = new ArrayList<Comuser>();
			

		}
		// Built again on each call, unlike the cached view, so it always belongs to the current
		// activity.
		shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
		shapeLoadingDialog.setLoadingText("加载中...");
		Bundle bundle=getArguments();
		if(bundle!=null){
			forumName=bundle.getString("forumName");
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();


	}
	/**
	 * Does no background work; its onPostExecute runs on the UI thread to end the pull indicator,
	 * independent of when the network response arrives.
	 */
	private  class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		@Override  
		protected void onPostExecute(Void result) {  
			//在onPostExecute中更新ListView  
			
			listView.onRefreshComplete();
		} 
		
	} 
	private void initData() {
		
		
		loadData();
		// BOTH enables pull-down, which reloads, and pull-up, which loads more; the label below is
		// set only on the end (pull-up) loading layout.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.pull_up_refresh));
			adapter = new CircleListAdapter(getActivity(), lists);
			adapter.setLists(lists);
			// The adapter reports changes through this listener, so the fragment makes the
			// notifyDataSetChanged calls itself; notifypullMess swaps in a list supplied by the
			// adapter, and hidden does nothing.
			adapter.setOnNotifyListener(new CircleListAdapter.OnNotifyListener() {
				@Override
				public void notifypullMess(List<Comuser> reslist) {
					adapter.setLists(reslist);
					adapter.notifyDataSetChanged();
					
				}

				@Override
				public void notifypull() {
					adapter.notifyDataSetChanged();//notify统一放到fargment里头，做操作
				}

				@Override
				public void hidden() {
					
				}

			});
			listView.setAdapter(adapter);
			
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() { // 自定义我们的刷新动作
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					loadData(); // 执行加载数据的方法
					new FinishRefresh().execute();
					adapter.notifyDataSetChanged();

				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					
					loadData1(); // 执行加载更多数据的方法
					new FinishRefresh().execute();
					adapter.notifyDataSetChanged();
					
				}
			});
			// Reads the row from the lists field, so it sees whatever list the last loadData or
			// loadData1 left there.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent=new Intent(getActivity(),CircleInfoActivity.class);
					//传递ID给详情，显示个人信息好圈子情况
					intent.putExtra("id", lists.get(position-1).getCommunityid());
					// An image URL is passed only when comimg is present and at least 12
					// characters long; any other value becomes an empty "url" extra.
					if(lists.get(position-1).getComimg() !=null&& lists.get(position-1).getComimg() !="\\|"&& lists.get(position-1).getComimg() !=""&&lists.get(position-1).getComimg().length()>=12 ){
						intent.putExtra("url", lists.get(position-1).getComimg());
						
					}else{
						intent.putExtra("url", "");
					}
					intent.putExtra("comuserid", lists.get(position-1).getComuserid());//圈子创建者ID
					intent.putExtra("time", lists.get(position-1).getComaddtime());
					startActivity(intent);
				}
			});
			
		
		
	}
	//上拉获取更多圈子内容
	protected void loadData1() {
		mHandler.sendEmptyMessage(1);
		RequestParams params = new RequestParams();
		// Raised before the request, so the count grows even if the request later fails.
		pageSize +=5;
		params.put("num", String.valueOf(pageSize));
		params.put("col", forumName);
		params.put("hot", "1");
		helper.getdetail1("http://api.circle.example/api/column_community.php?k=YOUR_API_KEY&a=ga", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						Log.i("tag---", "msg--"+"message-userurl->"+"come in detail1 fail");
						mHandler.sendEmptyMessage(0);
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] res) {
					try {
						String result = new String(res, "utf-8");
						
						// A body without "communityid" is treated as holding no entries; the
						// dialog is then hidden at once and a "no more data" toast appears.
						if (result.toString().contains("communityid")) {
							// On success the dialog stays up for one more second before message 0
							// arrives.
							mHandler.sendEmptyMessageDelayed(0, 1000);
							Gson gson = new Gson();
							java.lang.reflect.Type type = new TypeToken<List<Comuser>>() {}.getType();// 获取完整信息
							List<Comuser> tmpList = gson.fromJson(result, type);
							
							// Each parsed entry is appended in order; a null or empty parse leaves
							// lists unchanged.
							if(tmpList!=null&&tmpList.size()>0){
								for (int i = 0; i < tmpList.size(); i++) {
									Comuser comuser = tmpList.get(i);
									lists.add(comuser);
								}
							}
							adapter.setLists(lists);
							
					     }else{
					    	 mHandler.sendEmptyMessage(0);
					    	Toast.makeText(getActivity(), "没有更多数据啦", Toast.LENGTH_SHORT).show(); 
					    	 
					     }
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("tag---", "msg--"+"message-userurl->"+"come in detail catch");


					}
				}
			});

	}
	
	protected void loadData() {
		mHandler.sendEmptyMessage(1);
		// Restarts paging, so the next pull-up asks for 5 entries.
		pageSize=0;
		RequestParams params = new RequestParams();
		params.put("num", "0");
		params.put("col", forumName);
		params.put("hot", "1");
		helper.getdetail1("http://api.circle.example/api/column_community.php?k=YOUR_API_KEY&a=ga", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						Log.i("tag---", "msg--"+"message-userurl->"+"come in detail1 fail");
						mHandler.sendEmptyMessage(0);
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] res) {
					try {
						String result = new String(res, "utf-8");
						
						if (result.toString().contains("communityid")) {
							mHandler.sendEmptyMessageDelayed(0, 1000);
							Gson gson = new Gson();
							java.lang.reflect.Type type = new TypeToken<List<Comuser>>() {}.getType();// 获取完整信息
							// Replaces lists with the freshly parsed list instead of clearing it;
							// without "communityid" the old list stays and is passed to the
							// adapter again below.
							lists = gson.fromJson(result, type);
						}else{
							mHandler.sendEmptyMessage(0);
							Toast.makeText(getActivity(), "未获取到数据", Toast.LENGTH_SHORT).show();   
						}
						adapter.setLists(lists);
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("tag---", "msg--"+"message-userurl->"+"come in detail catch");


					}
				}
			});
	
		
	}
	
	
}
