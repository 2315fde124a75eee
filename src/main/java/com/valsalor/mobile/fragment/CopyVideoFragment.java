/*
 * Shows one fixed category of video entries in a pull-to-refresh list that grows page by page, and
 * opens the video of a tapped entry. onCreateView finds the list and refresh views, then
 * onViewCreated adds the listeners and starts the first fetch. Every fetch goes through initVideo,
 * whose callback edits list, moves num and sets the spinner and load-more state.
 */
package com.valsalor.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;

import com.valsalor.mobile.App;
import com.valsalor.mobile.R;
import com.valsalor.mobile.VideoActivity;
import com.valsalor.mobile.adapter.GroomAdapter;
import com.valsalor.mobile.entity.GroomClass;
import com.valsalor.mobile.network.GroomService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CopyVideoFragment extends Fragment {


    private ListViewFinal listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Holds the entries in display order. The adapter is built over this list, and a tap at
     * position p reads entry p from it.
     */
    List<GroomClass.ContentBean> list = new ArrayList<>();
    private GroomAdapter adapter;
    /**
     * Offset for the next request. Only a reply with content moves it, to that reply's offset plus
     * 10.
     */
    int num=0;
    Intent intent ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);

        listView = (ListViewFinal) view.findViewById(R.id.lv_video);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_video);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


      // A pull starts over. Setting num to 0 gives the reply offset 0, so the old entries are
      // cleared before the new ones go in.
      refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
              num=0;
              initVideo();
          }
      });

        // Load-more leaves num as it is, so after a failed call the same offset is requested
        // again.
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                initVideo();
            }
        });

        // The adapter is set up before the first fetch because a reply with content calls
        // notifyDataSetChanged on it.
        adapter = new GroomAdapter(getContext(),list);

        listView.setAdapter(adapter);
        initVideo();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent  = new Intent(getContext(),VideoActivity.class);
                intent.putExtra("vid",list.get(position).vid);
                startActivity(intent);
            }
        });

    }

    /**
     * 获取视频类的信息
     */
    private void initVideo() {
        GroomService groomService = App.getRetrofit().create(GroomService.class);
        // The category string is fixed per fragment; num is the start offset: 0, then 10, then 20.
        // A reply is judged by the offset it asked for, not by num when it arrives.
        final int offset = num;
        Call<GroomClass> groomCall = groomService.getGroomClass("编导",num);
        groomCall.enqueue(new Callback<GroomClass>() {
            @Override
            public void onResponse(Call<GroomClass> call, Response<GroomClass> response) {
                GroomClass result = response.body();

                if (result != null && result.content != null) {
                    if (offset == 0) {
                        list.clear();
                    }

                    list.addAll(result.content);

                    // For example, the first reply at offset 0 clears and fills the list and sets
                    // num to 10. The next load-more then asks for 10 and sets num to 20.
                    refreshLayout.setRefreshing(false);
                    listView.setHasLoadMore(true);
                    adapter.notifyDataSetChanged();
                    num=offset+10;
                }else{
                    refreshLayout.setRefreshing(false);
                    listView.setHasLoadMore(false);
                }

                // This check runs after either branch. An error field equal to the text "0" turns
                // load-more off even when content was just added.
                if (result != null && !TextUtils.isEmpty(result.error) && result.error.equals("0")) {
                    listView.setHasLoadMore(false);
                }
            }

            @Override
            public void onFailure(Call<GroomClass> call, Throwable t) {
                // A failed call only stops the spinner. The list, num and the load-more state stay
                // as they were.
                refreshLayout.setRefreshing(false);
            }
        });
    }

}
