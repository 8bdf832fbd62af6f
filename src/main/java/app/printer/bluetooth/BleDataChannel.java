/*
 * Drives a Bluetooth LE printer link as a message-based state machine on top of BaseChannel, from
 * opening a GATT connection to streaming print data in chunks. connect() opens the link and enters
 * the waiting state. GattCallback methods run on binder threads; each one drops events from any
 * object other than the current gatt and posts a task, so handleEvent runs on the channel's own
 * thread. handleEvent then steps through a fixed order: discover services, read two
 * device-information values, pick a write and a notify characteristic, enable notifications one
 * descriptor at a time, negotiate MTU, and finally feed incoming bytes to a DataParser. write()
 * keeps one active buffer and at most one queued buffer, which the write states send piece by
 * piece before reporting through WriteDataTask.
 */
package app.printer.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.AppContext;
import com.syrovia.common.ArrayUtils;
import com.syrovia.common.BaseChannel;
import com.syrovia.common.DeviceModel;
import com.syrovia.common.Logger;
import com.syrovia.common.StringUtils;
import com.syrovia.data.DataChannel;
import com.syrovia.data.DataParser;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * BLE蓝牙数据通道，通过GATT特征值收发数据
 */
@SuppressLint("MissingPermission")
public abstract class BleDataChannel extends BaseChannel implements DataChannel, DataChannel.WriteStatus, DataChannel.DeviceFilter {
    public static final Logger LOG = Logger.getLogger("Printer.DataChannelBLE");
    // 蓝牙设备对象
    protected BluetoothDevice device;
    // 蓝牙GATT对象
    protected BluetoothGatt gatt;
    /**
     * Starts at 23 and is overwritten in handleMtuEvent with each candidate just before it is
     * requested, so it holds the last value asked for, whether or not that request succeeded.
     */
    protected int mtu = 23;                                             // 数据包的大小（ 每次发送的数据量）
    /**
     * Upper bound on bytes per characteristic write in handleWriteEvent; it also sizes the
     * chunk-wait timer, e.g. 20*3+2000 = 2060 ms.
     */
    protected int maxChunkSize = 20;
    /**
     * Pause in ms between chunks once a chunk completes. When the MTU state is left it is replaced
     * by the mtuRepeats entry at the index where negotiation stopped.
     */
    protected int writeDelay = 5;
    private Context context;
    /**
     * Profile parsed from the cached 2A28 string the first time services are examined. Its name is
     * matched against service UUIDs, and its offsetX/offsetY seed the MTU table.
     */
    private DeviceProfiles.Profile deviceModel;

    /**
     * 构造方法
     */
    public BleDataChannel(Context context) {
        super("DzPrinter.DataChannelBLE");
        // A null context falls back to the application-wide context, so connectGatt always
        // receives one.
        this.context = context == null ? AppContext.getContext() : context;
        // 默认直接进入连接断开
        sendMessage(16777216);
    }

    /**
     * 读取蓝牙GATT对象指定特征值的字符串数据
     */
    private static String readStringCharacteristic(BluetoothGatt gatt, String serviceUuid, String characteristicUuid) {
        // Any missing argument, service or characteristic yields null; callers such as
        // DeviceProfiles.Profile.parse and the MTU model check must accept null.
        if (gatt == null || StringUtils.isEmpty(serviceUuid) || StringUtils.isEmpty(characteristicUuid)) {
            return null;
        }
        BluetoothGattService mService = gatt.getService(UUID.fromString(expandUuid(serviceUuid)));
        if (mService == null) {
            return null;
        }
        BluetoothGattCharacteristic mCharacteristic = mService.getCharacteristic(UUID.fromString(expandUuid(characteristicUuid)));
        if (mCharacteristic == null) {
            return null;
        }
        // getStringValue reads the value held locally on the characteristic, so this only returns
        // data after an earlier readCharacteristic has completed. That is why the 2A24 and 2A28
        // reads happen in states 270598144 and 270663680 before this helper is used.
        return mCharacteristic.getStringValue(0);
    }

