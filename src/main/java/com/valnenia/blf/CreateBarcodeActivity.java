/*
 * Shows the user's card screen: province, city, phone and avatar from stored preferences, plus a
 * QR code built from an authorization code fetched from the server. onCreate runs initView first,
 * because it records the screen width used to size the code. It then runs initData, which also
 * writes the launcher icon to ParkBill/myInfoCode.jpg on external storage, and finally
 * getAuthCode. That request's success callback stores authCode and calls Create2QR. The share
 * button sets authCodeType to 0, clears the image and fetches again, so Create2QR then draws a
 * framed code and opens a share panel whose links carry the Base64 of the code.
 */
package com.valnenia.blf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.GetAuthCodeModel;
import com.valnenia.blf.util.Encoding;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.LogUtils;
import com.valnenia.blf.util.Tools;
import com.valnenia.blf.view.CircleImageView;
import com.google.zxing.WriterException;
import com.loopj.android.http.RequestParams;
import com.mining.app.zxing.view.BitmapUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

/**
 * 创建条形码界面
 **/
public class CreateBarcodeActivity extends Activity implements View.OnClickListener {

	/**
	 * Latest QR image drawn by Create2QR; the share button wipes its pixels before a new code
	 * arrives.
	 */
	private Bitmap bitmap;
	private ImageView top_left;
	private TextView top_center;
	private String authCode;
	private ImageView iv_qr_image;
	/**
	 * Display width in pixels, set in initView; Create2QR sizes both code variants from it, so
	 * initView must run before any code is drawn.
	 */
	private int mScreenWidth;
    private TextView adrress;
    private TextView userName;
    private String mPhone;

	/**
	 * Largest value having 1, 2, … 9 digits; the final Integer.MAX_VALUE entry stops countDigits
	 * from running past the array for any int.
	 */
	static final int[] digitThresholds = { 9, 99, 999, 9999, 99999,
			999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE };
	private int cipherZeroTag = 0;
	private int hourTag = 0;
	private int temp = 0;

	private static final String TAG = "CreateBarcodeActivity";

	// 返回正整数的位数
	static int countDigits(int n) {
		int i = 0;
		while (n > digitThresholds[i]) {
			i++;
		}
		return i + 1;
	}
    
	private CircleImageView my_head_img;
	private TextView right_tv;
	// 获取授权码的类型，分享时为0
	private int authCodeType = 1;
	private int dayOfWeek;
	private String city;
	private String province;

	/**
	 * True only if the path exists. Any exception, such as the NullPointerException from new
	 * File(null), is reported as false.
	 */
	public static boolean fileIsExists(String strFile) {
		try {
			File f = new File(strFile);
			if (!f.exists()) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Posts the stored phone and authCodeType. On success the parsed data becomes authCode and
	 * Create2QR draws it. On failure the server message is toasted, or a generic network-error
	 * text when msg is null.
	 */
	private void getAuthCode() {
		RequestParams params = new RequestParams();
		params.put("phone", Tools.getString(getApplicationContext(), "phone"));
		params.put("type", authCodeType+"");
		LogUtils.i("https://api.parking.example/system/rest/api/safety/getAuthCode"+"==CreateBarcodeActivity", Tools.getString(getApplicationContext(), "phone")+"=="+authCodeType+"");
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			
			@Override
			public void onsuccess(String data) {
				GetAuthCodeModel authCodeModel = JsonUtils.shareJsonUtils().parseJson2Obj(data, GetAuthCodeModel.class);
				authCode = authCodeModel.getData();
				Create2QR();
			}
			
			@Override
			public void onFail(String msg) {
				if(msg!=null){
					Tools.duoDianJiShiJianToast(getApplicationContext(),msg);
				}else {
					Tools.duoDianJiShiJianToast(getApplicationContext(),"网络异常");
				}
			}
		},"https://api.parking.example/system/rest/api/safety/getAuthCode",params);
	}
	private String  randomNumOne(){ 
		Random rd = new Random(); 
		int rdNum = rd.nextInt(11);    
		System.out.println("rdOne==="+rd.nextInt(4)); 
		String num_str =String.valueOf(rdNum);  
		return num_str; 
	} 

