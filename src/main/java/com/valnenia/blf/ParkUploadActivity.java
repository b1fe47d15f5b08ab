/*
 * Collects a parking-lot submission (type, name, fee type, address, space count, province/city and
 * a photo) and posts it through HttpUrlUtils.doParkUpload. onCreate finds the views and prefills
 * them when a MyUploadModel.MyUploadData arrives under the "type" extra. It then loads province,
 * city and district names from an asset XML into the lists that feed the picker. The photo goes
 * from the camera or the gallery, through the system crop action, to onActivityResult, which
 * decodes the cropped file and keeps it Base64-encoded in photos. The submit button runs
 * isAllSelect, which validates the form and records the checked radio indexes, before uploadPark
 * sends everything.
 */
package com.valnenia.blf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valnenia.blf.model.MyUploadModel;
import com.valnenia.blf.util.CustomToast;
import com.valnenia.blf.util.HttpReqListener;
import com.valnenia.blf.util.HttpUrlUtils;
import com.valnenia.blf.util.Tools;
import com.valnenia.blf.view.ActionSheetDialog;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.bean.ProvinceBean;
import com.loopj.android.http.RequestParams;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParkUploadActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Indexes of the checked child in rg_type, rg_parkType and rg_amountType; written only by
	 * isAllSelect and sent as the type, parkType and amountType parameters.
	 */
	private int typeInt, parkTypeInt, amountTypeInt;
	/**
	 * Record passed in to prefill the form; when it is absent the form starts empty.
	 */
	private MyUploadModel.MyUploadData data;

	private RadioGroup rg_parkType, rg_type, rg_amountType;
	/** 上传图片 */
	private ImageView iv;
	/** 拍照 */
	public static final int PHOTOHRAPH = 1;
	/** 缩放 */
	public static final int PHOTOZOOM = 2;
	/** 结果 */
	public static final int PHOTORESOULT = 3;
	/**
	 * MIME filter used for the gallery pick.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Last decoded crop result; shown in iv and shown again after a successful upload.
	 */
	private Bitmap photodata;
	/**
	 * Base64 JPEG of the cropped picture; it stays empty until a crop is decoded, and isAllSelect
	 * rejects the form while it is empty.
	 */
	private String photos;
	/**
	 * Picture to crop: the camera's output file or the picked gallery item.
	 */
	private Uri imageUrl;
	/**
	 * File the crop action writes to; set in startPhotoZoom and read back under PHOTORESOULT.
	 */
	private Uri uritempFile;
	/** 多级联动 */
	private TextView tv_sheng, tv_city;
	/**
	 * Province/city picker built in initPickerView and opened from either address row.
	 */
	OptionsPickerView pickerView;
	private static final String NAME = "name";
	private static final String PROVINCE = "province";
	private static final String CITY = "city";
	private static final String DISTRICT = "district";
	/** 文本框 */
	private EditText ed_address, ed_parkName;

	private void initView() {
		TextView top_center = (TextView) findViewById(R.id.top_center);
		tv_sheng = (TextView) findViewById(R.id.textView_sheng);
		tv_city = (TextView) findViewById(R.id.textView_city);
		rg_parkType = (RadioGroup) findViewById(R.id.radioGroup_parkType);
		rg_amountType = (RadioGroup) findViewById(R.id.radioGroup_amountType);
		rg_type = (RadioGroup) findViewById(R.id.radioGroup_type);
		ed_address = (EditText) findViewById(R.id.editText_address);
		ed_parkName = (EditText) findViewById(R.id.editText_parkName);
		iv = (ImageView) findViewById(R.id.imageView);

		top_center.setText("车场上传");
		findViewById(R.id.top_left).setOnClickListener(this);
		findViewById(R.id.relativeLayout_1).setOnClickListener(this);
		findViewById(R.id.relativeLayout_2).setOnClickListener(this);
		findViewById(R.id.button_up).setOnClickListener(this);
		iv.setOnClickListener(this);

		// A prefilled record arrives as a Serializable under the "type" extra; setData needs the
		// views found above.
		data = (MyUploadModel.MyUploadData) getIntent().getSerializableExtra("type");
		if (data != null) {
			setData();
		}

	}

	/**
	 * 设置数据显示
	 */
	private void setData() {
		tv_sheng.setText(data.getCity());
		tv_city.setText(data.getArea());
		ed_address.setText(data.getAddress());
		ed_parkName.setText(data.getPark_name());

		((RadioButton) rg_type.getChildAt(data.getType())).setChecked(true);
		((RadioButton) rg_parkType.getChildAt(data.getPark_type()))
				.setChecked(true);
		((RadioButton) rg_amountType.getChildAt(data.getAmount_type()))
				.setChecked(true);

		String pic = data.getPark_img();
		if (!Tools.isEmpty(pic) && !pic.contains("http://"))
			pic = "https://www.parkservice.example/parkSystem/" + pic;
		MainApplication.imageLoader.displayImage(pic, iv,
				MainApplication.options);
	}

	/**
	 * Checks the form in on-screen order and toasts the first missing item, returning false at
	 * that point; it returns true only when all three groups have a checked button, both texts are
	 * non-empty and a photo has been encoded.
	 */
	private boolean isAllSelect() {
		int count = rg_type.getChildCount();
		int s = 0;
		// s counts the buttons passed before the checked one, so it equals count only when none is
		// checked; with three buttons and the second one checked, the loop breaks with s = 1 and
		// typeInt = 1, and an empty group also fails.
		for (int i = 0; i < count; i++) {
			if (((RadioButton) rg_type.getChildAt(i)).isChecked()) {
				typeInt = i;
				break;
			}
			s++;
		}
		if (s == count) {
			CustomToast.showToast(this, "请选择停车场类型");
			return false;
		}

		if (Tools.isEmpty(ed_parkName.getText().toString())) {
			CustomToast.showToast(this, "请输入停车场名字");
			return false;
		}

		count = rg_parkType.getChildCount();
		s = 0;
		for (int i = 0; i < count; i++) {
			if (((RadioButton) rg_parkType.getChildAt(i)).isChecked()) {
				parkTypeInt = i;
				break;
			}
			s++;
		}

		if (s == count) {
			CustomToast.showToast(this, "请选择停车场收费类型");
			return false;
		}

		if (Tools.isEmpty(ed_address.getText().toString())) {
			CustomToast.showToast(this, "请输入详细地址");
			return false;
		}

		count = rg_amountType.getChildCount();
		s = 0;
		for (int i = 0; i < count; i++) {
			if (((RadioButton) rg_amountType.getChildAt(i)).isChecked()) {
				amountTypeInt = i;
				break;
			}
			s++;
		}

		if (s == count) {
			CustomToast.showToast(this, "请选择车位数");
			return false;
		}

		if (Tools.isEmpty(photos)) {
			CustomToast.showToast(this, "请输入选择停车场图片");
			return false;
		}

		return true;
	}

	private void showDialog() {
		// Both choices end in onActivityResult: the camera writes temp.jpg on external storage and
		// returns under PHOTOHRAPH, and the gallery returns the chosen item's uri under PHOTOZOOM.
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// 拍照变量
								Intent intentTW = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// imageUrl is set before launching because the camera result
								// carries no uri back, and onActivityResult crops this same file.
								imageUrl = Uri
										.fromFile(new File(Environment
												.getExternalStorageDirectory(),
												"temp.jpg"));
								intentTW.putExtra(MediaStore.EXTRA_OUTPUT,
										imageUrl);
								startActivityForResult(intentTW, PHOTOHRAPH);
							}
						})
				.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// 图库相册变量
								Intent intentPick = new Intent(Intent.ACTION_PICK,null);
								intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
								startActivityForResult(intentPick, PHOTOZOOM);
							}
						}).show();
	}

	/**
	 * 打开缩放
	 */
	private void startPhotoZoom(Uri uri) {
		// Requests a 1:1 crop sized 300×300 and written as JPEG to small.jpg; the result returns
		// under PHOTORESOULT and is read from uritempFile rather than from the returned intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 允许缩放
		intent.putExtra("scale", "true");
		// 开启裁剪：打开的Intent所显示的View可裁剪
		intent.putExtra("crop", "true");
		// aspectX , aspectY : 宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪区域的宽度和高度
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		uritempFile = Uri.parse("file:///"
				+ Environment.getExternalStorageDirectory().getPath()
				+ "/small.jpg");
		intent.putExtra("output", uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESOULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera result is handled before the null check because its intent can be null when
		// EXTRA_OUTPUT was used; a cancelled camera wrote no picture to crop.
		switch (requestCode) {
		case PHOTOHRAPH:
			if (resultCode == RESULT_OK)
				startPhotoZoom(imageUrl);
			break;
		}
		if (data != null) {
			switch (requestCode) {
			// The gallery returns the picked uri in the intent; it replaces imageUrl and goes on
			// to cropping.
			case PHOTOZOOM:
				imageUrl = data.getData();
				startPhotoZoom(imageUrl);
				break;
			case PHOTORESOULT:
				// Every startPhotoZoom call sets uritempFile, so the crop file is read first and
				// imageUrl serves only as the fallback.
				try {
					// 读取uri所在的图片
					if (uritempFile != null) {
						InputStream in = getContentResolver().openInputStream(uritempFile);
						photodata = BitmapFactory.decodeStream(in);
						in.close();
					} else if (imageUrl != null) {
						InputStream in = getContentResolver().openInputStream(imageUrl);
						photodata = BitmapFactory.decodeStream(in);
						in.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
				// A missing or unreadable picture is neither encoded nor shown.
				if (photodata == null)
					break;
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// The picture is re-encoded as JPEG at quality 80, then as Base64 with default
				// flags, which wrap lines; this string is what the pic parameter carries.
				photodata.compress(Bitmap.CompressFormat.JPEG, 80, stream);
				byte[] byteArray = stream.toByteArray();
				Log.e("upload", "" + byteArray.length);
				photos = Base64.encodeToString(byteArray, 0, byteArray.length, Base64.DEFAULT);
				iv.setImageBitmap(photodata);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView:
			showDialog();
			break;
		case R.id.relativeLayout_1:
		case R.id.relativeLayout_2:
			pickerView.show();
			break;
		case R.id.button_up:
			if (isAllSelect())
				uploadPark(photos);
			break;
		case R.id.top_left:
			finish();
			break;
		}
	}

	private void uploadPark(String img) {
		// The dialog is kept in a field so colseDialog can close it from either callback or from
		// onDestroy.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.submit_feedbank));
		progressDialog.show();
		RequestParams params = new RequestParams();
		// memberId comes from Tools.getString under "id". The text fields are sent from the
		// widgets' current contents, and the radio choices go as the indexes isAllSelect recorded.
		params.put("memberId", Tools.getString(this, "id"));
		params.put("parkName", ed_parkName.getText());
		params.put("type", typeInt);
		params.put("parkType", parkTypeInt);
		params.put("city", tv_sheng.getText());
		params.put("area", tv_city.getText());
		params.put("address", ed_address.getText());
		params.put("amountType", amountTypeInt);
		params.put("pic", img);

		HttpUrlUtils.doParkUpload(this, "parkUpload", params, new HttpReqListener() {

			@Override
			public void onSucces(Object user, String succes) {
				iv.setImageBitmap(photodata);
				colseDialog();
				CustomToast.showToast(ParkUploadActivity.this, "上传停车场成功!");
			}

			@Override
			public void onFail(Object object, String message) {
				colseDialog();
				CustomToast.showToast(ParkUploadActivity.this, message);
			}
		});
	}

	/**
	 * 获取多级联动数据
	 */
	private void getProvinceData() {
		// Walks province_data.xml with a pull parser and builds parallel lists. A province start
		// adds a ProvinceBean plus fresh city and district buffers, a city start adds its name and
		// a fresh district buffer, and a district start adds its name. Closing city and province
		// tags attach these buffers to the outer lists, so entry i of options2Items and
		// options3Items belongs to entry i of options1Items.
		ArrayList<String> options2Items_01 = null;
		// 创建一个XML的解析的工厂
		XmlPullParserFactory factory;
		BufferedInputStream in;
		try {
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			// 获得xml的输如流
			in = new BufferedInputStream(getAssets().open("province_data.xml"));
			xmlPullParser.setInput(in, "utf-8");
			// 获得事件的类型
			int eventType = xmlPullParser.getEventType();
			ArrayList<ArrayList<String>> options3Items_01 = null;
			ArrayList<String> options2Items_02 = null;
			// count counts parser events, not provinces, so the id given to each ProvinceBean is
			// the index of the event at which its tag was seen.
			int count = 0;
			// 当事件类型不等于文档结束的时候
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:// 文档开始事件,可以进行数据初始化处理
					break;
				case XmlPullParser.START_TAG:// 标签开始事件
					// 获得标签的名字
					if (PROVINCE.equals(xmlPullParser.getName())) {// 省市县
						// A name is recorded only when the element's first attribute is "name".
						if (NAME.equals(xmlPullParser.getAttributeName(0))) {
							options1Items.add(new ProvinceBean(count, xmlPullParser.getAttributeValue(0), "", ""));
							options2Items_01 = new ArrayList<String>();
							options3Items_01 = new ArrayList<ArrayList<String>>();
						}
					} else if (CITY.equals(xmlPullParser.getName())) {// 市县区
						if (NAME.equals(xmlPullParser.getAttributeName(0))) {
							options2Items_01.add(xmlPullParser.getAttributeValue(0));
							options2Items_02 = new ArrayList<String>();// 市县区
						}
					} else if (DISTRICT.equals(xmlPullParser.getName())) {// 县区：县区
						if (NAME.equals(xmlPullParser.getAttributeName(0))) {
							options2Items_02.add(xmlPullParser.getAttributeValue(0));// 按照顺序添加
						}
					}
					break;
				case XmlPullParser.TEXT:// 文本事件
					break;
				case XmlPullParser.END_TAG:// 标签结束事件
					if (PROVINCE.equals(xmlPullParser.getName())) {
						options3Items.add(options3Items_01);
						options2Items.add(options2Items_01);
					} else if (CITY.equals(xmlPullParser.getName())) {// 市县区
						options3Items_01.add(options2Items_02);
					} else if (DISTRICT.equals(xmlPullParser.getName())) {// 县区：没有代码
					}
					break;
				case XmlPullParser.END_DOCUMENT:// 文档结束事件
					break;
				}
				eventType = xmlPullParser.next();
				count++;
			}
			in.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Log.e("TAG", "xml创建异常");
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("TAG", "io异常，创建输入流异常");
		}
	}

	/**
	 * 初始化地址选择控件
	 */
	private void initPickerView() {
		// This must run before either address row can be clicked, because onClick calls
		// pickerView.show(); onCreate calls it right after initView.
		pickerView = new OptionsPickerView(this);
		getProvinceData();// 初始化地址数据
		// Only provinces and cities are handed to the picker; the district lists are parsed, but
		// null is passed as the third level.
		pickerView.setPicker(options1Items, options2Items, null, true);
		pickerView.setTitle("选择城市");
		pickerView.setCyclic(false, false, true);
		pickerView.setSelectOptions(0, 0, 0);
		pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// 返回的分别是三个级别的选中位置
						tv_sheng.setText(options1Items.get(options1).getPickerViewText());
						// The selected positions index straight into the aligned lists, so
						// province 2, city 0 shows options1Items[2] and options2Items[2][0].
						tv_city.setText(options2Items.get(options1).get(option2));
					}
				});
	}

	ProgressDialog progressDialog = null;

	/**
	 * Does nothing when no upload has started or the dialog is already closed, which lets
	 * onDestroy call it unconditionally.
	 */
	private void colseDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_upload);
		initView();
		initPickerView();
	}

	/**
	 * Picker data filled by getProvinceData: provinces, then the cities of each province, then the
	 * districts of each city grouped by province.
	 */
	private ArrayList<ProvinceBean> options1Items = new ArrayList<ProvinceBean>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();

	@Override
	protected void onDestroy() {
		colseDialog();
		super.onDestroy();
	}

}
