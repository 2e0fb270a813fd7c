/*
 * Shows a bottom popup of share targets and sends a JSON share payload either to QQ through the
 * Tencent SDK or to WXEntryActivity. One process-wide instance holds the current activity, a
 * lazily created Tencent client, the open popup and the last share string. onCreate must run
 * before showSharePopupWin, because the inflater, the Tencent client and every toast come from the
 * stored activity. Choosing a radio option dismisses the popup and dispatches by id. QQ results
 * arrive at myQQShareListener, either directly or through onActivityResult, which the host
 * activity has to forward.
 */
package com.a8.fingerfun.lrsas.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.a8.fingerfun.lrsas.R;
import com.a8.fingerfun.lrsas.util.Util;
import com.a8.fingerfun.lrsas.wxapi.WXEntryActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class ShareController
{
    /**
     * Created on the first getInstance call and cleared by destroy.
     */
    private static ShareController mInstance;

    /**
     * Set by onCreate and used for inflation, the Tencent client, toasts and starting activities,
     * so it must be set before any other call.
     */
    private Activity mContext;
    
    private PopupWindow popupWindow;
    
    private Tencent mTencent;

    /**
     * Raw JSON string from the last accepted showSharePopupWin call; shareByQQ parses it, while
     * shareByWX passes it on unparsed.
     */
    private String shareInfo;

    /**
     * Keys expected in the shareInfo JSON; shareByQQ maps them to the Tencent bundle keys title,
     * summary, targetUrl and imageUrl.
     */
    public static final String SHARE_TITLE = "title";
    public static final String SHARE_SUMMARY = "summary";
    public static final String SHARE_URL = "url";
    public static final String SHARE_IMGURL = "imgUrl";

    public static ShareController getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new ShareController();
        }
        return mInstance;
    }

    public void onCreate(Activity activity)
    {
        this.mContext = activity;

        // The client is built once, with the app id that Util reads under QQ_APPID; later onCreate
        // calls only swap the stored activity.
        if (mTencent == null)
        {
            mTencent = Tencent.createInstance(
                    Util.getApplicationData(mContext, "QQ_APPID"),
                    mContext.getApplicationContext());
        }
    }
            
    public void showSharePopupWin(View v, String shareInfo)
    {
        // A call while the popup is still showing is ignored and keeps the earlier shareInfo.
        if (popupWindow == null || !popupWindow.isShowing())
        {
            this.shareInfo = shareInfo;
            
            LinearLayout contentView = (LinearLayout) mContext.getLayoutInflater()
                    .inflate(R.layout.share_popupwin_layout, null);

            popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // An empty background drawable together with focusable lets a tap outside or the back
            // key dismiss the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.MyBottomPopupwindow);

            // Gravity.BOTTOM + Gravity.LEFT equals their bitwise OR because the two flags share no
            // bits; the y offset is the negated screen y of v.
            int[] coord = new int[2];
            v.getLocationOnScreen(coord);
            popupWindow.showAtLocation(v, Gravity.BOTTOM + Gravity.LEFT, 0,
                    -coord[1]);
            setButtonListeners(contentView);

        }

    }

    private void setButtonListeners(LinearLayout layout)
    {
        RadioGroup shareRG = layout.findViewById(R.id.share_rg);
        Button shareCancel = layout.findViewById(R.id.share_cancel);

        shareRG.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // share_wxfriends and share_wxzone pass 0 and 1 to shareByWX, and the QQ ids pass
                // whether cflag is set; any other id does nothing.
                switch (checkedId)
                {
                    case R.id.share_wxfriends:
                        shareByWX(0);
                        break;
                    case R.id.share_wxzone:
                        shareByWX(1);
                        break;
                    case R.id.share_qqfriends:
                        shareByQQ(false);
                        break;
                    case R.id.share_qqzone:
                        shareByQQ(true);
                        break;
                }
            }
        });

        shareCancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (popupWindow != null && popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                }
            }
        });

    }
    
    /**
     * Shared by the direct shareToQQ call and by onActivityResult; error and cancel both show the
     * same failure toast.
     */
    private IUiListener myQQShareListener = new IUiListener()
    {

        @Override
        public void onComplete(Object response)
        {
            Log.d("LRSAS", "QQ分享成功");
            Util.showToast(mContext, Util.getString(mContext, "share_success_tip"));
        }

        @Override
        public void onError(UiError error)
        {
            Log.d("LRSAS", "QQ分享出错");
            Util.showToast(mContext, Util.getString(mContext, "share_fail_tip"));
        }

        @Override
        public void onCancel()
        {
            Log.d("LRSAS", "QQ分享取消");
            Util.showToast(mContext, Util.getString(mContext, "share_fail_tip"));
        }
    };
    
    @SuppressWarnings("deprecation")
    private void shareByQQ(boolean isZone)
    {
        // Dismissed before the try, so the popup closes even when the JSON parse below throws.
        popupWindow.dismiss();

        try
        {
            // This check only logs; the share goes ahead either way.
            if (mTencent.isSessionValid() && (mTencent.getOpenId() == null))
            {
                Log.d("LRSAS", "您还未安装QQ");
            }

            // getString throws JSONException for any missing key, and the catch then only prints
            // the trace, so nothing is sent and no toast appears.
            JSONObject obj = new JSONObject(shareInfo);

            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", obj.getString(SHARE_TITLE));
            params.putString("summary", obj.getString(SHARE_SUMMARY));
            params.putString("imageUrl", obj.getString(SHARE_IMGURL));
            params.putString("targetUrl", obj.getString(SHARE_URL));
            params.putString("appName",
                    Util.getString(mContext, "app_name"));
            if (isZone)
            {
                // share to Qzone
                params.putInt("cflag", 1);
            }

            mTencent.shareToQQ(mContext, params, myQQShareListener);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void shareByWX(int type)
    {
        popupWindow.dismiss();

        // The handoff to WXEntryActivity carries the extras "type" and "shareInfo".
        Intent i = new Intent(mContext, WXEntryActivity.class);
        i.putExtra("type", type);
        i.putExtra("shareInfo", shareInfo);
        mContext.startActivity(i);
    }
    
    /**
     * The host activity must forward its results here so the Tencent SDK can route the QQ share
     * outcome to myQQShareListener; posting to the UI thread keeps the listener's toasts there.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        mContext.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                Tencent.onActivityResultData(requestCode, resultCode, data, myQQShareListener);
            }
        });

    }

    /**
     * Only drops the static reference; the next getInstance builds a fresh controller, which needs
     * onCreate again before it can be used.
     */
    public void destroy()
    {
        if (mInstance != null)
        {
            mInstance = null;
        }
    }
}
