/*
 * Collects a classified post, sends it to the forum's new-thread endpoint, and closes on success.
 * The post has a title, details, contact fields, three spinner choices and an optional picture.
 * getIntentData must run before initSpinner because the category spinner is built from the
 * LifeBean passed in the intent. The spinner listeners turn each visible label into a server code
 * and store it in a field. onActivityResult fills mBitmap from the camera or the gallery, and
 * sendGetBase64 turns it into the "pic" parameter at submit time. The server's "code" value
 * decides between a success toast with finish and an activation warning.
 */
package com.belvaren.ui.fragments.life;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.ui.activity.MBaseActivity;
import com.belvaren.utils.CipherUtils;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LifeReleaseCardActivity extends MBaseActivity {

	@ViewInject(R.id.release_comment_back)
	private LinearLayout mBack;

	@ViewInject(R.id.release_comment_title)
	private TextView mTextViewTitle;

	@ViewInject(R.id.release_comment_cam)
	private ImageView mImageViewCam;
	@ViewInject(R.id.release_comment_img)
	private ImageView mImageViewImg;
	@ViewInject(R.id.release_comment_bq)
	private ImageView mImageViewBq;

	@ViewInject(R.id.release_comment_comfirm)
	private Button mButtonComfirm;

	@ViewInject(R.id.release_card_edittext_comment_id)
	private EditText mEditTextComment;

	@ViewInject(R.id.release_card_edittext_title_id)
	private EditText mEditTextTitle;

	@ViewInject(R.id.life_et_comment)
	EditText life_et_comment;

	@ViewInject(R.id.life_et_email)
	EditText life_et_email;

	@ViewInject(R.id.life_et_phone)
	EditText life_et_phone;

	@ViewInject(R.id.life_et_qq)
	EditText life_et_qq;

	@ViewInject(R.id.release_comment_back_img)
	private ImageView mImageViewBack;

	@ViewInject(R.id.form_title_personal_root)
	private RelativeLayout mTitleRoot;

	/**
	 * Taken from the stored user in getIntentData, so a logged-in user is required before this
	 * screen opens.
	 */
	private String uid;
	/**
	 * Read from the "lifeBean" extra. Only its first data entry's types map is used, to fill the
	 * category spinner.
	 */
	private LifeBean lifeBean;
	private String fid;
	private Spinner spinner1;
	private Spinner spinner2;
	private Spinner spinner3;
	/**
	 * Maps expiry labels to a duration in seconds, which is the label's day count times 86400. For
	 * example, 3 days gives 3 * 86400 = 259200. A month counts as 30 days and a year as 360.
	 */
	private HashMap<String, String> map1;
	/**
	 * Maps area labels to the codes 1 to 11 in the same order as strArea.
	 */
	private HashMap<String, String> map2;
	/**
	 * Inverse of the bean's types map, from label back to type id. It is used to send sortid for
	 * the chosen label.
	 */
	private Map<String, String> map3;
	private final int IMAGE_CODE = 101; // 这里的IMAGE_CODE是自己任意定义的
	private final int CAPTURE_CODE = 100;
	/**
	 * Each of these three values is set only by its spinner listener. A spinner normally reports
	 * its initial selection after layout, so the first entry's code is usually present even if the
	 * user changes nothing.
	 */
	private String lifeTime;
	private String sortId;
	private String lifeArea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_release_card_main_layout);
		x.view().inject(this);

		// Must come before initSpinner, which dereferences lifeBean.
		getIntentData();
		initSpinner();
	}

	private void initSpinner() {
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner2 = (Spinner) findViewById(R.id.spinner2);
		spinner3 = (Spinner) findViewById(R.id.spinner3);

		String[] strTime1 = {"3天", "5天", "7天", "一个月", "三个月", "半年", "一年"};
		map1 = new HashMap<String, String>();
		map1.put("3天", "259200");
		map1.put("5天", "432000");
		map1.put("7天", "604800");
		map1.put("一个月", "2592000");
		map1.put("三个月", "7776000");
		map1.put("半年", "15552000");
		map1.put("一年", "31104000");

		String[] strArea = {"椒江区", "黄岩区", "路桥区", "经济开发区", "温岭市", "天台县",
				"临海市", "仙居", "三门县", "玉环", "其他"};
		map2 = new HashMap<String, String>();
		map2.put("椒江区", "1");
		map2.put("黄岩区", "2");
		map2.put("路桥区", "3");
		map2.put("经济开发区", "4");
		map2.put("温岭市", "5");
		map2.put("天台县", "6");
		map2.put("临海市", "7");
		map2.put("仙居", "8");
		map2.put("三门县", "9");
		map2.put("玉环", "10");
		map2.put("其他", "11");

		List<String> list = new ArrayList<String>();
		map3 = new HashMap<String, String>();
		// Iterates the type ids in keySet order. The label goes into the spinner list, and label
		// to id goes into map3. If two ids share a label, the list shows the label twice but map3
		// keeps only the id seen last.
		for (String str : lifeBean.data.get(0).types.keySet()) {// 返回此映射中所包含的键的 set 视图。
			map3.put(lifeBean.data.get(0).types.get(str), str);
			list.add(lifeBean.data.get(0).types.get(str));
		}
		ArrayAdapter adapter3 = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, list);
		// 将可选内容与ArrayAdapter连接起来
		ArrayAdapter adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, strTime1);
		ArrayAdapter adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, strArea);

		spinner1.setAdapter(adapter1);
		spinner2.setAdapter(adapter2);
		spinner3.setAdapter(adapter3);

		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				Spinner spinner = (Spinner) parent;
				String str = (String) spinner.getItemAtPosition(position);
				// The item is the label string from the adapter, so the lookup yields the seconds
				// value, such as "7天" giving 604800.
				lifeTime = map1.get(str);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Toast.makeText(LifeReleaseCardActivity.this
						.getApplicationContext(), "没有改变的处理", Toast.LENGTH_LONG).show();
			}
		});

		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				Spinner spinner = (Spinner) parent;
				String str = (String) spinner.getItemAtPosition(position);
				lifeArea = map2.get(str);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Toast.makeText(LifeReleaseCardActivity.this
						.getApplicationContext(), "没有改变的处理", Toast.LENGTH_LONG).show();
			}
		});

		spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				Spinner spinner = (Spinner) parent;
				String str = (String) spinner.getItemAtPosition(position);
				sortId = map3.get(str);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Toast.makeText(LifeReleaseCardActivity.this
						.getApplicationContext(), "没有改变的处理", Toast.LENGTH_LONG).show();
			}
		});

	}

	private void getIntentData() {

		// Throws if no user is stored, because getUser() is dereferenced directly.
		uid = spu.getUser().getUid();
		Bundle extras = getIntent().getExtras();
		// Without extras, lifeBean stays null and initSpinner fails on it.
		if (extras != null) {
			lifeBean = (LifeBean) extras.getSerializable("lifeBean");
			fid = extras.getString("fid");
		}

	}

	@Event(value = {R.id.release_comment_back, R.id.release_comment_cam, R.id.release_comment_bq, R.id.release_comment_comfirm})
	private void onClick(View v) {
		switch (v.getId()) {
			case R.id.release_comment_back:
				finish();
				break;
			case R.id.release_comment_cam:
				showFhotoAndImage();
				break;
			case R.id.release_comment_bq:

				break;
			case R.id.release_comment_comfirm:// 确定
				String message = mEditTextComment.getText().toString();// message
				String subject = mEditTextTitle.getText().toString();// subject
				String lifeComment = life_et_comment.getText().toString();
				String lifeEmail = life_et_email.getText().toString();
				String lifePhone = life_et_phone.getText().toString();
				String lifeQQ = life_et_qq.getText().toString();

				// Only the details and the title are required. The email, phone and QQ fields may
				// be sent empty.
				if (TextUtils.isEmpty(lifeComment)) {
					TUtils.toast("详细信息不能为空");
					return;
				}
				if (TextUtils.isEmpty(subject)) {
					TUtils.toast("标题内容不能为空");
					return;
				}
				// Returns an empty string when no picture was chosen, so "pic" is always present
				// in the request.
				String pic = sendGetBase64();
				childInit(pic, sortId, lifeTime, lifeArea, lifeEmail, lifePhone, lifeQQ, lifeComment, fid, uid,
						message, subject);
				break;
			default:
				break;
		}
	}

	private void childInit(String pic, String sortId, String lifeTime, String lifeArea,
						   String lifeEmail, String lifePhone, String lifeQQ, String lifeComment, String fid, String uid, String message,
						   String subject) {
		// Body field names are the server's own keys. Here "xiangxi" carries the details,
		// "typeexpiration" the seconds value, "sortid" the category id and "diqu" the area code.
		RequestParams params = new RequestParams();
		params.addBodyParameter("pic", pic);
		params.addBodyParameter("fid", fid);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("subject", subject);
		params.addBodyParameter("xiangxi", lifeComment);
		params.addBodyParameter("email", lifeEmail);
		params.addBodyParameter("tel", lifePhone);
		params.addBodyParameter("qq", lifeQQ);
		params.addBodyParameter("typeexpiration", lifeTime);
		params.addBodyParameter("sortid", sortId);
		params.addBodyParameter("diqu", lifeArea);
		LogUtil.i("fid--->" + fid + "     uid--->" + uid + "   message-->" + message + "   subject--->"
				+ subject + "   lifeComment-->" + lifeComment + "    lifeEmail-->" + lifeEmail + "  lifePhone---> " + lifePhone + "   lifeQQ--->" + lifeQQ + "   lifeTime-->" + lifeTime + "  sortId-->" + sortId + "  lifeArea--->" + lifeArea);

		// A fresh HttpUtils is created here for this one request.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST,
				"https://sort.example/appapi/t_forum_newthread.php?action=newthread", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						LogUtil.i(result);
						System.out.println(result);
						processData(result);
					}

					@Override
					public void onFailure(String msg) {
					}
				});
	}

	protected void processData(String str) {
		try {
			JSONObject jsonObject = JSONObject.parseObject(str);
			// getIntValue yields 0 when "code" is absent, so such a response falls into the
			// activation-warning branch.
			int code = jsonObject.getIntValue("code");
			// Only 20000 counts as success and closes the form. Every other code shows the same
			// activation message.
			if (20000 == code) {
				TUtils.toast("发贴成功");
				finish();
			} else {
				TUtils.toast("用户未激活,请到官网激活");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showFhotoAndImage() {
		final String[] longinType = {"相机", "相册"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("操作").setIcon(R.drawable.ic_launcher)
				.setItems(longinType, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						switch (which) {
							// Index 0 is the camera and 1 is the gallery, matching the order of
							// longinType.
							case 0:
								// No output file is supplied, so the camera app returns only a
								// small bitmap in the "data" extra.
								intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								startActivityForResult(intent, CAPTURE_CODE);
								break;
							case 1:
								intent = new Intent("android.intent.action.GET_CONTENT");
								intent.setType("image/*");
								startActivityForResult(intent, IMAGE_CODE);
								break;

							default:
								break;
						}
					}

				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results return early and leave the current picture unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}

		// 选择本地的时候
		try {
			if (requestCode == IMAGE_CODE) {
				Uri uri = data.getData();
				if (uri != null) {
					// Resolves the content Uri to a file path through the MediaStore DATA column,
					// then decodes that file directly.
					String[] filePathColumn = {MediaStore.Images.Media.DATA};
					Cursor cursor = managedQuery(uri, filePathColumn, null,
							null, null);
					int columnIndex = cursor
							.getColumnIndexOrThrow(filePathColumn[0]);
					// The path is read from the first row only.
					cursor.moveToFirst();
					Bitmap bitmap = getLoacalBitmap(cursor
							.getString(columnIndex));
					// Both branches store the image in mBitmap, which is what sendGetBase64
					// encodes on submit. A decode failure stores null, which means no picture.
					mBitmap = bitmap;
					mImageViewImg.setImageBitmap(bitmap);
					mImageViewImg.setVisibility(View.VISIBLE);
				}
			}
			// 拍照
			else if (requestCode == CAPTURE_CODE && resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bitmap = (Bitmap) extras.get("data");
					mBitmap = bitmap;
					mImageViewImg.setImageBitmap(bitmap);
					mImageViewImg.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			// Any exception in either branch, such as a missing column or a null cursor, produces
			// the format toast. The earlier picture is kept.
			e.printStackTrace();
			TUtils.toast("选择文件格式错误,图片只能jpg格式");
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			// Returns null if the file cannot be decoded as an image; a missing file also gives
			// null through the catch.
			return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * Latest picture from the camera or the gallery. A null value means no picture will be sent.
	 */
	private Bitmap mBitmap = null;

	private String sendGetBase64() {
		if (mBitmap == null) {
			return "";
		} else {
			// The chosen bitmap is encoded through CipherUtils.base64Encode at submit time, not
			// when it is selected.
			String stringBitMap = CipherUtils.base64Encode(mBitmap);
			return stringBitMap;
		}
	}

	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 50 has no effect on the output bytes.
		bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
		return baos.toByteArray();
	}

}
