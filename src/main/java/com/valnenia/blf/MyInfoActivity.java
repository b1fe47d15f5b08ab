/*
 * Shows the member's profile screen (balance, name, phone, avatar) from values kept through Tools,
 * and sends each row tap either to the login dialog or to the matching screen. Changing the avatar
 * runs through a chain of activity results. The camera or gallery supplies an image,
 * startPhotoZoom sends it to a square crop written to small.jpg, onActivityResult decodes that
 * file and re-encodes it as JPEG and Base64, and uploadHead posts it. The image Uris and the
 * decoded bitmap are kept in fields so that later callbacks in the chain can reach them.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.LogUtils;
import com.valnenia.blf.util.Tools;
import com.valnenia.blf.view.ActionSheetDialog;
import com.valnenia.blf.view.AlertDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG="MyInfoActivity";
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/* 请求码 */
	public static final int NONE = 0;
	/**
	 * Also the request code for the name editor, so onActivityResult tells the two apart by result
	 * code.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 从相册选择
	public static final int PHOTORESOULT = 3;// 结果
	/**
	 * Seven tappable rows filled in initView; the index order does not follow the id suffixes
	 * (index 3 is rl5, index 5 is the unsuffixed row).
	 */
	private RelativeLayout rl[] = new RelativeLayout[7];
	private ImageView top_left;
	private TextView top_center;
	/**
	 * Uri of the last camera target or gallery pick; it is fed to the cropper, and is the fallback
	 * source when no crop output Uri exists.
	 */
	private Uri imageUrl;
	private TextView my_name, my_phone, my_money;
	private ImageView my_img;
	/**
	 * Set by startPhotoZoom and never cleared, so after the first crop it is the file that is read
	 * back.
	 */
	private Uri uritempFile;
	/**
	 * Decoded cropped image, held so the upload success callback can show it in my_img.
	 */
	private Bitmap photodata;
	private String headUrl;
	/**
	 * Replaced on each upload; the response callbacks dismiss whichever dialog the field holds at
	 * that moment.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * Shown when the stored plate is the unbound marker; confirming opens MainActivity, and
	 * declining does nothing further here.
	 */
	private void goToBoundCarPlate() {
		AlertDialog dialog = new AlertDialog(this).builder().setTitle("提示")
				.setMsg("车牌未绑定,先前往首页绑定车牌!");
		dialog.setPositiveButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(MyInfoActivity.this, MainActivity.class);
				startActivity(it);
			}
		});
		dialog.setNegativeButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		dialog.show();
	}

	/**
	 * Action sheet for the avatar: the first item starts the camera, the second the gallery
	 * picker, and both results return to onActivityResult.
	 */
	private void showDialog() {
		ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
				.setCancelable(true).setCanceledOnTouchOutside(false);
		dialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// 拍照
						Intent i = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						// Kept in the field because the camera result is not read for the
						// location; onActivityResult crops from this Uri.
						imageUrl = Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp.jpg"));
						// 指定照相保存路径（SD卡，我定义的temp.jpg）
						i.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
						startActivityForResult(i, PHOTOHRAPH);
					}
				});
		dialog.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								IMAGE_UNSPECIFIED);
						startActivityForResult(intent, PHOTOZOOM);
					}
				}).show();
	}

	/**
	 * Asks for a 1:1 crop scaled to 300x300 JPEG, with the output extra naming small.jpg as the
	 * target that the PHOTORESOULT branch reads back.
	 */
	private void startPhotoZoom(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("scale", "true");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);

		// A fixed path, so each crop overwrites the previous small.jpg.
		uritempFile = Uri.parse("file:///"
				+ Environment.getExternalStorageDirectory().getPath()
				+ "/small.jpg");
		intent.putExtra("output", uritempFile);

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// 裁剪图片启动
		startActivityForResult(intent, PHOTORESOULT);
	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_left = (ImageView) findViewById(R.id.top_left);
		my_money = (TextView) findViewById(R.id.my_money);
		my_name = (TextView) findViewById(R.id.my_name);
		my_phone = (TextView) findViewById(R.id.my_phone);
		my_img = (ImageView) findViewById(R.id.my_img);
		top_center.setText("基础资料");
		top_left.setOnClickListener(this);
		rl[0] = (RelativeLayout) findViewById(R.id.my_infor_rl1);
		rl[1] = (RelativeLayout) findViewById(R.id.my_infor_rl2);
		rl[2] = (RelativeLayout) findViewById(R.id.my_infor_rl3);
		rl[3] = (RelativeLayout) findViewById(R.id.my_infor_rl5);
		rl[4] = (RelativeLayout) findViewById(R.id.my_infor_rl6);
		rl[5] = (RelativeLayout) findViewById(R.id.my_infor_rl);
		rl[6] = (RelativeLayout) findViewById(R.id.my_infor_rl8);
		setOnclick(rl);

		my_money.setText(Tools.getString(getApplicationContext(), "balance"));

		// Falls back to the phone number when no nickname is stored.
		if (Tools.getString(getApplicationContext(), "nickName") != null) {
			my_name.setText(Tools.getString(getApplicationContext(), "nickName"));
		} else {
			my_name.setText(Tools.getString(getApplicationContext(), "phone"));
		}
		my_phone.setText(Tools.getString(getApplicationContext(), "phone"));
		// Loads the avatar only for a non-null, non-empty stored URL, resized to 80x80; otherwise
		// the layout's image stays.
		if (Tools.getString(getApplicationContext(), "headImg") != null) {
			if (!Tools.getString(getApplicationContext(), "headImg").equals("")) {
				Log.d(TAG, Tools.getString(getApplicationContext(), "headImg"));
				Picasso.with(getApplicationContext())
						.load(Tools.getString(getApplicationContext(),
								"headImg"))
						.placeholder(R.drawable.user_avtar).resize(80, 80)
						.into(my_img);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes the balance on every return, which covers coming back from the recharge screen
		// (request 1001).
		my_money.setText(Tools.getString(getApplicationContext(), "balance"));
		// Request 1 with result 1 is taken as the name editor reporting a change; the camera
		// returns RESULT_OK (-1) under the same code and goes on to the crop.
		if (requestCode == PHOTOHRAPH && resultCode == 1) {
			my_name.setText(Tools.getString(getApplicationContext(), "nickName"));
		} else {
			if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {
				startPhotoZoom(imageUrl);

			}

			// The camera result also reaches this point: with a null intent the method returns
			// after starting the crop, and with a non-null intent neither branch below matches
			// PHOTOHRAPH.
			if (data == null) {
				return;
			} else {
				if (requestCode == PHOTOZOOM) {
					imageUrl = data.getData();
					startPhotoZoom(imageUrl);

				}
				// Reads the cropped file back; imageUrl is used only if this instance never
				// started a crop, and an IOException ends the handling with no upload.
				if (requestCode == PHOTORESOULT) {
					// 图片解码为流
					try {
						// 打开这个缩放的图片
						if (uritempFile != null) {
							InputStream in = getContentResolver()
									.openInputStream(uritempFile);
							photodata = BitmapFactory.decodeStream(in);
							in.close();

						} else if (imageUrl != null) {
							InputStream in = getContentResolver()
									.openInputStream(imageUrl);
							photodata = BitmapFactory.decodeStream(in);
							in.close();
						}

					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// JPEG at quality 80, then Base64 with DEFAULT flags, which inserts line
					// breaks; for example, a 30,000-byte JPEG becomes 40,000 Base64 characters
					// plus newlines.
					photodata.compress(Bitmap.CompressFormat.JPEG, 80, baos);
					byte[] photo = baos.toByteArray();
					Log.e("upload", "" + photo.length);
					String uploadBuffer = Base64.encodeToString(photo, 0,
							photo.length, Base64.DEFAULT);
					uploadHead(uploadBuffer);

				}
				// Reached only when data is non-null.
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Every row except the back arrow first checks the stored isLogin flag and shows Tools' login
	 * dialog when it is false; the first row does nothing else.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.my_infor_rl1:
			if (!Tools
					.getBoolean(getApplicationContext(),
							"isLogin")) {
				Tools.showDialog(MyInfoActivity.this);
			}
			break;
		case R.id.my_infor_rl:
			if (!Tools
					.getBoolean(getApplicationContext(),
							"isLogin")) {
				Tools.showDialog(MyInfoActivity.this);
			} else {
				showDialog();
			}
			break;
		case R.id.my_infor_rl2:
			if (!Tools
					.getBoolean(getApplicationContext(),
							"isLogin")) {
				Tools.showDialog(MyInfoActivity.this);
			} else {
				Intent intent2 = new Intent(MyInfoActivity.this,
						EditNameActivity.class);
				// Shares PHOTOHRAPH as its request code; see the result-code check in
				// onActivityResult.
				startActivityForResult(intent2, PHOTOHRAPH);
			}
			break;
		case R.id.my_infor_rl3:
			if (!Tools
					.getBoolean(getApplicationContext(),
							"isLogin")) {
				Tools.showDialog(MyInfoActivity.this);
			} else {
				startActivity(new Intent(MyInfoActivity.this,
						ChangePwdActivity.class));
			}
			break;
		case R.id.my_infor_rl6:
			//我的钱包
			if (!Tools
					.getBoolean(getApplicationContext(),
							"isLogin")) {
				Tools.showDialog(MyInfoActivity.this);
			} else {
				Intent intentCarList = new Intent();
				intentCarList.setClass(getApplicationContext(),
						RechargeActivity.class);
				// Request 1001 has no branch of its own in onActivityResult; its return only
				// triggers the balance refresh at the top.
				this.startActivityForResult(intentCarList,
						1001);
			}
			break;
		case R.id.my_infor_rl5:
			//我的车证
			if (!Tools
					.getBoolean(getApplicationContext(),
							"isLogin")) {
				Tools.showDialog(MyInfoActivity.this);
			} else {
				// A stored carPlate equal to the unbound marker means no plate is bound yet.
				if ((Tools.getString(getApplicationContext(), "carPlate")
						.equals("未绑定车牌"))) {
					goToBoundCarPlate();
				} else {
					startActivity(new Intent(MyInfoActivity.this,
							MyLoveCarActivity.class));
				}
			}
			break;
		case R.id.my_infor_rl8:	//我的二维码
			if (!Tools
					.getBoolean(getApplicationContext(),
							"isLogin")) {
				Tools.showDialog(MyInfoActivity.this);
			} else {
				Intent intentBar = new Intent();
				intentBar.setClass(getApplicationContext(),
						CreateBarcodeActivity.class);
				startActivity(intentBar);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		// Registers with ExitApplication's activity list before the views are set up.
		ExitApplication.getInstanse().addActivity(this);
		initView();
	}

	/**
	 * Expects every slot to be filled, as initView does before calling it.
	 */
	public void setOnclick(RelativeLayout[] rl) {
		for (int i = 0; i < rl.length; i++) {
			rl[i].setOnClickListener(this);
		}
	}

	/**
	 * Posts the Base64 image with the stored member id as form fields; the progress dialog stays
	 * up until either callback dismisses it.
	 */
	public void uploadHead(String uploadBuffer) {
		progressDialog = new ProgressDialog(MyInfoActivity.this);
		progressDialog.setMessage(MyInfoActivity.this
				.getString(R.string.submit_feedbank));
		progressDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("pic", uploadBuffer);
		params.put("memberId", Tools.getString(getApplicationContext(), "id"));
		LogUtils.i("================");
		LogUtils.i(uploadBuffer);
		LogUtils.i("================");
		client.post("https://www.app-server.example/appSystem/rest/api/member/addHeadImg?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						String result = new String(responseBody);
						Log.d(TAG, result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);

							// Only status 200 shows the new bitmap and saves the returned relative
							// path, prefixed with the server base, under headImg so initView loads
							// it next time; any other status shows the server's msg.
							if (jsonObject.getInt("status") == 200) {
								my_img.setImageBitmap(photodata);

								Tools.duoDianJiShiJianToast(
										getApplicationContext(), "上传头像成功!");
								headUrl = jsonObject.getString("data");

								Tools.saveString(MyInfoActivity.this,
										"headImg",
										"https://www.app-server.example/appSystem/" + headUrl);
							} else {
								Tools.duoDianJiShiJianToast(
										getApplicationContext(),
										jsonObject.getString("msg"));
							}
							// headUrl keeps its previous value, possibly null, when the status is
							// not 200.
							Log.d(TAG, "imageUrl====" + headUrl);
						} catch (JSONException e) {
							// A body that is not JSON or lacks status, data or msg ends up here
							// and shows the failure toast.
							e.printStackTrace();
							Tools.duoDianJiShiJianToast(getApplicationContext(),
									"上传头像失败!");
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// On a network or HTTP error this only dismisses the dialog and shows the
						// failure toast; the avatar and the stored headImg stay unchanged.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						Tools.duoDianJiShiJianToast(getApplicationContext(),
								"上传头像失败!");
					}
				});

	}

}
