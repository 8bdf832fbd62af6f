/*
 * Catalogue of the supported label printer models. Each DeviceTypeEntity holds one model's series,
 * picture, name-matching key and print size limits and defaults, along with its feed direction and
 * supported paper types. Static builders create one SeriesEntity per series and fill it with newly
 * built entries, and createSeriesEntityList fixes the series order L, D, P, B, X, G that every
 * lookup walks. The lookups match a device name, type code or series against that list and return
 * the first hit, so list order settles ties. Directions 1 and 3 swap width and height, and the
 * Parcel code writes and reads the fields in one fixed order.
 */
package com.talratra.print.label.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

import com.talratra.print.label.lemin.R;
import com.zyyoona7.wheel.IWheelEntity;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IWheelEntity so a wheel picker can list models through getWheelText. It is both
 * Serializable and Parcelable, so an entry can be written with Java serialization or put into a
 * Parcel.
 */
public class DeviceTypeEntity implements IWheelEntity, Serializable, Parcelable {
    /**
     * Parcelable factory; createFromParcel hands off to the protected Parcel constructor, which
     * must read the fields in the order writeToParcel writes them.
     */
    public static final Creator<DeviceTypeEntity> CREATOR = new Creator<DeviceTypeEntity>() {
        @Override
        public DeviceTypeEntity createFromParcel(Parcel in) {
            return new DeviceTypeEntity(in);
        }

        @Override
        public DeviceTypeEntity[] newArray(int size) {
            return new DeviceTypeEntity[size];
        }
    };
    //设备的系列
    private String series;
    //设备图片资源ID
    @DrawableRes
    private int resId;
    //设备型号
    private String model;
    //过滤信息
    private String filterInfo;
    //最大打印高度
    private int maxHeight;
    //最大打印宽度
    private int maxWidth;
    //打印默认宽度
    private int defaultWidth;
    //打印默认高度
    private int defaultHeight;
    //打印纸方向
    private int feedDirect;
    //设备类型
    private int deviceType;
    //当前型号支持的打印方向
    private int[] pagerTypeList;
    //是否是云打印,是就传1.默认就是0
    private int isCableProperty = 0;
    //是否当前系列类型的打印机需要显示间隙选项
    private boolean isShowJianXiSpace = false;

    /**
     * Arguments come in the order series, picture, model name, match key, type code, max height,
     * max width, default height, default width, feed direction, paper types, cable flag,
     * gap-option flag. Heights come before widths, so B11 gets maxHeight 200 and maxWidth 50. The
     * paper-type array is stored as given.
     */
    public DeviceTypeEntity(String series, int resId, String model, String filterInfo, int deviceType, int maxHeight, int maxWidth, int defaultHeight, int defaultWidth, int feedDirect, int[] pagerTypeList, int isCableProperty, boolean isShowJianXiSpace) {
        this.series = series;
        this.resId = resId;
        this.model = model;
        this.filterInfo = filterInfo;
        this.deviceType = deviceType;
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
        this.defaultHeight = defaultHeight;
        this.defaultWidth = defaultWidth;
        this.feedDirect = feedDirect;
        this.pagerTypeList = pagerTypeList;
        this.isCableProperty = isCableProperty;
        this.isShowJianXiSpace = isShowJianXiSpace;
    }

    /**
     * 所有支持的打印机型号
     *
     * @return
     */
    public static List<DeviceTypeEntity> createDeviceTypeEntityList() {
        // Flattens the series in createSeriesEntityList order: L11, L12, L13, P11, L1S, Luck, LIS,
        // LMY, A50, P50, FYY, B11, DP23, DP30, Xprinter, Gprinter. Each call builds new objects,
        // so a caller may change an entry without affecting later calls.
        List<DeviceTypeEntity> deviceTypeEntities = new ArrayList<>();
        List<SeriesEntity> seriesEntities = createSeriesEntityList();
        for (SeriesEntity seriesEntity : seriesEntities) {
            deviceTypeEntities.addAll(seriesEntity.getEntityList());
        }
        return deviceTypeEntities;
    }

