/*
 * Handles the reset-password screen: the user enters a phone number, requests a verification code,
 * and submits a new password with that code. All input is read in onClick and copied into one
 * shared UserTO, with the password DES-encrypted, before the tapped button's action runs. Requests
 * go to the LoginController singleton, which reports back through mLoginCallBack using the same
 * action constant. A TimeCount countdown on the code button runs while a code request is pending.
 * The countdown is cancelled when the request succeeds or when the 60 seconds run out.
 */
package com.a8.fingerfun.lrsas.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.a8.fingerfun.lrsas.R;
import com.a8.fingerfun.lrsas.controller.LoginCallBack;
import com.a8.fingerfun.lrsas.controller.LoginController;
import com.a8.fingerfun.lrsas.model.UserTO;
import com.a8.fingerfun.lrsas.util.DES;
import com.a8.fingerfun.lrsas.util.TimeCount;
import com.a8.fingerfun.lrsas.util.Util;

/**
 * 忘记密码界面
 */

public class FindPWDActivity extends BaseActivity {

	private boolean isDisPlay = false;
	private boolean mIsSending = false;

	private EditText et_phone;
	private EditText et_passWord;
	private EditText et_verCode;
	private Button btn_verCode;
	private ImageView img_pwdDisplayIcon;

	private UserTO mUser;
	private TimeCount timer;

	/**
	 * 控制器回调
	 */
	private LoginCallBack mLoginCallBack = new LoginCallBack<UserTO>() {
		// When a code is sent, the countdown stops early. When the password is reset, a toast is
		// shown and the screen closes; any other action type is ignored.
		@Override
		public void callBack(int type, UserTO mUser) {
			switch (type) {
			// 发送验证码成功
			case LoginController.ACTION_GETCODE_FOR_FINDPWD:
				timer.onCancel();
				mIsSending = false;
				break;
			// 修改密码成功
			case LoginController.ACTION_RESET_PASSWORD:
				Util.showToast(mAct, Util.getString(mAct, "reset_pwd_success"));
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		mUser = new UserTO();
		initView();
	}

	private void initView() {

		et_phone = findViewById(R.id.findpwd_account);
		et_passWord = findViewById(R.id.findpwd_password);
		et_verCode = findViewById(R.id.findpwd_vercode);
		btn_verCode = findViewById(R.id.findpwd_vercode_btn);

		img_pwdDisplayIcon = findViewById(R.id.pw_display_icon);
		img_pwdDisplayIcon.setBackgroundResource(R.mipmap.password_gone);
		img_pwdDisplayIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// isDisPlay tracks whether the password is shown; each tap switches the input type
				// and the icon, then flips the flag.
				if (isDisPlay) {
					et_passWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					img_pwdDisplayIcon.setBackgroundResource(R.mipmap.password_gone);
				} else {
					img_pwdDisplayIcon.setBackgroundResource(R.mipmap.password_visible);
					et_passWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				isDisPlay = !isDisPlay;
			}
		});
	}

	public void onClick(View v) {

		// The fields are read and copied into mUser on every click, including the back button, so
		// mUser always holds the latest input when a request is made.
		String phone = et_phone.getText().toString();
		String passWord = et_passWord.getText().toString();
		String verCode = et_verCode.getText().toString();

		mUser.setMobile(phone);
		mUser.setPassWord(DES.encrypt(passWord, "DES_KEY_PLACEHOLDER"));
		mUser.setAuthCode(verCode);

		switch (v.getId()) {

		case R.id.find_pwd_back:
			finish();
			break;

		/**
		 * 发送验证码
		 */
		case R.id.findpwd_vercode_btn:
			// With no network, nothing happens and no message is shown.
			if (Util.checkNet(getApplicationContext())) {

				// A valid phone number must be exactly 11 characters and also pass Util.isPhone.
				// The break leaves the whole switch, so no request is sent after a validation
				// toast.
				if (TextUtils.isEmpty(phone) || phone.length() != 11 || !Util.isPhone(phone)) {
					/* 手机号不正确 */
					Util.showToast(this, Util.getString(this, "login_phone_not_correct"));
					break;
				}
				mIsSending = true;
				/* 计时器，显示倒计时 */
				timer = new TimeCount(60000L, 1000L, this, btn_verCode, new TimeCount.TimeCountListener() {
					public void onTick(long millisUntilFinished) {
					}

					public void onFinish() {
						timer.onCancel();
						mIsSending = false;
					}
				});
				timer.start();
				LoginController.getInstance(getApplicationContext()).userAction(LoginController.ACTION_GETCODE_FOR_FINDPWD, mUser, mLoginCallBack);
			}
			break;

		/**
		 * 修改密码
		 */
		case R.id.reset_pwd_btn:

			if (Util.checkNet(getApplicationContext())) {

				if (TextUtils.isEmpty(phone) || phone.length() != 11 || !Util.isPhone(phone)) {
					/* 手机号不正确 */
					Util.showToast(this, Util.getString(this, "login_phone_not_correct"));
					break;
				}

				// The password length is checked on the plain text, before encryption, and must be
				// 6 to 20 characters; for example, "abc12" (5 characters) is rejected.
				if (TextUtils.isEmpty(passWord) || passWord.length() < 6 || passWord.length() > 20) {
					/* 密码不正确 */
					Util.showToast(this, Util.getString(this, "login_pwd_not_correct"));
					break;
				}

				// The verification code must be exactly 6 characters; its content is not checked
				// here.
				if (TextUtils.isEmpty(verCode) || verCode.length() != 6) {
					/* 验证码不正确 */
					Util.showToast(this, Util.getString(this, "register_vercode_not_correct"));
					break;
				}

				LoginController.getInstance(getApplicationContext()).userAction(LoginController.ACTION_RESET_PASSWORD, mUser, mLoginCallBack);
			}
			break;

		default:
			break;
		}
	}

}
