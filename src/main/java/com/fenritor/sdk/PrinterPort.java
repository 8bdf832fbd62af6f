/*
 * A facade over one printer connection. Each method either calls CommandPort directly (connect,
 * queries, time, speed and paper settings) or asks EscCommand or TsplCommand to build a byte array
 * and then sends it with commandPort.sendCmd. Both constructors create all three collaborators,
 * and every call goes through the same commandPort. Commands are sent one at a time as they are
 * called, with no buffering in this class. updatePrinter hands this object to FirmwareUpdater, and
 * the public MSG_ codes are declared here alongside it.
 */
package com.fenritor.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import app.printer.firmware.FirmwareUpdater;

import java.io.UnsupportedEncodingException;

public class PrinterPort {
    public static final int MSG_UPDATE_PROGRESS_BAR_PRINTER = 241;
    public static final int MSG_OTA_DATA_COMMAND_SEND_FAILED_PRINTER = 242;
    public static final int MSG_OTA_DATA_START_PRINTER = 243;
    public static final int MSG_OTA_FINISHED_PRINTER = 244;
    /**
     * The only transport used by this class; both constructors overwrite the null initializer
     * before any method can run.
     */
    private CommandPort commandPort = null;
    /**
     * Builds the byte commands for most methods without the printer_ prefix, such as fontSize,
     * printContent, feed and drawBarCode.
     */
    private EscCommand printer_esc = null;
    /**
     * Builds the byte commands for every printer_ method; the bytes are sent unchanged through
     * commandPort.
     */
    private TsplCommand printer_tspl;
    /**
     * Static and non-final, so changing it affects every PrinterPort at once; it starts as true.
     */
    public static boolean isDebug = true;

    /**
     * 按地址连接打印机
     *
     * @return 布尔值，true表示连接成功，false表示连接失败
     */
    public boolean connect(String address) {
        // This is the single-argument overload; the two-argument connect below also passes a
        // macType to CommandPort.
        return commandPort.connect(address);
    }

    /**
     * 将字符串指令发送到打印机
     */
    public boolean portSendCmd(String cmd) {
        // The String overload goes to CommandPort's sendCmd(String); the byte[] overload below
        // calls a separate sendCmd(byte[]), so CommandPort decides how this string is encoded.
        return commandPort.sendCmd(cmd);
    }

    public void printBitmap(final Bitmap bitmap) {
        // Unlike printBitmap(bitmap, mode), this overload builds no bytes with EscCommand and
        // leaves all bitmap handling to CommandPort.
        commandPort.printBitmap(bitmap);
    }

    public void printer_DrawLine(int startx, int starty, int endx, int endy, int width) {
        // This is the five-argument line with no color; the boolean that sendCmd returns is
        // dropped, so callers who need to know whether the bytes went out must use portSendCmd.
        byte[] cmd = printer_tspl.drawLine(startx, starty, endx, endy, width);
        commandPort.sendCmd(cmd);
    }

    /**
     * 生成 PrinterPort对象
     */
    public PrinterPort() {
        // CommandPort gets no Context and no OnPrinterListener here, unlike in the two-argument
        // constructor.
        commandPort = new CommandPort();
        printer_esc = new EscCommand();
        printer_tspl = new TsplCommand();
    }
    //初始化操作

    public PrinterPort(Context context, OnPrinterListener listener) {
        printer_esc = new EscCommand();
        printer_tspl = new TsplCommand();
        // The context and listener go only to CommandPort; the two builders are created the same
        // way as in the no-argument constructor.
        commandPort = new CommandPort(context, listener);
    }

    /**
     * 连接蓝牙打印机，双模设备可连接BLE或者经典蓝牙
     *
     * @return 布尔值，true表示连接成功，false表示连接失败
     */
    public boolean connect(String macAddress, String macType) {
        // macAddress and macType are passed through unchanged, so CommandPort decides which
        // macType values it accepts.
        return commandPort.connect(macAddress, macType);
    }

    /**
     * 通过串口将数据直接发送到打印机
     *
     * @param command 指令集，使用byte数组的形式，具体指令可以参考文档进行填写
     * @return 布尔值，true表示发送成功，false表示发送失败，由于使用的是串口模式，所以成功至代表数据发送成功
     */
    public boolean portSendCmd(byte[] command) {
        return commandPort.sendCmd(command);
    }

