/*
 * Lists either the user's messages (type 10) or the parks they uploaded (type 11) in a
 * pull-to-refresh list. setType must run before initView, because the adapter is chosen there.
 * loadDatas sends the request for the current type; its callbacks fill the adapter, update
 * isNotMore, end the refresh and close the progress dialog. Tapping a message may mark it read,
 * then fetches its month-card order and opens the detail screen; tapping an uploaded park opens
 * ParkUploadActivity with that item. page, isRefresh and isNotMore are shared by the refresh,
 * scroll-to-end and callback paths.
 */
package com.valnenia.blf.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnenia.blf.ApplyDatailsAcitvity;
import com.valnenia.blf.ParkUploadActivity;
import com.valnenia.blf.R;
import com.valnenia.blf.adapter.MessageAdapter;
import com.valnenia.blf.adapter.UpLoadPrakListAdapter;
import com.valnenia.blf.model.DataStringModel;
import com.valnenia.blf.model.MonthOrderDetailData;
import com.valnenia.blf.model.MonthOrderDetailModel;
import com.valnenia.blf.model.MyMessageModel;
import com.valnenia.blf.model.MyUploadModel;
import com.valnenia.blf.util.CustomToast;
import com.valnenia.blf.util.HttpReqListener;
import com.valnenia.blf.util.HttpUrlUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.ProgreesBarUtils;
import com.valnenia.blf.util.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

