/*
 * Runs the settings screen: it wires the rows in initView, keeps the auto-pay toggle in step with
 * a locally stored flag and the server, shows the version and cache size, and sends each tap
 * through onClick. For updates, getNewVisonCode fetches the latest version into updateModel and
 * mChecVersion sets the update label. Tapping the update row compares that version with the
 * installed versionCode and offers the installed app stores plus an in-app option. The in-app path
 * confirms in isUpdate, downloads the package with MyAsyTask and opens the installer only if
 * isSignedAsInstalled accepts the file. initView must run first, because it creates data_list and
 * the views that later callbacks write to.
 */
package com.valnenia.blf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.DataStringModel;
import com.valnenia.blf.model.updateAppModel;
import com.valnenia.blf.util.CustomToast;
import com.valnenia.blf.util.DataCleanManager;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpReqListener;
import com.valnenia.blf.util.HttpUrlUtils;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.MarketUtils;
import com.valnenia.blf.util.Tools;
import com.valnenia.blf.view.AlertDialog;
import com.valnenia.blf.view.SelectAppMarkketPopupWindow;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SetActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout about_us;
	private RelativeLayout geng_new;
	private TextView top_center;
	private ImageView top_left;
	private RelativeLayout rl_upload;
	
	private Button out_btn;

	private RelativeLayout cacheSize_rl;
	private TextView cacheSize_tv;
	private TextView version_tv;
	
	private TextView tv_visoncode;
	private TextView tv_is_have_update;
	private ProgressDialog mProgressDialog;
	private ProgressDialog m_pDialog;

	private ToggleButton toggleButton;
	/**
	 * Key under which Tools stores the auto-pay flag. initView reads it to set the toggle before
	 * the server status arrives.
	 */
	private static final String IS_AUTO = "isAuto";

	/**
	 * Installed versionCode, re-read before each comparison. If the package lookup fails, the
	 * previous value is kept, which is 0 at first.
	 */
	private int versionCode = 0;
	/**
	 * Stays null until getNewVisonCode succeeds. The update-row handler treats null as "already up
	 * to date".
	 */
	private updateAppModel updateModel = null;
	/**
	 * Record whose download_url MyAsyTask reads. It is set by mChecVersion or the update-row
	 * click, so a download can only start after one of them has run.
	 */
	private updateAppModel.AppDatils mAppDatils = null;

	/**
	 * Candidate store package names plus the in-app sentinel, filled once in initView. isHavePakge
	 * holds the installed subset and is rebuilt on each update tap.
	 */
	private ArrayList<String> pkgs = new ArrayList<String>();
	private ArrayList<String> isHavePakge = new ArrayList<String>();

	// 检查版本
	private void checkVersion() {
		new Thread() {
			@Override
			public void run() {
			}
		}.start();

	}

	/**
	 * Asks the server for the member's auto-pay state, then mirrors it into the stored flag and
	 * the toggle.
	 */
	private void getPayAutoStatues() {
		RequestParams params = new RequestParams();

		params.put("memberId", Tools.getString(this, "id"));

		HttpUrlUtils.doGetPayAutoStatus(this, "payAutoStute", params, new HttpReqListener() {

			@Override
			public void onFail(Object invoker, String message) {
				CustomToast.showToast(SetActivity.this, message);
			}

			@Override
			public void onSucces(Object invoker, String result) {
				DataStringModel dataModel;

				dataModel = JsonUtils.shareJsonUtils().parseJson2Obj(result, DataStringModel.class);
				String data = dataModel.getData();

				// Only "1" or "0" changes anything. Any other data leaves both the stored flag and
				// the toggle as they were.
				if ("1".equals(data)) {
					Tools.saveBoolean(SetActivity.this, IS_AUTO, true);
					toggleButton.setChecked(true);
				} else if ("0".equals(data)) {
					Tools.saveBoolean(SetActivity.this, IS_AUTO, false);
					toggleButton.setChecked(false);
				}
			}
		});
	}

	/**
	 * @param packageName
	 *            包名
	 * @param targetPkg
	 *            应用商店包名
	 */

	private void jumpToMarket(String packageName, String targetPkg) {
		// The market URI opens this package's store page. setPackage limits the intent to the
		// chosen store app.
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A null target would let the system pick any app that handles market links.
		if (targetPkg != null) {
			intent.setPackage(targetPkg);
		}
		this.startActivity(intent);
	}

	/**
	 * Created in initView and refilled in place by getData. The popup receives this same list
	 * instance.
	 */
	private List<Map<String, Object>> data_list;
	SelectAppMarkketPopupWindow picWindow;

	private void showPicWindow() {
		picWindow = new SelectAppMarkketPopupWindow(this, picItemsOnClick, data_list);

		// The popup is anchored at the bottom centre, over the update row.
		picWindow.showAtLocation((View) findViewById(R.id.geng_xin), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private OnItemClickListener picItemsOnClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Reads the store package or the in-app sentinel stored for the tapped position.
			// Positions match because getData adds exactly one map per entry.
			String markPakgeName = String.valueOf(data_list.get(position).get("markPackgeName"));

			// The sentinel leads to the confirm dialog and download. Any other value opens this
			// app's page in that store.
			if ("应用内更新".equals(markPakgeName)) {
				isUpdate();
			} else {
				jumpToMarket("com.valnenia.blf", markPakgeName);
			}
			picWindow.dismiss();
		}
	};
	/**
	 * For what == 100, shows msg.obj as a long toast. Every other message is ignored.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result;
			switch (msg.what) {
			case 100:
				result = (String) msg.obj;
				Toast.makeText(SetActivity.this, result, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the download dialog and starts MyAsyTask. execute() runs onPreExecute synchronously
	 * on this thread, which shows the dialog and takes the wake lock.
	 */
	public void ProgressDialog() {
		mProgressDialog = new ProgressDialog(SetActivity.this);
		mProgressDialog.setMessage("下载中...");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(true);

		mAsyTask = new MyAsyTask(this);
		mAsyTask.execute();

		// The listener is attached in the same main-thread call, before the user can cancel.
		// cancel(true) makes isCancelled true in the read loop.
		mProgressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mAsyTask.cancel(true);
			}
		});

	}

	/**
	 * Rebuilds data_list from isHavePakge. Each known package or the sentinel gets a label, a
	 * package value and an icon; an entry matching no branch still adds an empty map.
	 */
	public List<Map<String, Object>> getData() {
		if (data_list != null) {
			data_list.clear();
		}

		for (int i = 0; i < isHavePakge.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();

			if (isHavePakge.get(i).equals("com.hiapk.marketpho")) {
				map.put("text", "安卓市场");
				map.put("markPackgeName", "com.hiapk.marketpho");
				map.put("image", R.drawable.android_market);
			}
			if (isHavePakge.get(i).equals("com.qihoo.appstore")) {
				map.put("markPackgeName", "com.qihoo.appstore");
				map.put("text", "360手机助手 ");
				map.put("image", R.drawable.sanliuling_market);
			}
			if (isHavePakge.get(i).equals("com.huawei.appmarket")) {
				map.put("markPackgeName", "com.huawei.appmarket");
				map.put("text", "华为市场");
				map.put("image", R.drawable.huawei_market);
			}
			if (isHavePakge.get(i).equals("com.baidu.appsearch")) {
				map.put("markPackgeName", "com.baidu.appsearch");
				map.put("text", "百度手机助手 ");
				map.put("image", R.drawable.baidu_market);
			}
			if (isHavePakge.get(i).equals("com.tencent.Android.qqdownloader")) {
				map.put("markPackgeName", "com.tencent.Android.qqdownloader");
				map.put("text", "应用宝 ");
				map.put("image", R.drawable.yingyongbao_market);
			}
			if (isHavePakge.get(i).equals("应用内更新")) {
				map.put("markPackgeName", "应用内更新");
				map.put("text", "应用内更新 ");
				map.put("image", R.drawable.ic_launcher);
			}
			// Adding exactly one map per entry keeps popup positions aligned with isHavePakge.
			data_list.add(map);
		}
		return data_list;
	}

	/**
	 * Posts to the update endpoint. On success it stores the parsed model and lets mChecVersion
	 * set the update label.
	 */
	public void getNewVisonCode() {
		RequestParams params = new RequestParams();

		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String response) {
				JsonUtils jsonUtils = JsonUtils.shareJsonUtils();
				updateModel = jsonUtils.parseJson2Obj(response, updateAppModel.class);
				mChecVersion();
			}

			@Override
			public void onFail(String errMSG) {
				if (Tools.isEmpty(errMSG)) {
					showToast("服务器异常");
				}

			}
		}, "https://api.example/system/rest/app/update", params);

	}

	MyAsyTask mAsyTask;


	/**
	 * Downloads the update package off the main thread. The dialog and wake lock are set up in
	 * onPreExecute and released in onDownloadComplete or onCancelled. doInBackground returns null
	 * on success and an error string otherwise.
	 */
	public class MyAsyTask extends AsyncTask<String, Integer, String> {
		private Context context;
		private PowerManager.WakeLock mWakeLock;
		private HttpURLConnection conn;
		private InputStream is;
		private FileOutputStream fos;

		public MyAsyTask(Context context) {
			this.context = context;
		}

		@SuppressWarnings("resource")
		@Override
		protected String doInBackground(String... sUrl) {
			int count;
			long total = 0;
			try {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				URL url = new URL(mAppDatils.getDownload_url());
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				// A non-200 reply returns a message, so onDownloadComplete deletes the file and
				// shows the failure toast.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return "server returned HTTP:" + conn.getResponseCode() + conn.getResponseMessage();
				}
				// Can be -1 when the server sends no length. In that case no progress is published
				// and the dialog stays indeterminate.
				int contentLen = conn.getContentLength();
				is = conn.getInputStream();
				// Fixed path in the external storage root. Each download overwrites the previous
				// file.
				File file = new File(Environment.getExternalStorageDirectory(), "Sxk.apk");
				fos = new FileOutputStream(file);

				byte data[] = new byte[4096];

				while (true) {
					count = is.read(data);
					if (count == -1)
						break;
					// Checked after each read, so a chunk read just before cancelling is never
					// written.
					if (isCancelled()) {
						fos.close();
						return null;
					}
					total += count;
					// Uses long arithmetic to avoid int overflow. Example: total 2048, contentLen
					// 8192 gives 2048*100/8192 = 25 percent.
					if (contentLen > 0) {
						publishProgress((int) (total * 100 / contentLen));
					}
					fos.write(data, 0, count);
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				return e.toString();
			} catch (IOException e) {
				e.printStackTrace();
				return e.toString();
			} finally {
				// Runs on every exit path, including returns from inside the try, so the file and
				// stream are closed and the connection dropped.
				try {
					if (fos != null)
						fos.close();
					if (is != null)
						is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				if (conn != null)
					conn.disconnect();
			}

			// A null result marks success for onDownloadComplete.
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
			mWakeLock.acquire();
			mProgressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			updateProgress(values);
		}

		@Override
		protected void onPostExecute(String result) {
			onDownloadComplete(result);
		}

		@Override
		protected void onCancelled(String result) {
			// A cancelled download gets no onPostExecute, so the wake lock is released here.
			mWakeLock.release();
		}

		/**
		 * The first update switches the dialog from indeterminate to a 0–100 bar.
		 */
		protected void updateProgress(Integer... values) {
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);
			mProgressDialog.setProgress(values[0]);
		}

		/**
		 * The result string from doInBackground decides the outcome. The dialog and wake lock are
		 * released first, on every path.
		 */
		protected void onDownloadComplete(String result) {
			mWakeLock.release();
			mProgressDialog.dismiss();
			File apk = new File(Environment.getExternalStorageDirectory(), "Sxk.apk");
			// The install screen opens only after the download succeeded (a null result) and the
			// signature check passes. Otherwise the file is deleted, so the next attempt starts clean.
			if (result != null || !isSignedAsInstalled(apk)) {
				apk.delete();
				Toast.makeText(SetActivity.this, "下载失败！", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(SetActivity.this, "下载成功！", Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			startActivity(intent);
		}

	}

	/**
	 * Accepts the file only if it parses as an archive of this same package and its signature set
	 * equals the installed app's set.
	 */
	private boolean isSignedAsInstalled(File apk) {
		if (!apk.isFile()) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// A missing archive, missing signatures or a different package name all reject the file.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			// Comparing sets ignores order and duplicates. For example, signers {A,B} against
			// installed {B,A} match, but {A} against {A,B} does not.
			Set<Signature> archiveSigs = new HashSet<Signature>(Arrays.asList(archive.signatures));
			Set<Signature> installedSigs = new HashSet<Signature>(Arrays.asList(installed.signatures));
			return archiveSigs.equals(installedSigs);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获取当前应用程序的版本号
	 * 
	 * @return
	 */
	public String getVersion() {
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			// The text is the app name followed by versionName. Any failure shows the fallback
			// resource string instead.
			String version = getString(R.string.app_name) + packageInfo.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
			return getString(R.string.not_find_version_code);
		}
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		cacheSize_tv = (TextView) findViewById(R.id.cacheSize_tv);
		out_btn = (Button) findViewById(R.id.out_btn);
		cacheSize_rl = (RelativeLayout) findViewById(R.id.cacheSize_rl);
		version_tv = (TextView) findViewById(R.id.version_tv);
		toggleButton=(ToggleButton) findViewById(R.id.toggleButton);
		version_tv.setText(getVersion());
		tv_visoncode = (TextView) findViewById(R.id.tv_visoncode);
		tv_is_have_update = (TextView) findViewById(R.id.tv_is_have_update);
		about_us = (RelativeLayout) findViewById(R.id.about_us);
		geng_new = (RelativeLayout) findViewById(R.id.geng_xin);
		try {
			String cacheSie = DataCleanManager.getTotalCacheSize(SetActivity.this);
			// A "0K" cache is shown as an empty label.
			if (cacheSie.equals("0K")) {
				cacheSize_tv.setText("");
			} else {
				cacheSize_tv.setText(cacheSie);
			}

		} catch (Exception e) {
			e.printStackTrace();
			cacheSize_tv.setText("");

		}
		rl_upload = (RelativeLayout) findViewById(R.id.rl_upload);
		top_center = (TextView) findViewById(R.id.top_center);
		top_left = (ImageView) findViewById(R.id.top_left);
		top_center.setText("设置");

		top_left.setOnClickListener(this);
		findViewById(R.id.textView_kefu_dianhua).setOnClickListener(this);
		rl_upload.setOnClickListener(this);
		cacheSize_rl.setOnClickListener(this);
		out_btn.setOnClickListener(this);
		about_us.setOnClickListener(this);
		geng_new.setOnClickListener(this);
		findViewById(R.id.relativeLayout_pingfen).setOnClickListener(this);
		findViewById(R.id.relativeLayout_fankui).setOnClickListener(this);
		findViewById(R.id.relativeLayout_shuoming).setOnClickListener(this);
		// Shows the stored flag at once. getPayAutoStatues may change it later.
		if (Tools.getBoolean(this, IS_AUTO)) {
			toggleButton.setChecked(true);

		} else {
			toggleButton.setChecked(false);
		}

		toggleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When onClick runs, the toggle already shows the state the user just tapped to.
				// That state is sent as type 1 or 0.
				boolean type = toggleButton.isChecked();
				int iType = 0;

				if (type == true) {
					iType = 1;
				} else if (type == false) {
					iType = 0;
				}

				RequestParams params = new RequestParams();

				params.put("memberId", Tools.getString(SetActivity.this, "id"));
				params.put("type", iType);

				HttpUrlUtils.doPayAuto(SetActivity.this, "payAuto", params, new HttpReqListener() {

					@Override
					public void onFail(Object invoker, String message) {
						CustomToast.showToast(SetActivity.this, message);

						// This message also clears the stored flag, so the reset below leaves the
						// toggle off.
						if ("未开启自动支付".equals(message)) {
							Tools.saveBoolean(SetActivity.this, IS_AUTO, false);
						}
						// The change was not accepted: the toggle shows the stored flag again.
						toggleButton.setChecked(Tools.getBoolean(SetActivity.this, IS_AUTO));
						
					}

					@Override
					public void onSucces(Object invoker, String result) {
						DataStringModel dataModel;

						dataModel = JsonUtils.shareJsonUtils().parseJson2Obj(result, DataStringModel.class);
						String data = dataModel.getData();

						// Only a "1" or "0" reply updates the stored flag. The toggle keeps the
						// tapped state either way.
						if ("1".equals(data)) {
							Tools.saveBoolean(SetActivity.this, IS_AUTO, true);
						} else if ("0".equals(data)) {
							Tools.saveBoolean(SetActivity.this, IS_AUTO, false);
						}

						CustomToast.showToast(SetActivity.this, dataModel.getMsg());
					}
				});
			}
		});

		// The insertion order of pkgs sets the popup order, after the filter in jupm_app_markert.
		data_list = new ArrayList<Map<String, Object>>();
		pkgs.add("com.hiapk.marketpho");
		pkgs.add("com.qihoo.appstore");
		pkgs.add("com.tencent.Android.qqdownloader");
		pkgs.add("应用内更新");
		pkgs.add("com.huawei.appmarket");
		pkgs.add("com.baidu.appsearch");

	}

	/**
	 * Asks for confirmation. Only the confirm button starts the download, through
	 * ProgressDialog().
	 */
	public void isUpdate() {
		new AlertDialog(this).builder().setTitle("提示").setMsg("确定更新版本！").setPositiveButton("确认", new OnClickListener() {
			@Override
			public void onClick(View v) {
				ProgressDialog();
			}
		}).setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show();
	}

	public void isUpload() {
		// 友盟检查更新配置
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// Auto popup is off, so the library's result only sets the version label through the
		// listener below. onDestroy removes the listener.
		UmengUpdateAgent.update(getApplicationContext());
		// 友盟检查更新监听
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// NoneWifi and Timeout show the same text as No. Any other status leaves the label
				// unchanged.
				switch (updateStatus) {
				case UpdateStatus.Yes:
					tv_visoncode.setText("可更新至" + updateInfo.version);
					break;
				case UpdateStatus.No:
					tv_visoncode.setText("当前已是最新版");
					break;
				case UpdateStatus.NoneWifi:
					tv_visoncode.setText("当前已是最新版");
					break;
				case UpdateStatus.Timeout:
					tv_visoncode.setText("当前已是最新版");
					break;
				}
			}
		});
	}

	/**
	 * 选择应用市场更新
	 */
	public void jupm_app_markert() {
		// Keeps only the installed stores from pkgs and appends the in-app sentinel last. It then
		// refills data_list and shows the popup.
		if (isHavePakge != null) {
			isHavePakge.clear();
		}
		isHavePakge = MarketUtils.filterInstalledPkgs(this, pkgs);
		isHavePakge.add("应用内更新");

		getData();
		showPicWindow();

	}

	/**
	 * 检查版本更新
	 */
	public void mChecVersion() {
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		mAppDatils = updateModel.getData();
		// Example: server version_number 12 against installed versionCode 11 shows the "has
		// update" text; 11 against 11 shows the plain label.
		if (mAppDatils.getVersion_number() > versionCode) {
			tv_is_have_update.setText("软件有更新");
		} else {
			tv_is_have_update.setText("更新版本");

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textView_kefu_dianhua:
			Tools.showDialogForCallKeFu(this);
			break;
		case R.id.out_btn:// 退出
			new AlertDialog(this).builder().setTitle("提示").setMsg("确定退出吗?").setPositiveButton("", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logout clears stored data and binds an empty alias. It then opens the login
					// screen and calls ExitApplication's exitActivity.
					Tools.clear(getApplicationContext());//清除所有
					setTagAndAsia("");//解绑别名
					Intent intent = new Intent(SetActivity.this, LoginActivity.class);
					startActivity(intent);
					ExitApplication.getInstanse().exitActivity();
				}
			}).setNegativeButton("", new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
			break;
		case R.id.rl_upload:// 更新
			// Unlike isUpload, this turns the library's own popup on and forces a check.
			UmengUpdateAgent.setUpdateAutoPopup(true);
			UmengUpdateAgent.forceUpdate(getApplicationContext());
			break;
		case R.id.cacheSize_rl:// 清除缓存
			new AlertDialog(this).builder().setTitle("提示").setMsg("是否确定清除缓存?").setPositiveButton("", new OnClickListener() {
				@Override
				public void onClick(View v) {
					DataCleanManager.clearAllCache(SetActivity.this);
					cacheSize_tv.setText("");
				}
			}).setNegativeButton("", new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
			break;
		case R.id.relativeLayout_fankui:// 意见反馈
			startActivity(new Intent(this, FeedBackInfoActivity.class));
			break;
		case R.id.relativeLayout_pingfen:// 给个评分
			Tools.toAsses(this, getPackageName());
			break;
		case R.id.relativeLayout_shuoming:// 购买说明
			startActivity(new Intent(this, AgreementActivity.class));
			break;

		case R.id.about_us:// 关于我们
			startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
			break;
		case R.id.geng_xin:// 更新版本

			try {
				versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			} catch (NameNotFoundException e) {

				e.printStackTrace();
			}
			// No server reply yet, or a failed one, is treated as up to date.
			if (null == updateModel) {
				new AlertDialog(SetActivity.this).builder().setMsg("当前已经是最新版本！").show();
				return;
			}
			mAppDatils = updateModel.getData();
			// The store picker appears only when the server version is strictly higher. Equal
			// versions show the up-to-date dialog.
			if (mAppDatils.getVersion_number() > versionCode) {
				jupm_app_markert();
			} else {
				new AlertDialog(this).builder().setMsg("当前已经是最新版本！").show();
			}
			break;
		case R.id.top_left:
			// Gives the caller the same RESULT_OK as the back key.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ExitApplication.getInstanse().addActivity(this);
		initView();
		// Both calls need the views from initView, so initView must run first. getNewVisonCode
		// below runs whatever the connection state.
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			isUpload();
			getPayAutoStatues();

		} else {
			Tools.duoDianJiShiJianToast(getApplicationContext(), "请连接网络");
		}
		getNewVisonCode();//获取软件手动更新

		Tools.getString(getApplicationContext(), "resultString");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The update listener is global and holds this screen's views.
		UmengUpdateAgent.setUpdateListener(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back always returns RESULT_OK and finishes. Other keys get default handling.
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends the alias with the single tag "id" to JPush. Logout passes an empty alias.
	 */
	public void setTagAndAsia(final String alias){
		Set<String> tags=new HashSet<String>();
		tags.add("id");
		JPushInterface.setAliasAndTags(getApplicationContext(), alias, tags, new TagAliasCallback() {

			@Override
			public void gotResult(int responseCode, String resultAlias, Set<String> resultTags) {
				//responseCode==6002 超时
					if (6002==responseCode) {
						// A 6002 response resends the same alias. Every other code is ignored.
						setTagAndAsia(alias);
					}
				}
		});
	
	}

}
