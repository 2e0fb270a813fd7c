/*
 * Bridges the app to the WeChat SDK for login and web-page sharing. onCreate builds the API with
 * the app id from manifest meta-data, then does one of two things. It either sends a login or
 * share request and finishes at once, or it treats the launching intent as WeChat's reply and
 * passes it to handleIntent. Replies that arrive while the activity is still alive come through
 * onNewIntent. onResp either broadcasts a login code or toasts a share result, then finishes.
 */
package com.a8.fingerfun.lrsas.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.a8.fingerfun.lrsas.UserConfig;
import com.a8.fingerfun.lrsas.controller.ShareController;
import com.a8.fingerfun.lrsas.util.Util;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信登录与分享。extra "type"：2登录，0分享给好友，1分享到朋友圈（"shareInfo"为分享JSON）。
 * 请求交给微信后（或无法发出时）本界面即关闭；微信的返回重新进入本界面，由handleIntent交给onResp。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final int TYPE_SHARE_TIMELINE = 1;
    private static final int TYPE_LOGIN = 2;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WX_APPID meta-data is read through Util, which yields "" when the key is absent.
        String appId = Util.getApplicationData(this, "WX_APPID");
        api = WXAPIFactory.createWXAPI(this, appId, true);
        api.registerApp(appId);

        Intent intent = getIntent();
        int type = intent.getIntExtra("type", -1);
        if (type == TYPE_LOGIN) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = UserConfig.WXLOGIN_SCOPE;
            req.state = UserConfig.WXLOGIN_STATE;
            api.sendReq(req);
        } else if (type >= 0) {
            shareWebPage(type, intent.getStringExtra("shareInfo"));
        } else {
            // An intent without a type extra is WeChat's reply. The activity stays open here, and
            // onResp is what finishes it.
            api.handleIntent(intent, this);
            return;
        }
        // The activity finishes right after sendReq, whether or not the share request could be
        // built.
        finish();
    }

    private void shareWebPage(int type, String shareInfo) {
        try {
            JSONObject info = new JSONObject(shareInfo);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = info.getString(ShareController.SHARE_URL);
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = info.getString(ShareController.SHARE_TITLE);
            msg.description = info.getString(ShareController.SHARE_SUMMARY);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time gives each request a distinct transaction tag.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = type == TYPE_SHARE_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes getIntent return the latest reply rather than the original
        // launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // 登录授权成功：把code广播给LoginController
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Intent intent = new Intent(UserConfig.WXMSG_ACTION);
                // Setting the package limits the broadcast to this app's own receivers. A failed
                // or cancelled authorisation sends nothing and only finishes.
                intent.setPackage(getPackageName());
                intent.putExtra("wxLoginCode", ((SendAuth.Resp) resp).code);
                sendBroadcast(intent);
            }
        } else {
            // Every response that is not an authorisation is treated as a share result.
            Util.showToast(this, Util.getString(this,
                    resp.errCode == BaseResp.ErrCode.ERR_OK ? "share_success_tip" : "share_fail_tip"));
        }
        finish();
    }
}
