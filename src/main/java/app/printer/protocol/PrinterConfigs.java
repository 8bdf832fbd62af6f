/*
 * Produces printer configuration objects from a static default. fromPrinterInfo copies that
 * default, then fills in the address, the address type, the device name and a print density looked
 * up from the device name.
 */
package app.printer.protocol;

import barcode.BarcodeWriter;
import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterParams;
import com.syrovia.printer.PrinterResources;

/**
 * 打印机配置相关的辅助类型。
 */
public final class PrinterConfigs {

    /**
     * 从打印机状态信息更新打印机固件配置信息。
     *
     * @param pi 打印机状态信息
     * @return 表示打印机固件配置信息的对象
     */
    public static PrinterParams.Config fromPrinterInfo(IDzPrinter.PrinterInfo pi) {

        // Works on defaultConfig.clone() and assigns nothing on defaultConfig itself. A null pi
        // returns the copy with its default values.
        PrinterParams.Config config = defaultConfig.clone();

        if (pi != null) {
            // 根据 DeviceName 匹配打印设置
            config.address = pi.address;
            config.addressType = IDzPrinter.AddressType.value(pi.addressType);
            config.deviceName = pi.deviceName;

            BluetoothUtils.PrintSettings ps = new BluetoothUtils.PrintSettings();
            // matchName fills ps based on the device name; only its density is copied into the
            // config.
            BluetoothUtils.matchName(config.deviceName, ps);
            config.density = ps.density;
        }

        return config;
    }


    /**
     * These arrays must stay above defaultConfig. Static fields initialize in textual order, so
     * moving them below it would pass null into the constructor.
     */
    private static int[] interfaceTypes = {2, 3, 0};
    private static int[] paperWidths = {22, 12};
    private static int[] densities = {17, 1};

    // 定义默认配置
    private static PrinterParams.Config defaultConfig = new PrinterParams.Config(2, "DPXX-XXXXXXXX", "2.0", "2.0.20160118", "", 0,
            BarcodeWriter.resolveIntResource(PrinterResources.Defaults.dpi, 203),
            BarcodeWriter.resolveIntResource(PrinterResources.Defaults.printWidth, 384),
            5, 15, 5, 2, 5, 2, 300, 0x00, 15,
            17,
            interfaceTypes, paperWidths, densities,
            "", "", "", 0x00, 0x00, 0x00,
            0x00, 0x00);

}
