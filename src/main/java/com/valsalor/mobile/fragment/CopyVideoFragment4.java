/*
 * Shows a paged, pull-to-refresh list of video entries for one fixed category, and tapping a row
 * starts VideoActivity with that entry's vid. onCreateView looks up the views, and onViewCreated
 * adds the refresh, load-more and click listeners, then sets the adapter and requests the first
 * page. Only the initVideo callback changes list and num, based on the offset each request used.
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

public class CopyVideoFragment4 extends Fragment {

    private ListViewFinal listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The adapter is built over this list, and the click handler indexes into it by row position.
     */
    List<GroomClass.ContentBean> list = new ArrayList<>();
    private GroomAdapter adapter;
    /**
     * Offset for the next request. It becomes the reply's offset plus 10 only when content
     * arrives, and a pull sets it back to 0.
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

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Zeroing num before fetching makes the reply's offset 0, and that is what clears
                // the old rows.
                num=0;
                initVideo();
            }
        });

        // This fetches at num without moving it, so a failed page is requested again on the next
        // load-more.
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                initVideo();
            }
        });

        // This is set up ahead of the first fetch because the reply handler calls
        // notifyDataSetChanged on the adapter.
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
        // num is the offset of the first entry requested; after three stored pages it is 30.
        // A reply is judged by the offset it asked for, not by num when it arrives.
        final int offset = num;
        Call<GroomClass> groomCall = groomService.getGroomClass("服表",num);
        groomCall.enqueue(new Callback<GroomClass>() {
            @Override
            public void onResponse(Call<GroomClass> call, Response<GroomClass> response) {
                GroomClass result = response.body();

                if (result != null && result.content != null) {
                    if (offset == 0) {
                        list.clear();
                    }

                    list.addAll(result.content);

                    // For example, after pages at 0 and 10, a reply to offset 20 appends its rows
                    // and sets num to 30.
                    refreshLayout.setRefreshing(false);
                    listView.setHasLoadMore(true);
                    adapter.notifyDataSetChanged();
                    num=offset+10;
                }else{
                    // With no body or no content, the rows and the offset stay, and load-more is
                    // switched off.
                    refreshLayout.setRefreshing(false);
                    listView.setHasLoadMore(false);
                }

                // This is evaluated after either branch. The text "0" in the error field also
                // switches load-more off, even right after rows were added.
                if (result != null && !TextUtils.isEmpty(result.error) && result.error.equals("0")) {
                    listView.setHasLoadMore(false);
                }
            }

            @Override
            public void onFailure(Call<GroomClass> call, Throwable t) {
                // On failure only the spinner stops. The list, num and load-more state do not
                // change.
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
