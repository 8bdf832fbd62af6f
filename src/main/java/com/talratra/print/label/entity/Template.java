package com.talratra.print.label.entity;

import android.text.TextUtils;
import android.util.Base64;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.talratra.print.label.print.AllPrintData;

import java.nio.charset.StandardCharsets;

/**
 * A label template: a row of the local database and the object the server sends and receives.
 * localId is the local key (0 = not stored yet); id is the server's id.
 */
@Entity
public class Template implements MultiItemEntity, Comparable<Template>, Cloneable {

    /** status: saved locally, not on the server yet */
    public static final int STATUS_NEW = 0;
    /** status: changed locally since the last upload */
    public static final int STATUS_CHANGED = 1;
    /** status: same as on the server */
    public static final int STATUS_SYNCED = 2;
    /** status: deleted locally, the server has not confirmed the delete yet */
    public static final int STATUS_DELETED = -99;

    @PrimaryKey(autoGenerate = true)
    private long localId;
    private Long id;
    private String uuid;
    private String name;
    private String time;
    private String content;
    private String picture;
    private String background;
    private int status;
    private String is_shop;
    private String shop;

    @Ignore
    private boolean select;
    @Ignore
    private boolean onEdit;
    /** list row kind: 0 a template card, 1 the "create" tile */
    @Ignore
    private int type;

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIs_shop() {
        return is_shop;
    }

    public void setIs_shop(String is_shop) {
        this.is_shop = is_shop;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    /**
     * The label's print data: content is the Base64 of its JSON (AllPrintData.getContentBase64).
     * Null for no content or content that does not decode.
     */
    public AllPrintData getAllPrintData() {
        if (content == null) {
            return null;
        }
        try {
            return new Gson().fromJson(new String(Base64.decode(content, Base64.NO_WRAP), StandardCharsets.UTF_8), AllPrintData.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** a "buy" link is shown when the template is marked as sold and has a shop address */
    public boolean isShowShop() {
        return "1".equals(is_shop) && !TextUtils.isEmpty(shop);
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isOnEdit() {
        return onEdit;
    }

    public void setOnEdit(boolean onEdit) {
        this.onEdit = onEdit;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Template clone() {
        try {
            return (Template) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** the same stored row: same local id */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Template)) {
            return false;
        }
        return localId == ((Template) o).localId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(localId);
    }

    /** newest first ("yyyy-MM-dd HH:mm:ss" sorts as text), no time last; the lists' order */
    @Override
    public int compareTo(Template o) {
        if (time == null || o.time == null) {
            return time == null ? (o.time == null ? 0 : 1) : -1;
        }
        return o.time.compareTo(time);
    }
}
