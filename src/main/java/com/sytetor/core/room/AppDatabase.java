/*
 * Room database with the Notice entity as its only table, at schema version 1 with no schema
 * export. Notices are reached through noticesDao.
 */
package com.sytetor.core.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.sytetor.core.room.doas.NoticeDoa;
import com.sytetor.core.room.entities.Notice;

@Database(entities = {Notice.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase
{
    // Name constant for the database file.
    public static final String DB_NAME = "kmyz_db";

    public abstract NoticeDoa noticesDao();
}