    /**
     * The add order here is the search order for every lookup below; moving a series changes which
     * entry wins when a name matches several keys.
     */
    public static List<SeriesEntity> createSeriesEntityList() {
        List<SeriesEntity> seriesEntities = new ArrayList<>();
        seriesEntities.add(getLSeriesEntity());
        seriesEntities.add(getDSeriesEntity());
        seriesEntities.add(getPSeriesEntity());
        seriesEntities.add(getBSeriesEntity());
        seriesEntities.add(getXSeriesEntity());
        seriesEntities.add(getGSeriesEntity());
        return seriesEntities;
    }

    /**
     * Collects each series' filter keys, in series order, through SeriesEntity.getFilterInfoList.
     */
    public static List<String> getAllFilterInfoList() {
        List<SeriesEntity> seriesEntities = DeviceTypeEntity.createSeriesEntityList();
        List<String> filterList = new ArrayList<>();
        for (SeriesEntity seriesEntity : seriesEntities) {
            filterList.addAll(seriesEntity.getFilterInfoList());
        }
        return filterList;
    }

    /**
     * B series: three models sharing Type_B11 and one picture; DP30 differs only in its larger max
     * width of 80.
     */
    private static SeriesEntity getBSeriesEntity() {
        SeriesEntity seriesEntity = new SeriesEntity("B Series", R.mipmap.device_type_b1);
        List<DeviceTypeEntity> entityList = new ArrayList<>();
        //b11
        DeviceTypeEntity b11 = new DeviceTypeEntity("B Series", R.mipmap.device_type_b1, "B11", "b11", DeviceType.Type_B11, 200, 50, 30, 50, 0, new int[]{0, 1, 2}, 0, false);
        //dp2
        DeviceTypeEntity dp2 = new DeviceTypeEntity("B Series", R.mipmap.device_type_b1, "DP23", "dp2", DeviceType.Type_B11, 200, 50, 30, 50, 0, new int[]{0, 1, 2}, 0, false);
        //dp3
        DeviceTypeEntity dp3 = new DeviceTypeEntity("B Series", R.mipmap.device_type_b1, "DP30", "dp3", DeviceType.Type_B11, 200, 80, 30, 50, 0, new int[]{0, 1, 2}, 0, false);
        entityList.add(b11);
        entityList.add(dp2);
        entityList.add(dp3);
        seriesEntity.setEntityList(entityList);
        return seriesEntity;
    }

    /**
     * Lowercases the whole name and returns the first entry whose key is a prefix of it, or a new
     * default L11 when nothing matches; filter must not be null. E.g. "P50-1234" becomes
     * "p50-1234", fails the prefix test from L11 through A50, and returns the P50 entry.
     */
    public static DeviceTypeEntity getCurrentDeviceTypeEntityByFilter(String filter) {
        List<DeviceTypeEntity> deviceTypeEntities = createDeviceTypeEntityList();
        for (DeviceTypeEntity deviceTypeEntity : deviceTypeEntities) {
            if (filter.toLowerCase().startsWith(deviceTypeEntity.getFilterInfo())) {
                return deviceTypeEntity;
            }
        }
        //没有匹配到时返回默认型号
        return createDefault();
    }

    /**
     * Built new on each call; the L series also uses it as its L11 entry, so the fallback and the
     * listed L11 carry the same values.
     */
    public static DeviceTypeEntity createDefault() {
        return new DeviceTypeEntity("L Series", R.mipmap.device_type_l1, "L11", "l11", DeviceType.Type_L11, 80, 15, 30, 12, 1, new int[]{0, 2, 3}, 1, false);
    }

    /**
     * D series: three models sharing Type_Luck; Luck alone lists only paper types 0 and 2, and L1S
     * alone has cable flag 1.
     */
    private static SeriesEntity getDSeriesEntity() {
        SeriesEntity seriesEntity = new SeriesEntity("D Series", R.mipmap.device_type_d1);
        List<DeviceTypeEntity> entityList = new ArrayList<>();
        //l1s
        DeviceTypeEntity l1s = new DeviceTypeEntity("D Series", R.mipmap.device_type_d1, "L1S", "l1s", DeviceType.Type_Luck, 75, 50, 30, 50, 0, new int[]{0, 2, 3}, 1, false);
        //luck
        DeviceTypeEntity luck = new DeviceTypeEntity("D Series", R.mipmap.device_type_d1, "Luck", "luck", DeviceType.Type_Luck, 80, 50, 30, 50, 0, new int[]{0, 2}, 0, false);
        //lis
        DeviceTypeEntity lis = new DeviceTypeEntity("D Series", R.mipmap.device_type_d1, "LIS", "lis", DeviceType.Type_Luck, 100, 50, 30, 50, 0, new int[]{0, 2, 3}, 0, false);
        entityList.add(l1s);
        entityList.add(luck);
        entityList.add(lis);
        seriesEntity.setEntityList(entityList);
        return seriesEntity;
    }

