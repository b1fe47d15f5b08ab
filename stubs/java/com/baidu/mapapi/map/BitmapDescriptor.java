// 替身：百度地图 SDK 的标注图标（替身地图不绘制）
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
