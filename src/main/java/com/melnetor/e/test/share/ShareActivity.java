/*
 * Shows an invitation QR code and offers ways to share the same link. The intent extra domain_name
 * picks the link. "NewMine" uses one_url with user_code and cname; any other value uses url with
 * companyID and customer_fullName, all read from the "keys" SharedPreferences. The QR code encodes
 * the same string that the WeChat, Moments and QQ buttons share and that the copy button puts on
 * the clipboard. A long press offers to save the QR image to the gallery. onActivityResult passes
 * results to UMShareAPI so the share SDK gets its callbacks.
 */
package com.melnetor.e.test.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetor.e.R;
import com.melnetor.e.approval.activity.HMBaseActivity;
import com.melnetor.e.approval.common.HMCommon;
import com.melnetor.e.approval.common.HMPublicMethod;
import com.melnetor.e.mian.util.ShareUtils;
import com.melnetor.e.shuttle.common.TwoButtonDialog;
import com.melnetor.e.tools.ToaskUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享页面
 */

public class ShareActivity extends HMBaseActivity implements View.OnClickListener{

	ImageView qr ;  //二维码
	/**
	 * Built once when the class loads, from HMCommon.tg_or_airvue; the company id is appended
	 * after "companyid=".
	 */
	public static String url = HMCommon.tg_or_airvue+"/employee_form/zh?companyid=";  //分享的二维码的url
	public static String one_url = "https://one.shareapp.example/m/list.php?tid=36&pid=";
	private String companyID;
	private String customer_fullName;
	LinearLayout wx_share,py_share,qq_share ,share_copy ;
	private TextView share_annotation,title_text_company,share_hint;
	SharedPreferences preferences;
	RelativeLayout rlback;
	private String domain_name,cname,user_code;//domain_name 标记是  分享二维码页面还是 一人企业注册分享页面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// The intent must carry extras containing domain_name, because it is later used in
		// domain_name.equals without a null check.
		domain_name = getIntent().getExtras().getString("domain_name");
		// initView must run first, since initData writes into the TextViews and ImageView that
		// initView looks up.
		initView();
		initData();
	}

	private void initData() {
		Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		Bitmap mBitmap = null ;
		// Missing keys fall back to empty strings, so the link is still built, just with empty
		// parameters.
		preferences= getSharedPreferences("keys", Context.MODE_PRIVATE);
		companyID = preferences.getString("company_id","");
		customer_fullName = preferences.getString("customer_fullName","");
		cname = preferences.getString("cname","");
		user_code = preferences.getString("user_code","");
		if(domain_name.equals("NewMine")){
			share_hint.setText("分享二维码或链接地址，邀请企业注册使用差旅e行APP，享受优质差旅服务。");
			title_text_company.setText("注册分享");
			// The content is never empty because of the fixed prefix, so a bitmap is returned
			// barring an encoding error; 222 px at ratio 0.2 makes the logo about 44 px wide.
			mBitmap = QRCodeUtil.createQRCodeBitmap(one_url + user_code + "&customer_tuijianperson=" + cname, 222, logo,0.2f);
		}else{
			share_hint.setText("将二维码分享到公司企业社群（QQ群、微信群),员工直接扫码提交申请加入！");
			title_text_company.setText("员工邀请");
			mBitmap = QRCodeUtil.createQRCodeBitmap(url + companyID + "&customer_fullname=" + customer_fullName, 222, logo,0.2f);
			share_annotation.setVisibility(View.VISIBLE);
		}
		qr.setImageBitmap(mBitmap);
		// Copied into a final local so the anonymous listener below can capture it.
		final Bitmap finalMBitmap = mBitmap;
		qr.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(ShareActivity.this,"是否保存二维码","确定","取消");
				twoButtonDialog.setSubmitListener(new TwoButtonDialog.SubmitListener() {
					@Override
					public void setSubmitListener(String type) {
						twoButtonDialog.dismiss();
						// Saving runs only when the dialog reports the type "canel"; any other
						// type just closes the dialog.
						if("canel".equals(type)) {
							saveImageToPhotos(ShareActivity.this, finalMBitmap);
						}
					}
				});
				twoButtonDialog.show(getFragmentManager(),null);
				// Returning false leaves the long click unconsumed, so the view's default
				// long-press handling can still run.
				return false;
			}
		});
	}

	public void saveImageToPhotos(Context context, Bitmap bmp){
		// The timestamp name is used for both the directory and the file, giving <external
		// storage>/<millis>.jpg/<millis>.jpg.
		String fileName = System.currentTimeMillis()+".jpg";  //获取系统时间（照片命名）
		File dirFile = new File(Environment.getExternalStorageDirectory(),fileName);   //新建目录
		if(!dirFile.exists()){      //判断目录是否存在，否则创建目录
			// The result of mkdir is not checked; if the directory is missing, the
			// FileOutputStream below throws FileNotFoundException, and the method returns with no
			// toast.
			dirFile.mkdir();
		}
		File file = new File(dirFile, fileName);
		// try-with-resources closes the stream even when compress or flush fails.
		try (FileOutputStream fos = new FileOutputStream(file)) {  //把bitmap转换成文件，new一个文件输出流，用完关闭
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);  //压缩相片，100表示最高质量
			fos.flush();  //刷新输出流
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		try{    //把文件插入到系统图库
			// Each failure path returns early, so the success toast appears only after both the
			// file write and the gallery insert succeed.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// Asks the media scanner to index the file written above.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);   //发送广播更新相册
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		context.sendBroadcast(intent);
		ToaskUtils.showToast("保存成功");
	}


	private void initView() {
		rlback = (RelativeLayout) findViewById(R.id.rlback);
		wx_share = (LinearLayout)findViewById(R.id.wx_share);  //微信
		py_share = (LinearLayout)findViewById(R.id.py_share);  //朋友圈
		qq_share = (LinearLayout)findViewById(R.id.qq_share);  //QQ
		share_copy = (LinearLayout)findViewById(R.id.share_copy);  //链接复制
		qr = (ImageView)findViewById(R.id.qr); //二维码
		share_annotation = (TextView) findViewById(R.id.share_annotation);   //首个分享二维码的说明
		title_text_company = (TextView) findViewById(R.id.title_text_company);
		share_hint=(TextView) findViewById(R.id.share_hint);
		rlback.setOnClickListener(this);
		wx_share.setOnClickListener(this);
		py_share.setOnClickListener(this);
		qq_share.setOnClickListener(this);
		share_copy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each share case first checks that the target client is installed and shows a toast if it
		// is not. It then builds the same link used for the QR code, based on domain_name.
		switch (v.getId()) {
			case R.id.rlback:
				finish();
				break;
			case R.id.wx_share: //分享到微信好友
				if(HMPublicMethod.isWeixinAvilible(this)){
					if(domain_name.equals("NewMine")){
						ShareUtils.shareWeb(this,one_url + user_code + "&customer_tuijianperson=" + cname,ShareContent.one_title, ShareContent.one_text,"",R.drawable.ic_launcher, SHARE_MEDIA.WEIXIN);
					}else{
						ShareUtils.shareWeb(this,url + companyID + "&customer_fullname=" + customer_fullName,ShareContent.title,ShareContent.text,"",R.drawable.ic_launcher, SHARE_MEDIA.WEIXIN);
					}
				}else{
					ToaskUtils.showToast("您还没有安装微信，请先安装微信客户端");
				}
				break;
			case R.id.py_share: //分享到朋友圈
				if(HMPublicMethod.isWeixinAvilible(this)) {
					if(domain_name.equals("NewMine")){
						ShareUtils.shareWeb(this,one_url + user_code + "&customer_tuijianperson=" + cname,ShareContent.one_title, ShareContent.one_text,"",R.drawable.ic_launcher, SHARE_MEDIA.WEIXIN_CIRCLE);
					}else{
						ShareUtils.shareWeb(this,url + companyID + "&customer_fullname=" + customer_fullName,ShareContent.title, ShareContent.text,"",R.drawable.ic_launcher, SHARE_MEDIA.WEIXIN_CIRCLE);
					}
				}else{
					ToaskUtils.showToast("您还没有安装微信，请先安装微信客户端");
				}
				break;
			case R.id.qq_share:  //分享到qq好友
				if(HMPublicMethod.isQQClientAvailable(this)){
					if(domain_name.equals("NewMine")){
						ShareUtils.shareWeb(this,one_url + user_code + "&customer_tuijianperson=" + cname,ShareContent.one_title, ShareContent.one_text,"",R.drawable.ic_launcher, SHARE_MEDIA.QQ);
					}else {
						ShareUtils.shareWeb(this, url + companyID + "&customer_fullname=" + customer_fullName, ShareContent.title, ShareContent.text, "", R.drawable.ic_launcher, SHARE_MEDIA.QQ);

					}
				}else{
					ToaskUtils.showToast("您还没有安装QQ，请先安装QQ客户端");
				}
				break;
			case R.id.share_copy:   //复制链接到剪切板
				// Copying needs no installed client and always ends with the confirmation toast.
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);   //获取剪切板管理器
				if(domain_name.equals("NewMine")){
					cmb.setText(one_url + user_code + "&customer_tuijianperson=" + cname);
				}else {
					cmb.setText(url + companyID + "&customer_fullname=" + customer_fullName);
				}
				ToaskUtils.showToast("已复制链接到剪切板!");
				break;
			default:
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding is needed so the share SDK receives the result of the client it launched.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