    /**
     * filte是设备名称可能有的关键字识别标签
     */
    public static DeviceTypeEntity getDeviceTypeEntityFromFilter(String filter) {
        // Unlike the prefix lookup above, this one does no lowercasing, accepts the key anywhere
        // in the name, and returns null when no key occurs. E.g. "my-xprinter" contains "xp", and
        // since X comes before G it yields the Xprinter entry even though it also contains
        // "print".
        List<DeviceTypeEntity> deviceTypeEntities = createDeviceTypeEntityList();
        for (DeviceTypeEntity deviceTypeEntity : deviceTypeEntities) {
            if (filter.contains(deviceTypeEntity.getFilterInfo())) {
                return deviceTypeEntity;
            }
        }
        return null;
    }

    /**
     * Returns the first entry with the given type code, or null. A shared code resolves to the
     * earliest model, e.g. Type_P11 returns L12 rather than L13 or P11. The default entry is also
     * added at the end of the search list.
     */
    public static DeviceTypeEntity getDeviceTypeEntityFromType(int deviceType) {
        List<DeviceTypeEntity> entities = createDeviceTypeEntityList();
        entities.add(createDefault());
        for (DeviceTypeEntity entity : entities) {
            if (entity.getDeviceType() == deviceType) {
                return entity;
            }
        }
        return null;
    }

    /**
     * G series: one model with key "print", which matches any name holding that word; like X it
     * shows the gap option and lists only paper type 0.
     */
    private static SeriesEntity getGSeriesEntity() {
        SeriesEntity seriesEntity = new SeriesEntity("G Series", R.mipmap.device_type_gp);
        List<DeviceTypeEntity> entityList = new ArrayList<>();
        DeviceTypeEntity gp = new DeviceTypeEntity("G Series", R.mipmap.device_type_gp, "Gprinter", "print", DeviceType.Type_G, 200, 100, 30, 40, 0, new int[]{0}, 0, true);
        entityList.add(gp);
        seriesEntity.setEntityList(entityList);
        return seriesEntity;
    }

    /**
     * L series: starts with the default L11; L12, L13 and P11 carry Type_P11, and all four use
     * feed direction 1 with small max widths of 15 or 12.
     */
    private static SeriesEntity getLSeriesEntity() {
        SeriesEntity seriesEntity = new SeriesEntity("L Series", R.mipmap.device_type_l1);
        List<DeviceTypeEntity> entityList = new ArrayList<>();
        //默认的L11
        DeviceTypeEntity l11 = createDefault();
        //L12
        DeviceTypeEntity l12 = new DeviceTypeEntity("L Series", R.mipmap.device_type_l1, "L12", "l12", DeviceType.Type_P11, 80, 15, 30, 12, 1, new int[]{0, 2, 3}, 1, false);
        //L13
        DeviceTypeEntity l13 = new DeviceTypeEntity("L Series", R.mipmap.device_type_l1, "L13", "l13", DeviceType.Type_P11, 80, 12, 30, 12, 1, new int[]{0, 2, 3}, 1, false);
        //p11
        DeviceTypeEntity p11 = new DeviceTypeEntity("L Series", R.mipmap.device_type_l1, "P11", "p11", DeviceType.Type_P11, 80, 12, 30, 12, 1, new int[]{0, 2, 3}, 1, false);

        entityList.add(l11);
        entityList.add(l12);
        entityList.add(l13);
        entityList.add(p11);
        seriesEntity.setEntityList(entityList);
        return seriesEntity;
    }

