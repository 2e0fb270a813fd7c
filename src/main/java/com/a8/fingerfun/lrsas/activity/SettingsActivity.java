/*
 * Settings screen whose tap handler can clear cached files after a confirm dialog, open the
 * feedback and about pages in WebActivity, share an invite through ShareController, or exit the
 * app through AApplication. ShareController is bound to this activity in onCreate and receives
 * every activity result, so a share flow started here can complete. Cache clearing walks the
 * internal cache directory and, when external storage is mounted, the external one too, deleting
 * entries last modified before the tap.
 */
package com.a8.fingerfun.lrsas.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.a8.fingerfun.lrsas.AApplication;
import com.a8.fingerfun.lrsas.Contanst;
import com.a8.fingerfun.lrsas.R;
import com.a8.fingerfun.lrsas.controller.ShareController;
import com.a8.fingerfun.lrsas.util.Util;
import com.a8.fingerfun.lrsas.view.CustomAlertDialog;

import java.io.File;

import org.json.JSONObject;

public class SettingsActivity extends BaseActivity {

    /**
     * Typed as SettingsActivity and assigned in onCreate; it serves as the context for the dialog
     * builder and for string lookups.
     */
    private SettingsActivity mAct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = SettingsActivity.this;
        setContentView(R.layout.activity_settings);

        ShareController.getInstance().onCreate(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_back:
                finish();
                break;
            case R.id.clean_cache_rl:
                // The dialog cannot be closed by the back key or an outside tap, so only its two
                // buttons close it. Clearing happens only on the positive button.
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mAct);
                builder.setTitle(Util.getString(mAct, "custom_dialog_title2"));
                builder.setMsg(Util.getString(mAct, "custom_dialog_msg"));
                builder.setPositiveButton(Util.getString(mAct, "ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each clear call passes the current time as the cutoff, so any file last
                        // modified before this moment is deleted.
                        dialog.dismiss();

                        // delete cache with children files
                        clearCacheFolder(getApplicationContext().getCacheDir(), System.currentTimeMillis());
                        // getExternalCacheDir can return null, and clearCacheFolder treats a null
                        // directory as nothing to delete.
                        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                            clearCacheFolder(getApplicationContext().getExternalCacheDir(), System.currentTimeMillis());
                        }
                    }
                });
                builder.setNegativeButton(Util.getString(mAct, "cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                CustomAlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            case R.id.feedback_rl:
                Intent intent = new Intent(this, WebActivity.class);
                // Uses the same extras as the other WebActivity launches: a drawable resource id
                // for the title and the page URL.
                intent.putExtra("title", R.mipmap.feedback_title_text);
                intent.putExtra("url", Contanst.FEEDBACK_URL);
                startActivity(intent);
                break;
            case R.id.invite_friends_rl: {
                // Title and summary are both the app name. The JSON string goes to
                // showSharePopupWin with the tapped view as its anchor, and a failed put is caught
                // so nothing is shown.
                JSONObject share = new JSONObject();
                try {
                    share.put("title", Util.getString(mAct, "app_name"));
                    share.put("summary", Util.getString(mAct, "app_name"));
                    share.put("imgUrl", "http://img.share-host.example/lrsApp/shareImg//icon.png");
                    share.put("url", "http://www.share-host.example/lrsapp/mindex.html");

                    ShareController.getInstance().showSharePopupWin(view, share.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.about_us_rl:
                Intent i = new Intent(this, WebActivity.class);
                i.putExtra("title", R.mipmap.aboutus_title_text);
                i.putExtra("url", Contanst.ABOUT_US_URL);
                startActivity(i);
                break;
            case R.id.exit_ll:
                AApplication.exit();
                break;
        }
    }

    /**
     * 清除缓存目录，若有文件夹递归删除
     * @param dir 缓存目录
     * @param curTime 删除截至时间
     */
    private int clearCacheFolder(File dir, long curTime) {
        // Returns the number of deleted entries, directories included. Example: a dir holding
        // a.txt and sub/b.txt, all older than curTime, yields b.txt and then the now-empty sub
        // from the recursion, plus a.txt, for a total of 3.
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                // An exception ends the loop for this directory; entries deleted before it stay
                // counted.
                for (File child : dir.listFiles()) {
                    // A directory's children are deleted before the directory itself, which can
                    // only be removed once empty; a failed delete is not counted.
                    if(child.isDirectory()) {
                        // 若有文件夹，递归删除
                        deletedFiles += clearCacheFolder(child, curTime);
                    }
                    // 删除最后修改时间早于curTime的文件
                    if (child.lastModified() < curTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to ShareController first, then to the superclass.
        ShareController.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
