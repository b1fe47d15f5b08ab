/*
 * Shows a paged list in a PullToRefreshListView. Data comes from HttpUrlUtils.doGetDataList under
 * the key "yuyue" with the value passed to setType. The first fetch runs only if setType was
 * called before the view was built. Pulling down resets to page 1 and replaces the adapter's rows.
 * Reaching the last item calls getNextData, which advances the page unless the previous reply was
 * short. Tapping a row opens YuYueCheChangActivity with that item's id.
 */
package com.valnenia.blf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnenia.blf.R;
import com.valnenia.blf.YuYueCheChangActivity;
import com.valnenia.blf.adapter.SubscribeAdapter;
import com.valnenia.blf.model.SubscribeModel;
import com.valnenia.blf.util.CustomToast;
import com.valnenia.blf.util.HttpReqListener;
import com.valnenia.blf.util.HttpUrlUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.ProgreesBarUtils;
import com.valnenia.blf.util.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

public class NowSubscribeFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView> {
	private View mView;
	private SubscribeAdapter mSubscribeAdapter;
	private PullToRefreshListView listView;
	/**
	 * This keeps the most recent failure message from onFail.
	 */
	public String msgs = "";
	private ProgreesBarUtils mProgreesBarUtils;
	private int page = 1;
	private int pageSize = 10;
	private boolean isRefresh = false;
	private boolean isNotMore = false;
	/**
	 * This value is passed as the last argument of doGetDataList. The value -1 means setType was
	 * not called, and onCreateView then skips the first fetch.
	 */
	private int type = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_subscribe, container, false);
		mProgreesBarUtils = new ProgreesBarUtils(getActivity());
		initView();
		if (Tools.isNetWorkConnected(getActivity())) {
			mProgreesBarUtils.show();
			if (type != -1) {
				getData();
			}
		} else {
			Tools.duoDianJiShiJianToast(getActivity(), "请连接网络");
		}
		return mView;
	}

	/**
	 * This is triggered each time the last row becomes visible. Once a short page has set
	 * isNotMore, it only shows a toast and sends no request.
	 */
	private void getNextData() {
		if (isNotMore) {
			CustomToast.showToast(getActivity(),"没有更多数据了");
		}else {
			page++;
			getData();
		}
	}

	private void initView() {
		listView = (PullToRefreshListView) mView.findViewById(R.id.listView);
		mSubscribeAdapter = new SubscribeAdapter(getActivity());
		listView.setAdapter(mSubscribeAdapter);
		// This listener does the same as this class's own onRefresh: it flags a refresh and starts
		// again from page 1.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				page = 1;
				getData();
			}
		});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				getNextData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The item is looked up by the row id cast to int, not by position.
				SubscribeModel.SubscribeData mSubscribeData = mSubscribeAdapter.getItem((int)id);
				Intent mIntent = new Intent(getActivity(), YuYueCheChangActivity.class);
				mIntent.putExtra("id", mSubscribeData.getId());
				getActivity().startActivity(mIntent);
			}
		});
		
	}

	/**
	 * This completes the pull-down indicator only for refreshes. Loads from the last visible item
	 * show no indicator, so there is nothing to close.
	 */
	private void stopRefresh() {
		if (isRefresh) {
			isRefresh = false;
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		page = 1;
		getData();
	}
	//页数：pageNo；每页显示条数：pageSize
	public void getData(){
		RequestParams params = new RequestParams();
		params.put("memberId",
				Tools.getString(getActivity(), "id"));
		params.put("pageNo", page);
		params.put("pageSize", pageSize);
		HttpUrlUtils.doGetDataList(getActivity(), "yuyue", params, new HttpReqListener() {
			
			@Override
			public void onSucces(Object data, String result) {
				mProgreesBarUtils.dismiss();
				SubscribeModel mSubscribeModel = JsonUtils.shareJsonUtils().parseJson2Obj(result, SubscribeModel.class);
				// A refresh replaces the adapter rows, and any other load appends to them.
				if (isRefresh) {
					mSubscribeAdapter.setDatas(mSubscribeModel.getData());
				}else {
					mSubscribeAdapter.addDatas(mSubscribeModel.getData());
				}
				// For example, a reply of 10 rows allows another page, while 4 rows set isNotMore.
				if (mSubscribeModel.getData().size()<pageSize) {
					isNotMore = true;
				}else {
					isNotMore = false;
				}
				stopRefresh();
			}
			
			@Override
			public void onFail(Object data, String msg) {
				mProgreesBarUtils.dismiss();
				msgs = msg;
				// A failed next-page load goes back one page. For example, a failure on page 3
				// returns page to 2, so the next scroll to the end retries page 3. A refresh keeps
				// page at 1.
				if (!isRefresh) {
					page--;
				}
				stopRefresh();
			}
		},this.type);
	}

	/**
	 * This must be called before onCreateView for the first page to load automatically.
	 */
	public void setType(int type) {
		this.type = type;
	}

}