    /**
     * P series: four Type_P50 models; LMY and FYY allow max width 100, A50 and P50 allow 50.
     */
    private static SeriesEntity getPSeriesEntity() {
        SeriesEntity seriesEntity = new SeriesEntity("P Series", R.mipmap.device_type_l50);
        List<DeviceTypeEntity> entityList = new ArrayList<>();
        //lmy
        DeviceTypeEntity lmy = new DeviceTypeEntity("P Series", R.mipmap.device_type_l50, "LMY", "lmy", DeviceType.Type_P50, 200, 100, 30, 50, 0, new int[]{0, 2, 3}, 0, false);
        //a50
        DeviceTypeEntity a50 = new DeviceTypeEntity("P Series", R.mipmap.device_type_l50, "A50", "a50", DeviceType.Type_P50, 200, 50, 30, 50, 0, new int[]{0, 2, 3}, 0, false);
        //p50
        DeviceTypeEntity p50 = new DeviceTypeEntity("P Series", R.mipmap.device_type_l50, "P50", "p50", DeviceType.Type_P50, 200, 50, 30, 50, 0, new int[]{0, 2, 3}, 0, false);
        //fyy
        DeviceTypeEntity fyy = new DeviceTypeEntity("P Series", R.mipmap.device_type_l50, "FYY", "fyy", DeviceType.Type_P50, 200, 100, 30, 50, 0, new int[]{0, 2, 3}, 0, false);
        entityList.add(lmy);
        entityList.add(a50);
        entityList.add(p50);
        entityList.add(fyy);
        seriesEntity.setEntityList(entityList);
        return seriesEntity;
    }

    /**
     * Matches on series name against a newly built series list and returns that new SeriesEntity,
     * or null if no series name is equal.
     */
    public static SeriesEntity getSeriesEntityFromDeviceTypeEntity(DeviceTypeEntity deviceTypeEntity) {
        List<SeriesEntity> entities = createSeriesEntityList();
        for (SeriesEntity entity : entities) {
            if (entity.getSeries().equals(deviceTypeEntity.getSeries())) {
                return entity;
            }
        }
        return null;
    }

    /**
     * X series: one Type_X model matched by "xp", with the gap option on.
     */
    private static SeriesEntity getXSeriesEntity() {
        SeriesEntity seriesEntity = new SeriesEntity("X Series", R.mipmap.device_type_xp);
        List<DeviceTypeEntity> entityList = new ArrayList<>();
        //xp
        DeviceTypeEntity xp = new DeviceTypeEntity("X Series", R.mipmap.device_type_xp, "Xprinter", "xp", DeviceType.Type_X, 200, 100, 30, 40, 0, new int[]{0}, 0, true);
        entityList.add(xp);
        seriesEntity.setEntityList(entityList);
        return seriesEntity;
    }

    public int getDefaultHeight() {
        return defaultHeight;
    }

    /**
     * 根据方向转换为实际的高度,用来配置模板
     *
     * @param feedDirect 方向
     * @return
     */
    public int getRealDefaultHeight(int feedDirect) {
        // Directions 1 and 3 swap the stored default size: L11 with direction 1 returns its
        // default width 12 as the height, while direction 0 or 2 returns the stored height 30.
        if (feedDirect == 1 || feedDirect == 3) {
            return getDefaultWidth();
        } else {
            return getDefaultHeight();
        }
    }

    /**
     * 根据方向转换为实际的宽度,用来配置模板
     *
     * @param feedDirect 方向
     * @return
     */
    public int getRealDefaultWidth(int feedDirect) {
        // Mirror of getRealDefaultHeight: L11 at direction 3 gives 30, at direction 0 gives 12.
        if (feedDirect == 1 || feedDirect == 3) {
            return getDefaultHeight();
        } else {
            return getDefaultWidth();
        }
    }

