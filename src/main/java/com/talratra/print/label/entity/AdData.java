package com.talratra.print.label.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A home-page banner: its image and the page it opens. Sent by the server and kept in the local
 * database for offline use.
 */
@Entity
public class AdData {

    @PrimaryKey(autoGenerate = true)
    private long localId;
    private String images;
    private String url;

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
