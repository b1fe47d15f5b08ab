package com.valnenia.blf.model;

/**
 * 洗车支付结果,余额支付时data为新余额
 */
public class XiCheZhiF extends DataStringModel {
}
