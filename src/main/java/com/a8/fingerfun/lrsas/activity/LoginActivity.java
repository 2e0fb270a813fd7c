/*
 * Handles both login and registration on one screen, switching between them with a radio tab that
 * shows or hides the verification-code row and the matching buttons. onClick reads the phone
 * number and password into the shared mUser, with the password DES-encrypted, checks them, and
 * passes an action constant to the LoginController singleton. Third-party logins (WeChat, QQ,
 * Weibo) send a fresh UserTO instead. The controller reports back through mLoginCallBack, which
 * stores the returned user. On any successful login or registration, the callback hands that user
 * back to the caller through onFinish. The activity forwards its onCreate, onActivityResult and
 * onDestroy calls to the controller so that the third-party flows can complete.
 */
package com.a8.fingerfun.lrsas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.a8.fingerfun.lrsas.R;
import com.a8.fingerfun.lrsas.controller.LoginCallBack;
import com.a8.fingerfun.lrsas.controller.LoginController;
import com.a8.fingerfun.lrsas.model.UserTO;
import com.a8.fingerfun.lrsas.util.DES;
import com.a8.fingerfun.lrsas.util.TimeCount;
import com.a8.fingerfun.lrsas.util.Util;

/**
 *            登陆与注册
 */

public class LoginActivity extends BaseActivity {

	private boolean isDisPlay = false;
	private boolean mIsSending = false;

	private EditText et_userName;
	private EditText et_passWord;
	private EditText et_verCode;
	private Button btn_verCode;
	private ImageView img_pwdDisplayIcon;
	private RadioGroup rg_login_tab;

	private UserTO mUser;
	private TimeCount timer;

