/*
 * Starts the CaptureActivity scan screen after asking for the camera permission, from either a
 * Fragment or an Activity. The ZxingConfig goes in the intent under "zxingConfig", and the scan
 * result returns to the caller's onActivityResult with the given request code. The Fragment path
 * uses white colours, no beep and the bottom layout. The Activity path uses blue colours, a beep
 * and leaves the bottom layout at the config default. If the permission is denied, a toast is
 * shown and nothing starts.
 */
package com.talratra.print.label.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.activity.android.CaptureActivity;
import com.activity.bean.ZxingConfig;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.lemin.R;

import java.util.List;

public class ZingUtils {
  /**
   * Default request code used by the one-argument overloads.
   */
  public  static final int REQUEST_CODE_SCAN = 111;
  /**
   * Alternative request code that callers pass to the two-argument overloads so they can tell the
   * scans apart in onActivityResult.
   */
  public  static final int REQUEST_CODE_SWEEP_TEMPLATE = 222;

  /**
   * 启动二维码扫描
   */
  public static void startZxing(Fragment fragment) {
    startZxing(fragment,REQUEST_CODE_SCAN);
  }

  /**
   * 启动二维码扫描
   */
  public static void startZxing(Fragment fragment,int requestCode) {
    // The permission request is asynchronous; the scanner starts only from onGranted.
    PermissionUtils.permission("CAMERA")
            .callback(new PermissionUtils.FullCallback() {
              @Override
              public void onGranted(List<String> granted) {
                Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
                /*ZxingConfig是扫描界面的配置类*/
                ZxingConfig config = new ZxingConfig();
                config.setPlayBeep(false);//是否播放扫描声音
                config.setShake(false);//是否震动
                config.setDecodeBarCode(true);//是否扫描条形码
                config.setReactColor(R.color.wihte_color);//设置扫描框四个角的颜色
                config.setFrameLineColor(R.color.wihte_color);//设置扫描框边框颜色
                config.setScanLineColor(R.color.wihte_color);//设置扫描线的颜色
                config.setFullScreenScan(true);//是否全屏扫描
                config.setShowbottomLayout(true);
                intent.putExtra("zxingConfig", config);
                // Starting through the fragment sends the result to the fragment's
                // onActivityResult rather than the activity's.
                fragment.startActivityForResult(intent, requestCode);
              }

              @Override
              public void onDenied(List<String> deniedForever, List<String> denied) {
                // Denied and denied-forever permissions lead to the same toast.
                ToastUtils.showShort(R.string.camera_not_allow);
              }
            })
            .request();
  }

  /**
   * 启动二维码扫描
   */
  public static void startZxing(Activity activity) {
    // Uses REQUEST_CODE_SCAN, so the result has to be matched against that code.
    startZxing(activity,REQUEST_CODE_SCAN);
  }


  /**
   * 启动二维码扫描
   */
  public static void startZxing(Activity activity,int requestCode) {
    PermissionUtils.permission("CAMERA")
        .callback(new PermissionUtils.FullCallback() {
          @Override
          public void onGranted(List<String> granted) {
            Intent intent = new Intent(activity, CaptureActivity.class);
                /*ZxingConfig是扫描界面的配置类*/
            ZxingConfig config = new ZxingConfig();
            config.setPlayBeep(true);//是否播放扫描声音
            config.setShake(false);//是否震动
            config.setDecodeBarCode(true);//是否扫描条形码
            config.setReactColor(R.color.blue_color);//设置扫描框四个角的颜色
            config.setFrameLineColor(R.color.blue_color);//设置扫描框边框颜色
            config.setScanLineColor(R.color.blue_color);//设置扫描线的颜色
            config.setFullScreenScan(true);//是否全屏扫描
            intent.putExtra("zxingConfig", config);
            // The result comes back to this activity's onActivityResult under requestCode.
            activity.startActivityForResult(intent, requestCode);
          }

          @Override
          public void onDenied(List<String> deniedForever, List<String> denied) {
            ToastUtils.showShort(R.string.camera_not_allow);
          }
        })
        .request();
  }
}