    /**
     * 状态机的消息处理：msg为当前状态，arg1为事件。
     * 事件2130706673为进入状态，2130706674为离开状态，2130706675、2130706676、2130706678为定时器到期
     */
    @Override
    public final int handleEvent(int msg, int arg1, int arg2, Object obj) {
        // Dispatches on the current state; each case handles the enter/leave/timer events named
        // above plus the callback events that state expects. A return of 1 marks the event as
        // consumed.
        switch (msg) {
            case 268435456:    // 正在连接
                switch (arg1) {
                    case 2130706673:
                        setState(IDzPrinter.PrinterState.Connecting);
                        // Bounds the whole connecting phase to 10 s; when the 2130706678 timer
                        // fires, the machine falls back to the disconnected state.
                        startTimeout(10000L);
                        break;
                    case 2130706674:
                        stopTimeout();
                        break;
                    case 2130706678:
                        sendMessage(16777216);
                        return 1;
                    default:
                        break;
                }
                return 0;
            case 269484032:    // 等待GATT连接
                return handleConnectEvent(arg1, arg2);
            case 270532608:    // 等待服务发现
                // Any arg1 other than 2 is a lifecycle or timer event. When arg1 is 2, arg2 of 0
                // continues to the model read and any other value abandons the connection.
                if (arg1 != 2) {
                    switch (arg1) {
                        case 2130706673:
                            setState(IDzPrinter.PrinterState.Connected2);
                            // If no discovery result arrives within 10 s, the 2130706675 expiry
                            // sends the machine to the disconnected state.
                            scheduleDelayed(10000L);
                            break;
                        case 2130706674:
                            clearPending();
                            break;
                        case 2130706675:
                            sendMessage(16777216);
                            return 1;
                        default:
                            break;
                    }
                    return 0;
                }
                if (arg2 == 0) {
                    sendMessage(270598144);
                    return 1;
                }
                sendMessage(16777216);
                return 1;
            case 270598144:    // 读取设备信息服务中的型号
                // Both the read result (arg1 6) and the 1 s timer expiry fall through to the
                // software-version read, so a slow or failed model read never blocks the sequence.
                if (arg1 != 6) {
                    switch (arg1) {
                        case 2130706673: {
                            // If the device has no 180A service or no 2A24 characteristic, the
                            // read is skipped and the next state is entered at once.
                            BluetoothGattService service = gatt.getService(UUID.fromString(expandUuid("180A")));
                            if (service == null) {
                                sendMessage(270663680);
                                return 1;
                            }
                            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(expandUuid("2A24")));
                            if (characteristic == null) {
                                sendMessage(270663680);
                                return 1;
                            }
                            // The read result is cached on the characteristic, where
                            // readStringCharacteristic later finds it during MTU selection.
                            gatt.readCharacteristic(characteristic);
                            scheduleDelayed(1000L);
                            return 0;
                        }
                        case 2130706674:
                            clearPending();
                            return 0;
                        case 2130706675:
                            break;
                        default:
                            return 0;
                    }
                }
                sendMessage(270663680);
                return 1;
            case 270663680:    // 读取设备信息服务中的软件版本
                // Same pattern as the model read, but for 2A28; its cached value is what
                // handleServicesEvent parses into deviceModel.
                if (arg1 != 6) {
                    switch (arg1) {
                        case 2130706673: {
                            BluetoothGattService service = gatt.getService(UUID.fromString(expandUuid("180A")));
                            if (service == null) {
                                sendMessage(271581184);
                                return 1;
                            }
                            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(expandUuid("2A28")));
                            if (characteristic == null) {
                                sendMessage(271581184);
                                return 1;
                            }
                            gatt.readCharacteristic(characteristic);
                            scheduleDelayed(1000L);
                            return 0;
                        }
                        case 2130706674:
                            clearPending();
                            return 0;
                        case 2130706675:
                            break;
                        default:
                            return 0;
                    }
                }
                sendMessage(271581184);
                return 1;
            case 271581184:    // 选择特征并订阅通知
                return handleServicesEvent(arg1);
            case 272629760:    // 协商MTU
                return handleMtuEvent(arg1, arg2);
            case 536870912:    // 已连接，接收数据
                return handleDataEvent(arg1, obj);
            case 537919488:
                // Only two events are handled here. 513, sent by write(), starts sending chunks.
                // 514, sent by requestFlush() with arg2 as the force flag, moves to the
                // signal-strength state only when forced. Any other event returns 0, which write()
                // treats as a rejection.
                if (arg1 != 513) {
                    if (arg1 != 514) {
                        return 0;
                    }
                    if (arg2 != 0) {
                        sendMessage(537920512);
                    }
                    return 1;
                }
                sendMessage(538968320);
                return 1;
            case 537920512:    // 读取信号强度
                return handleRssiEvent(arg1, arg2, obj);
            case 538968064:    // 写入数据
                switch (arg1) {
                    case 257:
                        // A 257 event with a nonzero arg2 while a buffer is active ends the
                        // transfer as failed.
                        if (writingData != null && arg2 != 0) {
                            finishWrite(false);
                        }
                        return 1;
                    case 2130706673:
                        // The log reads the second byte at the cursor as a command code, and only
                        // when at least two bytes remain, so it cannot index past the buffer.
                        if (LOG.isInfoEnabled())
                            LOG.info("mBluetoothGatt.writeCharacteristic() start " + writeRemaining + (writeRemaining < 2 ? "" : ", command " + DeviceModel.commandName(writingData[writeOffset + 1])));
                        // The timeout grows with the payload: 1000 remaining bytes give
                        // 1000*3+3000 = 6000 ms.
                        startTimeout(writeRemaining * 3 + 3000);
                        break;
                    case 2130706674:
                        if (LOG.isInfoEnabled()) LOG.info("mBluetoothGatt.writeCharacteristic() finished.");
                        // 写入操作已完工
                        pendingData = null;
                        writingData = null;
                        stopTimeout();
                        break;
                    case 2130706678:
                        finishWrite(false);
                        return 1;
                    default:
                        break;
                }
                return 0;
            case 538968320:    // 写入下一个数据块
                return handleWriteEvent(arg1);
            case 538968576:    // 等待数据块写入完成
                // Entering arms a 2060 ms fallback (with maxChunkSize 20) whose expiry sends the
                // next chunk anyway. A 257 event with arg2 of 0 replaces that timer with the
                // shorter writeDelay.
                if (arg1 != 257) {
                    switch (arg1) {
                        case 2130706673:
                            scheduleDelayed(maxChunkSize * 3 + 2000);
                            break;
                        case 2130706674:
                            clearPending();
                            break;
                        case 2130706675:
                            sendMessage(538968320);
                            return 1;
                        default:
                            break;
                    }
                    return 0;
                }
                if (writingData != null && arg2 == 0) {
                    // With writeNoResponse set, the gap never drops below 5 ms; for example, a
                    // writeDelay of 0 becomes 5 ms.
                    if (writeNoResponse) {
                        scheduleDelayed(Math.max(5, writeDelay));
                    } else {
                        scheduleDelayed(writeDelay);
                    }
                }
                return 0;
            default:
                return 0;
        }
    }

    /**
     * 处理蓝牙连接的回调事件
     */
    private int handleConnectEvent(int arg1, int arg2) {
        // Lifecycle events arm a 10 s guard on the connection callback. Its expiry (2130706675)
        // goes to the disconnected state.
        if (arg1 != 1) {
            switch (arg1) {
                case 2130706673:
                    scheduleDelayed(10000L);
                    break;
                case 2130706674:
                    clearPending();
                    break;
                case 2130706675:
                    sendMessage(16777216);
                    return 1;
                default:
                    break;
            }
            return 0;
        }
        // Only arg1 1 together with arg2 2 moves on. Other arg2 values are consumed without
        // leaving the state, so the 10 s guard decides.
        if (arg2 == 2) {
            try {
                // The priority request is best effort; an exception is logged and discovery still
                // proceeds.
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                // Only an accepted discovery request advances; a false return or an exception
                // falls through to the disconnect below.
                if (gatt.discoverServices()) {
                    sendMessage(270532608);
                    return 1;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // 处理失败
            sendMessage(16777216);
        }
        return 1;
    }

    /**
     * 选择读写特征，并依次写入通知描述符
     */
    private int handleServicesEvent(int stage) {
        // Stage 3 and the 2130706676 timer both continue at the descriptor-write step below; enter
        // runs characteristic selection.
        if (stage != 3) {
            switch (stage) {
                case 2130706673: {
                    boolean discovered = false;
                    if (deviceModel == null) {
                        // 读取蓝牙的相关设备模型信息
                        deviceModel = DeviceProfiles.Profile.parse(readStringCharacteristic(gatt, "180A", "2A28"));
                    }
                    List<BluetoothGattService> services = gatt.getServices();
                    if (services != null && services.size() > 0 && gatt != null) {
                        // First pass: a service whose UUID matches the profile name gets first
                        // choice of characteristics. Later picks cannot replace them because
                        // selectCharacteristics only fills empty slots.
                        if (deviceModel != null && !StringUtils.isEmpty(deviceModel.name)) {
                            for (BluetoothGattService service : services) {
                                if (StringUtils.matches(service.getUuid().toString(), deviceModel.name)) {
                                    selectCharacteristics(service, service.getCharacteristics());
                                    break;
                                }
                            }
                        }
                        // Second pass over all services stops as soon as both characteristics are
                        // set.
                        for (BluetoothGattService service : services) {
                            if (writeCharacteristic != null && notifyCharacteristic != null) {
                                discovered = true;
                                break;
                            }
                            String uuid = shortUuid(service.getUuid().toString());
                            List<BluetoothGattCharacteristic> characteristics = null;
                            // Skips any service whose short UUID sorts between "1800" and "2AFF"
                            // as a string, the FFC0 service, the one fixed 128-bit UUID, and
                            // services with no characteristics. For example, "180A" is skipped,
                            // while "FFE0" sorts above "2AFF" and is kept.
                            if ((uuid.length() <= 4 ? (uuid.compareTo("1800") >= 0 && uuid.compareTo("2AFF") <= 0) || "FFC0".equals(uuid) : "E7810A71-73AE-499D-8C15-FAA9AEF0C3F2".equalsIgnoreCase(uuid))
                                    || (characteristics = service.getCharacteristics()) == null || characteristics.size() <= 0) {
                                characteristics = null;
                            }
                            if (characteristics != null) {
                                selectCharacteristics(service, characteristics);
                            }
                        }
                        if (writeCharacteristic != null && notifyCharacteristic != null) {
                            discovered = true;
                        }
                    }
                    // Without both a write and a notify characteristic the printer cannot be used,
                    // so the connection is dropped.
                    if (!discovered) {
                        sendMessage(16777216);
                        return 1;
                    }
                    gatt.setCharacteristicNotification(notifyCharacteristic, true);
                    List<BluetoothGattDescriptor> descriptors_n = new ArrayList<BluetoothGattDescriptor>();
                    pendingDescriptors = new ArrayList<BluetoothGattDescriptor>();
                    List<BluetoothGattDescriptor> descriptors;
                    descriptors = notifyCharacteristic.getDescriptors();
                    // The client configuration descriptor is queued first, followed by every other
                    // descriptor of the notify characteristic; all of them are later written with
                    // the enable-notification value.
                    BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(CLIENT_CONFIG_DESCRIPTOR);
                    if (descriptor != null) {
                        pendingDescriptors.add(descriptor);
                        descriptors_n.addAll(descriptors);
                        descriptors_n.remove(descriptor);
                    } else {
                        descriptors_n.addAll(descriptors);
                    }
                    pendingDescriptors.addAll(descriptors_n);
                    // The 3 s timer bounds the descriptor phase; the 10 ms follow-up timer starts
                    // the first descriptor write.
                    scheduleDelayed(3000L);
                    scheduleNext(10L);
                    return 0;
                }
                case 2130706674:
                    // Clearing the queue on leave stops a late callback from writing descriptors
                    // in another state.
                    pendingDescriptors = null;
                    clearPending();
                    notifyStopped();
                    return 0;
                case 2130706675:
                    sendMessage(16777216);
                    return 1;
                case 2130706676:
                    break;
                default:
                    return 0;
            }
        }
        // 写入下一个描述符
        List<BluetoothGattDescriptor> descriptors = pendingDescriptors;
        // Descriptors go one per round because Android GATT accepts one outstanding operation at a
        // time. A rejected write is skipped after 10 ms, and an empty queue moves on to MTU
        // negotiation.
        if (descriptors != null && !descriptors.isEmpty()) {
            BluetoothGattDescriptor command = pendingDescriptors.get(0);
            pendingDescriptors.remove(0);
            try {
                if (command.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                        && gatt.writeDescriptor(command)) {
                    // Re-arms the 3 s guard for this descriptor and waits for its completion,
                    // which arrives as stage 3.
                    scheduleDelayed(3000L);
                    return 1;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            scheduleNext(10L);
        } else {
            sendMessage(272629760);
        }
        return 1;
    }

    /**
     * 读取设备信号强度的方法
     */
    private int handleRssiEvent(int code, int state, Object obj) {
        // After entry, 10 ms pass before the first RSSI read. A rejected read is retried after 3
        // s, and a 514 event with state 0 returns to state 537919744.
        if (code != 5) {
            if (code != 514) {
                switch (code) {
                    case 2130706673:
                        scheduleDelayed(10L);
                        break;
                    case 2130706674:
                        clearPending();
                        break;
                    case 2130706675:
                        try {
                            if (gatt.readRemoteRssi()) {
                                return 1;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // 处理失败
                        scheduleDelayed(3000L);
                        return 1;
                    default:
                        break;
                }
            } else if (state == 0) {
                sendMessage(537919744);
            }
            return 0;
        }
        // Each successful reading that arrives as an Integer below zero is passed to handleError.
        // Afterwards the next read is scheduled 300 ms later, so reads repeat while the state is
        // active.
        if (state == BluetoothGatt.GATT_SUCCESS && obj instanceof Integer) {
            // 读取具体的RSSI的值
            int value = (Integer) obj;
            if (value < 0) {
                handleError(value);
            }
        }
        scheduleDelayed(300L);
        return 1;
    }

    /**
     * 默认的MTU候选值及对应的写入间隔
     */
    private int[] mtuCandidates;
    private int[] mtuRepeats;

    /**
     * 依次尝试候选的MTU
     */
    private int handleMtuEvent(int code, int state) {
        // Any code other than 4 is a lifecycle or timer event. Code 4 and timeouts both reach the
        // advance-or-finish check at the end.
        if (code != 4) {
            switch (code) {
                case 2130706673: {
                    // Starting index 3 applies only on "LeMobile" devices without a profile
                    // offset; there negotiation begins at DEFAULT_MTUS[3], which is 63.
                    int index = 3;
                    if (deviceModel != null && deviceModel.offsetX > 0) {
                        // Profile-driven table: offsetX 240 gives candidates 243, 183, 63, 23,
                        // with offsetY as the delay for the first one.
                        mtuCandidates = new int[]{deviceModel.offsetX + 3, 183, 63, 23};
                        mtuRepeats = new int[]{deviceModel.offsetY, 0, 0, 0};
                        index = 0;
                    } else {
                        mtuCandidates = DEFAULT_MTUS;
                        mtuRepeats = DEFAULT_REPEATS;
                        if (!StringUtils.equalsIgnoreCase(Build.MANUFACTURER, "LeMobile")) {
                            String model = readStringCharacteristic(gatt, "180A", "2A24");
                            if (!StringUtils.isEmpty(model)) {
                                int pos;
                                // Only the text after the last '-' is compared, so a value such as
                                // "X-MT_DF1" is treated as "MT_DF1".
                                if ((pos = model.lastIndexOf('-')) >= 0) model = model.substring(pos + 1);
                                if ("MT_DF1".equalsIgnoreCase(model)) {
                                    mtuCandidates = new int[]{123, 63, 23};
                                    mtuRepeats = new int[]{10, 7, 4};
                                } else if (StringUtils.matches(model, "DF")) {
                                    // The two characters matched as "DF" are cut off and the rest
                                    // is parsed for flags; a null parse counts as flags 0 and
                                    // keeps the default table.
                                    DeviceModel mModel = DeviceModel.parse(model.substring(2));
                                    int flags = mModel == null ? 0 : mModel.flags;
                                    // Both bits 0 and 2 together are checked before bit 2 alone.
                                    // For example, flags 5 give the 503-first table and flags 4
                                    // give the 243-first table.
                                    if ((flags & 5) == 5) {
                                        mtuCandidates = new int[]{503, 243, 183, 63, 23};
                                        mtuRepeats = new int[]{0, 0, 0, 0, 0};
                                    } else if ((flags & 4) != 0) {
                                        mtuCandidates = new int[]{243, 63, 23};
                                        mtuRepeats = new int[]{1, 0, 0};
                                    } else if ((flags & 2) != 0) {
                                        mtuCandidates = new int[]{123, 63, 23};
                                        mtuRepeats = new int[]{6, 4, 0};
                                    } else if ((flags & 1) != 0) {
                                        mtuCandidates = new int[]{183, 63, 23};
                                        mtuRepeats = new int[]{10, 7, 4};
                                    }
                                }
                            }
                            index = 0;
                        }
                    }
                    retryIndex = index;
                    scheduleNext(1L);
                    return 0;
                }
                case 2130706674: {
                    // If negotiation stopped inside the table, its delay is kept. For example, the
                    // default table succeeding at 123 (index 2) gives writeDelay 15, while running
                    // off the end gives 5.
                    if (retryIndex < mtuRepeats.length) writeDelay = mtuRepeats[retryIndex];
                    else writeDelay = 5;
                    mtuCandidates = null;
                    mtuRepeats = null;
                    clearPending();
                    notifyStopped();
                    return 0;
                }
                // A 3 s timeout without a result falls through to the advance check, so it counts
                // as a failed candidate.
                case 2130706675:
                    break;
                case 2130706676:
                    // 尝试设置mtu
                    try {
                        // A request that is refused or throws ends negotiation immediately and
                        // skips the remaining candidates.
                        if (gatt.requestMtu(mtu = mtuCandidates[retryIndex])) {
                            scheduleDelayed(3000L);
                            return 1;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    sendMessage(537919744);
                    return 1;
                default:
                    return 0;
            }
        }
        // MTU设置成功或候选值用尽时结束，否则尝试下一个候选值
        if (code == 4 && state == 0 || ++retryIndex >= mtuCandidates.length) {
            sendMessage(537919744);
        } else {
            scheduleNext(1L);
        }
        return 1;
    }

    /**
     * 通道数据的处理
     */
    private int handleDataEvent(int code, Object obj) {
        // Code 258 carries received bytes; enter and leave create and drop the parser under the
        // lock that hasDataParser also takes.
        if (code != 258) {
            switch (code) {
                case 2130706673:
                    synchronized (this) {
                        dataParser = new BleDataParser(this);
                    }
                    // The parser is installed before the state is published, so a caller that sees
                    // Connected can already write.
                    setState(IDzPrinter.PrinterState.Connected);
                    break;
                case 2130706674:
                    synchronized (this) {
                        dataParser = null;
                    }
                    break;
                default:
                    break;
            }
            return 0;
        }
        // 转换成字节流数据
        DataParser dataParser = this.dataParser;
        byte[] data = (byte[]) obj;
        if (data != null && data.length > 0) {
            // Bytes are fed one at a time in arrival order into the parser that is current when
            // the event is handled.
            for (byte b : data) dataParser.feed(b);
        }
        return 1;
    }

    /**
     * 处理写入的回调方法
     */
    private int handleWriteEvent(int event) {
        switch (event) {
            case 2130706673: {
                // A zero-delay timer fires 2130706675 at once, which sends the first chunk.
                scheduleDelayed(0L);
                break;
            }
            case 2130706674: {
                clearPending();
                break;
            }
            case 2130706675: {
                byte[] writeData = null;
                // Once the active buffer is exhausted it is reported as successful, then the
                // queued buffer, if any, takes over its cursor and sending continues. With no
                // queued buffer the machine returns to state 537919744.
                if (writeRemaining <= 0) {
                    finishWrite(true);
                    if (pendingData != null) {
                        writingData = pendingData;
                        writeOffset = pendingOffset;
                        writeRemaining = pendingRemaining;
                        writeNoResponse = pendingNoResponse;
                        pendingData = null;
                        // 依然有待写入的数据
                        if (LOG.isDebugEnabled())
                            LOG.debug("DataChannelBLE.write(" + writeRemaining + ") for pending data");
                        scheduleDelayed(0L);
                    } else {
                        // 写入完成
                        sendMessage(537919744);
                    }
                    return 1;
                }
                try {
                    // Chunk size is the remainder capped by maxChunkSize, and by 20 when
                    // writeNoResponse is set. For example, 50 bytes are sent as 20, 20 and 10.
                    int count = Math.min(writeRemaining, maxChunkSize);
                    if (writeNoResponse && count > 20) {
                        count = 20;
                    }
                    // The bounds and overflow checks keep the copy inside writingData, and the end
                    // is clamped to the array length.
                    if (writingData != null && writeOffset >= 0 && writeOffset + count >= 0 && writeOffset < writeOffset + count && writeOffset < writingData.length) {
                        int to = writeOffset + count;
                        if (to > writingData.length) to = writingData.length;
                        int len = to - writeOffset;
                        writeData = new byte[len];
                        ArrayUtils.copy(writeData, 0, writingData, writeOffset, to);
                    }
                    // 打印本次写入指令的字节数
                    if (LOG.isInfoEnabled()) LOG.info("mBluetoothGatt.writeCharacteristic() count = " + count);
                    // Every chunk is sent with the no-response write type, whatever the flag
                    // passed to write().
                    writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    if (writeCharacteristic.setValue(writeData) && gatt.writeCharacteristic(writeCharacteristic)) {
                        // The cursor moves only after the stack accepts the write; a rejection or
                        // exception fails the whole buffer.
                        writeOffset += count;
                        writeRemaining -= count;
                        sendMessage(538968576);
                        return 1;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                finishWrite(false);
                return 1;
            }
            default:
                break;
        }
        return 0;
    }

    /**
     * 最终写入的处理方法
     */
    private void finishWrite(boolean success) {
        // 检测是处理成功还是失败
        byte[] data = writingData;
        // The buffer is captured before the field is cleared so that WriteDataTask reports the
        // right data. A failure also returns the machine to state 537919744.
        writingData = null;
        if (success) {
            LOG.debug("DataChannelBLE.writeFinished() success.");
        } else {
            LOG.warn("DataChannelBLE.writeFinished() failed.");
        }
        post(new WriteDataTask(this, data, success));
        if (!success) {
            sendMessage(537919744);
        }
    }

    /**
     * 非空判断
     */
    private boolean hasDataParser() {
        synchronized (this) {
            // The parser exists only between entering and leaving state 536870912, so this serves
            // as the connected gate for write() and requestFlush().
            if (dataParser != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否存在当前的GATT对象
     */
    protected final boolean isCurrentGatt(BluetoothGatt btGatt) {
        synchronized (this) {
            // Callbacks from a connection closed by close() or replaced by connect() fail this
            // check and are ignored.
            return btGatt == gatt;
        }
    }

    /**
     * 获取蓝牙设备的MAC地址
     */
    @Override
    public final String getAddress() {
        synchronized (this) {
            // Locked together with close(), so the address is never read while the device
            // reference is being cleared.
            return BluetoothUtils.getDeviceAddress(device);
        }
    }

    /**
     * 默认的MTU候选值及对应的写入间隔
     */
    private static int[] DEFAULT_MTUS = new int[]{183, 153, 123, 63, 23};
    private static int[] DEFAULT_REPEATS = new int[]{15, 15, 15, 15, 5};

    /**
     * 将16位短UUID扩展为完整UUID
     */
    private static String expandUuid(String uuid) {
        // Only four-character input is expanded onto the Bluetooth base UUID, e.g. "2A24" becomes
        // "00002A24-0000-1000-8000-00805F9B34FB"; anything longer passes through unchanged.
        if (StringUtils.isEmpty(uuid)) return uuid;
        if (uuid.length() == 4) uuid = "0000" + uuid + "-0000-1000-8000-00805F9B34FB";
        return uuid;
    }

    /**
     * 将标准的完整UUID缩写为16位短UUID
     */
    private static String shortUuid(String uuid) {
        if (StringUtils.isEmpty(uuid)) return uuid;
        // After StringUtils.normalize, a base-UUID value such as
        // "0000180A-0000-1000-8000-00805F9B34FB" is cut to "180A". Other UUIDs are returned in
        // full, which is why the filter in handleServicesEvent checks length before comparing.
        uuid = StringUtils.normalize(uuid);
        if (uuid.startsWith("0000") && uuid.endsWith("-0000-1000-8000-00805F9B34FB"))
            uuid = StringUtils.substring(uuid, 4, 8);
        return uuid;
    }

    /**
     * 客户端特征配置描述符的UUID
     */
    private static UUID CLIENT_CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    // 写入特征
    private BluetoothGattCharacteristic writeCharacteristic;
    // 通知特征
    private BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Copied from write()'s mustComplete argument. It caps chunks at 20 bytes and sets a minimum
     * gap of 5 ms between them.
     */
    private boolean writeNoResponse;

    /**
     * 对于检查出的特征的选择
     */
    private void selectCharacteristics(BluetoothGattService service, List<BluetoothGattCharacteristic> characteristics) {
        // The first characteristic with either write property wins, except that inside service
        // FFE0 only FFE1 may be chosen for writing. The notify choice needs NOTIFY without
        // INDICATE.
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            if (writeCharacteristic == null
                    && ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0 || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0)
                    && (!"FFE0".equalsIgnoreCase(shortUuid(service.getUuid().toString())) || "FFE1".equalsIgnoreCase(shortUuid(characteristic.getUuid().toString())))) {
                writeCharacteristic = characteristic;
            }
            if (notifyCharacteristic == null
                    && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) == 0
                    && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                notifyCharacteristic = characteristic;
            }
        }
    }

    // 待写入的描述符
    private List<BluetoothGattDescriptor> pendingDescriptors;
    // 写入数据字节数组参数
    private byte[] writingData;
    /**
     * Cursor into writingData: the next chunk starts at writeOffset and writeRemaining bytes are
     * still to send.
     */
    private int writeOffset;
    private int writeRemaining;
    /**
     * A one-slot queue: a second write arriving while one is active lands here, and a third is
     * refused until the slot is promoted.
     */
    private byte[] pendingData;
    private int pendingOffset;
    private int pendingRemaining;
    private boolean pendingNoResponse;
    private DataParser dataParser;

    /**
     * 1. close current connection if exists
     * 2. connect
     */
    public final boolean connect(BluetoothDevice device) {
        if (device == null) return false;
        if (!AppContext.hasPermission()) {
            return false;
        }
        try {
            // Any earlier connection is reset and closed first, so its late callbacks fail
            // isCurrentGatt.
            reset();
            close();
            // 进入等待GATT连接的状态
            sendMessage(269484032);
            // 创建连接参数
            BluetoothGatt gatt = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? device.connectGatt(context, false, new GattCallback(), BluetoothDevice.TRANSPORT_LE) : device.connectGatt(context, false, new GattCallback(), BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK);
            // 返回是否拿到连接
            if (gatt == null) {
                // A null handle means no connection attempt exists, so the waiting state is
                // abandoned at once.
                sendMessage(16777216);
                return false;
            }
            post(new ConnectDeviceTask(this, device, gatt));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final void close() {
        BluetoothGatt mBluetoothGatt = gatt;
        // Runs only when a connection exists, so repeated calls do nothing. Fields are cleared
        // under the lock, while the close call and the disconnect notice happen outside it.
        if (mBluetoothGatt != null) {
            synchronized (this) {
                device = null;
                gatt = null;
                writeCharacteristic = null;
                notifyCharacteristic = null;
            }
            try {
                mBluetoothGatt.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            post(new DisconnectNotifyTask(this));
        }
    }

    @Override
    public final int getWriteStatus() {
        // No active buffer gives IDLE. An active buffer alone maps to PENDING, and an active plus
        // a queued buffer maps to WRITING.
        if (writingData == null) return DataChannel.WriteStatus.State.IDLE;
        return pendingData == null ? DataChannel.WriteStatus.State.PENDING : DataChannel.WriteStatus.State.WRITING;
    }

    @Override
    public final boolean requestFlush(boolean force) {
        if (!hasDataParser()) {
            return false;
        }
        // The force flag travels as arg2. In state 537919488 a forced flush enters the
        // signal-strength state, and in that state a non-forced one returns.
        return sendEvent(514, force ? 1 : 0, null) != 0;
    }

    @Override
    public final boolean write(byte[] data, int offset, int count, boolean mustComplete) {
        // Only count is checked against the array length; the given offset is not used.
        if (data == null || count <= 0) return false;
        if (count > data.length) {
            return false;
        }
        if (!hasDataParser()) {
            return false;
        }
        if (writingData != null) {    // Add to pending
            if (pendingData != null) {
                return false;
            }
            pendingData = data;
            pendingOffset = 0;
            pendingRemaining = count;
            pendingNoResponse = mustComplete;
            if (LOG.isDebugEnabled()) LOG.debug("DataChannelBLE.write(" + count + ") is pending successfully");
            return true;
        }
        writingData = data;
        writeOffset = 0;    // data is always written from offset 0
        writeRemaining = count;
        writeNoResponse = mustComplete;
        // If the state machine does not consume 513, the buffer is released so the channel stays
        // idle.
        if (sendEvent(513, 0, null) == 0) {
            writingData = null;
            return false;
        }
        if (LOG.isDebugEnabled()) LOG.debug("DataChannelBLE.write(" + count + ") is submitted successfully");
        return true;
    }

    @Override
    public final void addListener(DataParser.Listener l) {
        // Registers on the parser current at call time; a parser created on a later connection
        // starts without this listener.
        dataParser.addListener(l);
    }

    @Override
    public final boolean isOldFirmware(PrinterInfo.DeviceInfo info) {
        // Firmware strings ordered below the fixed threshold by StringUtils.compare count as old.
        return StringUtils.compare(info.firmware, "20230704") < 0;
    }

    @Override
    public final boolean supportsFeature(PrinterInfo.DeviceInfo info) {
        // Only bit 0 of the device flags is checked.
        return (info.flags & 1) != 0;
    }

    /**
     * The GattCallback will running on system binder thread pool.
     */
    public final class GattCallback extends BluetoothGattCallback {

        /**
         * Every callback follows the same shape: ignore stale gatt objects, log, then post a task
         * carrying the callback's values to the channel thread so that handleEvent never runs on
         * the binder thread.
         */
        @Override
        public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            if (isCurrentGatt(gatt)) {
                byte[] value = characteristic.getValue();
                // Empty or null notification values are dropped before any task is posted.
                if (value != null && value.length > 0) {
                    if (LOG.isVerboseEnabled())
                        LOG.verbose("MyBluetoothGattCallback.onCharacteristicChanged(" + gatt.getDevice() + ", " + value.length + ")");
                    post(new WriteResultTask(this, gatt, value));
                }
            }
        }

        @Override
        public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if (isCurrentGatt(gatt)) {
                if (LOG.isInfoEnabled())
                    LOG.info("MyBluetoothGattCallback.onCharacteristicRead(" + gatt.getDevice() + ", " + status + ")");
                post(new ServiceDiscoveredTask(this, gatt, status));
            }
        }

        @Override
        public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (isCurrentGatt(gatt)) {
                if (LOG.isVerboseEnabled())
                    LOG.verbose("MyBluetoothGattCallback.onCharacteristicWrite(" + gatt.getDevice() + ", " + status + ")");
                post(new ErrorTask(this, gatt, status));
            }
        }

        @Override
        public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            if (isCurrentGatt(gatt)) {
                if (LOG.isInfoEnabled())
                    LOG.info("MyBluetoothGattCallback.onConnectionStateChange(" + gatt.getDevice() + ", " + status + ", " + newState + ")");
                post(new ConnectionStateTask(this, gatt, status, newState));
            }
        }

        @Override
        public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (isCurrentGatt(gatt)) {
                if (LOG.isInfoEnabled())
                    LOG.info("MyBluetoothGattCallback.onDescriptorWrite(" + gatt.getDevice() + ", " + status + ")");
                post(new ReadCharacteristicTask(this, gatt, status));
            }
        }

        /**
         * The negotiated size is passed on along with the status; mtu itself was already set when
         * the request was made.
         */
        @Override
        public final void onMtuChanged(BluetoothGatt gatt, int mtuFinal, int status) {
            super.onMtuChanged(gatt, mtuFinal, status);
            if (isCurrentGatt(gatt)) {
                if (LOG.isInfoEnabled())
                    LOG.info("MyBluetoothGattCallback.onMtuChanged(" + gatt.getDevice() + ", " + mtuFinal + ", " + status + ")");
                post(new MtuChangedTask(this, gatt, status, mtuFinal));
            }
        }

        @Override
        public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            if (isCurrentGatt(gatt)) {
                if (LOG.isInfoEnabled())
                    LOG.info("MyBluetoothGattCallback.onReadRemoteRssi(" + gatt.getDevice() + ", " + rssi + ", " + status + ")");
                post(new CharacteristicChangedTask(this, gatt, status, rssi));
            }
        }

        @Override
        public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (isCurrentGatt(gatt)) {
                if (LOG.isInfoEnabled()) {
                    LOG.info("MyBluetoothGattCallback.onServicesDiscovered(" + gatt.getDevice() + ", " + status + ")");
                    LOG.info("MyBluetoothGattCallback.onServicesDiscovered(" + gatt.getServices() + ", " + status + ")");
                }
                post(new ConnectFailTask(this, gatt, status));
            }
        }

        /**
         * Created only inside the channel, so every callback can reach the outer instance's
         * isCurrentGatt and post.
         */
        protected GattCallback() {}
    }
}
