package com.valnenia.blf.util;

public interface HttpReqListener {
     void onSucces(Object beanList, String type);

     void onFail(Object errorInfo, String type);

}
