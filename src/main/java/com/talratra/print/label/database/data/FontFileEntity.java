package com.talratra.print.label.database.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.talratra.print.label.entity.TypeFaceFont;

import java.io.File;

/**
 * A font available on this device: a downloaded font file, or the built-in system font
 * (local id -1, no file).
 */
@Entity
public class FontFileEntity {

    @PrimaryKey(autoGenerate = true)
    private Long localId;
    private String fontName;
    private String familyName;
    private String filePath;

    public static FontFileEntity create(TypeFaceFont font, String localFilePath) {
        FontFileEntity entity = new FontFileEntity();
        entity.setFontName(font.getFontName());
        entity.setFamilyName(font.getFamilyName());
        entity.setFilePath(localFilePath);
        return entity;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** the font file; for the system font (no path) a File of "" that does not exist */
    public File getLocalFile() {
        return new File(filePath == null ? "" : filePath);
    }
}
