/*
 * Callbacks receiving the request tag plus a result or failure message.
 */
package com.valnenia.blf.util;

public interface HttpReqListener {
     void onSucces(Object tag, String result);

     void onFail(Object tag, String msg);

}