    /**
     * 指定打印机设置宽度和高度比例后打印位图
     *
     * @param bitmap 位图资源
     * @param mode   位图打印模式
     */
    public void printBitmap(final Bitmap bitmap, final int mode) {
        // EscCommand converts the bitmap using mode into a single byte array, which goes out in
        // one sendCmd call.
        byte[] cmd = printer_esc.printBitmap(bitmap, mode);
        commandPort.sendCmd(cmd);

    }

    /**
     * 打印机打印直线
     *
     * @param startx    起始点的X坐标,单位为点
     * @param starty    起始点的Y坐标,单位为点
     * @param endx      结束点的X坐标,单位为点
     * @param endy      结束点的Y坐标,单位为点
     * @param linewidth 线宽
     * @param color     颜色:0为白色，1为黑色
     */
    public void printer_DrawLine(int startx, int starty, int endx, int endy, int linewidth, int color) {
        // This takes the same path as the five-argument overload, with color also forwarded to
        // TsplCommand.
        byte[] cmd = printer_tspl.drawLine(startx, starty, endx, endy, linewidth, color);
        commandPort.sendCmd(cmd);
    }


    /**
     * 调整标签纸位置
     *
     * @param startsep 标签起始打印位置
     * @param endSep   标签结束打印位置
     */
    public void adjustPosition(int startsep, int endSep) {
        // Position adjustment is done inside CommandPort rather than through a builder, as are the
        // other methods here that call commandPort directly.
        commandPort.adjustPosition(startsep, endSep);
    }

    /**
     * 调整标签纸自动位置
     *
     * @param paperType 标签纸类型
     */
    public void adjustPositionAuto(int paperType) {
        commandPort.adjustPositionAuto(paperType);
    }

    /**
     * 选择字库
     *
     * @param font 字库类型
     */
    public void chooseFont(int font) {
        byte[] cmd = printer_esc.chooseFont(font);
        commandPort.sendCmd(cmd);

    }

    /**
     * 断开连接
     */
    public void disconnect() {
        commandPort.disconnect();
    }

    /**
     * 指定打印机打印条码
     *
     * @throws UnsupportedEncodingException
     */
    public void drawBarCode(String content, int alignmode, int width, int height) throws UnsupportedEncodingException {
        // If the builder throws UnsupportedEncodingException while encoding content, sendCmd is
        // never reached, so nothing is sent.
        byte[] cmd = printer_esc.drawBarCode(content, alignmode, width, height);
        commandPort.sendCmd(cmd);

    }

    /**
     * 走纸行数
     *
     * @param n 走纸的行数
     */
    public void feed(int n) {
        // feed and feedRow each build their own command from n; both go through EscCommand, and
        // neither checks the range of n here.
        byte[] cmd = printer_esc.feed(n);
        commandPort.sendCmd(cmd);

    }

    /**
     * 按行走纸
     */
    public void feedRow(int n) {
        byte[] cmd = printer_esc.feedRow(n);
        commandPort.sendCmd(cmd);
    }

    /**
     * 走纸到黑标
     */
    public void feedToBlack() {
        byte[] cmd = printer_esc.feedToBlack();
        commandPort.sendCmd(cmd);
    }

    /**
     * 刷新输出流
     */
    public void flush() {
        commandPort.flush();
    }

    /**
     * 设置字体大小
     *
     * @param w 字体的宽
     * @param h 字体的高
     */
    public void fontSize(int w, int h) {
        byte[] cmd = printer_esc.fontSize(w, h);
        commandPort.sendCmd(cmd);
    }


    /**
     * 查询蓝牙信息
     *
     * @param cmd 蓝牙查询指令
     */
    public void getBTInfor(int cmd) {
        // Like the other get and query methods that return void, this gives the caller no reply;
        // any answer has to be obtained separately, for example with readData or getSendResult.
        commandPort.queryBtInfo(cmd);
    }

    /**
     * 查询打印机当前时间
     */
    public void getCurrentTime() {
        commandPort.getCurrentTime();
    }

