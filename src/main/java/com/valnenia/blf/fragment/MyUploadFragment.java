/*
 * Shows the user's uploaded items as a paged list in an XListView. Requests carry the stored id as
 * memberId. Pages are fetched by HTTP POST and merged into one list shared with the adapter.
 * onCreateView loads page 1 if the network is up. onRefresh resets the page and onLoadMore
 * advances it, and each sets a flag before calling getData. The response callbacks read those
 * flags to replace, append or first-fill the list, clear the flag, set pull-to-load by comparing
 * the reply size with pageSize, and close the indicators through onLoad.
 */
package com.valnenia.blf.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnenia.blf.R;
import com.valnenia.blf.adapter.MyUploadAdapter;
import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.MyUploadModel;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.ProgreesBarUtils;
import com.valnenia.blf.util.Tools;
import com.valnenia.blf.view.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyUploadFragment extends Fragment implements XListView.IXListViewListener{
	private View mView;
	private ProgreesBarUtils mProgreesBarUtils;
	private XListView mListView;
	private MyUploadAdapter mAdapter;
	/**
	 * This is the 1-based page number sent as pageNo. A failed load-more steps it back by one.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * The adapter reads this same instance, so the callbacks change it in place and then notify
	 * the adapter.
	 */
	private List<MyUploadModel.MyUploadData> mResultCollects = new ArrayList<MyUploadModel.MyUploadData>();
	/**
	 * This holds the text shown as the last refresh time. After it is shown, onLoad replaces it
	 * with the time returned by Tools.getDate1.
	 */
	private String time = "刚刚";
	private boolean isRefresh = false;
	/**
	 * At most one of isRefresh and isLodeMore is expected to be set while a request is in flight.
	 * The callbacks test isLodeMore first when handling failures and isRefresh first when handling
	 * successes.
	 */
	private boolean isLodeMore = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_xlist, null);
		mProgreesBarUtils = new ProgreesBarUtils(getActivity());
		initView();
		if (Tools.isNetWorkConnected(getActivity())) {
			mProgreesBarUtils.show();
			getData();
		} else {
			Tools.duoDianJiShiJianToast(getActivity(), "请连接网络");
		}
		return mView;
	}
	private void initView() {
		mListView = (XListView) mView.findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		// Pull-to-load is enabled only after a full page of results arrives.
		mListView.setPullLoadEnable(false);
		mAdapter = new MyUploadAdapter(getActivity(), mResultCollects);
		mListView.setAdapter(mAdapter);
	}
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(time);
		time = Tools.getDate1();
	}
	public void getData() {
		RequestParams params = new RequestParams();
		params.put("memberId",
				Tools.getString(getActivity(), "id"));
		params.put("pageNo", page);
		params.put("pageSize", pageSize);
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onFail(String failResult) {
				mProgreesBarUtils.dismiss();
				// When a load-more fails with this exact text, pull-to-load is turned off and a
				// message says there is no more data. In every case, the page goes back by one so
				// the same page can be retried.
				if(isLodeMore){
					if("无预约".equals(failResult)){
						mListView.setPullLoadEnable(false);
						Tools.duoDianJiShiJianToast(getActivity(), "没有更多数据");
						
					}
					isLodeMore = false;
					page = page - 1;
					onLoad();
				}else if(isRefresh){
					isRefresh = false;
					onLoad();
				}else if (failResult != null) {
					Tools.duoDianJiShiJianToast(getActivity(), failResult);
				} else {
					Log.d("tag", "网络异常");
				}

			}

			@Override
			public void onsuccess(String result) {
				Log.d("tag", result);
				MyUploadModel model = JsonUtils.shareJsonUtils()
						.parseJson2Obj(result, MyUploadModel.class);
				if (model.getData().size() != 0) {
					if (isRefresh) {
						mResultCollects.clear();
						mResultCollects.addAll(model.getData());
						mAdapter.notifyDataSetChanged();
						isRefresh = false;
						// For example, a full page of 10 rows keeps load-more on, and 3 rows turn
						// it off.
						if (model.getData().size() == pageSize) {
							mListView.setPullLoadEnable(true);
						}else {
							mListView.setPullLoadEnable(false);
						}
						onLoad();
					} else if (isLodeMore) {
						mResultCollects.addAll(model.getData());
						isLodeMore = false;
						mAdapter.notifyDataSetChanged();
						if (model.getData().size() == pageSize) {
							mListView.setPullLoadEnable(true);
						}else {
							mListView.setPullLoadEnable(false);
						}
						onLoad();
					} else {
						mResultCollects.addAll(model.getData());
						// The first load checks the total list size instead of the reply size, and
						// it only ever enables load-more.
						if (mResultCollects.size()== pageSize) {
							mListView.setPullLoadEnable(true);
						}
						mAdapter = new MyUploadAdapter(getActivity(), mResultCollects);
						mListView.setAdapter(mAdapter);
					}
				} else {
					isRefresh = false;
					isLodeMore = false;
					onLoad();
					Tools.duoDianJiShiJianToast(getActivity(), "暂无数据");
				}
				// The progress bar is dismissed after every success, including empty replies.
				mProgreesBarUtils.dismiss();
			}
		}, "https://www.parking.example/parkSystem/rest/api/member/getUploadParkList?", params);
	}
	@Override
	public void onRefresh() {
		isRefresh = true;
		page = 1;
		getData();
	}
	@Override
	public void onLoadMore() {
		isLodeMore = true;
		page = page + 1;
		getData();
	}
}