public class MessageFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView listView;

    private int type; // 10：我的消息 11：我上传的车场
    /**
     * The page number is 1-based and is sent only with the uploaded-park request.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * True while a pull refresh is in flight; it decides whether results replace or extend the
     * list and whether onRefreshComplete is called.
     */
    private boolean isRefresh = false;
    /**
     * Set when the last page has been seen; it stops getNextData from requesting more.
     */
    private boolean isNotMore = false;

    private String TAG = "MessageFragment";
    private ProgreesBarUtils mProgreesBarUtils;
    private MessageAdapter adapter_Message;
    private UpLoadPrakListAdapter adapter_UpLoadPark;
    private int position_id = 0;
    /**
     * The message last tapped, shared by doJudge, doRead, getOrderDatails and doGoToApplyDatails.
     */
    private MyMessageModel.MyMessageData data;
    private String orderNum = null;
    /**
     * Filled by a successful getOrderDatails reply and read by doGoToApplyDatails.
     */
    private MonthOrderDetailData orderDetailData;

    @Override
    protected void initView(View v) {
        super.initView(v);
        listView = (PullToRefreshListView) v.findViewById(R.id.listView);
        mProgreesBarUtils = new ProgreesBarUtils(getActivity());
        adapter_Message = new MessageAdapter(getActivity());
        adapter_UpLoadPark = new UpLoadPrakListAdapter(getActivity());
        // The adapter is fixed here, so a later setType changes which request is sent but not
        // which adapter is shown.
        switch (type) {
            case 10:
                listView.setAdapter(adapter_Message); // 消息
                break;
            case 11:
                listView.setAdapter(adapter_UpLoadPark); // 我上传的车场

                break;
        }

        // Same steps as this class's own onRefresh: return to page 1 and mark it a refresh so the
        // reply replaces the list.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                page = 1;
                loadDatas();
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
                position_id = (int) id;
                switch (type) {
                    case 10: // 消息
                        // 实现双击延迟; 1000 = 1 second;
                        if ((System.currentTimeMillis() - lastClick) <= 1000) {
                            Tools.shortToast(getActivity(), "请不要重复点击");
                        } else {
                            lastClick = System.currentTimeMillis();
                            doJudge();
                        }
                        break;
                    case 11: // 上传车场
                        doUpLoadPrak();
                        break;
                }
            }
        });

    }

    @Override
    public View bindFragmentView(LayoutInflater inflater) {

        return inflater.inflate(R.layout.fragment_subscribe, null);
    }

    @Override
    public void loadDatas() {
        super.loadDatas();
        if (Tools.isNetWorkConnected(getActivity())) {
            // A type of -1 skips loading entirely.
            if (type != -1) {
                mProgreesBarUtils.show();
                RequestParams params = new RequestParams();
                switch (type) {
                    case 10:
                        // The message request carries no paging fields.
                        doGetMessageData(params);
                        break;
                    case 11:
                        doGetUpLoadParkData(params); // 获取我上传车场的数据
                        break;
                }
            }
        } else {
            Tools.duoDianJiShiJianToast(getActivity(), "请连接网络");
        }
    }

    private void doGetMessageData(RequestParams params) {
        params.put("phone", Tools.getString(getActivity(), "phone"));
        HttpUrlUtils.doGetMessageList(getActivity(), "getMessageList", params,
                new HttpReqListener() {

                    @Override
                    public void onSucces(Object requestType, String result) {
                        MyMessageModel model = JsonUtils.shareJsonUtils()
                                .parseJson2Obj(result, MyMessageModel.class);
                        // The message list is replaced whole and isNotMore is set, so reaching the
                        // end never requests another page.
                        adapter_Message.setDatas(model.getData());
                        isNotMore = true;
                        stopRefresh();
                        closeDialog();
                    }

                    @Override
                    public void onFail(Object requestType, String error) {
                        CustomToast.showToast(getActivity(), error);
                        stopRefresh();
                        closeDialog();
                    }
                });
    }

    // 我上传的车场
    private void doGetUpLoadParkData(RequestParams params) {
        params.put("memberId", Tools.getString(getActivity(), "id"));
        params.put("pageNo", page);
        params.put("pageSize", pageSize);
        HttpUrlUtils.doGetUpLoadParkList(getActivity(), "getUpLoadParkList",
                params, new HttpReqListener() {

                    @Override
                    public void onSucces(Object requestType, String result) {
                        MyUploadModel model = JsonUtils.shareJsonUtils()
                                .parseJson2Obj(result, MyUploadModel.class);
                        // A refresh replaces the rows; a scroll-to-end load appends the next page.
                        if (isRefresh) {
                            adapter_UpLoadPark.setDatas(model.getData());
                        } else {
                            adapter_UpLoadPark.addDatas(model.getData());
                        }
                        // With pageSize 10, a page of 7 ends paging; a full page of 10 leaves it
                        // open, so one more request is made, which may return nothing.
                        if (model.getData().size() < pageSize) {
                            isNotMore = true;
                        } else {
                            isNotMore = false;
                        }
                        stopRefresh();
                        closeDialog();
                    }

                    @Override
                    public void onFail(Object requestType, String error) {
                        if (error != null) {
                            // An empty error text is replaced by a default message; a null error
                            // shows no toast.
                            if (error.length() < 1) {
                                error = "暂无消息";
                            }
                            CustomToast.showToast(getActivity(), error);
                        }
                        // This undoes the increment from getNextData so the failed page is asked
                        // for again: if page 3 fails, page goes back to 2 and the next scroll
                        // requests 3.
                        if (!isRefresh) {
                            page--;
                        }
                        stopRefresh();
                        closeDialog();
                    }
                });
    }

    private MonthOrderDetailModel orderDetail;

    public void getOrderDatails() {
        MyMessageModel.MyMessageData item = adapter_Message.getItem(position_id);
        // The order number comes from the data field, which doJudge sets before calling here.
        String orderNo = data.getAccessories();
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        HttpUrlUtils.getMonthCardOrder(getActivity(), "orderdata", params,
                new HttpReqListener() {

                    @Override
                    public void onSucces(Object requestType, String json) {
                        orderDetail = JsonUtils.shareJsonUtils().parseJson2Obj(
                                json, MonthOrderDetailModel.class);
                        Log.d(TAG, orderDetail + "orderDetail AAAAA====== ");
                        orderDetailData = orderDetail.getData();
                        // Only a reply with status 200 opens the detail screen.
                        if (orderDetail.getStatus() == 200) {
                            doGoToApplyDatails();
                        }
                        Log.d(TAG, orderDetailData + " AAAAA====== ");

                    }

                    @Override
                    public void onFail(Object requestType, String error) {
                        if (error != null) {
                            Tools.duoDianJiShiJianToast(getActivity(), error);
                        } else {
                            Tools.duoDianJiShiJianToast(getActivity(), "服务器异常");
                        }
                    }
                });


    }

    private void doRead() {
        data = adapter_Message.getItem(position_id);
        // Only type 0 messages are sent as read; on success the item is set to type 1 locally and
        // the list redrawn, so no reload is needed.
        if (data.getType() == 0) {
            RequestParams params = new RequestParams();
            params.put("pushInfoId", data.getId());
            HttpUrlUtils.doReadMessage(getActivity(), "read", params,
                    new HttpReqListener() {

                        @Override
                        public void onSucces(Object requestType, String result) {
                            DataStringModel model = JsonUtils.shareJsonUtils()
                                    .parseJson2Obj(result,
                                            DataStringModel.class);
                            CustomToast.showToast(getActivity(),
                                    model.getMsg());
                            adapter_Message.getItem(position_id).setType(1);
                            adapter_Message.notifyDataSetChanged();

                        }

                        @Override
                        public void onFail(Object requestType, String error) {
                            CustomToast.showToast(getActivity(), error);

                        }
                    });
        }
    }

    private long lastClick = 0;

    private void doJudge() {
        data = adapter_Message.getItem(position_id);
        // For unread messages, the read request and the order request are both started without
        // waiting, so either reply may arrive first.
        if (data.getType() == 0) {
            doRead();
            getOrderDatails();
        } else {

            getOrderDatails();
        }
    }

    private void doUpLoadPrak() {
        Intent intent = new Intent(getActivity(), ParkUploadActivity.class);
        // This putExtra compiles only if MyUploadData is Serializable or Parcelable.
        intent.putExtra("type", adapter_UpLoadPark.getItem(position_id));
        Log.d(TAG, position_id + " ====== ");
        getActivity().startActivity(intent);
    }

    private void doGoToApplyDatails() {
        // 获取数据
        data = adapter_Message.getItem(position_id);
        orderNum = data.getAccessories();
        // The detail screen opens only when the message carries a non-empty order number.
        if (orderNum != null && !("".equals(orderNum))) {
            Intent intent = new Intent(getActivity(),
                    ApplyDatailsAcitvity.class);
            intent.putExtra("carcode", orderDetailData.getCarcode());
            intent.putExtra("startTime", orderDetailData.getStartTime());
            intent.putExtra("endTime", orderDetailData.getEndTime());
            intent.putExtra("applymonth", orderDetailData.getApplymonth());
            intent.putExtra("orderNo", orderDetailData.getOrderNo());
            intent.putExtra("allprice", orderDetailData.getAllprice());
            intent.putExtra("applyprice", orderDetailData.getApplyprice());
            intent.putExtra("phone", orderDetailData.getPhone());
            intent.putExtra("person", orderDetailData.getPerson());
            intent.putExtra("parkid", orderDetailData.getParkid());
            intent.putExtra("parkName", orderDetailData.getPark().getParkName());
            intent.putExtra("id", orderDetailData.getId());
            intent.putExtra("manager", orderDetailData.getManager());
            Log.d(TAG, position_id + " ====== ");
            startActivity(intent);
        }
    }

    /**
     * Must be called before initView and loadDatas; the value picks both the adapter and the
     * request.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * page is incremented before loading; a failed load takes it back down in the upload error
     * callback.
     */
    private void getNextData() {
        if (isNotMore) {
            CustomToast.showToast(getActivity(), "没有更多数据了");
        } else {
            page++;
            loadDatas();
        }
    }

    /**
     * Same steps as the refresh listener registered in initView.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        page = 1;
        loadDatas();
    }

    private void stopRefresh() {
        // The flag is cleared here, so the next scroll-to-end reply appends rather than replaces.
        if (isRefresh) {
            isRefresh = false;
            listView.onRefreshComplete();
        }
    }

    private void closeDialog() {
        // The progress helper exists only after initView has run.
        if (mProgreesBarUtils != null) {
            mProgreesBarUtils.dismiss();
        }
    }
}
