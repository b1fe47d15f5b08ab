/*
 * Lets the user choose a picture with the camera or from the gallery, crops it to 16:9 with the
 * system crop activity, and shows the result. The picture is kept as a Base64 JPEG string that
 * getPhotos returns. Before anything is picked, the stored spaceImg path is loaded from the server
 * through the shared image loader. Clicking the root view opens showDialog. The camera result
 * reaches startPhotoZoom through PHOTOHRAPH and the gallery result through PHOTOZOOM. The crop
 * result returns as PHOTORESOULT, and onActivityResult decodes it and encodes it again. imageUrl
 * and uritempFile carry the source and output locations between these separate calls.
 */
package com.valnenia.blf.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnenia.blf.MainApplication;
import com.valnenia.blf.R;
import com.valnenia.blf.util.Tools;
import com.valnenia.blf.view.ActionSheetDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PhotoFragment extends Fragment {
	private View mView;
	/**
	 * This is the last decoded crop result. It is compressed into photos and shown in the image
	 * view.
	 */
	private Bitmap photodata;
	ProgressDialog progressDialog = null;
	/**
	 * These are the request codes that onActivityResult uses to tell the camera, gallery and crop
	 * results apart.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * This holds the camera's target file or the Uri of the chosen gallery item. It is used to
	 * decode the picture when uritempFile is null.
	 */
	private Uri imageUrl;
	/**
	 * This is set by startPhotoZoom to the file the crop activity writes to, and it is read when
	 * PHOTORESOULT comes back.
	 */
	private Uri uritempFile;
	private ImageView iv_mycar_stall;
	/**
	 * This stays null until a crop result has been decoded. Afterwards it holds the JPEG bytes
	 * encoded in Base64.
	 */
	private String photos;
	/**
	 * The same placeholder drawable is used for an empty Uri, a failed load and loading in
	 * progress. Images are cached in memory and on disk.
	 */
	private DisplayImageOptions getOption(){
		return new DisplayImageOptions.Builder()
	       .showImageForEmptyUri(R.drawable.record_car_photo)
	       .showImageOnFail(R.drawable.record_car_photo)
	       .showImageOnLoading(R.drawable.record_car_photo)
	       .cacheOnDisk(true)
	       .cacheInMemory(true)
	       .imageScaleType(ImageScaleType.EXACTLY)
	       .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer())
	       .build();
	}
	private void initView() {
		iv_mycar_stall = (ImageView) mView.findViewById(R.id.imageView);
		String spaceImg = Tools.getString(getActivity(), "spaceImg");
		if (!Tools.isEmpty(spaceImg)) {
			// The stored value is a relative path, joined to the server's base address before
			// loading.
			MainApplication.imageLoader.displayImage("https://www.parking.example/parkSystem/" + spaceImg, iv_mycar_stall,getOption());
		}
		// The whole fragment view acts as the button that opens the picker.
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}
	private void showDialog() {
		new ActionSheetDialog(getActivity()).builder()
				.setCancelable(true).setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full-size picture to temp.jpg in external storage.
						// The Uri is kept here because the camera's result intent may carry no
						// data.
						imageUrl = Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp.jpg"));
						// 指定照相保存的路径
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
						startActivityForResult(intent, PHOTOHRAPH);
					}
				}).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					
					@Override
					public void onClick(int which) {
						Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
				        // 设置文件类型
						intentFromGallery.setDataAndType(
			 			MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
						// Gallery results come back as PHOTOZOOM and are sent on to cropping
						// instead of being used directly.
						startActivityForResult(intentFromGallery, PHOTOZOOM);
					}
				}).show();
	}
	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("scale", "true");
		// 调用系统的裁剪
		intent.putExtra("crop", "true");
		// The 16:9 aspect matches the 1280x720 output size.
		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 9);
		// 指定输出的宽和高
		// 与上面的裁剪区域比例一致
		intent.putExtra("outputX", 1280);
		intent.putExtra("outputY", 720);
		// 设置不需要返回的数据，因为从设备存储路径中剪切下图片，大图是放在设备存储中的，无需返回也会在设备存储中显示该图片
		String cache = Environment.getExternalStorageDirectory().getPath();
		// The crop writes its output to small.jpg, which PHOTORESOULT reads back.
		uritempFile = Uri.parse("file:///" + cache + "/small.jpg");
		intent.putExtra("output", uritempFile);
		// 设置输出格式
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESOULT);
	}
	public String getPhotos() {
		return photos;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera result is handled before the null-data check, because a camera given
		// EXTRA_OUTPUT can return a null intent.
		if (requestCode == PHOTOHRAPH && resultCode == Activity.RESULT_OK) {
			startPhotoZoom(imageUrl);
		}
		// From here on, cancelled or empty gallery and crop results stop without changing photos.
		if (data == null) {
			return;
		}
		if (requestCode == PHOTOZOOM) {
			imageUrl = data.getData();
			startPhotoZoom(imageUrl);
		}
		// 接收的剪切数据
		if (requestCode == PHOTORESOULT) {
			// The cropped file is read first, and the source image is used only when no crop file
			// was set.
			if (uritempFile != null) {
				try (InputStream in = getActivity()
									.getContentResolver()
									.openInputStream(
											uritempFile)) {
					photodata = BitmapFactory
							.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
					// When decoding fails, the method returns before super.onActivityResult is
					// called.
					return;
				}
			}else if(imageUrl!=null){
				try (InputStream in = getActivity()
									.getContentResolver()
									.openInputStream(
											imageUrl)) {
					photodata = BitmapFactory
							.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG quality 80 is used for the upload.
			photodata.compress(Bitmap.CompressFormat.JPEG, 80, baos);// 80是压缩率，表示压缩20%;
																	// 如果不压缩是100，表示压缩率为0
			byte[] bytes = baos.toByteArray();
			Log.e("upload", bytes.length + "");
			// Base64.DEFAULT inserts line breaks into the encoded text.
			photos = Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
			iv_mycar_stall.setImageBitmap(photodata);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_photo_stall, null);
		initView();
		return mView;
	}

}