	private long  randomNumTwo(){ 
		Random rd = new Random(); 
		int rdNum = rd.nextInt(3); 
		System.out.println("rdOne==="+rd.nextInt(4)); 
		long num_long=0;	
		switch (rdNum) {
		case 0: 
			num_long =Long.valueOf("268435456");
			break;
		case 1:
			num_long =  Long.valueOf("4294967296");
			break;
		case 2:
			num_long =  Long.valueOf("4563402752");
			break;
		}
		return num_long; 
	}
	
@SuppressLint("NewApi")
public void Create2QR(){
		Tools.getString(getApplicationContext(), "id");
		// An empty or null code leaves the current image untouched.
		if (!TextUtils.isEmpty(authCode)) {
			try {
				   if(authCodeType==0){
					   //生成临时授权码二维码
					   if (Tools.isEmpty(authCode)) {
						   Tools.duoDianJiShiJianToast(this,"获取二维码失败");
					}else {
					 // Share mode: a framed code at 80% of screen width is shown, then the Base64
					 // form of the code is handed to the share panel.
					 bitmap = BitmapUtil.createBgFrameQRCode(authCode,(int)(mScreenWidth*0.8));
	                 iv_qr_image.setImageBitmap(bitmap);
	                 shareQRCode(encode(authCode));
					}
				}else {
					   //生成授权码二维码
					   bitmap= Encoding.createQRCode(authCode, mScreenWidth);
		              if (bitmap != null) {
			         // 传入矩阵转换为bitmap图
		             Matrix matrix = new Matrix();
		             matrix.setScale(0.8f, 0.8f);
		             bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			         Log.i("wechat", "压缩后图片的大小" + (bm.getByteCount() / 1024) / 1024 + "M" + "宽度为" +bm.getWidth() + "高度为" + bm.getHeight());
			         iv_qr_image.setImageBitmap(bm);
		         	  }
				}
	            
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}
  /**
   * Scaled copy of bitmap shown in normal mode; bitmap itself keeps the full-width original.
   */
  private Bitmap bm;

   /**
    * (1 + r) × 10^n lies in [10^n, 2·10^n), so its text starts with "1" and the next n characters
    * are random digits. For n = 6 and 1234567.8 the text "1234567.8" yields "234567". Values of
    * 10^7 or more print in exponent form, so n must stay at 6 or below.
    */
   private static String getFixLenthString(int strLength) {  
       
       Random rm = new Random();  
       
       // 获得随机数  
       double pross = (1 + rm.nextDouble()) * Math.pow(10, strLength);  
       
       // 将获得的获得随机数转化为字符串  
       String fixLenthString = String.valueOf(pross);  
    
       // 返回固定的长度的随机数  
       return fixLenthString.substring(1, strLength + 1);  
   }  

/**
 * Builds a code from the phone's last six digits minus one, XORed with getTime(). getTime must run
 * first because it fills the month and hour fields read below. Example: phone ending 123456 in
 * March gives 123455 ^ 333 = 123762 (six digits); at hour 8 the marker is 8 % 6 = 2, and the
 * result is six random digits + "2" + "123762".
 */
public String CreateCipher(){
	String strSixNum = null;
	String next_str = null;
	if(!Tools.isEmpty(mPhone)){
	strSixNum = mPhone.substring(mPhone.length() - 6, mPhone.length());		
	}
 
	int number = Integer.parseInt(strSixNum) - 1;
	int numberYiMa = number ^ Integer.parseInt(getTime());
	// Holds the character code of the first phone digit, so it is compared against '0', not 0.
	int zeroTag = strSixNum.charAt(0);
	strSixNum.charAt(1);

	 int numberTemp = countDigits(numberYiMa);
	   // More than six digits keeps only the last six and moves the hour marker into 6–11, so the
	   // marker also tells which branch was taken; shorter results keep the marker in 0–5.
	   if (numberTemp > 6) {
		   String str = String.valueOf(numberYiMa);
		   next_str = str.substring(str.length() - 6, str.length());
		   String second = String.valueOf( hour%6+6);
		  // An extra "0" is inserted when the phone digits start with 0 and the month is
		  // single-digit.
		  if (zeroTag=='0' && month < 10) {
			  return getFixLenthString(6)+0+second+next_str;
		  } else {
			  return getFixLenthString(6)+second+next_str;
		}
	   }else {
		   String str = String.valueOf(numberYiMa);
		   next_str = str;
		   String second = String.valueOf( hour%6);
		  if (zeroTag=='0' && month < 10) {
			  return getFixLenthString(6)+0+second+next_str;
		  } else {
			  return getFixLenthString(6)+second+next_str;
		}
	}
}


public  String encode(String str) {  
    // Base64.DEFAULT also inserts line breaks in the output, and the result goes straight into the
    // share URLs.
    String encoded = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);  
    return encoded;  
}
     
			private void initView(){
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				mScreenWidth = metrics.widthPixels;
				top_left = (ImageView) findViewById(R.id.top_left);
				top_center = (TextView) findViewById(R.id.top_center);
				right_tv = (TextView) findViewById(R.id.right_tv);
				right_tv.setVisibility(View.VISIBLE);
				right_tv.setText("分享二维码");
				right_tv.setTextSize(15);
				adrress = (TextView) findViewById(R.id.adrress);
				userName = (TextView) findViewById(R.id.userName);
				my_head_img = (CircleImageView) findViewById(R.id.my_head_img);
				top_center.setText("我的名片");
				iv_qr_image = (ImageView) findViewById(R.id.iv_qr_image);
				top_left.setOnClickListener(this);
				right_tv.setOnClickListener(this);
				
			}
			/**
			 * Sends the saved myInfoCode.jpg through the system chooser; the file is the one
			 * written by saveImageToGallery.
			 */
			public void shareImage(){
				Intent share_intent = new Intent();
				share_intent.setAction(Intent.ACTION_SEND);
				share_intent.setType("image/jpg");
				Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/ParkBill/myInfoCode.jpg"));
				share_intent.putExtra(Intent.EXTRA_STREAM, uri);	
				share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(share_intent, "分享二维码到"));
			}

