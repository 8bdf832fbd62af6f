/*
 * Finds, pairs, connects and disconnects Bluetooth printers for a BluetoothView, and after a
 * connection reports the printer to an update service. startScan stores the name prefixes and
 * clears the device list, then either searches at once or asks the shared client to turn Bluetooth
 * on, after which stateListener starts the search. Search callbacks, bond changes and connect
 * results all change entries of the shared devices list, each with connect and bond flags, and
 * pass the list to the view. The listeners registered in the constructor stay in place until
 * detachView removes them and stops any search.
 */
package app.presenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.database.data.FontFileEntity;
import com.talratra.print.label.entity.BluetoothData;
import com.talratra.print.label.entity.CheckUpdateData;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.TypeFaceFont;
import com.talratra.print.label.entity.UpdateDeviceEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.rx.BaseSubscriber;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.BondBlueUtils;
import com.talratra.print.label.utils.blueconnect.IConnect;
import com.talratra.print.label.utils.blueconnect.IConnectFactory;

import com.talratra.print.label.mvp.repository.UpdateRepository;
import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.BluetoothView;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import app.print.BlueConnectManager;
import app.print.BluetoothClientManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class BluetoothPresenter extends BasePresenter<BluetoothView> {
    /**
     * Shared client from BluetoothClientManager; the searches, listeners and open request in this
     * class all go through it.
     */
    BluetoothClient client;
    /**
     * Devices found since the last startScan. onDeviceFounded adds at most one entry per address.
     * The bond and connect callbacks change these entries in place and hand this same list to the
     * view.
     */
    List<BluetoothData> devices = new ArrayList<>();
    /**
     * Set by startScan; while it is null, stateListener does not start a search when Bluetooth
     * turns on.
     */
    private List<String> deviceNamePrefixes;
    private List<String> history = new ArrayList<>();
    /**
     * Default adapter; null means the phone has no Bluetooth, and startScan then stops with a
     * toast.
     */
    private BluetoothAdapter adapter;
    private UpdateRepository printApi;


    public BluetoothPresenter(@Nullable BluetoothView view) {
        super(view);
        initBluetooth();
        printApi = new UpdateRepository();
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first, so {0x1A, 0xF0} becomes
     * "1AF0". A null array gives null and an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return null;
        char[] buffer = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xF0 before the shift drops the sign extension of negative bytes. So
            // 0xF0 gives index 15, not a negative one.
            int bit = (bytes[i] & 0x0F0) >> 4;
            buffer[i * 2] = HEX_CHAR_TABLE[bit];
            bit = bytes[i] & 0x0F;
            buffer[i * 2 + 1] = HEX_CHAR_TABLE[bit];
        }
        return new String(buffer);
    }

    /**
     * Hex digits indexed by nibble value, 0 to 15.
     */
    private final static char[] HEX_CHAR_TABLE = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Searching resumes whenever Bluetooth turns on after startScan has been called. This is how
     * startScan continues after it asks the client to open Bluetooth.
     */
    private final BluetoothStateListener stateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            if (openOrClosed && deviceNamePrefixes != null) startSearch();
        }
    };
    /**
     * The update is posted to the main looper, so the list changes and the view calls happen on
     * the main thread.
     */
    private final BluetoothBondListener bondListener = new BluetoothBondListener() {
        @Override
        public void onBondStateChanged(final String mac, final int bondState) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        for (BluetoothData data : devices) {
                            if (data.getSearchResult().getAddress().equals(mac)) {
                                // A device that lost its bond or is still bonding is shown as not
                                // connected. BOND_BONDED leaves the connect flag as it was.
                                if (bondState == BluetoothDevice.BOND_NONE || bondState == BluetoothDevice.BOND_BONDING) {
                                    data.setConnect(false);
                                }
                                data.setBondState(bondState);
                                break;
                            }
                        }
                        // The view hears of every bond change, even for a mac that is not in the
                        // list.
                        getView().showPrintResult(devices, mac, bondState);
                    }
                }
            });

        }
    };

    /**
     * Stops any search in progress before starting a new one. The builder is given 5000 and 2,
     * which the library takes as the duration in milliseconds and the number of classic-device
     * rounds.
     */
    private void startSearch() {
        client.stopSearch();
        SearchRequest req = new SearchRequest.Builder().searchBluetoothClassicDevice(5000, 2).build();
        client.search(req, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                if (getView() != null) {
                    getView().onDisconnected();
                    // When a printer is already connected, its entry is put in the list as
                    // connected before the scan finds anything. It is looked up in the adapter's
                    // bonded set by the address BlueConnectManager holds, so a connected printer
                    // that is not bonded is not added here. Its bond state is given as BOND_NONE
                    // even though it comes from the bonded set.
                    if (BlueConnectManager.getInstance().isConnected()) {
                        Set<BluetoothDevice> devices = adapter.getBondedDevices();
                        for (BluetoothDevice device : devices) {
                            if (device.getAddress().equals(BlueConnectManager.getInstance().getConnectAddress())) {
                                SearchResult searchResult = new SearchResult(device);
                                BluetoothData data = new BluetoothData(searchResult, BluetoothDevice.BOND_NONE);
                                data.setConnect(true);
                                // The local devices set shadows the field, so the list is reached
                                // through BluetoothPresenter.this. The contains check relies on
                                // BluetoothData equality to avoid a duplicate entry.
                                if (!BluetoothPresenter.this.devices.contains(data)) {
                                    BluetoothPresenter.this.devices.add(data);
                                }
                                getView().onDeviceConnected(data);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                String name = device.getName().toLowerCase();
                // only classic devices whose name starts with a known prefix, BLE variants excluded
                boolean isThermalDevice = false;
                // Matching ignores case. With prefix "ab", the name "AB-123" is kept, while
                // "AB-123_LE" is dropped by the suffix checks.
                for (String prefix : deviceNamePrefixes) {
                    if (name.startsWith(prefix.toLowerCase())
                            && !name.endsWith("ble")
                            && !name.endsWith("_le")
                            && !name.endsWith("-le")) {
                        isThermalDevice = true;
                        break;
                    }
                }
                if (!isThermalDevice) return;
                // Also skips the literal name NULL and any address already listed, so repeated
                // search rounds add each device only once.
                if (device.getName().equals("NULL")) return;
                for (BluetoothData data : devices) {
                    if (data.getSearchResult().getAddress().equals(device.getAddress())) {
                        return;
                    }
                }
                if (getView() != null) {
                    BluetoothData data = new BluetoothData(device, BluetoothDevice.BOND_NONE);
                    // The bond state comes from the adapter's bonded set, not from the search
                    // result. The connect flag comes from the address BlueConnectManager holds.
                    for (BluetoothDevice bluetoothDevice : adapter.getBondedDevices()) {
                        if (bluetoothDevice.getAddress().equals(data.getSearchResult().getAddress())) {
                            data.setBondState(BluetoothDevice.BOND_BONDED);
                            break;
                        }
                    }
                    String address = BlueConnectManager.getInstance().getConnectAddress();
                    if (data.getSearchResult().getAddress().equals(address)) {
                        data.setConnect(true);
                    }
                    devices.add(data);
                    getView().onDeviceConnected(data);
                }
            }

            @Override
            public void onSearchStopped() {
                // When a search ends, the whole list goes to showPairedDevices, then onScanEnd. A
                // cancelled search calls onScanStart instead.
                if (getView() != null) {
                    getView().hideLoading();
                    getView().showPairedDevices(devices);
                    getView().onScanEnd();
                }
            }

            @Override
            public void onSearchCanceled() {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().onScanStart();
                }
            }
        });
    }


    @Override
    public void detachView() {
        super.detachView();
        client.unregisterBluetoothStateListener(stateListener);
        client.unregisterBluetoothBondListener(bondListener);
        client.stopSearch();
    }

    /**
     * Called from the constructor, so both listeners are live from creation until detachView.
     */
    private void initBluetooth() {
        client = BluetoothClientManager.getInstance().getClient();
        client.registerBluetoothStateListener(stateListener);
        client.registerBluetoothBondListener(bondListener);
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Only an error from this stream is shown. The bond outcome reaches the view through
     * bondListener.
     */
    public void bindDevice(String name, String mac) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            createBond(mac, emitter);
        }).subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs BondBlueUtils.createBond on the io thread. Success emits the mac and completes. An
     * exception is passed on as a new Throwable whose message is e.toString(), so the toast shows
     * the exception class and its message.
     */
    private static void createBond(String mac, ObservableEmitter<String> emitter) {
        try {
            BondBlueUtils.createBond(mac);
            if (!emitter.isDisposed()) {
                emitter.onNext(mac);
                emitter.onComplete();
            }
        } catch (Exception e) {
            if (!emitter.isDisposed()) {
                emitter.onError(new Throwable(e.toString()));
                emitter.onComplete();
            }
        }
    }

    /**
     * Passes the reply's data to showUpdateInfo without checking its success flag. Errors are
     * ignored here.
     */
    public void checkUpdate() {
        printApi.checkUpdate()
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new Observer<HttpResult<CheckUpdateData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<CheckUpdateData> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showUpdateInfo(result.getData());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Holds the IConnect last made by connectDevice or disconnectDevice; checkDeviceUpdate
     * receives it as an argument.
     */
    private IConnect connector;
    /**
     * Stops the scan first, then picks an IConnect by device name and connects on the io thread.
     * On success only the device whose address equals the returned s is marked connected; with
     * three listed devices, the other two get false. Then the update check starts and the view
     * gets the list. On error or failure, the base handling runs and then the shared
     * BlueConnectManager disconnects.
     */
    public void connectDevice(String name, String mac) {
        if (client != null) {
            client.stopSearch();
        }

        connector = IConnectFactory.creatIConnect(name);
        connector.connect(name, mac)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    protected void doSuccess(String s) {
                        if (isViewAttached()) {
                            for (BluetoothData device : devices) {
                                if (device.getSearchResult().getAddress().equals(s)) {
                                    device.setConnect(true);
                                } else {
                                    device.setConnect(false);
                                }
                            }
                            checkDeviceUpdate(name, s,connector);
                            getView().showDevices(devices, name, s);
                        }
                    }

                    @Override
                    protected void doErrorAndFail() {
                        super.doErrorAndFail();
                        BlueConnectManager.getInstance().disconnect();
                    }
                });


    }



    /**
     * Reads the printer's MAC over the open connection, sends it with the model to updateDevice,
     * and acts on the reply's err code. A null or empty name or address becomes an empty string
     * first.
     */
    private void checkDeviceUpdate(String modelName, String macAddress, IConnect connector) {
        if (macAddress == null || TextUtils.isEmpty(macAddress)) {
            macAddress = "";
        }

        if (modelName == null || TextUtils.isEmpty(modelName)) {
            modelName = "";
        }

        // the model is the part of the name before the first '-' (or '_' when there is no '-')
        String model = "";
        // For "P1-200_X" the '-' takes priority and the model is "P1", and for "P1_200" it is also
        // "P1". With neither separator, indexOf("") is 0, so the model is empty.
        int index = modelName.indexOf(modelName.contains("-")?"-":(modelName.contains("_")?"_":""));
        if(index > -1) {
            model = modelName.substring(0, index);
        }

        String finalMacAddress = macAddress;
        String finalModel = model;
        connector.getRequestMac()
                .flatMap(new Function<byte[], ObservableSource<HttpResult<UpdateDeviceEntity>>>() {
                    @Override
                    public ObservableSource<HttpResult<UpdateDeviceEntity>> apply(byte[] bytes) throws Exception {
                        String mac = finalMacAddress;
                        // A reply of exactly two bytes keeps the address from the connection. Any
                        // other length is sent as hex, so six bytes become twelve hex digits.
                        if (2 != bytes.length) {
                            mac = bytesToHex(bytes);
                        }
                        return printApi.updateDevice(mac, finalModel, "", "");
                    }
                })
                .compose(RxTransformers.ioToMainScheduler())
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new BaseSubscriber<HttpResult<UpdateDeviceEntity>>(false) {
                    @Override
                    protected void doSuccess(HttpResult<UpdateDeviceEntity> updateHttpResult) {
                        if (updateHttpResult.isSuccess()) {
                            String status = updateHttpResult.getData().getErr_code();
                            // Err code "0" stores the returned template locally with a fixed local
                            // id and uuid, the current time in "yyyy-MM-dd HH:mm:ss" form, and
                            // status 2. The insert runs on io and its result is not observed.
                            if ("0".equals(status)) {
                                Template template = updateHttpResult.getData().getTemplate();
                                template.setLocalId(-66L);
                                template.setUuid("updateDevice");
                                template.setTime(TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss"));
                                template.setStatus(2);
                                PrintDataBaseUtils.getTemplateDao().insert(template)
                                        .subscribeOn(Schedulers.io())
                                        .subscribe();
                            } else if ("2".equals(status)) {
                                // Err code "2" sends a follow-up command through the same
                                // connector. Other codes, or a failed result, do nothing.
                                connector.sendUpdateErrorCodeIs2Cmd()
                                        .compose(RxTransformers.ioToMainScheduler())
                                        .subscribe();
                            }
                        }
                    }
                });
    }

    /**
     * Replaces connector with a new one for this name before disconnecting. The view is told which
     * address disconnected and hides loading on completion, while an error only shows a toast.
     */
    public void disconnectDevice(String name, String mac) {
        connector = IConnectFactory.creatIConnect(name);
        connector.disconnect(name, mac)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (isViewAttached()) {
                            getView().showLoading();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (isViewAttached()) {
                            getView().onDeviceDisconnected(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }
                });
    }

    /**
     * Builds a font entry with id -1, local id -1 and an empty url, then inserts it on the io
     * thread. Only a failure is reported, as a fixed toast message.
     */
    public void insertDefaultFont() {
        Observable.create(new ObservableOnSubscribe<FontFileEntity>() {
            @Override
            public void subscribe(ObservableEmitter<FontFileEntity> emitter) throws Exception {
                try {
                    TypeFaceFont typeFaceFont = new TypeFaceFont();
                    typeFaceFont.setId(-1L);
                    typeFaceFont.setFamilyName("System Font");
                    typeFaceFont.setFontName("Hiragino Sans");
                    typeFaceFont.setUrl("");
                    FontFileEntity fontFileEntity = FontFileEntity.create(typeFaceFont, "");
                    fontFileEntity.setLocalId((long) -1);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(fontFileEntity);
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        }).flatMapCompletable(new Function<FontFileEntity, CompletableSource>() {
            @Override
            public CompletableSource apply(FontFileEntity fontFileEntity) throws Exception {
                return PrintDataBaseUtils.getFontFileDao().insert(fontFileEntity).subscribeOn(Schedulers.io());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("复制默认字体失败");
                    }
                });
    }


    /**
     * Each call stores the prefixes and empties the list before any check, so the list is empty
     * even when no adapter exists. If Bluetooth is already on, the search starts now.
     */
    public void startScan(List<String> names) {
        this.deviceNamePrefixes = names;
        history.clear();
        devices.clear();
        if (adapter == null) {
            ToastUtils.showShort(R.string.not_support_bluetool);
            return;
        }
        if (client.isBluetoothOpened()) {
            startSearch();
        } else {
            // This observable never emits; it only calls openBluetooth off the main thread.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    client.openBluetooth();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

}
