/*
 * Copies a user record into key-value storage through Tools.saveString, one key per field, and
 * reads a profile back from stored keys into a new MyInfoData. The two methods use different key
 * sets: id, phone, balance and headImg are written by savaUserInfo and read by getMyInfo.
 * getMyInfo also reads keys such as password, idCard and regTime that savaUserInfo does not write.
 * getUserInfo returns a new, empty UserModel without reading storage.
 */
package com.valnenia.blf.util;

import android.content.Context;
import android.text.TextUtils;

import com.valnenia.blf.model.MyInfoModel;
import com.valnenia.blf.model.UserModel;

public class UserSaveUtil {

	/**
	 * 保存账户信息
	 * @param context
	 * @param mUserModelData
	 */
	public static void savaUserInfo(Context context, UserModel.UserModelData mUserModelData){
		Tools.saveString(context,"id",mUserModelData.getId());// 用户Id  
		// Stored as a full address made of the fixed prefix plus the model's relative path, so
		// readers of headImg get an absolute URL.
		Tools.saveString(context,"headImg","https://www.app.example/system/"+mUserModelData.getHeadImg());
		Tools.saveString(context,"phone",mUserModelData.getPhone());//手机号  
		// Concatenating with "" turns the balance into text whatever its type.
		Tools.saveString(context, "balance", ""+mUserModelData.getBalance());//余额  
		Tools.saveString(context, "nickName", mUserModelData.getNickname());//昵称
		Tools.saveString(context, "spaceNo", mUserModelData.getSpaceNo());//车位编号
		Tools.saveString(context, "carId", mUserModelData.getCarId());//车牌Id
		Tools.saveString(context, "parkId", mUserModelData.getParkId());//停车场Id
		Tools.saveString(context, "inTime", mUserModelData.getInTime());//停车时间
		Tools.saveString(context, "spaceImg", mUserModelData.getSpaceImg());//停车空位照片
		// A null or empty plate is stored as the placeholder text meaning no plate is bound, so
		// carPlate is never saved empty.
		if (TextUtils.isEmpty(mUserModelData.getCarPlate())) {
			Tools.saveString(context, "carPlate", "未绑定车牌");//车牌编号
		} else {
			Tools.saveString(context, "carPlate", mUserModelData.getCarPlate());//车牌编号
		}
		Tools.saveString(context, "parkName", mUserModelData.getParkName());//停车场名字
		Tools.saveString(context, "address", mUserModelData.getAddress());//停车场地址
		Tools.saveString(context, "couponCount", mUserModelData.getCouponCount());//优惠券数量
	}
	
	public static MyInfoModel.MyInfoData getMyInfo(Context context){
		MyInfoModel.MyInfoData mMyInfoData = new MyInfoModel.MyInfoData();
		mMyInfoData.setId(Tools.getInt(context, "id"));// 用户Id  
		mMyInfoData.setPassword(Tools.getString(context, "password"));
		mMyInfoData.setIdCard(Tools.getString(context, "idCard"));//身份证
		mMyInfoData.setPhone(Tools.getString(context, "phone"));//手机号  
		mMyInfoData.setBalance(Tools.getString(context, "balance"));//余额  
		mMyInfoData.setRegTime(Tools.getString(context, "regTime"));//注册时间
		mMyInfoData.setHeadImg(Tools.getString(context, "headImg"));//头像
		mMyInfoData.setOpenid(Tools.getString(context, "openid"));//openid
		mMyInfoData.setRealname(Tools.getString(context, "realname"));//真实姓名
		mMyInfoData.setPwdSaveLevel(Tools.getInt(context, "pwdSaveLevel"));//账户存储等级
		mMyInfoData.setSex(Tools.getInt(context,"sex"));
		mMyInfoData.setIdCardImg(Tools.getString(context,"idCardImg"));
		return mMyInfoData;
	}
	
	public static UserModel getUserInfo(Context context){
		return new UserModel();
	}
}
