/*
 * Wraps the default Android Bluetooth adapter for device lookup, pairing, PIN setting and socket
 * closing, and decides from a device's name whether it is a supported printer and which series it
 * belongs to. Name classification runs through resolveName: the static nameFilter screens the
 * name, blacklist and allow rules from ConfigStore are loaded lazily into static maps, and the
 * suffix after the last '-' is checked by format and checksum before a series code and optional
 * density settings are derived. scanPrinters applies these steps to bonded devices. The adapter
 * lookup, bonding and PIN helpers catch any Throwable and fall back to null, false, an empty value
 * or BOND_NONE.
 */
package com.syrovia.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import barcode.BarcodeWriter;
import config.ConfigStore;
import com.syrovia.common.DzLogger;
import com.syrovia.common.SortableList;
import com.syrovia.common.StringUtils;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.printer.PrinterParams.PrinterKeys;
import density.DensityTable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Lint's MissingPermission check is suppressed for the whole class, so callers must hold the
 * Bluetooth permissions that the adapter calls need.
 */
@SuppressLint("MissingPermission")
public class BluetoothUtils {

    private static DzLogger logger = DzLogger.create("DzPrinter.BluetoothUtils");

    /**
     * Global screen applied first in resolveName, with rules from the NAME_FILTER resource.
     * LEVEL_DUAL lets names with a well-formed '-D' suffix pass whatever those rules say, but not
     * '-O' ones.
     */
    private static NameFilter nameFilter = new NameFilter(BarcodeWriter.getStringResource(PrinterKeys.NAME_FILTER, null) , NameFilter.LEVEL_DUAL);
    /**
     * Normalized names from the BLACKLIST config, built on the first isBlacklisted call; null
     * means not loaded yet.
     */
    private static HashMap<String, Boolean> blacklist = null;

    /**
     * Set by parseFilterRules when at least one allow rule (unprefixed or '+') exists; it makes
     * isAllowed reject types that are not listed.
     */
    private static boolean hasAllowRules = false;
    /**
     * Type-to-allowed map from ALLOW_RULES, loaded lazily by isAllowed; an empty map allows every
     * type.
     */
    private static HashMap<String, Boolean> filterRules = null;

    /** SPP串口所连接的UUID */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Returns the device for an address. If the adapter is off, it first asks the adapter to
     * enable itself. A null adapter, an empty address, a refused enable request or any exception
     * gives null.
     */
    public static BluetoothDevice getRemoteDevice(BluetoothAdapter btAdapter, String address) {
        try {
            if (null != btAdapter && !TextUtils.isEmpty(address)) {
                if (btAdapter.isEnabled()) {
                    return btAdapter.getRemoteDevice(address);
                }
                // The lookup is attempted only when enable() reports success.
                if (btAdapter.enable() ) {
                    return btAdapter.getRemoteDevice(address);
                }
            }
        } catch (Throwable t) {
            logger.error("BluetoothUtils.getRemoteDevice(.., %s) failed for %s", address, t.toString());
        }
        return null;
    }

    /**
     * Same as getRemoteDevice but uses the system default adapter, which is null on hardware
     * without Bluetooth.
     */
    public static BluetoothDevice getDefaultRemoteDevice(String address) {
        try {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (null != btAdapter && !TextUtils.isEmpty(address)) {
                return getRemoteDevice(btAdapter, address);
            }
        } catch (Throwable t) {
            logger.error("BluetoothUtils.getRemoteDevice(%s) failed for %s", address, t.toString());
        }
        return null;
    }

