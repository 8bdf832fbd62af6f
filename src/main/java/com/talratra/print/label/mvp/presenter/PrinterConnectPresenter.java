/*
 * Drives the printer-list screen: it finds classic Bluetooth printers, tracks their bond and
 * connection state, connects or disconnects them, and registers a connected printer with the
 * server. One BluetoothClient, taken in the constructor, carries the on/off and bond listeners
 * until detachView removes them. Turning Bluetooth on triggers a scan through the state listener.
 * Scan callbacks, bond changes and connect results all update the shared bluetoothDataList and
 * then pass the whole list to the view. A successful connect chains into uploadDevice, which asks
 * the printer for its MAC through the same IConnect that made the connection.
 */
package com.talratra.print.label.mvp.presenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import app.print.BluetoothClientManager;
import app.print.BlueConnectManager;
import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.database.data.FontFileEntity;
import com.talratra.print.label.entity.BluetoothData;
import com.talratra.print.label.entity.CheckUpdateData;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.TypeFaceFont;
import com.talratra.print.label.entity.UpdateDeviceEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.mvp.IPrinterList;
import com.talratra.print.label.mvp.repository.UpdateRepository;
import com.talratra.print.label.rx.AbstractNormalObserver;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.utils.BondBlueUtils;
import com.talratra.print.label.utils.blueconnect.IConnect;
import com.talratra.print.label.utils.blueconnect.IConnectFactory;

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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class PrinterConnectPresenter extends BasePresenter<IPrinterList.View> implements IPrinterList.Presenter{
    /**
     * Devices shown on screen. The list is cleared at the start of each searchBlueDevice call and
     * then changed by the scan, bond and connect callbacks, all of which report it back to the
     * view.
     */
    List<BluetoothData> bluetoothDataList = new ArrayList<>();
    /**
     * Name prefixes set by searchBlueDevice and read by the scan filter in onDeviceFounded, so a
     * search must be requested before devices can be accepted.
     */
    private List<String> filterStringList;
    BluetoothClient client;
    private List<String> bondedMacList = new ArrayList<>();
    private BluetoothAdapter bluetooth;
    /**
     * Connector from the last connect or disconnect call. After a connect, uploadDevice is given
     * this connector to query the printer and send follow-up commands.
     */
    private IConnect iConnect;

    private UpdateRepository repository;
    /**
     * Registers the Bluetooth listeners immediately, so each presenter must later go through
     * detachView to unregister them. The listener fields are initialized before this constructor
     * body runs, so they are non-null when registered.
     */
    public PrinterConnectPresenter(IPrinterList.View view) {
        super(view);
        intBluetoothClient();
        repository = new UpdateRepository();
    }

    @Override
    public void checkUpdate() {
        // Only a result that arrives while the view is attached reaches it; an error produces no
        // view callback.
        repository.checkUpdate()
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new Observer<HttpResult<CheckUpdateData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<CheckUpdateData> checkUpdateDataHttpResult) {
                        if (isViewAttached()) {
                            getView().onCheckSuccess(checkUpdateDataHttpResult.getData());
                        }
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
     * 连接成功后上传数据
     * @param name 设备名
     * @param mac  设备mac
     */
    private void uploadDevice(String name, String mac, final IConnect iConnect) {
        // A null or empty name or MAC becomes an empty string, so the parsing below never works on
        // null.
        String device_mac = "";
        if (null != mac && !TextUtils.isEmpty(mac)) {
            device_mac = mac;
        }
        String device_name = "";
        if (null != name && !TextUtils.isEmpty(name)) {
            device_name = name;
        }
        String device_model = "";
        // The model is the part of the name before the first '-', or before the first '_' when the
        // name has an underscore but no dash. For example 'AB-100_X' cuts at '-' to give 'AB',
        // 'AB_100' cuts at '_' to give 'AB', and a name with neither gives index -1 and an empty
        // model.
        int blankIndex = device_name.contains("-") || !device_name.contains("_")?device_name.indexOf("-"):device_name.indexOf("_");
        if (blankIndex > -1) {
            device_model = device_name.substring(0, blankIndex);
        }
        final String finalDevice_on = device_mac;
        final String finalDevice_model = device_model;
        // The printer is asked for its MAC first, and the upload request only starts once that
        // reply arrives. The final copies above exist so the anonymous function can capture them.
        iConnect.getRequestMac().flatMap(new Function<byte[], ObservableSource<HttpResult<UpdateDeviceEntity>>>() {
            @Override
            public ObservableSource<HttpResult<UpdateDeviceEntity>> apply(byte[] bytes) throws Exception {
                String mac = finalDevice_on;
                // A two-byte reply falls back to the MAC used for the connection. A reply of any
                // other length is sent as uppercase hex with no separators, so six bytes become a
                // twelve-character string.
                if (2 != bytes.length){
                    mac = byteArrayToHexStr(bytes);
                }
                return repository.updateDevice(mac, finalDevice_model, "","");
            }
        }).compose(RxTransformers.ioToMainScheduler())
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractNormalObserver<HttpResult<UpdateDeviceEntity>>(false) {
                    @Override
                    protected void doSuccess(HttpResult<UpdateDeviceEntity> data) {
                        // Error code '0' stores the returned template locally, and code '2' sends
                        // a follow-up command to the printer. Other codes and unsuccessful results
                        // do nothing.
                        if (data.isSuccess()){
                            String err_code = data.getData().getErr_code();
                            if ("0".equals(err_code)){
                                Template template = data.getData().getTemplate();
                                // Every successful registration writes a template with the same
                                // local id and uuid. The insert runs on the io scheduler, and
                                // nothing waits for its result.
                                template.setLocalId(-66L);
                                template.setUuid("updateDevice");
                                template.setTime(TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss"));
                                template.setStatus(2);
                                PrintDataBaseUtils.getTemplateDao().insert(template)
                                        .subscribeOn(Schedulers.io())
                                        .subscribe();
                            } else if ("2".equals(err_code)){
                                //更新了打印机内容
                                iConnect.sendUpdateErrorCodeIs2Cmd()
                                        .compose(RxTransformers.ioToMainScheduler())
                                        .subscribe();
                            }
                        }
                    }
                });
    }

    // 注册蓝牙开關状态的监听
    private void intBluetoothClient(){
        // The client comes from BluetoothClientManager. The listeners registered here stay active
        // until detachView. A null default adapter means the device has no Bluetooth, and
        // searchBlueDevice checks for that.
        client = BluetoothClientManager.getInstance().getClient();
        client.registerBluetoothStateListener(blueOpenStateListener);
        client.registerBluetoothBondListener(mBluetoothBondListener);
        bluetooth = BluetoothAdapter.getDefaultAdapter();
    }



    @Override
    public void searchBlueDevice(List<String> filterString) {
        // Both lists are reset before the early return, so a device without Bluetooth is left with
        // an empty list.
        filterStringList = filterString;
        bondedMacList.clear();
        bluetoothDataList.clear();
        if (null == bluetooth) {
            ToastUtils.showShort(com.talratra.print.label.R.string.not_support_bluetool);
            return;
        }
        // When Bluetooth is off, this call only switches it on. The scan itself starts later from
        // blueOpenStateListener, once the adapter reports that it is on. The observable never
        // emits; its observer exists only to run openBluetooth on the io thread.
        if (client.isBluetoothOpened()){
            findBlueDevice();
        } else {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    client.openBluetooth();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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

    /**
     * Starts bonding on the io thread and emits the MAC once createBond returns. Nothing reacts to
     * that result here, because bond progress reaches the view through mBluetoothBondListener.
     */
    public void bondBlueDevice(String name, String mac) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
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

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void connectBlueDevice(String name, String mac) {
        if (null != client){
            client.stopSearch();
        }
        // IConnectFactory picks the connector from the device name. It is kept in the field so
        // uploadDevice works with the connector that made this connection.
        iConnect = IConnectFactory.creatIConnect(name);
        iConnect.connect(name, mac)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractNormalObserver<String>() {
                    @Override
                    protected void doSuccess(String mac) {
                        // Only the entry whose address equals the returned MAC is flagged as
                        // connected, and every other address is cleared. Server registration then
                        // starts before the view is told about the connection.
                        Log.e("测试代码", "测试代码connectBlueDevice mac:"+mac);
                        if (isViewAttached()) {
                            for (BluetoothData data : bluetoothDataList){
                                if (data.getSearchResult().getAddress().equals(mac)){
                                    data.setConnect(true);
                                }else {
                                    data.setConnect(false);
                                }
                            }
                            uploadDevice(name, mac, iConnect);
                            //连接成功
                            getView().onConnectBlueDeviceSuccess(bluetoothDataList, name, mac);
                        }
                    }

                    @Override
                    protected void doErrorAndFail() {
                        // After the base class handles the error, the shared BlueConnectManager
                        // connection is also dropped.
                        super.doErrorAndFail();
                        BlueConnectManager.getInstance().disconnect();
                    }
                });
    }

    @Override
    public void disConnectBlueDevice(String name, String mac) {
        // A new connector is built from the name for the disconnect, and it replaces the stored
        // one.
        iConnect = IConnectFactory.creatIConnect(name);
        iConnect.disconnect(name, mac)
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
                    public void onNext(String mac) {
                        // A completed disconnect is reported through onConnectBlueFail with the
                        // disconnected MAC.
                        if (isViewAttached()) {
                            //断开连接成功
                            getView().onConnectBlueFail(mac);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().dismissLoading();
                        }
                    }
                });
    }

    //该接口的作用是查询系统开關的蓝牙的状态
    private final BluetoothStateListener blueOpenStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            // Only the switch to on triggers a scan. This is how a search requested while
            // Bluetooth was off actually starts, and it also rescans when Bluetooth is turned on
            // while the presenter is attached. The device list is not cleared on this path.
            if (openOrClosed) {
                findBlueDevice();
            }
        }
    };

    /**
     * Updates the matching entry's bond state, then sends the whole list to the view even when the
     * MAC is not in it. The work is posted to the main looper so the list and the view are touched
     * on the main thread. States 10 and 11 are Android's BOND_NONE and BOND_BONDING, so a device
     * that is unbonded or still bonding stops showing as connected.
     */
    private final BluetoothBondListener mBluetoothBondListener = new BluetoothBondListener() {
        @Override
        public void onBondStateChanged(final String mac, final int bondState) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (getView() != null) {
                        for (BluetoothData data : bluetoothDataList){
                            if (data.getSearchResult().getAddress().equals(mac)){
                                if (bondState == 10 || bondState == 11){
                                    data.setConnect(false);
                                }
                                data.setBondState(bondState);
                                break;
                            }
                        }
                        getView().onBlueBondStateChanged(bluetoothDataList, mac, bondState);
                    }
                }
            });
        }

    };

    private void findBlueDevice() {

        // Any running scan is stopped before a new one starts, so only one search feeds the list
        // at a time. Only classic devices are scanned, for five seconds.
        client.stopSearch();

        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothClassicDevice(5000) // 再扫经典蓝牙5s
                .build();

        client.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                if (getView() != null) {
                    getView().onBlueSearchStart();
                    // When a printer is connected, it is put in the list from the adapter's bonded
                    // set as soon as the scan starts, without waiting for discovery. Only a bonded
                    // device whose address equals the connected address qualifies. Whether a
                    // repeat scan adds it twice depends on how BluetoothData defines equality.
                    if (BlueConnectManager.getInstance().isConnected()) {
                        Set<BluetoothDevice> bondedDevices = bluetooth.getBondedDevices();
                        for (BluetoothDevice device : bondedDevices) {
                            if (device.getAddress().equals(BlueConnectManager.getInstance().getConnectAddress())) {
                                SearchResult result = new SearchResult(device);
                                BluetoothData data = new BluetoothData(result, 10);
                                data.setConnect(true);
                                if (!bluetoothDataList.contains(data))
                                    bluetoothDataList.add(data);
                                getView().onBlueDevicFoundedOne(data);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // A device is kept only if its lowercased name starts with some lowercased filter
                // prefix and does not end in 'ble', '_le' or '-le'. With the filter 'ab', 'AB-100'
                // is kept and 'AB-100_LE' is dropped. An empty filter list keeps nothing.
                boolean contains = false;
                String name = device.getName();
                name = name.toLowerCase();
                for (String filterString : filterStringList) {
                    if (name.startsWith(filterString.toLowerCase()) && !(name.endsWith("ble") || name.endsWith("_le") || name.endsWith("-le"))) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    return;
                }
                // The literal name 'NULL' is rejected after the prefix check, and unlike the
                // filter this comparison is case-sensitive.
                if (device.getName().equals("NULL")) {
                    return;
                }
                // Addresses already in the list are skipped, including the connected entry added
                // at search start, so repeated discovery reports never create a second entry.
                for (BluetoothData data : bluetoothDataList) {
                    if (data.getSearchResult().getAddress().equals(device.getAddress())) {
                        return;
                    }
                }
                if (getView() != null) {
                    // New entries start with bond state 10 (BOND_NONE) and are raised to 12
                    // (BOND_BONDED) when the address is among the adapter's bonded devices.
                    BluetoothData data = new BluetoothData(device, 10);
                    Set<BluetoothDevice> bondedDevices = bluetooth.getBondedDevices();
                    for (BluetoothDevice d : bondedDevices) {
                        if (d.getAddress().equals(data.getSearchResult().getAddress())) {
                            data.setBondState(12);
                            break;
                        }
                    }
                    String connectMac = BlueConnectManager.getInstance().getConnectAddress();
                    // The entry is flagged as connected when its address matches the MAC stored in
                    // BlueConnectManager.
                    if (data.getSearchResult().getAddress().equals(connectMac)){
                        data.setConnect(true);
                    }
                    bluetoothDataList.add(data);
                    getView().onBlueDevicFoundedOne(data);
                }
            }

            @Override
            public void onSearchStopped() {
                // On a normal stop the view receives the full list in addition to the per-device
                // callbacks; a cancel only ends loading and signals the cancel.
                if (getView() != null) {
                    getView().dismissLoading();
                    getView().onBlueDeviceFounded(bluetoothDataList);
                    getView().onBlueSearchStopped();
                }
            }

            @Override
            public void onSearchCanceled() {
                if (getView() != null) {
                    getView().dismissLoading();
                    getView().onBlueSearchCanceled();
                }
            }
        });
    }

    /**
     * 取消注册蓝牙状态监听
     */
    @Override
    public void detachView() {
        // Unregistering both listeners and stopping the scan keeps the shared client from calling
        // back into this presenter after the view is gone.
        super.detachView();
        client.unregisterBluetoothStateListener(blueOpenStateListener);
        client.unregisterBluetoothBondListener(mBluetoothBondListener);
        client.stopSearch();
    }

    /**
     * Builds a fixed 'System Font' entry with id and local id -1 and an empty URL and path, then
     * inserts it through the font DAO on the io scheduler. A failure while building or inserting
     * shows a toast.
     */
    public void insertDefaultFont() {
        Observable.create(new ObservableOnSubscribe<FontFileEntity>() {
            @Override
            public void subscribe(ObservableEmitter<FontFileEntity> emitter) throws Exception {
                try{
                    TypeFaceFont font = new TypeFaceFont();
                    font.setId(-1L);
                    font.setFamilyName("System Font");
                    font.setFontName("Hiragino Sans");
                    font.setUrl("");
                    FontFileEntity entity = FontFileEntity.create(font, "");
                    entity.setLocalId(-1L);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(entity);
                    }
                }catch (Exception e){
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        }).flatMapCompletable(new Function<FontFileEntity, CompletableSource>() {
            @Override
            public CompletableSource apply(FontFileEntity fileEntity) throws Exception {
                return PrintDataBaseUtils.getFontFileDao()
                        .insert(fileEntity).subscribeOn(Schedulers.io());
            }
        })
                .subscribeOn(Schedulers.io())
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
     * 字节数组转16进制字符串
     */
    public static String byteArrayToHexStr(byte[] b) {
        // Null input returns null, and an empty array returns an empty string. Each byte becomes
        // two uppercase hex digits, high nibble first.
        if(null == b){
            return null;
        }

        char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
        char[] chars=new char[2*b.length];
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns the signed byte into a value from 0 to 255, so both table
            // lookups stay in range. For example (byte)0xF0 is -16, masks to 240 and gives 'F'
            // then '0', while 0x1A gives '1' then 'A'.
            int ch = (int) (b[i] & 0xFF);
            chars[2 * i] = HEX_CHARS[ch >>> 4];
            chars[2 * i + 1] = HEX_CHARS[ch & 0x0F];
        }

        return new String(chars);
    }

}