			private void initData() {
			        city = Tools.getString(getApplicationContext(), "myInfoCity");
			        province = Tools.getString(getApplicationContext(), "province");
			        mPhone = Tools.getString(getApplicationContext(), "phone");
			        adrress.setText(province+"."+city);
			        userName.setText(mPhone);
			        // Avatar is loaded only for a non-empty stored URL; otherwise the layout's
			        // default image stays.
			        if (Tools.getString(getApplicationContext(), "headImg")!=null&&!Tools.getString(getApplicationContext(), "headImg").equals("")) {
			        	Log.d(TAG, Tools.getString(getApplicationContext(), "headImg"));
				         Picasso.with(getApplicationContext()).load(Tools.getString(getApplicationContext(), "headImg")).placeholder(R.drawable.user_avtar).resize(80, 80).into(my_head_img);
					}
			        // Writes the launcher icon to myInfoCode.jpg so shareQRCode has an image to
			        // attach.
			        Bitmap bitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
			        saveImageToGallery(this, bitmap1);
		        }
			private static File file;
			
			/**
			 * Creates missing ancestors first, recursing upward until an existing parent is
			 * reached, then the directory itself.
			 */
			public static void makeDir(File dir) {  
			    if (!dir.getParentFile().exists()) {  
			        makeDir(dir.getParentFile());  
			    }  
			    dir.mkdir();  
			}  
			
