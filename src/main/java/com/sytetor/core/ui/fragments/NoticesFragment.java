/*
 * Shows notices from the Room database in a RecyclerView and opens a dialog for a tapped one. The
 * query is subscribed in onFragmentStarted through noticesDao().getAll(), run on the io scheduler
 * and delivered on the main thread. Each emission replaces the adapter's list and shows or hides
 * the view. View holders read that list on a click and call showNoticeDialog, which also marks the
 * notice seen.
 */
package com.sytetor.core.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytetor.core.R;
import com.sytetor.core.SyteTorApp;
import com.sytetor.core.room.entities.Notice;
import com.sytetor.core.utils.MiscUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

//Lists the stored notices
public class NoticesFragment extends BaseFragment {

    /**
     * Found in onViewCreated; the subscription callbacks toggle its visibility.
     */
    private RecyclerView mNoticesView;
    /**
     * Created in onViewCreated, before onFragmentStarted subscribes, so onNext always has an
     * adapter to update.
     */
    private NoticesAdapter mNoticesAdapter;

    public static NoticesFragment newInstance() {
        return new NoticesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_notices_screen, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNoticesView = view.findViewById(R.id.notices_rcview);
        mNoticesView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mNoticesAdapter = new NoticesAdapter(getActivity());
        mNoticesView.setAdapter(mNoticesAdapter);
    }

    @Override
    protected void onFragmentStarted() {
        super.onFragmentStarted();
        //fetch notices from the database
        mDisposables.add(SyteTorApp.getAppDatabase().noticesDao().getAll()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSubscriber<List<Notice>>() {
            @Override
            public void onNext(List<Notice> notices) {
                mNoticesAdapter.updateData(notices);
                // A null or empty list hides the view with INVISIBLE, which keeps its layout
                // space; the adapter counts null as zero items.
                if (notices == null || notices.size() == 0) {
                    mNoticesView.setVisibility(View.INVISIBLE);
                } else {
                    mNoticesView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable t) {
                // On a query error the list is hidden and nothing else is shown.
                mNoticesView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    /**
     * The message uses the extra message whenever it is not null, even if empty, and falls back to
     * the body otherwise; it is static so any context can show a notice.
     */
    public static void showNoticeDialog(Context context, Notice notice) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context,
                R.style.NoticeAlertDialogStyle))
                .setTitle(notice.getTitle())
                .setMessage(notice.getExtraMsg() == null ? notice.getBody() : notice.getExtraMsg())
                .setNegativeButton(R.string.ok, (dialog, which) -> {
                });

        // The View button appears only when the notice has a non-empty actionable link, which it
        // opens through MiscUtils.goWebsite.
        if (!TextUtils.isEmpty(notice.getExtraActionable())) {
            dialogBuilder.setPositiveButton(R.string.view, (dialog, which) -> {
                MiscUtils.goWebsite(notice.getExtraActionable());
            });
        }

        dialogBuilder.create().show();

        //mark this notice as seen
        Notice.setAsSeen(notice);
    }

    @Override
    protected boolean shouldShowAdview() {
        return true;
    }

    /**
     * A non-static inner class, because onBindViewHolder calls the fragment's getString.
     */
    public class NoticesAdapter extends RecyclerView.Adapter<NoticesAdapter.ViewHolder> {
        private Context mContext;
        /**
         * Null until the first updateData; it keeps the list it is given rather than copying it.
         */
        private List<Notice> mNotices;

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView mNoticeTitle;
            public TextView mNoticeBody;
            public TextView mNoticeTimestamp;


            public ViewHolder(View v) {
                super(v);
                mNoticeTitle = v.findViewById(R.id.notice_title_tv);
                mNoticeBody = v.findViewById(R.id.notice_body_tv);
                mNoticeTimestamp = v.findViewById(R.id.notice_timestamp_tv);


                v.setOnClickListener(view -> {
                    // NO_POSITION means the item is being removed or the data changed before
                    // layout, so the click is dropped instead of indexing a stale position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Notice notice = mNotices.get(getAdapterPosition());
                    showNoticeDialog(mContext, notice);
                });
            }
        }

        public NoticesAdapter(Context context) {
            mContext = context;
        }

        public void updateData(List<Notice> notices) {
            mNotices = notices;
            // Rebinds every row, because no per-item change information is worked out.
            notifyDataSetChanged();
        }

        @Override
        public NoticesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_notice_item, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(NoticesAdapter.ViewHolder holder, int position) {
            holder.mNoticeTitle.setText(mNotices.get(position).getTitle());
            holder.mNoticeBody.setText(mNotices.get(position).getBody());
            // Inserts the notice's formatted date into the notice_received format string.
            holder.mNoticeTimestamp.setText(getString(R.string.notice_received, mNotices.get(position).getFormattedDateStamp()));
        }

        @Override
        public int getItemCount() {
            return mNotices == null ? 0 : mNotices.size();
        }
    }
}
