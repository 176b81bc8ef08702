package com.sytetor.core.room.entities;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.sytetor.core.SyteTorApp;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.util.Date;

/**
 * A push notice as stored for the notices screen. pubTime is the time it was received, in ms.
 */
@Entity(tableName = "notices")
public class Notice {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String title;
    public String body;
    public String extraMsg;
    public String extraActionable;
    public long pubTime;
    public boolean seen;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public String getExtraActionable() {
        return extraActionable;
    }

    public String getFormattedDateStamp() {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(pubTime));
    }

    /**
     * Stores the seen flag on the io scheduler, since Room refuses writes on the main thread.
     */
    public static void setAsSeen(Notice notice) {
        notice.seen = true;
        Completable.fromAction(() -> SyteTorApp.getAppDatabase().noticesDao().update(notice))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}