    /**
     * Passes the address through StringUtils.normalize so it compares with other normalized
     * addresses; a null device gives null.
     */
    public static String getDeviceAddress(BluetoothDevice device) {
        try {
            return null != device ? StringUtils.normalize(device.getAddress()) : null;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Closes the input stream, the output stream and then the socket, each in its own try so that
     * a failure in one does not skip the rest; all errors are swallowed.
     */
    public static void closeSocket(BluetoothSocket socket) {
        if (null != socket) {
            try {
                socket.getInputStream().close();
            } catch (Throwable t) {
            }
            try {
                socket.getOutputStream().close();
            } catch (Throwable t) {
            }
            try {
                socket.close();
            } catch (Throwable t) {
            }
        }
    }

    public static boolean isAdapterEnabled() {
        try {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (null == btAdapter) {
                return false;
            }
            return btAdapter.isEnabled();
        } catch (Throwable t) {
            logger.error("BluetoothUtils.isAdapterEnabled() failed for %s", t.toString());
            return false;
        }
    }

    /**
     * Cancels only while discovery is running; failures are printed, not thrown.
     */
    public static void cancelDiscovery() {
        try {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (null != btAdapter && btAdapter.isDiscovering()) {
                btAdapter.cancelDiscovery();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Mutable print parameters. density and printWidth default to the DENSITY and PRINT_WIDTH
     * resources (203 and 384 if absent), and resolveName may overwrite density and flag 0x1000.
     */
    public static final class PrintSettings implements Cloneable {
        public int density;
        public int printWidth;
        public String pin = "0000";
        public int flags = 0;
        public short minLength = 0;
        public short maxLength = 9999;

        public PrintSettings() {
            density = BarcodeWriter.getIntResource(PrinterKeys.DENSITY, 203);
            printWidth = BarcodeWriter.getIntResource(PrinterKeys.PRINT_WIDTH, 384);
        }

        /**
         * Field-by-field copy via Object.clone. All fields are primitives or String, so the copy
         * shares no mutable state with the original.
         */
        private PrintSettings copy() {
            try {
                return (PrintSettings) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final Object clone() {
            return copy();
        }
    }

    /**
     * Integer codes returned by resolveName. NONE means not a printer, IGNORED means a blacklisted
     * legacy name, and the SERIES codes come from the suffix's model digits.
     */
    public static final class MatchResult {
        public static final int NONE = 1;           // 不是打印机
        public static final int IGNORED = NONE + 1;
        public static final int SERIES_1 = NONE + 2;
        public static final int SERIES_2 = NONE + 3;
        public static final int SERIES_0 = NONE + 4;

        private static final int[] VALUES = {NONE, IGNORED, SERIES_1, SERIES_2, SERIES_0};

        /**
         * Returns a copy so callers cannot alter VALUES; its length sizes
         * MatchResultMap.ORDINAL_MAP.
         */
        public static int[] values() {
            return VALUES.clone();
        }
    }

    /**
     * Parses ';'-separated allow and deny rules and tests names against them; level controls which
     * dual-model suffixes bypass the rules.
     */
    static final class NameFilter {
        public static final int LEVEL_NAME = 0;     // 不接受 -D/-O 后缀的名称
        public static final int LEVEL_DUAL = 1;     // 接受 -D 后缀的名称
        public static final int LEVEL_OUID = 2;     // 接受 -D/-O 后缀的名称

        /**
         * Matches a name ending in '-D' followed by the same digit and letter layout that
         * resolveName checks in a suffix.
         */
        private static Pattern DUAL_SUFFIX_PATTERN = Pattern.compile(".*-D[0-9]{4,5}[0-9A-Z]{2,5}[0-9]{2}$");
        private static Pattern O_SUFFIX_PATTERN = Pattern.compile(".*-O[0-9]{4,5}[0-9A-Z]{2,5}[0-9]{2}$");

        private List<String> allowList = new ArrayList<String>();
        private List<String> denyList = new ArrayList<String>();
        private List<Pattern> allowPatterns = new ArrayList<Pattern>();
        private List<Pattern> denyPatterns = new ArrayList<Pattern>();
        private int level;

        /**
         * The single-argument form uses LEVEL_OUID, so both '-D' and '-O' suffixes bypass the
         * rules.
         */
        NameFilter(String filters) {
            this(filters, LEVEL_OUID);
        }

        NameFilter(String filters, int level) {
            this.level = level;

            // 解析以';'分隔、可带+/-前缀的过滤条件
            String[] items = StringUtils.split(filters, ';');
            if (null != items && items.length > 0) {
                for (String item : items) {
                    String s = StringUtils.clean(item).trim();
                    if (TextUtils.isEmpty(s)) {
                        continue;
                    }
                    boolean allow = true;
                    // A leading '+' or '-' is stripped, and an item with neither sign counts as
                    // allow. An item that is only a sign is skipped.
                    switch (s.charAt(0)) {
                    case '+':
                        s = s.substring(1).trim();
                        if (s.isEmpty()) {
                            continue;
                        }
                        allow = true;
                        break;
                    case '-':
                        s = s.substring(1).trim();
                        if (s.isEmpty()) {
                            continue;
                        }
                        allow = false;
                        break;
                    }
                    // Example: "-ABC;+(P|Q).*" yields denyList [ABC] and allowPatterns [(P|Q).*].
                    // A pattern that fails to compile is dropped after its stack trace is printed.
                    if (StringUtils.indexOfAny(s, "()[]{},^$\\/*?") >= 0) {
                        // 包含特殊的符号，需要使用正则表达式过滤
                        try {
                            List<Pattern> list = allow ? allowPatterns : denyPatterns;
                            list.add(Pattern.compile(s));
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    } else {
                        // +打头表示允许匹配，-表示排除并优先匹配
                        List<String> list = allow ? allowList : denyList;
                        list.add(s);
                    }
                }
            }
        }

        /**
         * Rejects an empty name, then accepts recognised -D or -O suffixes outright. Any deny rule
         * that matches rejects the name; after that, any allow rule that matches accepts it. If
         * nothing matched, the name is accepted only when there are no allow rules at all.
         */
        final boolean accepts(String name) {
            if (TextUtils.isEmpty(name))
                return false;

            // indexOf > 0 requires the '-D' to come after at least one character.
            if (level > LEVEL_NAME && name.indexOf("-D") > 0) {
                if (DUAL_SUFFIX_PATTERN.matcher(name).matches()) {
                    return true;
                }
            }

            if (level >= LEVEL_OUID && name.indexOf("-O") > 0) {
                if (O_SUFFIX_PATTERN.matcher(name).matches()) {
                    return true;
                }
            }

            // Each rule is tried against both the name without its last '-' part and the full
            // name.
            String mac = stripSuffix(name);

            // 先判断是否在排除列表里
            for (String s : denyList) {
                if (StringUtils.wildcardMatch(s, mac)) {
                    return false;
                }
                if (StringUtils.wildcardMatch(s, name)) {
                    return false;
                }
            }

            for (Pattern p : denyPatterns) {
                if (p.matcher(mac).matches()) {
                    return false;
                }
                if (p.matcher(name).matches()) {
                    return false;
                }
            }

            // 判断是否符合允许通用标准
            for (String s : allowList) {
                if (StringUtils.wildcardMatch(s, mac)) {
                    return true;
                }
                if (StringUtils.wildcardMatch(s, name)) {
                    return true;
                }
            }
            for (Pattern p : allowPatterns) {
                if (p.matcher(mac).matches()) {
                    return true;
                }
                if (p.matcher(name).matches()) {
                    return true;
                }
            }

            // 没有指明任何允许条件，认为是支持
            return allowList.isEmpty() && allowPatterns.isEmpty();
        }
    }

    /**
     * Keeps bonded devices that pass isPrinterDevice and then a NameFilter built from filterRules
     * and level. They are returned as PrinterInfo entries with a normalized address and an address
     * type derived from the name, sorted by PrinterItemComparator. The list is empty when nothing
     * matches or Bluetooth is unavailable.
     */
    public static List<IDzPrinter.PrinterInfo> scanPrinters(String filterRules, int level) {
        SortableList<IDzPrinter.PrinterInfo> printers = new SortableList<IDzPrinter.PrinterInfo>();
        Set<BluetoothDevice> devices = getBondedDevices();
        Set<BluetoothDevice> bondedPrinters = new HashSet<BluetoothDevice>();
        if (null != devices) {
            for (BluetoothDevice device : devices) {
                if (isPrinterDevice(device)) {
                    bondedPrinters.add(device);
                }
            }
        }

        if (!bondedPrinters.isEmpty()) {
            // Built only when there are candidates, this per-call filter adds to the global
            // nameFilter that isPrinterDevice has already applied.
            NameFilter filter = new NameFilter(filterRules, level);
            for (BluetoothDevice printer : bondedPrinters) {
                String name = printer.getName();
                // 检查是否符合指定的名称过滤条件
                if (filter.accepts(name)) {
                    printers.add(new IDzPrinter.PrinterInfo(
                            name,
                            getDeviceAddress(printer),
                            toAddressType(name)
                            ));
                }
            }
            printers.sortItems(new PrinterItemComparator());
        }
        return printers;
    }

    /**
     * Calls BluetoothDevice.setPin(byte[]) by reflection. A missing method, a null result or any
     * exception returns false.
     */
    private static boolean invokeSetPin(BluetoothDevice device, byte[] pin) {
        try {
            Method m = device.getClass().getMethod("setPin", byte[].class);
            return (Boolean)m.invoke(device, pin);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Encodes the PIN as UTF-8, so "0000" becomes four bytes. A null pin falls into the catch and
     * gives false.
     */
    public static boolean setPin(BluetoothDevice device, String pin) {
        try {
            return invokeSetPin(device, pin.getBytes("UTF-8"));
        } catch (Throwable t) {
        }
        return false;
    }

    public static BluetoothDevice getBondedDevice(String address) {
        return findBondedDevice(BluetoothAdapter.getDefaultAdapter(), address);
    }

    /**
     * Scans bonded devices for a case-insensitive address match; a null adapter, a null address or
     * any failure gives null.
     */
    private static BluetoothDevice findBondedDevice(BluetoothAdapter btAdapter, String address) {
        try {
            Set<BluetoothDevice> devices = btAdapter.getBondedDevices();
            if (null != devices && devices.size() > 0) {
                for (BluetoothDevice dev : devices) {
                    if (null != dev && address.equalsIgnoreCase(dev.getAddress())) {
                        return dev;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static int getBondState(String address) {
        return queryBondState(BluetoothAdapter.getDefaultAdapter(), address);
    }

    /**
     * Goes through getRemoteDevice, so it may try to enable a disabled adapter. It returns
     * BOND_NONE when the device cannot be obtained.
     */
    private static int queryBondState(BluetoothAdapter btAdapter, String address) {
        try {
            BluetoothDevice dev = getRemoteDevice(btAdapter, address);
            return null != dev ? dev.getBondState() : BluetoothDevice.BOND_NONE;
        } catch (Throwable t) {
        }
        return BluetoothDevice.BOND_NONE;
    }

    /**
     * No adapter or an error gives a new empty set; otherwise the adapter's set is returned as is,
     * and scanPrinters still null-checks it.
     */
    private static Set<BluetoothDevice> getBondedDevices() {
        try {
            BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
            if (null != a) {
                return a.getBondedDevices();
            }
        } catch (Throwable t) {
            logger.error("BluetoothUtils.getBondedDevices() failed for %s", t.toString());
        }
        return new HashSet<BluetoothDevice>();
    }

    /**
     * Starts bonding through the createBond method found by reflection and returns its Boolean
     * result. Any failure, including a null device, gives false.
     */
    public static boolean pairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("createBond");
            return (Boolean)m.invoke(device);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the bond through a reflective removeBond call; any failure gives false.
     */
    public static boolean unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("removeBond");
            return (Boolean)m.invoke(device);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Gives an empty string when the device cannot be obtained or the lookup throws; otherwise it
     * returns the name the device reports.
     */
    private static String lookupDeviceName(BluetoothAdapter bm, String address) {
        try {
            BluetoothDevice device = getRemoteDevice(bm, address);
            return null != device ? device.getName() : "";
        } catch (Throwable t) {
            return "";
        }
    }

    public static String getDeviceName(String address) {
        return lookupDeviceName(BluetoothAdapter.getDefaultAdapter(), address);
    }

    /**
     * The settings argument is not passed on, so resolveName receives null here and no density is
     * derived.
     */
    private static int matchDeviceWithSettings(BluetoothDevice device, PrintSettings settings) {
        if (null == device)
            return MatchResult.NONE;

        String name = device.getName();
        return resolveName(name, true, null);
    }

    private static int matchDevice(BluetoothDevice device) {
        if (null == device)
            return MatchResult.NONE;
        return matchDeviceWithSettings(device, null);
    }

    public static int matchNameOnly(String name) {
        return resolveName(name, true, null);
    }

    /**
     * Like matchNameOnly, but on a valid suffix it also writes density and flag 0x1000 into
     * settings.
     */
    public static int matchName(String name, PrintSettings settings) {
        return resolveName(name, true, settings);
    }

    /**
     * Requires both a printer name and acceptance by a NameFilter built at LEVEL_OUID from
     * filterRules.
     */
    public static boolean matchesFilter(String name, String filterRules) {
        int nameLevel = resolveName(name, true, null);
        return nameLevel != MatchResult.NONE && new NameFilter(filterRules).accepts(name);
    }

    /**
     * A device counts as a printer when its name resolves to anything but NONE, including IGNORED.
     */
    public static boolean isPrinterDevice(BluetoothDevice device) {
        int nameLevel = matchDevice(device);
        if (nameLevel == MatchResult.NONE) {
            return false;
        }
        return true;
    }

    /**
     * Maps the result of resolveName to a transport: IGNORED and SERIES_1 to SPP, SERIES_2 to BLE,
     * SERIES_0 to DUAL, and NONE to null.
     */
    private static IDzPrinter.AddressType toAddressType(String name) {
        switch (resolveName(name, true, null)) {
        default: return null;
        case MatchResult.IGNORED:
        case MatchResult.SERIES_1: return IDzPrinter.AddressType.SPP;
        case MatchResult.SERIES_2: return IDzPrinter.AddressType.BLE;
        case MatchResult.SERIES_0: return IDzPrinter.AddressType.DUAL;
        }
    }

    public static boolean isSupportedName(String name) {
        return resolveName(name, true, null) != MatchResult.NONE;
    }

    /**
     * Example: "P1-ABC" gives "P1" and "A-B-C" gives "A-B". A name with no '-', or whose last '-'
     * is at index 0, is returned unchanged.
     */
    public static String stripSuffix(String name) {
        if (TextUtils.isEmpty(name))
            return name;
        int i = name.lastIndexOf('-');
        if (i <= 0)
            return name;
        // 去除名称后缀(用于过滤打印机)
        return name.substring(0, i);
    }

    /**
     * Uses the radio type the device reports, not its name; unknown types fall back to SPP.
     */
    public static IDzPrinter.AddressType getDeviceAddressType(BluetoothDevice device) {
        if (null == device)
            return null;

        switch (device.getType()) {
        case BluetoothDevice.DEVICE_TYPE_CLASSIC:
            return IDzPrinter.AddressType.SPP;
        case BluetoothDevice.DEVICE_TYPE_LE:
            return IDzPrinter.AddressType.BLE;
        case BluetoothDevice.DEVICE_TYPE_DUAL:
            return IDzPrinter.AddressType.DUAL;
        default:
            // 其他类型按SPP处理
            return IDzPrinter.AddressType.SPP;
        }
    }

    /**
     * Builds the map in a local variable and assigns filterRules last, so readers see either no
     * map or a complete one. Example: the lines "+A", "-B" and "C" give A true, B false and C
     * true, and set hasAllowRules.
     */
    private static synchronized void parseFilterRules(String filters) {
        HashMap<String, Boolean> rules = new HashMap<String, Boolean>();
        hasAllowRules = false;
        // 逐行解析过滤条件，+或无前缀表示允许，-表示排除
        String[] items = StringUtils.splitLines(filters);
        if (null != items) {
            for (String item : items) {
                item = StringUtils.normalize(StringUtils.clean(item).trim());
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                switch (item.charAt(0)) {
                default:
                    rules.put(item, true);
                    hasAllowRules = true;
                    break;
                case '+':
                    item = item.substring(1).trim();
                    if (!item.isEmpty()) {
                        rules.put(item, true);
                        hasAllowRules = true;
                    }
                    break;
                case '-':
                    item = item.substring(1).trim();
                    if (!item.isEmpty()) {
                        rules.put(item, false);
                    }
                    break;
                }
            }
        }
        filterRules = rules;
    }

    /**
     * Example with rules A true and B false: "B" gives false, and "X" also gives false because an
     * allow rule exists. With only deny rules, "X" gives true. An empty type is rejected whenever
     * any rule exists.
     */
    private static boolean isAllowed(String type) {
        if (null == filterRules) {
            parseFilterRules(ConfigStore.getString(PrinterKeys.ALLOW_RULES));
        }
        if (filterRules.isEmpty()) {
            // 没有规则表示都支持
            return true;
        }
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        if ("D".equals(type) || "O".equals(type)) {
            // D/O不进行验证
            return true;
        }
        if (filterRules.containsKey(type)) {
            return filterRules.get(type);
        }
        // 如果在过滤规则里有指定支持某些型号时，不指定的返回false
        return !hasAllowRules;
    }

    /**
     * Loads the BLACKLIST lines into a map with normalized keys on first use, then tests the
     * normalized argument; resolveName passes the full name.
     */
    private static boolean isBlacklisted(String type) {
        if (null == blacklist) {
            synchronized (BluetoothUtils.class) {
                HashMap<String, Boolean> rules = new HashMap<String, Boolean>();
                String[] items = StringUtils.splitLines(ConfigStore.getString(PrinterKeys.BLACKLIST));
                if (null != items) {
                    for (String item : items) {
                        item = StringUtils.clean(item).trim();
                        if (!TextUtils.isEmpty(item)) {
                            rules.put(StringUtils.normalize(item), true);
                        }
                    }
                }
                blacklist = rules;
            }
        }
        return blacklist.containsKey(StringUtils.normalize(type));
    }

    /**
     * Lookup table indexed by checksum % 10; the character found must equal the fourth character
     * of the suffix.
     */
    static final String NUMERIC_KEY = "5682904137";

    /**
     * Classifies a name. After the global filter and the legacy blacklist check, the part after
     * the last '-' must match the suffix format, have an allowed letter prefix and pass the
     * checksum. Two of its digits then give the series. Each failure defers to NameParser.parse.
     */
    private static int resolveName(String name, boolean isBluetooth, PrintSettings settings) {
        if (!nameFilter.accepts(name)) {
            return MatchResult.NONE;
        }
        // A blacklisted name is reported as IGNORED only in legacy mode and only while no
        // ALLOW_RULES exist, since isAllowed("") is true only for an empty rule map.
        if (PrinterConfig.isLegacyMode() && isBlacklisted(name) && isAllowed("")) {
            return MatchResult.IGNORED;
        }
        // 判断名称后缀格式
        final Pattern NAME_FORMAT_PATTERN = Pattern.compile("^[A-Z]{0,2}[0-9]{4,5}[0-9A-Z]{2,5}[0-9]{2}$");

        int i = name.lastIndexOf('-');
        // The suffix after the last '-' needs at least 8 characters. For "P-12345678", i is 1 and
        // 1 + 8 < 10, so it passes.
        if (i <= 0 || i + 8 >= name.length()) {
            return NameParser.parse(name, settings);
        }

        String sub = name.substring(i + 1);
        if (!NAME_FORMAT_PATTERN.matcher(sub).matches()) {
            return NameParser.parse(sub, settings);
        }

        boolean isNumeric = TextUtils.isDigitsOnly(sub);
        String deviceFlag = "";
        int checksum = 0;
        // The format allows up to two leading letters. They are stripped from sub and added to the
        // checksum by character code, weighted 11 and 13 for two letters or 17 for one.
        if (!Character.isDigit(sub.charAt(1))) {
            // 两个字母的前缀
            deviceFlag = sub.substring(0, 2);
            sub = sub.substring(2);
            checksum += deviceFlag.charAt(0) * 11;
            checksum += deviceFlag.charAt(1) * 13;
        } else if (!Character.isDigit(sub.charAt(0))) {
            // 一个字母的前缀
            deviceFlag = sub.substring(0, 1);
            sub = sub.substring(1);
            checksum += deviceFlag.charAt(0) * 17;
        }
        // When any ALLOW_RULES are present, an unprefixed suffix fails isAllowed("") and is not
        // classified here.
        if (sub.length() < 8 || !isAllowed(deviceFlag)) {
            // 去除多余的字符后还是不匹配, 或者不支持该型号
            return NameParser.parse(sub, settings);
        }

        // Example: for "12345678", 1*2 + 2*3 + 3*5 = 23, and positions 4 to 7 add 5*7, 6*9, 7*7
        // and 8*9, giving 233. Since 233 % 10 = 3, the fourth character '4' must equal
        // NUMERIC_KEY.charAt(3). The fourth character itself is left out of the sum. isNumeric was
        // taken before any prefix was stripped, so a lettered suffix is weighted by character
        // codes.
        if (!isNumeric || sub.length() >= 9 || sub.charAt(3) != '0') {
            // 纯数字、长度为8且第4位为'0'时不校验
            if (isNumeric) {
                checksum += ((sub.charAt(0) - '0') << 1);
                checksum += (sub.charAt(1) - '0') * 3;
                checksum += (sub.charAt(2) - '0') * 5;
                for (int k = 4; k < sub.length(); k++) {
                    checksum += (sub.charAt(k) - '0') * ((k & 1) == 0 ? 7 : 9);
                }
            } else {
                checksum += (sub.charAt(0) << 1);
                checksum += sub.charAt(1) * 3;
                checksum += sub.charAt(2) * 5;
                for (int k = 4; k < sub.length(); k++) {
                    checksum += sub.charAt(k) * ((k & 1) == 0 ? 7 : 9);
                }
            }
            if (NUMERIC_KEY.charAt(checksum % 10) != sub.charAt(3)) {
                // 校验不匹配
                return NameParser.parse(sub, settings);
            }
        }
        // The second and third characters form a number whose multiple of twenty picks the series:
        // 00-19 gives SERIES_0, 20-39 SERIES_1 and 40-59 SERIES_2, while higher values fall back
        // to NameParser. For "12345678", "23" gives SERIES_1.
        int prefix = Integer.parseInt(sub.substring(1, 3));
        int modelCode;
        switch (prefix / 20) {
        case 0: modelCode = MatchResult.SERIES_0; break;
        case 1: modelCode = MatchResult.SERIES_1; break;
        case 2: modelCode = MatchResult.SERIES_2; break;
        default:
            return NameParser.parse(sub, settings);
        }

        // When sub has at least nine characters and a digit in position 4, that digit selects
        // density. Digits 5-9 also set flag 0x1000, and the digit mod 5 indexes
        // DensityTable.LEVELS, so '7' sets the flag and uses LEVELS[2]. Otherwise the flag is
        // cleared and density is 203 without a letter prefix or 300 with one.
        if (null != settings) {
            if (sub.length() >= 9 && Character.isDigit(sub.charAt(4))) {
                int colorCode = sub.charAt(4) - '0';
                settings.flags = BarcodeWriter.EncodeRequest.setFlag(settings.flags, 0x1000, colorCode >= 5);
                settings.density = DensityTable.LEVELS[colorCode % 5];
            } else {
                settings.flags &= ~0x1000;
                if (TextUtils.isEmpty(deviceFlag)) {
                    settings.density = 203;
                } else {
                    settings.density = 300;
                }
            }
        }
        return modelCode;
    }

}
