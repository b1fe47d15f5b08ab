/*
 * Collects a real name, an ID number and an ID photo, then posts them with the stored member id.
 * The name and the number are each entered in AddContactActivity, started with request codes 1001
 * and 1002. Each is read back from the "result" extra when the result code is 1003. The photo
 * comes from the camera or the gallery, is cropped 2:1 to 400x200 and returned inline as a bitmap,
 * then re-encoded as JPEG at quality 80 and Base64. Submission waits until all three values are
 * non-null, and the screen closes on success.
 */
package com.valnenia.blf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.ProgreesBarUtils;
import com.valnenia.blf.util.Tools;
import com.valnenia.blf.view.ActionSheetDialog;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 实名认证界面
 */
public class AuthenticationActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView top_left,my_img,image;
	private TextView top_center,rl1_text,rl2_text,rl3_text;
	private RelativeLayout authentication_rl1,authentication_rl2,authentication_rl3;
	private Uri imageUrl;
	public static final String IMAGE_UNSPECIFIED="image/*";
	public static final int PHOTOHRAPH = 1;
	public static final int PHOTOZOOM = 2;
	public static final int PHOTORESOULT = 3;
	public static final int NONE = 0;
	private Button authentication_btn;

	/**
	 * Null until filled; the submit check tests only for null, so an empty string returned by
	 * AddContactActivity still counts as filled.
	 */
	private String name = null;
	private String sfz = null;
	private Bitmap photodata;
	private String  photoString = null ;
	private ProgreesBarUtils mProgreesBarUtils;
	
	
	
	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_left = (ImageView) findViewById(R.id.top_left);
		rl1_text = (TextView) findViewById(R.id.rl1_text);
		rl2_text = (TextView) findViewById(R.id.rl2_text);
		rl3_text = (TextView) findViewById(R.id.rl3_text);

		image = (ImageView) findViewById(R.id.image);
		authentication_btn = (Button) findViewById(R.id.authentication_btn);
		authentication_rl1 = (RelativeLayout) findViewById(R.id.authentication_rl1);
		authentication_rl2 = (RelativeLayout) findViewById(R.id.authentication_rl2);
		authentication_rl3 = (RelativeLayout) findViewById(R.id.authentication_rl3);
		
		authentication_rl1.setOnClickListener(this);
		authentication_rl2.setOnClickListener(this);
		authentication_rl3.setOnClickListener(this);
		authentication_btn.setOnClickListener(this);
		
		top_center.setText("实名认证");
		top_left.setOnClickListener(this);
	}
	
	/**
	 * Text results are matched first. Any other pair falls through to the photo branch, where code
	 * 1001 or 1002 with a different result code matches none of the three photo codes and changes
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode==1001)&&(resultCode==1003)) {
			rl1_text.setText(data.getStringExtra("result"));
			name = data.getStringExtra("result");
		}else if ((requestCode==1002)&&(resultCode==1003)) {
			rl2_text.setText(data.getStringExtra("result"));
			sfz = data.getStringExtra("result");
		}else {
			// 照相机回调
			if(requestCode==PHOTOHRAPH&&resultCode==RESULT_OK){
				// Handled before the null check because a camera capture written to EXTRA_OUTPUT
				// may return no data intent.
				startPhotoZoom(imageUrl);
			}
			if (data==null) {
				return;
			}
			//读取相册缩放图片
			if(requestCode==PHOTOZOOM){
				imageUrl =data.getData();
				startPhotoZoom(imageUrl);
			}
			//处理结果
			if(requestCode==PHOTORESOULT){
			   // The crop asked for return-data, so the bitmap arrives in the extras under "data";
			   // with no extras, nothing changes.
			   Bundle extras = data.getExtras();
			   if (extras != null) {
				    photodata = extras.getParcelable("data");
					image.setImageBitmap(photodata);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();   
				       photodata.compress(Bitmap.CompressFormat.JPEG, 80, stream);   
				       // 图片转换成base64字符串上传
				       byte[] arr = stream.toByteArray();
				       Log.e("upload", "" + arr.length);
					   photoString = Base64.encodeToString(arr, 0, arr.length,
								Base64.DEFAULT);
			}
		}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Both fields use the same AddContactActivity; only the request code tells their results
		// apart.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.authentication_rl1:
			intent.setClass(getApplicationContext(), AddContactActivity.class);
			startActivityForResult(intent, 1001);
			break;
		case R.id.authentication_rl2:
			intent.setClass(getApplicationContext(), AddContactActivity.class);
			startActivityForResult(intent, 1002);
			break;
		case R.id.authentication_rl3:
			showDialog();
			break;
		case R.id.authentication_btn:
			// All three values must be non-null; otherwise only a toast is shown.
			if (name!= null && sfz != null && photoString != null) {
				sendAuthentication();
			}else {
				Tools.duoDianJiShiJianToast(getApplicationContext(), "请填写完认证内容！");
			}
			break;

		case R.id.top_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);
		// Registers this activity with ExitApplication.
		ExitApplication.getInstanse().addActivity(this);
		mProgreesBarUtils = new ProgreesBarUtils(this);
		initView();
	}

/**
 * 发送认证请求
 */
	public void sendAuthentication(){
		// Sends the int stored under "id" along with the three collected values; the progress bar
		// stays up until one of the callbacks dismisses it.
		mProgreesBarUtils.show();
		RequestParams params = new RequestParams();
		params.put("id", Tools.getInt(getApplicationContext(), "id"));
		params.put("realname", name);
		params.put("idCard", sfz);
		params.put("idCardImg", photoString);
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
				Tools.duoDianJiShiJianToast(getApplicationContext(),"认证成功");
				// Success closes the screen; failure leaves it open with the entered values kept.
				finish();
			}
		}, "https://www.server.example/blfSystem/rest/api/tMember_validateName.action?", params);
	}

	// 选择拍照或从相册选择图片
	private void showDialog() {
			new ActionSheetDialog(this).builder().setCancelable(true)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// Set before launch because the camera writes here, and
							// onActivityResult crops imageUrl rather than a Uri from the result.
							imageUrl = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"temp.jpg"));
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
							startActivityForResult(intent,PHOTOHRAPH);
						}
					})
					.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							Intent intent = new Intent(Intent.ACTION_PICK,null);
							intent.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
							startActivityForResult(intent, PHOTOZOOM);
						}
					}).show();
	}
	/**
	 * 裁剪图片方法实现
	 */
	private void startPhotoZoom(Uri uri) {

		// Requests a 2:1 crop at 400x200 with return-data, so no output file is named and the
		// PHOTORESOULT branch reads the bitmap from the extras.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("scale", "true");
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
}

}