    /**
     * 查询打印机电池电量
     */
    public void getPrinterBatteryVol() {
        commandPort.getPrinterBatteryVol();
    }

    /**
     * 查询打印机信息
     *
     * @param cmd 查询指令
     */
    public void getPrinterInfor(int cmd) {
        commandPort.getPrinterInfor(cmd);
    }

    /**
     * 查询某条指令打印机执行的结果
     *
     * @param result 查询指令
     * @return 返回打印机执行该条命令的结果
     */
    public String getSendResult(int result) {
        // Returns CommandPort's string for the given code unchanged.
        return commandPort.getSendResult(result);
    }

    /**
     * 查询打印机关机时间
     */
    public void getShutTime() {
        commandPort.getShutTime();
    }

    /**
     * 进入倒计时显示模式
     */
    public void intoCountdown() {
        commandPort.intoCountdown();

    }

    /**
     * 进入时钟显示模式
     */
    public void intoShowtime() {
        commandPort.intoShowtime();
    }

    /**
     * 蓝牙是否连接
     *
     * @return 布尔值，如果为true则表示蓝牙已连接，false则表示未连接
     */
    public boolean isConnected() {
        return commandPort.isConnected();

    }

    /**
     * 打印回车
     */
    public void printCR() {
        byte[] cmd = printer_esc.printCR();
        commandPort.sendCmd(cmd);
    }

    /**
     * 打印文本内容
     */
    public void printContent(String str) {
        byte[] cmd = printer_esc.printContent(str);
        commandPort.sendCmd(cmd);
    }

    /**
     * 打印机走纸1行
     */
    public void printLF() {
        byte[] cmd = printer_esc.printLF();
        commandPort.sendCmd(cmd);
    }

    /**
     * 打印机打印二维码
     */
    public void printQRcode(int align, int width, String str) {
        byte[] cmd = printer_esc.printQRcode(align, width, str);
        commandPort.sendCmd(cmd);

    }

    /**
     * 打印字符串
     */
    public void printStr(String str) throws UnsupportedEncodingException {
        // As with drawBarCode, an encoding failure throws before anything is sent.
        byte[] cmd = printer_esc.printStr(str);
        commandPort.sendCmd(cmd);

    }

    /**
     * 打印一行字符串
     */
    public void printStrLine(String str) throws UnsupportedEncodingException {
        byte[] cmd = printer_esc.printStrLine(str);
        commandPort.sendCmd(cmd);

    }

    /**
     * 指令打印机蜂鸣
     */
    public void printerBeep() {
        byte[] cmd = printer_esc.printerBeep();
        commandPort.sendCmd(cmd);

    }

    /**
     * 设置打印机相对位置
     */
    public void printerLocation(int startsep, int endSep) {
        commandPort.printerLocation(startsep, endSep);
    }

    /**
     * 设置打印机相对位置自动
     */
    public void printerLocationAuto() {
        commandPort.printerLocationAuto();
    }

    /**
     * 打印机状态查询
     */
    public String printerStatus() {

        // This status comes from CommandPort; PrintPP_CPCL.printerStatus takes a separate route
        // through CpclPrinter.
        return commandPort.printerStatus();
    }

    /**
     * 唤醒打印机
     */
    public void printerWake() {
        byte[] cmd = printer_esc.printerWake();
        commandPort.sendCmd(cmd);
    }

    /**
     * 清除打印缓冲区指令
     */
    public void printer_Cls() {
        // Each printer_ call sends its command at once, so a label page is formed only by making
        // these calls in the order the printer expects.
        byte[] command = printer_tspl.cls();
        commandPort.sendCmd(command);
    }

    /**
     * 创建打印页的宽度为width，高度为height
     */
    public void printer_CreatePage(int width, int height) {
        // width and height go to TsplCommand without checks here.
        byte[] command = printer_tspl.createPage(width, height);
        commandPort.sendCmd(command);
    }

    /**
     * 切刀使能
     */
    public void printer_Cut(boolean flag) {
        byte[] command = printer_tspl.cut(flag);
        commandPort.sendCmd(command);
    }

