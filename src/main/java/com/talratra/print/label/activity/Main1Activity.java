/*
 * Hosts the home and account tabs and keeps the last saved Bluetooth printer connected. initViews
 * runs the startup sequence: it installs the default font, reconnects the saved device, registers
 * a receiver for adapter and link changes, attaches both fragments, shows the home tab, checks for
 * updates when a user is stored, and starts TempleService. The presenter answers through
 * showDevices and showUpdateInfo. showDevices posts a BlueEvent and hands the address to
 * BlueConnectManager. If the managed device drops its link, the receiver posts a disconnected
 * event, disconnects, and runs the reconnect path again. onDestroy undoes the service, receiver
 * and watcher registrations.
 */
package com.talratra.print.label.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.blankj.utilcode.util.PermissionUtils;
import com.zalvitec.excel.utils.UploadExcelTemplate;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.entity.BluetoothData;
import com.talratra.print.label.entity.CheckUpdateData;
import com.talratra.print.label.entity.ConnectData;
import com.talratra.print.label.entity.event.BlueEvent;
import com.talratra.print.label.fragment.HomePageFragment;
import com.talratra.print.label.fragment.MyAccountFragment;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.service.TempleService;
import com.talratra.print.label.utils.SpHelper;

import xprinter.BluetoothConnectionWatcher;

import app.print.BlueConnectManager;

