package com.valnenia.blf.model;

/**
 * 充电启动结果
 */
public class ChargingResultModel extends DataStringModel {
}