    /**
     * 设置密度,浓度
     */
    public void printer_Density(int density) {
        byte[] command = printer_tspl.density(density);
        commandPort.sendCmd(command);
    }

    /**
     * 打印页方向
     */
    public void printer_Direction(int direction, int mirror) {
        byte[] command = printer_tspl.direction(direction, mirror);
        commandPort.sendCmd(command);
    }

    /**
     * 打印一维码
     */
    public void printer_DrawBar(int startx, int starty, int height, int visible, int type, int linewidth, int ratio, String content) {
        byte[] command = printer_tspl.drawBar(startx, starty, height, visible, type, linewidth, ratio, content);
        commandPort.sendCmd(command);
    }

    /**
     * 打印机打印矩形
     */
    public void printer_DrawBox(int startx, int starty, int endx, int endy, int linewidth, int radius) {
        byte[] command = printer_tspl.drawBox(startx, starty, endx, endy, linewidth, radius);
        commandPort.sendCmd(command);

    }

    /**
     * 打印机打印圆形
     */
    public void printer_DrawCircle(int startx, int starty, int diameter, int linewidth) {
        byte[] command = printer_tspl.drawCircle(startx, starty, diameter, linewidth);
        commandPort.sendCmd(command);
    }

    /**
     * 打印机打印DataMatrix码
     */
    public void printer_DrawDataMatrix(int startx, int starty, int col, int row, String content) {
        byte[] command = printer_tspl.drawDataMatrix(startx, starty, col, row, content);
        commandPort.sendCmd(command);
    }

    /**
     * 打印机打印图片
     */
    public void printer_DrawPic(int startx, int starty, Bitmap image) {
        byte[] command = printer_tspl.drawPic(startx, starty, image);
        commandPort.sendCmd(command);
    }

    /**
     * 打印机打印二维码
     */
    public void printer_DrawQRCode(int startx, int starty, int level, int size, int width, int model, String content) {
        byte[] command = printer_tspl.drawQRCode(startx, starty, level, size, width, model, content);
        commandPort.sendCmd(command);

    }

    /**
     * 标签纸打印页
     */
    public void printer_PrintPage(int i) {
        // i is passed to TsplCommand.printPage as is.
        byte[] command = printer_tspl.printPage(i);
        commandPort.sendCmd(command);
    }

    /**
     * 设置间隙纸模式
     */
    public void printer_SetGap(boolean mode) {
        byte[] command = printer_tspl.setGap(mode);
        commandPort.sendCmd(command);
    }

    /**
     * 设置打印速度
     */
    public void printer_Speed(int speed) {
        byte[] command = printer_tspl.speed(speed);
        commandPort.sendCmd(command);
    }

    /**
     * 打印text 文本
     */
    public void printer_Text(int startx, int starty, String font, int rotation, int xmul, int ymul, boolean alignment, String content) {
        byte[] command = printer_tspl.text(startx, starty, font, rotation, xmul, ymul, alignment, content);
        commandPort.sendCmd(command);
    }

    /**
     * 打印机打印文本框
     *
     * @param startx
     * @param starty
     * @param font
     * @param rotation
     * @param autolinefeed
     * @param xmul
     * @param ymul
     * @param linespacing
     * @param linespaceonoff
     * @param antiprintonoff
     * @param content
     */
    public void printer_Textbox(int startx, int starty, String font, int rotation, boolean autolinefeed, int xmul, int ymul, int linespacing, int linespaceonoff, boolean antiprintonoff, String content) {
        // All eleven arguments are forwarded to TsplCommand.textbox in the same order.
        byte[] command = printer_tspl.textbox(startx, starty, font, rotation, autolinefeed, xmul, ymul, linespacing, linespaceonoff, antiprintonoff, content);
        commandPort.sendCmd(command);
    }

    /**
     * 从打印机返回结果中读取数据
     *
     * @param data 返回的数据字节长度
     * @return 打印机的返回值
     */
    public byte[] readData(int data) {
        // The returned array comes straight from CommandPort and is not copied or trimmed here.
        return commandPort.readData(data);
    }

