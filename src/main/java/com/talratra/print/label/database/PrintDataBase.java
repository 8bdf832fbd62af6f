package com.talratra.print.label.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.talratra.print.label.database.data.FontFileEntity;
import com.talratra.print.label.entity.AdData;
import com.talratra.print.label.entity.Template;

/**
 * The app's local database: templates, banner ads and the fonts on this device.
 */
@Database(entities = {Template.class, AdData.class, FontFileEntity.class}, version = 1, exportSchema = false)
public abstract class PrintDataBase extends RoomDatabase {

    public abstract TemplateDao templateDao();

    public abstract AdDao adDao();

    public abstract FontFileDao fontFileDao();
}
