/*
 * Extends EasyRecyclerView with a vertical list setup and an observer that switches between the
 * list and the empty layout. Every constructor runs initRecyclerView, which installs a linear
 * layout manager, the progress and empty layouts and the refresh colours. setAdapter attaches the
 * adapter to the inner recycler and registers a NetSceneDataObserver, whose update runs after
 * every data change: it shows the empty layout when the item count is zero and the list otherwise.
 * shopLoadAndShowError pauses load-more on a BaseRecyclerArrayAdapter and then shows the error
 * layout.
 */
package com.selvobex.xietong.view.refreshRecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseRecyclerArrayAdapter;

public class NetSceneRecyclerView extends EasyRecyclerView {

	public NetSceneRecyclerView(Context context) {
		super(context);
		this.initRecyclerView(context);
	}

	public NetSceneRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initRecyclerView(context);
	}

	public NetSceneRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initRecyclerView(context);
	}

	/**
	 * * 进行RecyclerView的初始化 * *
	 * 
	 * @param context
	 *            * *
	 */
	public void initRecyclerView(Context context) {

		// Runs from every constructor, so the layout manager and the state layouts exist before
		// any adapter is set. The four colour resources alternate between two colours.
		this.setLayoutManager(new LinearLayoutManager(context));
		this.setProgressView(R.layout.layout_recycler_view_progress);
		this.setEmptyView(R.layout.layout_recycler_view_empty);
		this.setRefreshingColorResources(R.color.head_background, R.color.wc_has_praise, R.color.head_background, R.color.wc_has_praise);
	}

	/**
	 * * 停止加载更多并显示错误界面 * *
	 * 
	 * @param mAdapter * *
	 */
	public void shopLoadAndShowError(BaseRecyclerArrayAdapter mAdapter) {
		mAdapter.pauseMore();// 停止加载数据
		showError();// 加载失败,显示失败界面
	}

	@Override
	public void setAdapter(RecyclerView.Adapter adapter) {
		// Sets the adapter on the inner mRecycler directly, and each call registers one more
		// observer on the adapter it is given.
		mRecycler.setAdapter(adapter);
		adapter.registerAdapterDataObserver(new NetSceneDataObserver(this, false));
		// Triggers onChanged at once, so update picks the layout for the adapter's current
		// contents. For example, an adapter with zero items shows the empty layout straight away.
		adapter.notifyDataSetChanged();
	}

	private static class NetSceneDataObserver extends RecyclerView.AdapterDataObserver {

		/**
		 * Becomes true after the first update. Together with hasProgress, it limits the progress
		 * layout to an empty first update.
		 */
		private boolean isInitialized = false;
		private boolean hasProgress = false;
		private EasyRecyclerView recyclerView;

		public NetSceneDataObserver(EasyRecyclerView recyclerView, boolean hasProgress) {
			this.recyclerView = recyclerView;
			this.hasProgress = hasProgress;
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount) {
			super.onItemRangeChanged(positionStart, itemCount);
			update();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			super.onItemRangeInserted(positionStart, itemCount);
			update();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			super.onItemRangeRemoved(positionStart, itemCount);
			update();
		}

		@Override
		public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
			super.onItemRangeMoved(fromPosition, toPosition, itemCount);
			update();
		}

		@Override
		public void onChanged() {
			super.onChanged();
			update();
		}

		private void update() {
			if (recyclerView.getAdapter() instanceof RecyclerArrayAdapter) {
				if (((RecyclerArrayAdapter) recyclerView.getAdapter()).getItemCount() == 0) {
					// setAdapter passes hasProgress as false, so a zero item count from it always
					// shows the empty layout, never the progress layout.
					if (hasProgress && !isInitialized)
						recyclerView.showProgress();
					else
						recyclerView.showEmpty();
				} else {
					recyclerView.showRecycler();
				}
			} else {
				if (recyclerView.getAdapter().getItemCount() == 0) {
					if (hasProgress && !isInitialized)
						recyclerView.showProgress();
					else
						recyclerView.showEmpty();
				} else {
					recyclerView.showRecycler();
				}
			}
			isInitialized = true;
		}
	}
}