import app.presenter.BluetoothPresenter;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class Main1Activity extends BaseMvpActivity<BluetoothPresenter> {

    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_person)
    TextView tvPerson;

    HomePageFragment homeFragment;
    MyAccountFragment accountFragment;
    private BluetoothStateReceiver stateReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main1;
    }


    @Override
    protected BluetoothPresenter createPresenter() {
        return new BluetoothPresenter(this);
    }

    /**
     * Reads the saved ConnectData from SpHelper and asks the presenter to connect to it. On API 31
     * and above without BLUETOOTH_CONNECT, it only requests the permission. Both permission
     * callbacks are empty, so nothing reconnects until this method is called again.
     */
    private void reconnectLastDevice() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            ConnectData lastConnectData = SpHelper.getInstance().getConnectData();
            // With nothing saved, name is "" rather than null. The lowercase checks here and in
            // onConnected therefore never touch a null, and an empty name fails startsWith("x"),
            // so the listener never reaches the null lastConnectData.
            String name = lastConnectData == null ? "" : lastConnectData.getName();
            // Name matching is case-insensitive: "X100" and "x100" both take the watcher path
            // instead of connecting at once.
            if (lastConnectData != null && !name.toLowerCase().startsWith("x")) {
                presenter.connectDevice(lastConnectData.getName(), lastConnectData.getMac());
            }
            // Devices whose name starts with "x" are only reconnected once the watcher reports a connection
            BluetoothConnectionWatcher.getInstance().register(getApplicationContext(), new BluetoothConnectionWatcher.ConnectionListener() {
                @Override
                public void onConnected() {
                    if (name.toLowerCase().startsWith("x")) {
                        presenter.connectDevice(lastConnectData.getName(), lastConnectData.getMac());
                    }
                }
            });
        } else {
            PermissionUtils.permission(Manifest.permission.BLUETOOTH_CONNECT).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(@NonNull List<String> granted) {
                }

                @Override
                public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {

                }
            }).request();
        }
    }

    /**
     * Fragments are looked up by their simple class name before any are created. After the
     * activity is recreated, the restored instances are reused instead of adding a second copy to
     * frameLayout. showPager needs both fields set, so this must run before it.
     */
    private void initFragments() {
        String accountTag = MyAccountFragment.class.getSimpleName();
        Fragment fragment1 = getSupportFragmentManager().findFragmentByTag(accountTag);
        if (fragment1 == null) {
            accountFragment = MyAccountFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, accountFragment, MyAccountFragment.class.getSimpleName()).commit();
        } else {
            accountFragment = (MyAccountFragment) fragment1;
        }
        String homeTag = HomePageFragment.class.getSimpleName();
        Fragment fragment2 = getSupportFragmentManager().findFragmentByTag(homeTag);
        if (fragment2 == null) {
            homeFragment = HomePageFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, homeFragment, HomePageFragment.class.getSimpleName()).commit();
        } else {
            homeFragment = (HomePageFragment) fragment2;
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void registerStateReceiver() {
        // The receiver instance is reused across calls; only unregisterStateReceiver clears it.
        if (stateReceiver == null) {
            stateReceiver = new BluetoothStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // From API 26 the overload with an export flag is used; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(stateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(stateReceiver, filter);
        }
    }

    /**
     * Scans the bonded devices for one whose address matches. The first match posts
     * BlueEvent(true, address) and stops the loop; if none match, nothing is posted. Without
     * BLUETOOTH_CONNECT on API 31 and above, it only requests the permission.
     */
    private void notifyDeviceConnected(String deviceAddress) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : bondedDevices) {
                if (!device.getAddress().equals(deviceAddress)) {
                    continue;
                }
                if (deviceAddress != null) {
                    EventBus.getDefault().post(new BlueEvent(true, deviceAddress));
                } else {
                    EventBus.getDefault().post(new BlueEvent(false, ""));
                }
                break;
            }
        } else {
            PermissionUtils.permission(Manifest.permission.BLUETOOTH_CONNECT).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(@NonNull List<String> granted) {
                }

                @Override
                public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {

                }
            }).request();
        }
    }

    @Override
    public void showDevices(List<BluetoothData> bluetoothDevices, String CurrentName, String CurrentAddress) {
        // The connected event is posted before BlueConnectManager starts its own connection to the
        // same name and address.
        notifyDeviceConnected(CurrentAddress);
        BlueConnectManager.getInstance().connect(new ConnectData(CurrentName, CurrentAddress));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Startup order matters: fragments must exist before showPager, and the receiver is
        // registered before the first tab is shown.
        presenter.insertDefaultFont();
        reconnectLastDevice();
        registerStateReceiver();
        initFragments();
        // A freshly built View has no id, so it cannot equal rlPerson and the home tab is
        // selected.
        showPager(new View(getApplicationContext()));
        // The update check runs only when SpHelper holds a logged-in user.
        if (SpHelper.getInstance().getLoginUserEntity() != null) {
            presenter.checkUpdate();
        }
        TempleService.start(getApplicationContext());
    }

    /**
     * Any view other than rlPerson selects home. When isAccount is true, home is shown, account is
     * hidden, and tvHome is marked selected; otherwise the reverse.
     */
    public void showPager(View v) {
        boolean isAccount = v.getId() != R.id.rlPerson;
        if (isAccount) {
            getSupportFragmentManager().beginTransaction().show(homeFragment).hide(accountFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(accountFragment).hide(homeFragment).commit();
        }
        tvHome.setSelected(isAccount);
        tvPerson.setSelected(!isAccount);
    }

    public void testFile(View view) {
        startActivityForResult(new Intent(this, ExcelFileListActivity.class), 22);
    }

    @Override
    public void showUpdateInfo(CheckUpdateData entity) {
        // Downloads only when the server's version code is strictly greater than the installed
        // one. For example, server 12 against installed 11 shows the download dialog, while 11
        // against 11 does nothing.
        if (entity.getVersionCode() > com.blankj.utilcode.util.AppUtils.getAppVersionCode()) {
            String downUrl = entity.getUrl();
            AllenVersionChecker
                    .getInstance()
                    .downloadOnly(
                            UIData.create().setDownloadUrl(downUrl).setTitle(getString(R.string.upload_dialog)).setContent(entity.getContent())
                    )
                    .executeMission(getApplicationContext());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 22 is the request code that testFile uses to open ExcelFileListActivity.
        if (requestCode == 22 && resultCode == RESULT_OK) {
            UploadExcelTemplate excelTemplate = (UploadExcelTemplate) data.getSerializableExtra("uploadExcelTemplate");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors initViews: the service, the state receiver, and the watcher registered
        // in reconnectLastDevice are all released.
        TempleService.stop(getApplicationContext());
        unregisterStateReceiver();
        BluetoothConnectionWatcher.getInstance().unregister(getApplicationContext());
    }

    private void unregisterStateReceiver() {
        // Clearing the field stops a second unregisterReceiver call, which Android rejects with
        // IllegalArgumentException for a receiver that is not registered.
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * An inner class, so a link loss can call back into the activity's reconnectLastDevice.
     */
    public class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    break;
                // Acts only when BlueConnectManager reports a connection and the dropped device's
                // address equals its connected address. Drops from any other device are ignored.
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    String deviceAddress = device.getAddress();
                    if (BlueConnectManager.getInstance().isConnected()) {
                        if (!TextUtils.isEmpty(deviceAddress) && deviceAddress.equals(BlueConnectManager.getInstance().getConnectAddress())) {
                            EventBus.getDefault().post(new BlueEvent(false, deviceAddress));
                            BlueConnectManager.getInstance().disconnect();
                            reconnectLastDevice();
                        }
                    }
                    break;
            }
        }
    }


}
