/*
 * Shows one Bluetooth printer's details. The BluetoothData parcelable in the launching Intent
 * supplies the name, and the image comes from the device type matched to that name. The hardware
 * version, firmware version and connected address are read from the BlueConnectManager singleton.
 * The screen marks the printer as connected when its address equals the manager's current
 * connection. The Intent extra must be present, because every later step dereferences it.
 */
package com.talratra.print.label.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.entity.BluetoothData;
import com.talratra.print.label.entity.DeviceTypeEntity;
import com.talratra.print.label.lemin.R;

import app.print.BlueConnectManager;

import com.talratra.print.label.base.mvp.BasePresenter;

public class PrintDeviceInfoDetailActivity extends BaseMvpActivity {
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvName)
    TextView  tvName;
    @BindView(R.id.tvHardwareVersion)
    TextView  tvHardwareVersion;
    @BindView(R.id.tvFirmwareVersion)
    TextView  tvFirmwareVersion;
    @BindView(R.id.tv_devcie_connect)
    TextView  tvDevcieConnect;

    private DeviceTypeEntity deviceType;
    private   BluetoothData bluetoothData;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.device_detail), true);
        Intent intent = getIntent();
        // This key must match the one used by whichever screen starts this activity; otherwise
        // bluetoothData is null.
        bluetoothData = intent.getParcelableExtra("ExtraDataBluetoothDataTag");
        // Device types are matched on the lower-cased advertised name. The same lookup appears in
        // PrintSettingActivity.updateJianxiVisibility.
        deviceType = DeviceTypeEntity.getDeviceTypeEntityFromFilter(bluetoothData.getSearchResult().getName().toLowerCase());
        tvName.setText(bluetoothData.getSearchResult().getName());
        ivImage.setImageResource(deviceType.getResId());
        // Both version strings are read from the manager singleton, not from the parcel.
        String hardVersion = BlueConnectManager.getInstance().getHardwareVersion();

        tvHardwareVersion.setText(hardVersion);
        String firmVersion = BlueConnectManager.getInstance().getFirmwareVersion();
        tvFirmwareVersion.setText(firmVersion);
        String connectAddress = BlueConnectManager.getInstance().getConnectAddress();

        // The connected flag is only ever raised here, never cleared. A parcel that already
        // arrived marked as connected stays connected even if the addresses differ.
        if (bluetoothData.getSearchResult().getAddress().equals(connectAddress)) {
            bluetoothData.setConnect(true);
        }
        // The label is chosen from the final flag, after the address comparison above.
        tvDevcieConnect.setText(bluetoothData.isConnect()?"已连接":"未连接");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print_info;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
