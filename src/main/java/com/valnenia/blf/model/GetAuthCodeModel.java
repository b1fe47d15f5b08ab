package com.valnenia.blf.model;

/**
 * 授权码
 */
public class GetAuthCodeModel extends DataStringModel {
}
