package com.valnenia.blf.model;

/**
 * 充电控制结果
 */
public class ChargeControlModel extends DataStringModel {
}
