/*
 * A lazily created singleton over the default SPUtils store. The login user and the connect data
 * are kept as Gson JSON under "user" and "connectData", and the phone and password as plain
 * strings. The volatile field with double-checked locking ensures that only one instance is
 * created across threads.
 */
package com.talratra.print.label.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.talratra.print.label.entity.ConnectData;
import com.talratra.print.label.entity.UserEntity;

public class SpHelper {

  private static volatile SpHelper uniqueInstance;

  public static SpHelper getInstance() {
    if (uniqueInstance == null) {
      synchronized (SpHelper.class) {
        if (uniqueInstance == null) {
          uniqueInstance = new SpHelper();
        }
      }
    }
    return uniqueInstance;
  }

  private SpHelper() {

  }

  public void saveLoginUserEntity(UserEntity entity) {
    SPUtils.getInstance().put("user", new Gson().toJson(entity));
  }

  /**
   * A missing or empty entry gives null, so callers must handle the logged-out case.
   */
  public UserEntity getLoginUserEntity() {
    String userStr = SPUtils.getInstance().getString("user");
    if (!TextUtils.isEmpty(userStr)) {
      return new Gson().fromJson(userStr, UserEntity.class);
    } else {
      return null;
    }
  }

  public void clearLoginUserEntity() {
    // Writes an empty string instead of removing the key; getLoginUserEntity then returns null.
    SPUtils.getInstance().put("user", "");
  }
  public String getPhone() {
    // The default is returned only when no phone has been saved yet.
    return SPUtils.getInstance().getString("phone", "10000000000");
  }

  public void savePhone(String phone) {
    SPUtils.getInstance().put("phone", phone);
  }

  public String getPassWord() {
    return SPUtils.getInstance().getString("password", "PASSWORD_PLACEHOLDER");
  }

  public void savePassWord(String password) {
    SPUtils.getInstance().put("password", password);
  }

  public ConnectData getConnectData() {
    // Same rule as the user entry: an empty or missing value gives null.
    String connectDataStr = SPUtils.getInstance().getString("connectData");
    if (!TextUtils.isEmpty(connectDataStr)) {
      return new Gson().fromJson(connectDataStr, ConnectData.class);
    } else {
      return null;
    }
  }

  public void saveConnectInfo(ConnectData connectData) {
    SPUtils.getInstance().put("connectData", new Gson().toJson(connectData));
  }

}
