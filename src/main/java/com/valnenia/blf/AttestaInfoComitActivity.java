/*
 * Collects two photos for a vehicle and posts them with the stored phone number and plate number.
 * Each photo is taken with the camera or picked from the gallery, then cropped to a 300x300
 * square, re-encoded as JPEG at quality 80 and turned into Base64. The static M_TEMP records which
 * of the two slots the current pick is for: onClick sets it before showDialog, and
 * onActivityResult reads it once the crop result arrives. After a successful post, the image paths
 * the server returns are saved under plate-based keys, and getImage reads those keys to show the
 * images again.
 */
package com.valnenia.blf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.MyLoveCaReqResultModel;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.ProgreesBarUtils;
import com.valnenia.blf.util.Tools;
import com.valnenia.blf.view.ActionSheetDialog;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 车辆认证界面
 */

public class AttestaInfoComitActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Photo to be cropped: a temp.jpg file on external storage when the camera is used, or the Uri
	 * returned by the gallery picker.
	 */
	private Uri imageUrl;
	public static final int PHOTOHRAPH = 1;
	public static final int PHOTOZOOM = 2;
	public static final int PHOTORESOULT = 3;
	private String car_brand;
	private int car_color;
	/**
	 * Static, so every instance shares it; holds M_ONE or M_TWO as set by onClick. Its starting
	 * value 0 matches neither case in onActivityResult, so a photo would then be encoded but kept
	 * in neither slot.
	 */
	public static int M_TEMP=0;
	private ImageView iv_carimage, iv_driverlice;
	private Button bt_comitcarifo;
	private TextView tv_carlate;
	private ProgreesBarUtils mProgreesBarUtils;
	private Bitmap photodata;
	private String photos;
	ProgressDialog progressDialog = null;
	/**
	 * File the cropper is told to write to; startPhotoZoom sets it, and onActivityResult reads it
	 * first when the crop result comes back.
	 */
	private Uri uritempFile;
	private String person;
	private String phone;
	private String carPlate;
	private String Drivinglicense;
	private String runlicense;
	private String note;
	private String brand;
	private String carSize;
	/**
	 * Base64 JPEG strings for the two slots; onClick allows submission only when both are
	 * non-empty.
	 */
	private String carimage;
	private String driverlice;
	/**
	 * Read from the "authetag" extra, with false as the default; when it is true the submit button
	 * only shows a toast.
	 */
	private Boolean authetTag;
	private LinearLayout ll_lockcar, ll_driverlice, ll_driverlicecover,ll_carimage,ll_carimagecover;
	private String contactNumber;
	public static final String IMAGE_UNSPECIFIED="image/*";
	private String driverImg;
	private MyLoveCaReqResultModel.MyLoveCarImage myCarImage = null;

	/**
	 * M_ONE fills driverlice and iv_driverlice; M_TWO fills carimage and iv_carimage.
	 */
	public static final int M_ONE = 101;// 司机证
	public static final int M_TWO = 102;// 车辆证

	private void initData() {
		Intent intent = getIntent();
		authetTag=intent.getBooleanExtra("authetag", false);
		person=intent.getStringExtra("person");
		phone=intent.getStringExtra("phone");

		if(authetTag){
			getImage();
		}
		getImage();
	}

	private ImageView top_left;
	private TextView center_tv;
	private TextView right_tv;

	/**
	 * Offers camera or gallery; each option starts an activity whose result comes back to
	 * onActivityResult under its own request code.
	 */
	private void showDialog() {
		new ActionSheetDialog(this)
				.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// Set before launch because the camera writes to this file, and
								// onActivityResult crops imageUrl without reading a Uri from the
								// result intent.
								imageUrl = Uri
										.fromFile(new File(Environment.getExternalStorageDirectory(),"temp.jpg"));
								intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
								startActivityForResult(intent, PHOTOHRAPH);
							}
						})
				.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										IMAGE_UNSPECIFIED);
								startActivityForResult(intent, PHOTOZOOM);
							}
						}).show();
	}
	/**
	 * Requests a 1:1 crop scaled to 300x300 and written as JPEG to small.jpg on external storage
	 * instead of being returned inline; the result arrives as PHOTORESOULT.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("scale", "true");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);

		uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * Sends "-" as person and reads phone and carPlate from stored values, not from the intent
	 * extras; carImg and Drivinglicense both carry carimage, and runlicense carries driverlice.
	 */
	public void comitAuthentication() {
		mProgreesBarUtils.show();
		RequestParams params = new RequestParams();
		params.put("person", "-");
		params.put("phone",  Tools.getString(getApplicationContext(), "phone"));
		params.put("carPlate", Tools.getString(getApplicationContext(), "carPlate"));
		params.put("carImg", carimage);
		params.put("runlicense", driverlice);
		params.put("Drivinglicense", carimage);
		// Both callbacks dismiss the progress bar; onFail shows the server's message, or "网络异常"
		// when that message is null.
		HttpUtils.AsyncHttpPost(new RequestFinishListener(){
			@Override
			public void onFail(String mString) {
				mProgreesBarUtils.dismiss();
				if(mString!=null){
					Tools.duoDianJiShiJianToast(getApplicationContext(), mString);
				}else{
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}
			}

			@Override
			public void onsuccess(String mString) {
						mProgreesBarUtils.dismiss();
						Tools.duoDianJiShiJianToast(getApplicationContext(), "认证提交成功!");
				// The parsed data becomes myCarImage, which saveMyReqResImage stores for getImage
				// to use later.
				MyLoveCaReqResultModel myModel = JsonUtils.shareJsonUtils().parseJson2Obj(mString, MyLoveCaReqResultModel.class);
						myCarImage = myModel.getData();
						saveMyReqResImage();
			}
		}, "https://www.server.example/blfSystem/rest/api/member/carAuthentication", params);

	}
	/**
	 * Each URL is the server base plus a relative path stored under carPlate plus a suffix; for
	 * plate "A123" the keys are "A123MyDrivingCarImg" and "A123MyrunlicenseCarImg". The driving
	 * image goes into iv_carimage and the run-license image into iv_driverlice.
	 */
	public void getImage() {

		String MyDrivingCarImg = "https://www.server.example/blfSystem/"
				+ Tools.getString(this, carPlate+"MyDrivingCarImg");
		MainApplication.imageLoader.displayImage(MyDrivingCarImg, iv_carimage,
				MainApplication.options_top);
		String MyrunlicenseCarImg = "https://www.server.example/blfSystem/"
				+ Tools.getString(this, carPlate+"MyrunlicenseCarImg");
		MainApplication.imageLoader.displayImage(MyrunlicenseCarImg,iv_driverlice,
				MainApplication.options_top);
	}

	public void initView() {
		iv_carimage = (ImageView) findViewById(R.id.iv_carimage);
		iv_driverlice = (ImageView) findViewById(R.id.iv_driverlice);
		ll_driverlice = (LinearLayout) findViewById(R.id.ll_driverlice);
		ll_driverlicecover = (LinearLayout) findViewById(R.id.ll_driverlicecover);
		ll_carimage = (LinearLayout) findViewById(R.id.ll_carimage);
		ll_carimagecover = (LinearLayout) findViewById(R.id.ll_carimagecover);
		bt_comitcarifo = (Button) findViewById(R.id.bt_comitcarifo);
		tv_carlate = (TextView) findViewById(R.id.tv_carplate);

		tv_carlate.setText("车牌号:"+Tools.getString(getApplicationContext(), "carPlate"));
		top_left = (ImageView) findViewById(R.id.top_left);
		center_tv = (TextView) findViewById(R.id.top_center);
		right_tv = (TextView) findViewById(R.id.right_tv);
		center_tv.setText("车辆认证");

		ll_driverlice.setOnClickListener(this);
		// iv_carimage and ll_carimage both select the M_TWO slot in onClick.
		iv_carimage.setOnClickListener(this);
		bt_comitcarifo.setOnClickListener(this);
		top_left.setOnClickListener(this);
		ll_carimage.setOnClickListener(this);

		// 布局完成后把两张图片的高度设为各自容器的宽度
		ll_driverlice.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					private int ll_carimageliceWidth ;

					private int ll_driverliceWidth;

					@Override
					public void onGlobalLayout() {
						// The listener removes itself first, so the sizing runs only once, after
						// the first layout pass.
						ll_driverlice.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// Widths are known only after layout; setting each image's height to its
						// container's width makes it square, matching the 1:1 crop.
						ll_driverliceWidth = ll_driverlice.getWidth();
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_driverlice
								.getLayoutParams();
						layoutParams.height = ll_driverliceWidth;
						iv_driverlice.setLayoutParams(layoutParams);
						ll_carimage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						ll_carimageliceWidth = ll_carimage.getWidth();
						FrameLayout.LayoutParams layoutParams0 = (FrameLayout.LayoutParams) iv_carimage
								.getLayoutParams();
						layoutParams0.height = ll_carimageliceWidth;
						iv_carimage.setLayoutParams(layoutParams0);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The camera branch comes before the null check because a capture written to EXTRA_OUTPUT
		// may return no data intent.
		if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {
			startPhotoZoom(imageUrl);
		}
		if (data == null) {
			return;
		}
		// There is no resultCode check here; only a null data intent stops this branch.
		if (requestCode == PHOTOZOOM) {
			// 读取相册缩放图片
			imageUrl = data.getData();
			startPhotoZoom(imageUrl);
		}
		if (requestCode == PHOTORESOULT) {

			// 处理结果
			try {
				// startPhotoZoom sets uritempFile on every call, so the imageUrl fallback is
				// reached only when no crop has been started in this instance.
				if (uritempFile != null) {
					InputStream in = getContentResolver()
							.openInputStream(uritempFile);
					photodata = BitmapFactory.decodeStream(in);
					in.close();
				} else {
					if (imageUrl != null) {
						InputStream in = getContentResolver()
								.openInputStream(imageUrl);
						photodata = BitmapFactory.decodeStream(in);
						in.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			photodata.compress(Bitmap.CompressFormat.JPEG, 80, stream);
			// 图片转换成base64字符串上传
			byte[] arr = stream.toByteArray();
			Log.e("upload", "" + arr.length);
			photos = Base64.encodeToString(arr, 0, arr.length, Base64.DEFAULT);
			// Any other M_TEMP value leaves both slots unchanged.
			switch (M_TEMP) {

				case M_ONE:
					driverlice = photos;
					iv_driverlice.setImageBitmap(photodata);
					ll_driverlicecover.setVisibility(View.GONE);
					break;
				case M_TWO:
					carimage = photos;
					iv_carimage.setImageBitmap(photodata);
					ll_carimagecover.setVisibility(View.GONE);
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_driverlice:
			M_TEMP = M_ONE;
			showDialog();
			break;
		case R.id.ll_carimage:
			M_TEMP = M_TWO;
			showDialog();
			break;
		case R.id.iv_carimage:
			M_TEMP = M_TWO;
			showDialog();
			break;
		case R.id.bt_comitcarifo:
			// isEmpty treats null and "" alike, so a slot that was never filled blocks submission.
			if (TextUtils.isEmpty(carimage) || TextUtils.isEmpty(driverlice)) {
				Tools.duoDianJiShiJianToast(AttestaInfoComitActivity.this,
						"请选择车辆图片资料信息！");

			} else {
				if (!authetTag){
				comitAuthentication();

				}else {
					Tools.duoDianJiShiJianToast(AttestaInfoComitActivity.this,
							"车辆已认证，不能重复认证！");
				}
			}
			break;
		case R.id.top_left:
			finish();
			break;

		default:
			break;
		}
	}


	/**
	 * carPlate must be read before initView and initData, because getImage builds its preference
	 * keys from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attesta_info_comit);
		mProgreesBarUtils = new ProgreesBarUtils(this);
		carPlate = Tools.getString(getApplicationContext(),"carPlate");
		initView();
		initData();
	}

	/**
	 * Stores the returned paths under the same plate-based keys that getImage reads; does nothing
	 * when the response had no data.
	 */
	public void saveMyReqResImage() {
		if (null != myCarImage) {
			driverImg = myCarImage.getDriverImg();
			runlicense = myCarImage.getRunlicense();

			Tools.saveString(this, carPlate+"MyDrivingCarImg", driverImg);
			Tools.saveString(this, carPlate+"MyrunlicenseCarImg", runlicense);
		}
	}
}
