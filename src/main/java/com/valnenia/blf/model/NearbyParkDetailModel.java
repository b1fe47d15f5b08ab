/*
 * Response whose data is a single park, in the same shape as the nearby-park list items.
 */
package com.valnenia.blf.model;

/**
 * 车场详情
 */
public class NearbyParkDetailModel extends BaseModel {
	private NearbyParkModel.NearbyParkList data;

	public NearbyParkModel.NearbyParkList getData() {
		return data;
	}
}