	/**
	 * 控制器回调
	 */
	private LoginCallBack mLoginCallBack = new LoginCallBack<UserTO>() {
		@Override
		public void callBack(int type, UserTO mUser) {
			// The user from the controller replaces mUser before the switch, so onFinish returns
			// the controller's user rather than the form data.
			LoginActivity.this.mUser = mUser;
			switch (type) {
			// 注册成功
			case LoginController.ACTION_REGISTER_BY_PHONE:
				// 登录成功
			case LoginController.ACTION_LOGIN_BY_PHONE:
				// 微信登录成功
			case LoginController.ACTION_LOGIN_BY_WECHAT:
				// QQ登录成功
			case LoginController.ACTION_LOGIN_BY_QQ:
				// 微博登录成功
			case LoginController.ACTION_LOGIN_BY_WEIBO:
				Util.showToast(mAct, Util.getString(mAct, "login_success"));
				onFinish();
				break;
			// 发送验证码成功
			case LoginController.ACTION_GETCODE_FOR_REGISTER:
				// When a code is sent successfully, the countdown is cancelled right away and the
				// button is released.
				timer.onCancel();
				mIsSending = false;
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
		setContentView(R.layout.activity_login);
		// Registers this activity with the controller before any userAction call, because
		// third-party logins rely on it and on the forwarded onActivityResult.
		LoginController.getInstance(getApplicationContext()).onCreate(this);
		mUser = new UserTO();
		initRG();
		initET();
	}

	private void initRG() {
		rg_login_tab = findViewById(R.id.login_tab);
		// The listener uses et_passWord, which initET assigns after this method. That works only
		// because the listener runs on a later tab change, not during setup.
		rg_login_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.login_tab_login:
					findViewById(R.id.register_vercode_ll).setVisibility(View.GONE);
					findViewById(R.id.login_third_split).setVisibility(View.VISIBLE);
					findViewById(R.id.login_third_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.login_forget_tv).setVisibility(View.VISIBLE);
					findViewById(R.id.login).setVisibility(View.VISIBLE);
					findViewById(R.id.register).setVisibility(View.GONE);
					// On the login tab, the password is the last field, so the keyboard shows
					// Done.
					et_passWord.setImeOptions(EditorInfo.IME_ACTION_DONE);
					break;

				case R.id.login_tab_register:
					findViewById(R.id.register_vercode_ll).setVisibility(View.VISIBLE);
					findViewById(R.id.login_third_split).setVisibility(View.GONE);
					findViewById(R.id.login_third_layout).setVisibility(View.GONE);
					findViewById(R.id.login_forget_tv).setVisibility(View.GONE);
					findViewById(R.id.login).setVisibility(View.GONE);
					findViewById(R.id.register).setVisibility(View.VISIBLE);

					// On the register tab, the code field follows the password, so the keyboard
					// shows Next instead of Done.
					et_passWord.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					break;
				}
			}
		});
	}

	private void initET() {
		et_userName = findViewById(R.id.login_account);
		et_passWord = findViewById(R.id.login_password);
		et_verCode = findViewById(R.id.register_vercode);
		btn_verCode = findViewById(R.id.register_vercode_btn);
		img_pwdDisplayIcon = findViewById(R.id.pw_display_icon);
		img_pwdDisplayIcon.setBackgroundResource(R.mipmap.password_gone);
		img_pwdDisplayIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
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

		String phone = et_userName.getText().toString();
		String passWord = et_passWord.getText().toString();
		String verCode = et_verCode.getText().toString();

		// The phone number is stored as the account here, while the reset-password screen stores
		// it as the mobile number.
		mUser.setAccount(phone);
		mUser.setPassWord(DES.encrypt(passWord, "DES_KEY_PLACEHOLDER"));
		mUser.setAuthCode(verCode);

		switch (v.getId()) {

		case R.id.login_back:
			finish();
			break;

		/**
		 * 发送验证码
		 */
		case R.id.register_vercode_btn:
			if (Util.checkNet(getApplicationContext())) {

				if (TextUtils.isEmpty(phone) || phone.length() != 11 || !Util.isPhone(phone)) {
					/* 手机号不正确 */
					Util.showToast(this, Util.getString(this, "login_phone_not_correct"));
					break;
				}
				// Unlike the reset-password screen, requesting a registration code also requires a
				// valid 6–20 character password before anything is sent.
				if (TextUtils.isEmpty(passWord) || passWord.length() < 6 || passWord.length() > 20) {
					/* 密码不正确 */
					Util.showToast(this, Util.getString(this, "login_pwd_not_correct"));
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
				LoginController.getInstance(getApplicationContext()).userAction(LoginController.ACTION_GETCODE_FOR_REGISTER, mUser, mLoginCallBack);
			}
			break;
		/**
		 * 忘记密码
		 */
		case R.id.login_forget_tv:

			// Opens the reset-password screen without closing this one, so pressing back there
			// returns here.
			startActivity(new Intent(this, FindPWDActivity.class));
			break;
		/**
		 * 登录
		 */
		case R.id.login:
			if (Util.checkNet(getApplicationContext())) {

				// Login checks only the phone number and the password; the code field is copied
				// into mUser but not validated.
				if (TextUtils.isEmpty(phone) || phone.length() != 11 || !Util.isPhone(phone)) {
					/* 手机号不正确 */
					Util.showToast(this, Util.getString(this, "login_phone_not_correct"));
					break;
				}

				if (TextUtils.isEmpty(passWord) || passWord.length() < 6 || passWord.length() > 20) {
					/* 密码不正确 */
					Util.showToast(this, Util.getString(this, "login_pwd_not_correct"));
					break;
				}

				LoginController.getInstance(getApplicationContext()).userAction(LoginController.ACTION_LOGIN_BY_PHONE, mUser, mLoginCallBack);
			}
			break;

		/**
		 * 注册
		 */
		case R.id.register:

			if (Util.checkNet(getApplicationContext())) {

				if (TextUtils.isEmpty(phone) || phone.length() != 11 || !Util.isPhone(phone)) {
					/* 手机号不正确 */
					Util.showToast(this, Util.getString(this, "login_phone_not_correct"));
					break;
				}

				if (TextUtils.isEmpty(passWord) || passWord.length() < 6 || passWord.length() > 20) {
					/* 密码不正确 */
					Util.showToast(this, Util.getString(this, "login_pwd_not_correct"));
					break;
				}

				// Registration also needs a 6-character code, checked by length only.
				if (TextUtils.isEmpty(verCode) || verCode.length() != 6) {
					/* 验证码不正确 */
					Util.showToast(this, Util.getString(this, "register_vercode_not_correct"));
					break;
				}

				LoginController.getInstance(getApplicationContext()).userAction(LoginController.ACTION_REGISTER_BY_PHONE, mUser, mLoginCallBack);
			}
			break;

		/**
		 * 微信登录
		 */
		case R.id.login_weixin:
			if (Util.checkNet(getApplicationContext())) {
				// Third-party logins skip form validation and send an empty UserTO, so any text
				// typed in the form has no effect on them.
				LoginController.getInstance(getApplicationContext()).userAction(LoginController.ACTION_LOGIN_BY_WECHAT, new UserTO(), mLoginCallBack);
			}
			break;

		/**
		 * QQ登录
		 */
		case R.id.login_qq:
			if (Util.checkNet(getApplicationContext())) {
				LoginController.getInstance(getApplicationContext()).userAction(LoginController.ACTION_LOGIN_BY_QQ, new UserTO(), mLoginCallBack);
			}
			break;

		/**
		 * 微博登录
		 */
		case R.id.login_weibo:
			if (Util.checkNet(getApplicationContext())) {
				LoginController.getInstance(getApplicationContext()).userAction(LoginController.ACTION_LOGIN_BY_WEIBO, new UserTO(), mLoginCallBack);
			}
			break;
		}
	}

	/**
	 * 登录或注册成功后返回用户信息
	 */
	public void onFinish() {
		Intent i = new Intent();
		i.putExtra("user", mUser);
		// Result code 101 with the "user" extra is what the calling screen receives; on back or
		// any other exit, no result is set here.
		setResult(101, i);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/* 转发第三方SDK的返回结果 */
		LoginController.getInstance(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Releases the controller's hold on this activity before the activity is torn down.
		LoginController.getInstance(getApplicationContext()).onDestroy();
		super.onDestroy();
	}
}
