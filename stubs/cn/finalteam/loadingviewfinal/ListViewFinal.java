// Stand-in for cn.finalteam.loadingviewfinal (not served by any registry): a ListView that calls
// loadMore() once its last row is shown while setHasLoadMore(true) holds, and not again until the
// next setHasLoadMore call.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewFinal extends ListView implements AbsListView.OnScrollListener {
	private OnLoadMoreListener onLoadMoreListener;
	private boolean hasLoadMore;
	private boolean loading;

	public ListViewFinal(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public void setHasLoadMore(boolean hasLoadMore) {
		this.hasLoadMore = hasLoadMore;
		loading = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (hasLoadMore && !loading && onLoadMoreListener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			onLoadMoreListener.loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
