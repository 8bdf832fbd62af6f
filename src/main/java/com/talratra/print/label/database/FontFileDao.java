/*
 * Wraps the font table's Room queries in Rx types; each public method defers its query until
 * subscription, so it runs on whatever scheduler the caller subscribes on. Lookups and deletes go
 * by font name rather than by local id.
 */
package com.talratra.print.label.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.talratra.print.label.database.data.FontFileEntity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

@Dao
public abstract class FontFileDao {

    public Completable insert(FontFileEntity... fontFileEntities) {
        return Completable.fromAction(() -> insertAll(fontFileEntities));
    }

    /** Removes the rows of these font names. */
    public Completable delete(String... fontNames) {
        return Completable.fromAction(() -> deleteByFontName(fontNames));
    }

    public Single<List<FontFileEntity>> getFontFileEntityList() {
        return Single.fromCallable(this::queryAll);
    }

    public Single<List<FontFileEntity>> getFontFileEntityListByFontName(String[] fontNames) {
        return Single.fromCallable(() -> queryByFontName(fontNames));
    }

    /**
     * REPLACE only overwrites a row whose primary key clashes; an entity with a null local id gets
     * a fresh row, so the same font name can end up stored twice.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertAll(FontFileEntity... fontFileEntities);

    @Query("DELETE FROM FontFileEntity WHERE fontName IN (:fontNames)")
    abstract void deleteByFontName(String[] fontNames);

    @Query("SELECT * FROM FontFileEntity ORDER BY localId")
    abstract List<FontFileEntity> queryAll();

    @Query("SELECT * FROM FontFileEntity WHERE fontName IN (:fontNames)")
    abstract List<FontFileEntity> queryByFontName(String[] fontNames);
}
