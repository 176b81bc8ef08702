/*
 * Room access to the notices table. getAll gives a newest-first list that emits again as rows
 * change. The DAO also deletes rows older than a cutoff, inserts rows and updates them by primary
 * key.
 */
package com.sytetor.core.room.doas;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.sytetor.core.room.entities.Notice;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface NoticeDoa {
    @Query("SELECT * FROM notices ORDER BY pubTime DESC")
    Flowable<List<Notice>> getAll();

    @Query("DELETE FROM notices WHERE pubTime < :pubTimeThreshold")
    void deleteOldNotices(long pubTimeThreshold);

    @Insert
    void insert(Notice notice);

    @Update
    void update(Notice notice);
}