			/**
			 * Overrides Context.deleteFile to take a full path rather than a private file name;
			 * returns true only when a regular file was found and deleted.
			 */
			@Override
			public boolean deleteFile(String path) {
				File file = new File(path);
				if (file.isFile() && file.exists()) {
					return file.delete();
				}
				return false;
			}
			/**
			 * mkdir creates only the last folder, so it relies on the storage root existing. Any
			 * old image is removed before writing a JPEG at quality 100. The try-with-resources
			 * closes the stream even when compress or flush throws.
			 */
			public void saveImageToGallery(Context context, Bitmap bmp) {
				File file = new File(Environment.getExternalStorageDirectory(),"ParkBill");// 构造存放文件的目录对象（将图片保存到SD卡时文件的存放目录）
				 if (!file.exists()) {  
					 file.mkdir();
					 }//创建文件夹
				File localfile=null;//构造文件对象
				String localURL = Environment.getExternalStorageDirectory()+"/ParkBill/myInfoCode.jpg";
				if (fileIsExists(localURL)) {
					deleteFile(localURL);
				}else {
					// Shown whenever the image file is absent, which includes the first run.
					Tools.duoDianJiShiJianToast(this, "文件夹不存在");
				}
				localfile=new File(file, "myInfoCode.jpg");
			
				try (FileOutputStream outf = new FileOutputStream(localfile)) {// 构造输出流，并指定输出的文件对象，出错也会关闭
					bmp.compress(Bitmap.CompressFormat.JPEG,100, outf);// 将图片以指定的格式、质量持久化到系统中
					outf.flush();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}  
			/**
			 * qrCode travels as the id query parameter of every link on the panel. The image is
			 * attached only when myInfoCode.jpg exists; if storage is not mounted, getSDPath
			 * returns null, the path becomes "null/ParkBill" and nothing is attached.
			 */
			public void shareQRCode(String qrCode){
				/**授权码分享**/
		        ShareSDK.initSDK(this);
		        OnekeyShare oks = new OnekeyShare();
		        oks.disableSSOWhenAuthorize(); 
		        oks.setTitle(getString(R.string.QRCOpenDoor));  
		        // titleUrl是标题的网络链接
		        oks.setTitleUrl("http://share.parking.example:8088/erweima/QrCodeEncryption.html?id="+qrCode);
		        // text是分享文本
		        oks.setText("扫码开门临时授权码");  
		        // 分享所要显示的图片
		        file = new File(getSDPath()+"/ParkBill");
		        if (fileIsExists(file+"/myInfoCode.jpg")) {
		        	oks.setImagePath(file+"/myInfoCode.jpg"); 
		        }
		        oks.setUrl("http://share.parking.example:8088/erweima/QrCodeEncryption.html?id="+qrCode);
		        // comment是我对这条分享的评论
		        oks.setComment("http://share.parking.example:8088/erweima/QrCodeEncryption.html?id="+qrCode);
		        // site是分享此内容的网站名称
		        oks.setSite(getString(R.string.app_name));
		        // siteUrl是分享此内容的网站地址
		        oks.setSiteUrl("http://share.parking.example:8088/erweima/QrCodeEncryption.html?id="+qrCode);
		        
		        // 启动分享GUI
		        oks.show(this);
			}
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.top_left:
					finish();
					break;
                // Switches to share mode, clears the old bitmap's pixels and shows a blank
                // placeholder; nulling authCode keeps Create2QR from redrawing the old code until
                // the new one arrives.
                case R.id.right_tv:
                    //分享二维码
					authCodeType=0;//分享type为0
                	if (bitmap != null) {
						Canvas canvas = new Canvas();
						canvas.setBitmap(bitmap);
						canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
					}
					iv_qr_image.setImageResource(R.drawable.logo_blank_qrcode);
					authCode = null;
					getAuthCode();
				break;		
				}
			}
			/**
			 * Filled by getTime on each call; CreateCipher reads month and hour from here.
			 */
			private int year;
			private int month;
			private int day;
			private int hour;
			private int minute;
			private int second;
			
			
			public static String getSDPath(){ 
				File sdDir = null; 
				boolean sdCardExist = Environment.getExternalStorageState()   
				                      .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
				if   (sdCardExist)   
				{                               
				    sdDir = Environment.getExternalStorageDirectory();  //获取跟目录 
				 }   
				return sdDir == null ? null : sdDir.toString(); 
				 
			}
			
			/**
			 * Calendar.HOUR is the 12-hour value, 0–11. The returned string is the month written
			 * three times, e.g. November gives "111111" and March "333".
			 */
			public String  getTime(){
				Calendar c = Calendar.getInstance();
			    year = c.get(Calendar.YEAR);
			    month = c.get(Calendar.MONTH)+1;
			    day = c.get(Calendar.DAY_OF_MONTH);
			    minute = c.get(Calendar.MINUTE);
			    hour = c.get(Calendar.HOUR);
			    second = c.get(Calendar.SECOND);
			    dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
				   String dateTemp = month+"";
				   String mm = month+"";
				   String ss = month+"";
				return  ""+mm+ss+dateTemp;  
			}
			/**
			 * Order matters: views and screen width first, then stored data, then the request
			 * whose callback draws into iv_qr_image.
			 */
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_create_barcode);
				initView();
				initData();
				getAuthCode();
			}

}
