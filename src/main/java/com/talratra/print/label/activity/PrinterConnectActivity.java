/*
 * Lets the user find, bond, connect and disconnect Bluetooth printers, and reports the connection
 * state to the rest of the app. On start it shows the stored device series, registers with
 * EventBus and runs a permission and adapter check that ends in presenter.startScan. Presenter
 * callbacks then fill the list adapter and switch the search indicator. Taps on a row or its
 * connect button choose between disconnect, connect and bond, based on the item and on the shared
 * BlueConnectManager. connectingAddress ties later bond-state callbacks to the device whose bond
 * was started here.
 */
package com.talratra.print.label.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.entity.BluetoothData;
import com.talratra.print.label.entity.ConnectData;
import com.talratra.print.label.entity.DeviceTypeEntity;
import com.talratra.print.label.entity.SeriesEntity;
import com.talratra.print.label.entity.event.BlueEvent;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.DialogHelper;
import com.talratra.print.label.utils.LocationUtils;
import com.talratra.print.label.utils.MmkvUtils;
import com.talratra.print.label.utils.SpHelper;
import com.talratra.print.label.utils.VerticalSpaceItemDecration;

import app.print.BlueConnectManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import app.presenter.BluetoothPresenter;

public class PrinterConnectActivity extends BaseMvpActivity<BluetoothPresenter> {
    @BindView(R.id.tvSearchInfo)
    TextView tvSearchInfo;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Series of the stored device, shown in tvDeviceName. It is replaced when a SeriesEntity event
     * arrives.
     */
    SeriesEntity seriesEntity;
    /**
     * The list rows are the only record of which device is connected. postConnectState and both
     * disconnect handlers read the connect flags from here.
     */
    BaseQuickAdapter<BluetoothData, BaseViewHolder> adapter;
    /**
     * Caller's simple class name from the "fromWhere" extra. It becomes null if the extra is
     * absent. When it equals PrintSettingActivity, the screen finishes after a connection.
     */
    private String fromWhere = "";
    /**
     * Address of the device a bond was last started for, and null until the first bond.
     * showPrintResult ignores bond callbacks for any other address.
     */
    private String connectingAddress;
    /**
     * Must be registered during creation, before the activity is started, which is why initViews
     * registers it first.
     */
    ActivityResultLauncher<Intent> enableBluetoothLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_printer_connect;
    }

    @Override
    protected BluetoothPresenter createPresenter() {
        return new BluetoothPresenter(this);
    }

    /**
     * 通过EventBus发送当前蓝牙连接状态
     */
    private void postConnectState() {
        // Takes the first row flagged as connected and posts its address as a connected event. If
        // no row is flagged, it posts a disconnected event instead.
        BluetoothData connectedDevice = null;
        for (BluetoothData data : adapter.getData()) {
            if (data.isConnect()) {
                connectedDevice = data;
                break;
            }
        }
        if (connectedDevice != null) {
            EventBus.getDefault().post(new BlueEvent(true, connectedDevice.getSearchResult().getAddress()));
        } else {
            EventBus.getDefault().post(new BlueEvent(false, ""));
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Runs first, because registerForActivityResult must be called before the activity starts
        // and the permission check below may launch it.
        initActivityResultLauncher();
        seriesEntity = DeviceTypeEntity.getSeriesEntityFromDeviceTypeEntity(MmkvUtils.getInstance().getCurrentDevice());
        setTitleWithBack(getString(R.string.device_connect), true);
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is missing, so fromWhere may end up null.
            fromWhere = getIntent().getStringExtra("fromWhere");
        }
        // The adapter must exist before any scan starts, because presenter callbacks write
        // straight into it.
        initAdapter();
        // Shows the stored device's series directly. The first scan starts once the permission
        // and adapter checks below have passed.
        tvDeviceName.setText(seriesEntity.getSeries());
        // The subscriber methods below receive BlueEvent and SeriesEntity posts on the main thread
        // once this registration is done.
        EventBus.getDefault().register(this);
        requestBluetoothPermissions();
    }

    /**
     * 申请必要的权限，权限就绪后开始扫描
     */
    private void requestBluetoothPermissions() {
        // Before Android 12 (S) a scan needs location services switched on and coarse and fine
        // location granted. From S onward only the XXPermissions Bluetooth group is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (LocationUtils.isLocationEnabled(this)) {
                if (XXPermissions.isGranted(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    presenter.startScan(DeviceTypeEntity.getAllFilterInfoList());
                } else {
                    // The missing location permission is explained in a dialog first, and the
                    // system request only fires when the user presses the positive button.
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.location_suggest))
                            .setMessage(getString(R.string.location_suggest_info))
                            .setNegativeButton(getString(R.string.cancle), null)
                            .setPositiveButton(getString(R.string.location_open), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    XXPermissions.with(PrinterConnectActivity.this)
                                            .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                                            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                                            .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> granted, boolean boot) {
                                            presenter.startScan(DeviceTypeEntity.getAllFilterInfoList());
                                        }

                                        @Override
                                        public void onDenied(List<String> deniedForever, boolean boot) {
                                            // When the flag is true, a rationale dialog offers to
                                            // open the app's permission settings for the denied
                                            // permissions. Otherwise the denial is silent.
                                            if (boot) {
                                                DialogHelper.showRationaleDialog(PrinterConnectActivity.this, PrinterConnectActivity.this.getString(R.string.storage_suggest_app_info), () -> requestAgain(deniedForever));
                                            }
                                        }

                                        private void requestAgain(List<String> deniedForever) {
                                            XXPermissions.startPermissionActivity(getApplicationContext(), deniedForever);
                                        }
                                    });

                                }
                            })
                            .show();
                }
            } else {
                // Location services are off, so this branch starts no scan. Tapping tvSearch runs
                // the whole check again.
                LocationUtils.toOpenGPS(this);
            }
        } else {
            String[] permissions = Permission.Group.BLUETOOTH;
            if (XXPermissions.isGranted(this, permissions)) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // getDefaultAdapter returns null on hardware without Bluetooth. When Bluetooth is
                // off, the system enable request is launched, and the launcher callback starts the
                // scan only on RESULT_OK.
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    presenter.startScan(DeviceTypeEntity.getAllFilterInfoList());
                } else {
                    enableBluetoothLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                }
            } else {
                XXPermissions.with(this).permission(permissions).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean boot) {
                        // View.post runs the adapter check on the main thread, after the
                        // permission callback has returned.
                        tvDeviceName.post(new Runnable() {
                            @Override
                            public void run() {
                                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                                    presenter.startScan(DeviceTypeEntity.getAllFilterInfoList());
                                } else {
                                    enableBluetoothLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                                }
                            }
                        });

                    }

                    @Override
                    public void onDenied(List<String> deniedForever, boolean boot) {
                        if (boot) {
                            DialogHelper.showRationaleDialog(PrinterConnectActivity.this, PrinterConnectActivity.this.getString(R.string.connect_near_device), () -> requestAgain(deniedForever));
                        }
                    }


                    private void requestAgain(List<String> deniedForever) {
                        XXPermissions.startPermissionActivity(getApplicationContext(), deniedForever);
                    }
                });
            }
        }
    }

    private void initAdapter() {
        adapter = new BaseQuickAdapter<BluetoothData, BaseViewHolder>(R.layout.adapter_printer_blue, null) {

            @Override
            protected void convert(BaseViewHolder helper, BluetoothData item) {
                helper.setText(R.id.tvBlueDeviceName, item.getSearchResult().getName());
                TextView tvBlueDeviceName = (TextView) helper.getView(R.id.tvBlueDeviceName);
                tvBlueDeviceName.setText(item.getSearchResult().getName());
                // The selected state mirrors the item's connect flag on both the name and the
                // button.
                tvBlueDeviceName.setSelected(item.isConnect());
                TextView tvConnect = (TextView) helper.getView(R.id.tvConnect);
                if (item.isConnect()) {
                    tvConnect.setText(getString(R.string.diconnect));
                } else {
                    if (item.getBondState() == BluetoothDevice.BOND_BONDED) {
                        tvConnect.setText(getString(R.string.no_connect));
                    } else {
                        tvConnect.setText(getString(R.string.no_connect));
                    }

                }
                tvConnect.setSelected(item.isConnect());
                // Registers tvConnect as a child view, so its taps go to the
                // OnItemChildClickListener below and not to the row click.
                helper.addOnClickListener(R.id.tvConnect);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecration());
        // Taps on the whole row use the same decision as the button, except that no loading
        // indicator is shown before bonding.
        adapter.setOnItemClickListener(this::onDeviceItemClick);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BluetoothData item = (BluetoothData) adapter.getData().get(position);
                String deviceAddress = item.getSearchResult().getAddress();
                String deviceName = item.getSearchResult().getName();
                if (item.isConnect()) {
                    presenter.disconnectDevice(deviceName, deviceAddress);
                } else if (BlueConnectManager.getInstance().isDisconnecting()) {
                    ToastUtils.showShort(getString(R.string.Disconnecting));
                    presenter.disconnectDevice(BlueConnectManager.getInstance().getConnectName(), BlueConnectManager.getInstance().getConnectAddress());

                } else {
                    if (item.getBondState() == BluetoothDevice.BOND_BONDED) {
                        presenter.connectDevice(deviceName, deviceAddress);
                    } else {
                        connectingAddress = deviceAddress;
                        // Only this button path shows loading immediately. The row path waits for
                        // the BOND_BONDING callback to show it.
                        showLoading();
                        presenter.bindDevice(deviceName, deviceAddress);
                    }
                }
            }
        });
    }

    /**
     * Same decision chain as the connect button. The loading indicator appears later, when
     * showPrintResult reports BOND_BONDING for connectingAddress.
     */
    private void onDeviceItemClick(BaseQuickAdapter adapter, View view, int position) {
        BluetoothData item = (BluetoothData) adapter.getData().get(position);
        String deviceAddress = item.getSearchResult().getAddress();
        String deviceName = item.getSearchResult().getName();
        if (item.isConnect()) {
            presenter.disconnectDevice(deviceName, deviceAddress);
        } else if (BlueConnectManager.getInstance().isDisconnecting()) {
            ToastUtils.showShort(getString(R.string.Disconnecting));
            presenter.disconnectDevice(BlueConnectManager.getInstance().getConnectName(), BlueConnectManager.getInstance().getConnectAddress());

        } else {
            if (item.getBondState() == BluetoothDevice.BOND_BONDED) {
                presenter.connectDevice(deviceName, deviceAddress);
            } else {
                connectingAddress = deviceAddress;
                presenter.bindDevice(deviceName, deviceAddress);
            }

        }


    }

    private void showSearchingAnimation() {
        // DiskCacheStrategy.NONE skips Glide's disk cache, so the asset is read again on each
        // call.
        Glide.with(this).asGif()
                .load("file:///android_asset/ble.gif")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(ivImage);
    }

    private void showStopIcon() {
        Glide.with(this).load("file:///android_asset/ble_stop.png")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(ivImage);
    }

    /**
     * While scanning, the search button stays enabled and is relabelled as a refresh action.
     */
    @Override
    public void onScanStart() {
        tvSearchInfo.setText(R.string.cancel_search_bluetooth);
        showStopIcon();
        tvSearch.setEnabled(true);
        tvSearch.setText(R.string.refresh_search);
    }

    @Override
    public void onDeviceConnected(BluetoothData data) {
        // Appends one row per callback, with no check for a row that already has the same address.
        adapter.addData(data);
    }

    /**
     * Resets the screen to its searching state: animated image, disabled search button and an
     * empty list.
     */
    @Override
    public void onDisconnected() {
        tvSearchInfo.setText(R.string.searing_bluetooth);
        showSearchingAnimation();
        tvSearch.setEnabled(false);
        tvSearch.setText(R.string.searchind_device);
        adapter.setNewData(new ArrayList<>());
    }

    @Override
    public void onDeviceDisconnected(String device) {
        List<BluetoothData> datas = adapter.getData();
        for (int i = 0; i < datas.size(); i++) {
            BluetoothData data = datas.get(i);
            if (data.getSearchResult().getAddress().equals(device)) {
                data.setConnect(false);
                adapter.setData(i, data);
                break;
            }
        }
        BlueConnectManager.getInstance().disconnect();
        EventBus.getDefault().post(new BlueEvent(false, device));
    }

    @Override
    public void showDevices(List<BluetoothData> bluetoothDatas, String lastDeviceName, String lastDeviceAddress) {
        // The order matters. The device type (derived from the name) and the connect info are
        // saved, the manager connects, and the list is replaced. postConnectState must come after
        // setNewData because it reads the flags of the new rows.
        MmkvUtils.getInstance().saveCurrentDevice(DeviceTypeEntity.getCurrentDeviceTypeEntityByFilter(lastDeviceName));
        SpHelper.getInstance().saveConnectInfo(new ConnectData(lastDeviceName, lastDeviceAddress));
        BlueConnectManager.getInstance().connect(new ConnectData(lastDeviceName, lastDeviceAddress));
        adapter.setNewData(bluetoothDatas);
        postConnectState();
        // isEmpty also covers the null from a missing extra. Only a caller that passed
        // PrintSettingActivity's simple name gets the screen closed after a connection.
        if (!TextUtils.isEmpty(fromWhere) && fromWhere.equals(PrintSettingActivity.class.getSimpleName())) {
            finish();
        }
    }

    @Override
    public void showPairedDevices(List<BluetoothData> pairedDevices) {
        adapter.setNewData(pairedDevices);
        // The placeholder layout shows when the adapter has no rows.
        adapter.setEmptyView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.printer_connect_empty_view, null));
    }

    @Override
    public void showPrintResult(List<BluetoothData> bluetoothDatas, String deviceAddress, int bondState) {
        // Bonding just completed for the device chosen here, so the connection starts using the
        // name and address the system reports for that address. If connectingAddress is still
        // null, equals returns false and nothing happens.
        if (bondState == BluetoothDevice.BOND_BONDED && deviceAddress.equals(connectingAddress)) {
            BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);
            presenter.connectDevice(bluetoothDevice.getName(), bluetoothDevice.getAddress());
        }
        // The loading indicator follows the bond state, but only for connectingAddress. BONDING
        // shows it, while BONDED or NONE hides it. For example, a failed bond ends in BOND_NONE
        // and hides the indicator without connecting.
        if (BluetoothDevice.BOND_BONDING == bondState) {
            if (deviceAddress.equals(connectingAddress)) {
                showLoading();
            }
        } else if (bondState == BluetoothDevice.BOND_BONDED || bondState == BluetoothDevice.BOND_NONE) {
            if (deviceAddress.equals(connectingAddress)) {
                hideLoading();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlueEventMessageEvent(BlueEvent event) {
        if (!event.isConnect()) {
            List<BluetoothData> datas = adapter.getData();
            for (int i = 0; i < datas.size(); i++) {
                BluetoothData data = datas.get(i);
                if (data.isConnect()) {
                    data.setConnect(false);
                    adapter.setData(i, data);
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SeriesEntity seriesEntity) {
        this.seriesEntity = seriesEntity;
        tvDeviceName.setText(seriesEntity.getSeries());
        presenter.startScan(DeviceTypeEntity.getAllFilterInfoList());
    }

    @OnClick(R.id.tvDeviceTypeChoose)
    public void toDeviceTypeChoose() {
        openActivity(PrintDeviceTypeChooseActivity.class);
    }

    @OnClick(R.id.tvSearch)
    public void toSearch() {
        requestBluetoothPermissions();
    }

    @OnClick(R.id.btBond)
    protected void openSetting() {
        Intent intent1 = new Intent();
        intent1.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK opens the system Bluetooth settings as its own task.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // If no settings screen can handle the intent, or the launch fails in any other way, the
        // exception is printed and the tap does nothing.
        try {
            startActivity(intent1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScanEnd() {
        // After a scan the search button is enabled again as a refresh action.
        tvSearchInfo.setText(R.string.stop_search_bluetooth);
        showStopIcon();
        tvSearch.setEnabled(true);
        tvSearch.setText(R.string.refresh_search);
    }

    private void initActivityResultLauncher() {
        enableBluetoothLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A cancelled enable request, or a null result, leaves the screen without a scan
                // until the user taps search.
                if (result != null && result.getResultCode() == Activity.RESULT_OK) {
                    presenter.startScan(DeviceTypeEntity.getAllFilterInfoList());
                }
            }
        });
    }
}