    public int getDefaultWidth() {
        return defaultWidth;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getFeedDirect() {
        return feedDirect;
    }

    public String getFilterInfo() {
        return filterInfo;
    }

    public int getIsCableProperty() {
        return isCableProperty;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * feedDirect表示当前模版设置的进纸方式,根据进纸方式转换为实际的最大高度.
     *
     * @return 根据设置的进纸方式得到的高度
     */
    public int getRealMaxHeight(int feedDirect) {
        // Same swap for the size limits: L11 (max height 80, max width 15) reports 15 here for
        // direction 1, and 80 for direction 0 or 2.
        if (feedDirect == 1 || feedDirect == 3) {
            return getMaxWidth();
        } else {
            return getMaxHeight();
        }
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * feedDirect表示当前模版设置的进纸方式,根据进纸方式转换为实际的最大宽度.
     *
     * @return 根据设置的进纸方式得到的宽度
     */
    public int getRealMaxWidth(int feedDirect) {
        // With L11, direction 1 gives 80 and direction 0 gives 15; this must swap on the same
        // directions as getRealMaxHeight so the pair stays consistent.
        if (feedDirect == 1 || feedDirect == 3) {
            return getMaxHeight();
        } else {
            return getMaxWidth();
        }
    }

    public String getModel() {
        return model;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this entry.
     */
    public int[] getPagerTypeList() {
        return pagerTypeList;
    }

    @DrawableRes
    public int getResId() {
        return resId;
    }

    public String getSeries() {
        return series;
    }

    @Override
    public String getWheelText() {
        return model;
    }

    public boolean isShowJianXiSpace() {
        return isShowJianXiSpace;
    }

    public void setDefaultHeight(int defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public void setDefaultWidth(int defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setFeedDirect(int feedDirect) {
        this.feedDirect = feedDirect;
    }

    public void setFilterInfo(String filterInfo) {
        this.filterInfo = filterInfo;
    }

    public void setIsCableProperty(int isCableProperty) {
        this.isCableProperty = isCableProperty;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPagerTypeList(int[] pagerTypeList) {
        this.pagerTypeList = pagerTypeList;
    }

    public void setResId(@DrawableRes int resId) {
        this.resId = resId;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setShowJianXiSpace(boolean showJianXiSpace) {
        isShowJianXiSpace = showJianXiSpace;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor and readFromParcel exactly, starting with
        // deviceType; a new field has to go at the same position in all three.
        dest.writeInt(this.deviceType);
        dest.writeString(this.series);
        dest.writeInt(this.resId);
        dest.writeString(this.model);
        dest.writeString(this.filterInfo);
        dest.writeInt(this.maxHeight);
        dest.writeInt(this.maxWidth);
        dest.writeInt(this.defaultHeight);
        dest.writeInt(this.defaultWidth);
        dest.writeInt(this.feedDirect);
        dest.writeIntArray(this.pagerTypeList);
        dest.writeInt(this.isCableProperty);
        // The boolean goes out as one byte, 1 or 0; on reading, any nonzero byte means true.
        dest.writeByte(this.isShowJianXiSpace ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills an existing instance, using the same field order as the Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        this.deviceType = in.readInt();
        this.series = in.readString();
        this.resId = in.readInt();
        this.model = in.readString();
        this.filterInfo = in.readString();
        this.maxHeight = in.readInt();
        this.maxWidth = in.readInt();
        this.defaultHeight = in.readInt();
        this.defaultWidth = in.readInt();
        this.feedDirect = in.readInt();
        // Pairs with writeIntArray, which stores the length before the elements.
        this.pagerTypeList = in.createIntArray();
        this.isCableProperty = in.readInt();
        this.isShowJianXiSpace = in.readByte() != 0;
    }

    protected DeviceTypeEntity(Parcel in) {
        this.deviceType = in.readInt();
        this.series = in.readString();
        this.resId = in.readInt();
        this.model = in.readString();
        this.filterInfo = in.readString();
        this.maxHeight = in.readInt();
        this.maxWidth = in.readInt();
        this.defaultHeight = in.readInt();
        this.defaultWidth = in.readInt();
        this.feedDirect = in.readInt();
        this.pagerTypeList = in.createIntArray();
        this.isCableProperty = in.readInt();
        this.isShowJianXiSpace = in.readByte() != 0;
    }

    /**
     * Type codes stored in deviceType; with SOURCE retention the annotation exists only at compile
     * time. Codes are shared across models, e.g. B11, DP23 and DP30 all use 4.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType {
        int Type_L11 = 0;
        int Type_P11 = 1;
        int Type_Luck = 2;
        int Type_P50 = 3;
        int Type_B11 = 4;
        int Type_X = 5;
        int Type_G = 6;
    }
}
