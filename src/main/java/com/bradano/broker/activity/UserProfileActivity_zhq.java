/*
 * Shows and edits the signed-in manager's profile: on create it fetches the profile over Volley
 * with the stored session id, parses the "msg" object into a Userinfo and fills the labels and
 * avatar. Row taps open edit dialogs or other screens, and each edit is held in a pending field
 * (nameNew, sexChose, shop_id, headPath) instead of being sent right away. An avatar change chains
 * three activity results: pick or capture, then a square crop, then the cropped bitmap is written
 * to external storage and its path is kept in headPath. Save fills any unset pending field from
 * the loaded Userinfo and posts everything, plus the avatar file when present, as multipart on a
 * worker thread whose reply returns through a main-thread Handler.
 */
package com.bradano.broker.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bradano.broker.R;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.base.BaseApplication;
import com.bradano.broker.bean.Userinfo;
import com.bradano.broker.helper.StringRequest;
import com.bradano.broker.helper.SystemHelper;
import com.bradano.broker.utils.AppConfig;
import com.bradano.broker.utils.HttpUtil;
import com.bradano.broker.utils.MyLog;
import com.bradano.broker.utils.ShareUtil;
import com.bradano.broker.widget.CircleImageView;
import com.bradano.broker.widget.ModitySelectDialog;
import com.bradano.broker.widget.ModityTextDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserProfileActivity_zhq extends BaseActivtiy {
	@ViewInject(R.id.title_center)
	TextView title;
	@ViewInject(R.id.title_left)
	LinearLayout title_left;
	@ViewInject(R.id.user_profile_name)
	private TextView user_profile_name;
	@ViewInject(R.id.user_profile_sex)
	private TextView user_profile_sex;
	@ViewInject(R.id.user_profile_phone)
	private TextView user_profile_phone;
	@ViewInject(R.id.user_profile_bind_shop_tv)
	private TextView user_profile_bind_shop_tv;
	@ViewInject(R.id.user_profile_icon)
	private CircleImageView userIcon;

	/**
	 * Supplies the session id that every request reads when it is built or sent.
	 */
	private ShareUtil shareUtil;

	private ModitySelectDialog SelectDialog;

	private BaseApplication application;
	@ViewInject(R.id.user_profile_bind_shop)
	private FrameLayout bind_shop_layout;

	@ViewInject(R.id.user_profile_name_layout)
	private LinearLayout user_profile_name_layout;
	@ViewInject(R.id.user_profile_sex_layout)
	private FrameLayout user_profile_sex_layout;
	@ViewInject(R.id.user_profile_phone_layout)
	private LinearLayout user_profile_phone_layout;
	@ViewInject(R.id.user_profile_change_password)
	private FrameLayout user_profile_change_password;


	/**
	 * Loading dialog shared by loadData, Updata and uplodaPhoto; each call replaces the reference,
	 * and the callbacks dismiss whatever it points to at that moment.
	 */
	private Dialog dialog;
	/**
	 * Stays null until the profile response parses; save refuses to run while it is null.
	 */
	private Userinfo userinfo;
	private String TAG = "UserProfile";

	/**
	 * The camera intent writes to this name in the public DCIM folder, and the CAMERA_REQUEST_CODE
	 * result reads the same path back.
	 */
	private static String IMAGE_FILE_NAME = "Face.jpg";
	/**
	 * Indexes 0 and 1 here match the which cases 0 and 1 in showDialog.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照"};
	/* 请求码 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * Request code for the crop step; its result carries the cropped bitmap.
	 */
	private static final int RESULT_REQUEST_CODE = 2;
	String imgPath;
	private String smallImagePath;//图片路径
	Bitmap image;

	/**
	 * Pending edits, where null means unchanged; the back button treats all four being empty as
	 * nothing to lose.
	 */
	private String sexChose = null;
	private String nameNew = null;
	private String headPath = null;
	private String shop_id = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// Runs after init because init sets the layout, injects the views and creates shareUtil,
		// all of which loadData and its callbacks use.
		loadData();

	}

	@Override
	public void init() {
		this.setContentView(R.layout.activity_user_profile_zhq);
		application = (BaseApplication) getApplicationContext();
		shareUtil=new ShareUtil(this);
		// Injection has to follow setContentView so the annotated fields can find their views;
		// title is used on the next line.
		ViewUtils.inject(this);
		title.setText("个人资料");
	}

	@Override
	public void loadData() {
		dialog = loadingDialog(this, "加载中");
		dialog.show();
		String url = "https://api.broker.example/index.php?m=Api&a=managerInfo&sess_id="+shareUtil.GetContent(AppConfig.SessId);
		MyLog.logUrl("个人中心：" + url);
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						// Parsing happens only when check_response accepts the body, but the
						// loading dialog is dismissed in both cases.
						if (LoginActivity_zhq.check_response(UserProfileActivity_zhq.this, arg0)){
							init_view(arg0);
						}
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						showToast(UserProfileActivity_zhq.this,AppConfig.NET_Error);
						dialog.dismiss();
					}
				});
		// The request is queued under the TAG tag through the application's shared queue.
		application.addToRequestQueue(stringRequest, TAG);
	}

	private void init_view(String arg0) {

		// Expects a top-level "msg" member that is a JSON object; Gson throws from getAsJsonObject
		// if it is anything else.
		JsonObject jsonObject = new JsonParser().parse(arg0).getAsJsonObject()
				.get("msg").getAsJsonObject();
		userinfo = new Gson().fromJson(jsonObject.toString(), Userinfo.class);
		user_profile_name.setText(userinfo.getName());
		// Only the string "0" selects the first label; any other value, null included, selects the
		// second.
		if (userinfo.getSex() != null && userinfo.getSex().equals("0")) {
			user_profile_sex.setText("女");
		} else {
			user_profile_sex.setText("男");
		}
		user_profile_phone.setText(userinfo.getUsername());
		user_profile_bind_shop_tv.setText(userinfo.getShop_name());
		// head_thumb is a relative path appended to the host to form the image URL.
		if (userinfo.getHead_thumb()!=null) {

			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage("https://api.broker.example/"+userinfo.getHead_thumb(),userIcon);

		}

	}

	@OnClick({ R.id.user_profile_icon, R.id.user_profile_name_layout,
			R.id.user_profile_sex_layout, R.id.user_profile_phone_layout,
			R.id.user_profile_change_password, R.id.user_profile_save,R.id.user_profile_bind_shop,R.id.title_left})
	public void click(View v) {
		switch (v.getId()) {
			case R.id.user_profile_name_layout:
				// The dialog is prefilled with the current label text; on confirm both the label
				// and nameNew take the new value.
				textDialog = new ModityTextDialog(this, new ModityTextDialog.ModityTextListener() {
					@Override
					public void onClick(String data) {
						user_profile_name.setText(data);
						nameNew=data;
						textDialog.dismiss();
					}
				},"请输入姓名",user_profile_name.getText().toString().trim());
				textDialog.show();
				break;

			case R.id.user_profile_sex_layout:
				// The dialog always opens with "0" as its initial value; a result of "0" stores
				// sexChose "0" and any other result stores "1".
				SelectDialog = new ModitySelectDialog(this, new ModitySelectDialog.ModitySelectListener() {
					@Override
					public void onClick(String data) {
						if (data.equals("0")){
							user_profile_sex.setText("女");
							sexChose="0";
						}else {
							user_profile_sex.setText(" 男");
							sexChose="1";
						}
						SelectDialog.dismiss();
					}
				},"修改姓别","0");
				SelectDialog.show();
				break;

			case R.id.user_profile_phone_layout:
				startActivity(new Intent(this, ChangePhoneActivity_zhq.class));
				break;

			case R.id.user_profile_change_password:
				startActivity(new Intent(this, ChangePsdActivity.class));
				break;

			case R.id.user_profile_bind_shop:
				// The shop picker's reply is handled at the end of onActivityResult, keyed on
				// resultCode.
				startActivityForResult(new Intent(this,
						BindActivity_zhq.class), AppConfig.REQUEST_BandShop);

				break;
			case R.id.user_profile_save:
				if (userinfo == null) {// 资料未加载成功
					showToast(this, AppConfig.NET_Error);
					break;
				}
				// The name is re-read from the label so that an unchanged name is still sent.
				nameNew=user_profile_name.getText().toString();
				// Unset fields fall back to the loaded profile, e.g. after only a name edit
				// sexChose is null and takes userinfo.getSex(), so the server gets the current sex
				// back.
				if (TextUtils.isEmpty(sexChose)){
					sexChose=userinfo.getSex();
				}
				if (TextUtils.isEmpty(shop_id)){
					shop_id=userinfo.getShop_id();
				}
				// Save always goes through the multipart upload, with or without a new avatar.
				uplodaPhoto();
				break;
			case R.id.user_profile_icon:
				showDialog(v);
				break;
			case R.id.title_left:
				// Leaves at once only when no pending field is set; a single name edit makes
				// nameNew non-empty and brings up the confirmation instead.
				if (TextUtils.isEmpty(headPath)&&TextUtils.isEmpty(nameNew)&&TextUtils.isEmpty(sexChose)&&TextUtils.isEmpty(shop_id)){
					finish();
				}else {
					Chosedialog(this);
				}
				break;
		}

	}

	ModityTextDialog textDialog;

	/**
	 * The positive button closes the screen and drops the pending edits; the negative button only
	 * closes the prompt.
	 */
	private void Chosedialog(Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("放弃修改？");
		builder.setTitle("修改未保存");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}


	/**
	 * Form-encoded POST of the same fields as uplodaPhoto; getParams is called when Volley sends
	 * the request, so it reads the pending fields at send time.
	 */
	private void Updata() {
		String url = "https://api.broker.example/index.php?m=Api&a=updateManagerInfo";

		MyLog.logUrl(url);
		dialog = loadingDialog(this,"请稍后...");
		dialog.show();
		StringRequest stringRequest=new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						if (LoginActivity_zhq.check_response(UserProfileActivity_zhq.this, response)) {
							String msg = new JsonParser()
									.parse(response).getAsJsonObject().get("msg")
									.getAsString();
							showToast(UserProfileActivity_zhq.this, msg);
							// The result code tells the calling screen that the profile changed,
							// and the activity then closes.
							setResult(AppConfig.REQUEST_UPDATA_UserInfo);
							finish();
						}
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MyLog.logError("" + error);
				showToast(UserProfileActivity_zhq.this, AppConfig.NET_Error);
				dialog.dismiss();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
				map.put("name", nameNew);
				map.put("shop_id", shop_id);
				map.put("sex", sexChose);
				// Here "head" carries the local file path as text, not the image bytes.
				if (headPath != null) {
					map.put("head", headPath);
				}

				for (Map.Entry<String, String> entry : map.entrySet()) {
					// 不输出会话 id
					String value = "sess_id".equals(entry.getKey()) ? "***" : entry.getValue();
					System.out.println("key:" + entry.getKey() + "  value:"
							+ value);
				}

				return map;
			}
		};


		application.addToRequestQueue(stringRequest,TAG);
	}

	private void showDialog(final View view) {

		new AlertDialog.Builder(this).setTitle("上传图片")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								// Option 0 opens the gallery picker; its result arrives under
								// IMAGE_REQUEST_CODE.
								Intent picture = new Intent(
										Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(picture, IMAGE_REQUEST_CODE);
								break;
							case 1:
								Intent intentFromCapture = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);

								// EXTRA_OUTPUT is set only when storage is present, so that the
								// camera writes to the same DCIM file that the camera result later
								// reads.
								if (SystemHelper.hasSdcard()) {
									File path = Environment
											.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
									File file = new File(path, IMAGE_FILE_NAME);
									Log.i("doPostFilesWithText", "doPostFilesWithText++==" + path);
									intentFromCapture.putExtra(
											MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(file));
								}

								startActivityForResult(intentFromCapture,
										CAMERA_REQUEST_CODE);
								break;
							case 2:
								((ImageView) view).setImageBitmap(null);
								break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancel from any of the three image steps skips the whole switch.
		if (resultCode != RESULT_CANCELED)
			switch (requestCode) {

				case IMAGE_REQUEST_CODE:

					Uri uri = data.getData();
					String scheme = uri.getScheme();
					imgPath = uri.getPath();


				// A file URI gives the path directly, while a content URI is resolved through the
				// MediaStore DATA column.
				if (scheme.equalsIgnoreCase("file")) {

					imgPath = uri.getPath();
					File file = new File(imgPath);
					// The picked file is decoded downsampled into image, while the crop is started
					// on the picked URI itself.
					image = decodeFile(file);

					startPhotoZoom(data.getData());
				} else if (scheme.equalsIgnoreCase("content")) {
					ContentResolver resolver = getContentResolver();
					Cursor cursor = resolver.query(uri, null, null, null, null);

					cursor.moveToFirst();
					imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)); // 取出文件路径
					Log.i("imgPath", "imgPath22222" + imgPath);
					File file = new File(imgPath);
					cursor.close();
					image = decodeFile(file);
					startPhotoZoom(data.getData());
				}


				break;

				case CAMERA_REQUEST_CODE:
					if (SystemHelper.hasSdcard()) {
						File path = Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
						File tempFile = new File(path, IMAGE_FILE_NAME);
						Uri uri2 = Uri.fromFile(tempFile);
						imgPath = uri2.getPath();
						Log.i("imgPath", "imgPath2222233333" + imgPath);
						File file = new File(imgPath);
						image = decodeFile(file);
						// Crops the same DCIM file that the capture intent was told to write.
						startPhotoZoom(Uri.fromFile(tempFile));
					} else {
						Toast.makeText(UserProfileActivity_zhq.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
					}
					break;

				case RESULT_REQUEST_CODE:
					// The crop was asked for return-data, so the bitmap comes in the result's
					// extras.
					if (data != null) {
						getImageToView(data);
					}
					break;
			}
		super.onActivityResult(requestCode, resultCode, data);

		// The shop picker is recognised by its result code rather than the request code; its
		// "name" extra updates the label and its "shop_id" extra becomes the pending shop.
		if (resultCode==AppConfig.REQUEST_BandShop){
			user_profile_bind_shop_tv.setText(data.getStringExtra("name"));
			shop_id=data.getStringExtra("shop_id");
		}
	}

	/**
	 * Decodes in two passes: the first reads only the bounds, and the second decodes with a
	 * power-of-two inSampleSize that keeps both sides at 300 or more. For 2400x1800 the loop goes
	 * to 1200x900 (scale 2), then 600x450 (scale 4), and stops because 225 < 300, so the image
	 * decodes at about 600x450. On IOException it returns null.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			//你想缩放的图片的大小

			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			while (true) {
				if (width_tmp / 2 < 300|| height_tmp / 2 < 300) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream fis1 = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis1, null, o2);
			fis1.close();

		}catch (IOException e) {
			e.printStackTrace();
		}

		System.out.println("缩率后" + b);
		return b;

	}//压缩图片



	/**
	 * Asks the system crop activity for a 1:1 selection scaled to 340x340 and returned inline as a
	 * bitmap; the result comes back under RESULT_REQUEST_CODE.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// 输出图片的宽高
		intent.putExtra("outputX", 340);
		intent.putExtra("outputY", 340);

		intent.putExtra("return-data", true);

		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * Shows the cropped bitmap on the avatar, writes it as a JPEG at quality 80 into external
	 * storage, and records that file's path in headPath for the next save.
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();

		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(getResources(), photo);


			userIcon.setImageDrawable(drawable);

			File myCaptureFile = new File(
					Environment.getExternalStorageDirectory(), "/FangWangWang/headicon.jpg");
			try {
				FileOutputStream out = new FileOutputStream(myCaptureFile);
				photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.flush();
				out.close();
				Log.i("reults", "已经保存");
			}catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			Log.i("json", "imgPath: " + imgPath);
			Log.i("json", "smallImagePath:" + smallImagePath);
			Log.i("myCaptureFile", "myCaptureFile:" + myCaptureFile.getPath());

			headPath=myCaptureFile.getPath();

		}
	}




	/**
	 * The network call runs on a new thread, so the pending fields are read when the thread runs;
	 * the avatar is attached as the "head" file only when headPath is set.
	 */
	private void uplodaPhoto(){

		dialog=loadingDialog(this,"请稍后...");
		dialog.show();
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "https://api.broker.example/index.php?m=Api&a=updateManagerInfo";
				HttpUtil httpUtil = new HttpUtil();
				List<NameValuePair> params = new ArrayList<>();
				Map<String, File> files = new HashMap<>();

				if (headPath!=null) {
					files.put("head", new File(headPath));
				}
				params.add(new BasicNameValuePair("sex", sexChose));
				params.add(new BasicNameValuePair("name",  nameNew));
				params.add(new BasicNameValuePair("shop_id",  shop_id));
				params.add(new BasicNameValuePair("sess_id", shareUtil.GetContent(AppConfig.SessId)));
				String response = httpUtil.doPostfilesWithText(url, params, files);
				MyLog.logResponse("yonghu"+ response);
				// A non-null body is posted as what 1 with the body in obj; a null body is posted
				// as what 0.
				if (response != null) {
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = response;
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(0);
				}
				MyLog.logResponse(response);
			}
		});
		thread.start();
	}

	/**
	 * Built during the activity's construction on the main thread, so handleMessage runs there and
	 * can touch views and the dialog.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// For what 1, an accepted response shows the server's "msg" string, sets the update
			// result code and closes the activity; the dialog is dismissed either way.
			if (msg.what == 1) {
				String response = (String) msg.obj;
					if (LoginActivity_zhq.check_response(UserProfileActivity_zhq.this, response)){
						String msgstr = new JsonParser()
								.parse(response).getAsJsonObject().get("msg")
								.getAsString();
						showToast(UserProfileActivity_zhq.this, msgstr);
						setResult(AppConfig.REQUEST_UPDATA_UserInfo);
						finish();
					}
				dialog.dismiss();

			} else {// 上传失败
				showToast(UserProfileActivity_zhq.this, AppConfig.NET_Error);
				dialog.dismiss();
			}
		}
	};


}
