package com.valnenia.blf.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public class HttpUrlUtils
{

    /**
     * 获取车辆停车状态
     * 
     * @param parameters
     */
    public static void doGetCarParkStatus(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 1;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }

    /**
    * 查询待缴费的停车订单(缴费列表)
    * @param context
    * @param tag
    * @param parameters
    * @param listen
    */
    public static void doGetParkFeeInfo(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 3;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }

	/**
    * 查询超时状态
    * @param context
    * @param tag
    * @param parameters
    * @param listen
    */
    public static void doGetTimeOutFee(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 2;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }
    
    /**
    *
    * 查询缴费列表
    * @param context
    * @param tag
    * @param parameters
    * @param listen
    */
    public static void doTimeOutFeeInfo(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 2;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }

    /**
    * 提交反馈(意见)信息
    * @param context
    * @param tag
    * @param parameters
    * @param listen
    */
    public static void doFeedBackInfo(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 9;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }

    /**
    * 车位信息上传
    * @param context
    * @param tag
    * @param parameters
    * @param listen
    */
    public static void doParkUpload(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 0;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }

    /**
    * 消息列表
    * @param context
    * @param tag
    * @param parameters
    * @param listen
    */
    public static void doGetMessageList(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 10;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }

    /**
    * 车位信息上传列表
    * @param context
    * @param tag
    * @param parameters
    * @param listen
    */
    public static void doGetUpLoadParkList(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 11;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }

    /**
    * 重置信息已读
    * @param context
    * @param tag
    * @param parameters
    * @param listen
    */
    public static void doReadMessage(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 12;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }

    /**
    * 自动缴费接口
    * @param context
    * @param tag
    * @param parameters
    * @param listen
    */
    public static void doPayAuto(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 8;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }

	/**
	* 缴纳该车的相关停车费
	* @param context
	* @param tag
	* @param parameters
	* @param listen
	*/
    public static void doPayParkFee(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 4;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }
    
	/**
	 * 判断车辆是否收藏
	 * @param context
	 * @param tag
	 * @param parameters
	 * @param listen
	 */
    public static void doIsCollect(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 13;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }

	/**
	 * 取消收藏或删除收藏
	 * @param context
	 * @param tag
	 * @param parameters
	 * @param listen
	 */
    public static void doDeletCollect(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 14;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }

	/**
	 * 获取车主电话号码
	 * @param context
	 * @param tag
	 * @param parameters
	 * @param listen
	 */
    public static void doGetPhoneNumber(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 15;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }
    
	/**
	 * 探索余额缴费接口
	 * @param context
	 * @param tag
	 * @param parameters
	 * @param listen
	 */
    public static void doPayParkFeeForYuE(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 16;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }
    
	/**
	 * 预订车位
	 * @param context
	 * @param tag
	 * @param parameters
	 * @param listen
	 */
    public static void doAppointParkInfo(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 17;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }
    
	/**
	 * 预订详情
	 * @param context
	 * @param tag
	 * @param parameters
	 * @param listen
	 */
    public static void doGetAppointmentDetails(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 20;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }
    
	/**
	 * 判断车辆是否是预订车
	 * @param context
	 * @param tag
	 * @param parameters
	 * @param listen
	 */
    public static void doGetIsAppointment(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 19;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }
    
	/**
	 * 月卡车
	 * @param context
	 * @param tag
	 * @param parameters
	 * @param listen
	 */
    public static void dogetIsMonthCardCar(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 24;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }
    
	/**
	 * 获取预缴费信息
	 * @param context
	 * @param tag
	 * @param parameters
	 * @param listen
	 */
    public static void doGetParkFee_Yu_Ji(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 18;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }
    
	/**
	 * 查询车辆所在车位位置
	 * @param context
	 * @param tag
	 * @param parameters
	 * @param listen
	 */
    public static void doParkCarInfo(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 23;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }

	/**
	 * 车辆是否有缴费记录
	 * @param context
	 * @param tag
	 * @param parameters
	 * @param listen
	 */
    public static void doGetCarLockStatus(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 5;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }

	/**
	 * 获取自动缴费状态
	 * @param context
	 * @param tag
	 * @param parameters
	 * @param listen
	 */
    public static void doGetPayAutoStatus(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 21;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }
    
	/**
	 * 上传车位图片
	 * @param context
	 * @param tag
	 * @param parameters
	 * @param listen
	 */
    public static void doUploadSpaceImg(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 22;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }
    
	/**
	 * 探索月卡支付
	 * @param context
	 * @param tag
	 * @param parameters
	 * @param listen
	 */
    public static void monthCardPayParkFee(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 25;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }
    
	/**
	 * 缴纳超时费
	 * @param context
	 * @param tag
	 * @param parameters
	 * @param listen
	 */
    public static void doPayParkOutFee(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        int type = 41;
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }

    /**
     * 按类型获取数据
     * @param context
     * @param tag
     * @param parameters
     * @param listen
     * @param type
     */
    public static void doGetDataList(Context context, Object tag, RequestParams parameters, HttpReqListener listen, int type)
    {
        String url = doMember(type);

        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }

    /**
     * 获取得到支付界面的url路径
     * @param parameters
     */
    public static void doGetDataForUrl(Context context, Object tag, RequestParams parameters, HttpReqListener listen,int pagerType,int pageSmallType){
        int type = pagerType;
        String url = doMemberOfPay(type, pageSmallType);
        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }
    
    /**
     * 年卡订单支付
     * @param context
     * @param tag
     * @param parameters
     * @param listen
     */
    public static void doPayNMCard(Context context, Object tag, RequestParams parameters, HttpReqListener listen){
        
        String url = doAliPayMember(26);
        
        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }
    
    
    /**
     * 年卡支付回调
     * @param context
     * @param tag
     * @param parameters
     * @param listen
     */
    public static void nmCardPayCallBack(Context context, Object tag, RequestParams parameters, HttpReqListener listen){
    	String url = doAliPayMember(26);
    	HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }
 
    /**
    * 月卡下单(即申请月卡)
    * @param context
    * @param tag
    * @param parameters
    * @param listen
     */
    public static void getMonthCardOrder(Context context, Object tag, RequestParams parameters, HttpReqListener listen)
    {
        String url = doAliPayMember(27);
        HttpUtils2.doHttpPost(context, tag, url, parameters, listen);
    }

    /**
     * 得到支付相关的路径
     * @param index
     * @param pageSmallType
     * @return
     */
    private static String doMemberOfPay(int index, int pageSmallType)
    {
        String bastUrl = "https://www.parking.example/blfSystem/rest/api/member/";
        String url = bastUrl;
        switch (index)
        {
            case 0:// 充值->获取充值列表/信息
            {
                url = bastUrl + "payCharge";
            }
                break;
            case 1:// 购买月卡->获取月卡列表/信息
            {
                url = bastUrl + "payMonthCar";
            }
            	break;
            case 2:// 缴纳停车费(探索订单)->获取本地未支付 停车费列表/信息
            {
                url = bastUrl + "payPark";
            }
            	break;
            case 3:// 缴纳(手机卷)停车费->获取手机卷支付url
            {
                return "https://www.parking-pay.example:10008/chargeOrder";
            }
            default:
                break;
        }
        switch (pageSmallType)
        {
            case 0:// 列表
            {
                url = url + "List";
            }
                break;
            case 1:// 详情
            {
                url = url + "Info";
            }
                break;
            default:
                break;
        }
        System.out.println("url:" + url);
        return url;
    }

    private static String doAliPayMember(int index)
    {
        String bastUrl = "https://www.parking.example/blfSystem/rest/api/AliPay/";
        String url = bastUrl;
        switch (index)
        {
            case 26:// 年卡订单异步回调通知
            {
                url = bastUrl +"callBack";
            }
                break;
            case 27:// 月卡下单(即申请月卡)
            {
                url = "https://www.parking.example/blfSystem/rest/CarParkApiController/member/monthCardApplyOrder";
            }
                break;
            default:
                break;
        }
        return url;
    }
    /**
    * @Description:(得到路径)
    */

    private static String doMember(int index)
    {
    	String bastUrl = "https://www.parking.example/blfSystem/rest/api/member/";
        String url = bastUrl;
        switch (index)
        {
            case 0:// 获取路边停车信息
            {
                url = bastUrl + "parkInfo";
            }
                break;
            case 1:// 获取车辆停车状态
            {
                url = bastUrl + "CarParkStatus";
            }
                break;
            case 2:// 查询停车费
            {
                url = bastUrl + "getTimeOutFee";
            }
                break;
            case 3://查询待缴费的停车订单
            {
                url = bastUrl + "getParkFeeInfo";
            }
                break;

            case 4:// 缴纳停车费
            {
                url = bastUrl + "payParkFee";
            }
                break;

            case 41:// 缴纳车超时费
            {
                url = bastUrl + "payTimeOutParkFee";
            }
            	break;
            case 5:// 车辆是否有缴费记录
            {
                url = bastUrl + "CarStatus";
            }
                break;
            case 6:// 车位信息页面
            {
                url = bastUrl + "appointListOne";
            }
                break;
            case 7:// 预订信息
            {
                url = bastUrl + "appointListTwo";
            }
                break;
            case 8:// 自动缴费接口
            {
                url = bastUrl + "payAuto";
            }
                break;
            case 9:// 提交反馈(意见)信息
            {
                url = bastUrl + "feedBackInfo";
            }
                break;
            case 10:// 消息列表
            {
                url = bastUrl + "pushInfoList";
            }
                break;
            case 11:// 车位信息上传列表
            {
                url = bastUrl + "getUploadParkList";
            }
                break;
            case 12:// 重置信息已读
            {
                url = bastUrl + "infoStatus";
            }
                break;
            case 13:// 判断车辆是否收藏
            {
                url = bastUrl + "collectOr";
            }
                break;
            case 14:// 取消收藏或删除收藏
            {
                url = bastUrl + "deleteCollectPark";
            }
                break;
            case 15:// 根据车牌获取车主电话
            {
                url = bastUrl + "phoneBycarPlate";
            }
                break;
            case 16:// 探索余额缴费接口
            {
                url = bastUrl + "banlancePay";
            }
                break;
            case 17:// 预订车位
            {
                url = bastUrl + "appointParkInfo";
            }
                break;
            case 18:// 获取预缴费信息
            {
                url = bastUrl + "getParkFee";
            }
                break;
            case 19:// 判断车辆是否是预订车
            {
                url = bastUrl + "appointOr";
            }
                break;
            case 20:// 预订详情
            {
                url = bastUrl + "appointInfo";
            }
                break;
            case 21:// 获取自动缴费状态
            {
                url = bastUrl + "payAutoStatus";
            }
                break;
            case 22:// 上传车位图片
            {
                url = bastUrl + "uploadSpaceImg";
            }
                break;
            case 23:// 查询车辆所在车位位置
            {
                url = bastUrl + "parkCarInfo";
            }
            	break;
            case 24:// 月卡车
            {
                url = bastUrl + "isCardCar";
            }
            	break;
            case 25:// 探索月卡支付
            {
                url = bastUrl + "banlancePay";
            }
            	break;
            default:
                break;
        }
        return url;
    }

}