    /**
     * 设置绝对位置
     */
    public void setAbsPosition(int nL) {
        byte[] cmd = printer_esc.setAbsPosition(nL);
        commandPort.sendCmd(cmd);
    }

    /**
     * 设置蓝牙连接参数
     */
    public void setBTType() {
        commandPort.setBTType();
    }

    /**
     * 设置字符间隔
     */
    public void setCharSpace(int charspace) {
        byte[] cmd = printer_esc.setCharSpace(charspace);
        commandPort.sendCmd(cmd);
    }

    /**
     * 设置倒计时时间
     */
    public void setCountdownTime(int time) {
        // The countdown and clock-time settings use CommandPort directly rather than a builder,
        // and no ranges are checked here.
        commandPort.setCountdownTime(time);
    }

    /**
     * 设置当前时间
     */
    public void setCurrentTime(int h, int m, int s) {
        // h, m and s are passed unchanged, so a value such as 25 for h reaches CommandPort without
        // validation in this class.
        commandPort.setCurrentTime(h, m, s);
    }

    /**
     * 设置打印密度
     *
     * @param density 密度等级
     * @param delay   延时
     */
    public void setDensity(int density, int delay) {
        // The density and delay pair is handled by CommandPort, unlike printer_Density, which
        // sends a TsplCommand byte array.
        commandPort.setDensity(density, delay);
    }

    /**
     * 设置是否加粗显示
     */
    public void setFontBold(int bold) {
        byte[] cmd = printer_esc.setFontBold(bold);
        commandPort.sendCmd(cmd);

    }

    /**
     * 设置字体倍数
     */
    public void setFontDouble(int num) {
        byte[] cmd = printer_esc.setFontDouble(num);
        commandPort.sendCmd(cmd);

    }

    /**
     * 设置左边距
     */
    public void setLeftMargin(int left) {
        byte[] cmd = printer_esc.setLeftMargin(left);
        commandPort.sendCmd(cmd);

    }

    /**
     * 行距设置
     *
     * @param linespace 设置排列方向字符间的间隔空隙
     */
    public void setLineSpace(int linespace) {
        byte[] cmd = printer_esc.setLineSpace(linespace);
        commandPort.sendCmd(cmd);

    }

    /**
     * 设置纸张类型
     */
    public void setPaperType(int type, int lead) {
        commandPort.setPaperType(type, lead);
    }

    /**
     * 设置相对位置
     */
    public void setRelPosition(int nL) {
        byte[] cmd = printer_esc.setRelPosition(nL);
        commandPort.sendCmd(cmd);

    }

    /**
     * 设置旋转角度
     */
    public void setRotation(int rotation) {
        byte[] cmd = printer_esc.setRotation(rotation);
        commandPort.sendCmd(cmd);

    }

    /**
     * 设置关机时间
     */
    public void setShutTime(int time) {
        commandPort.setShutTime(time);
    }

    /**
     * 设置打印机移动模式
     */
    public void setSnapMode(int onOff) {
        byte[] cmd = printer_esc.setSnapMode(onOff);
        commandPort.sendCmd(cmd);

    }

    /**
     * 设置打印机速度
     */
    public void setSpeed(int speed, int delay) {
        // The speed and delay pair is handled by CommandPort, unlike printer_Speed, which sends a
        // TsplCommand byte array.
        commandPort.setSpeed(speed, delay);
    }

    /**
     * 设置下划线模式
     */
    public void setUnderLine(int underline) {
        byte[] cmd = printer_esc.setUnderLine(underline);
        commandPort.sendCmd(cmd);

    }

    /**
     * 转标签模式
     */
    public void startPrintjob() {
        // Switching between modes is a CommandPort call with no builder bytes; stopPrintjob is its
        // counterpart.
        commandPort.startPrintjob();
    }

    /**
     * 转小票模式
     */
    public void stopPrintjob() {
        commandPort.stopPrintjob();
    }

    /**
     * update firmware
     */
    public void updatePrinter(byte[] fileData, Handler mHandler) {
        // Each call creates a new FirmwareUpdater from this PrinterPort, the file bytes and
        // mHandler, then calls start2; nothing is returned to the caller.
        new FirmwareUpdater(this, fileData, mHandler).start2();
    }
}
