/*
 * Shows the signed-in user's saved drafts in a list and lets the user reopen or delete them. The
 * drafts list is the one data source for the adapter, the item click and the delete label.
 * loadDrafts fills it from a background query and runs on every resume and after each delete.
 * openDraft turns a draft into make-screen extras, and deleteDraft removes files first and table
 * rows second on a background task, then reloads.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.DraftBoxItem;
import com.iflytek.mea.vbgvideo.bean.TemplateTextBean;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.data.UserManager;
import com.iflytek.mea.vbgvideo.listener.TaskCallback;
import com.iflytek.mea.vbgvideo.util.AsyncTaskRunner;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱: the signed-in user's drafts from the local tables "draftbox" and "material". Tapping a
 * draft reopens it in ViedoMakeActivity (from=1); the delete label removes it with its images and
 * its meta file.
 */
public class DraftBoxActvitiy extends VBGBaseActivity {
    private static final String TAG = DraftBoxActvitiy.class.getSimpleName();
    private ListView listView;
    private TextView emptyText;
    private DraftAdapter adapter;
    /**
     * Replaced only on the UI thread in loadDrafts' onComplete, so adapter positions and click
     * positions index the same list.
     */
    private List<DraftBoxItem> drafts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draftbox);
        TitleHeaderView titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
        titleHeader.setMenuText("");
        titleHeader.setTitle(getString(R.string.draftbox));
        titleHeader.setBackgroundColor(Color.parseColor("#ff9144"));
        listView = (ListView) findViewById(R.id.draftbox_listview);
        emptyText = (TextView) findViewById(R.id.draftbox_empty_tv);
        // The empty text shows on its own whenever the adapter reports zero drafts.
        listView.setEmptyView(emptyText);
        adapter = new DraftAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes drafts directly, since the list adds no header rows.
                openDraft(drafts.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, since the make screen saves, updates or deletes drafts.
        loadDrafts();
    }

    private void loadDrafts() {
        AsyncTaskRunner.BackgroundTask backgroundTask = new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
            // Written by runInBackground and read by onComplete, so the query result passes from
            // the worker thread to the UI thread only through this field.
            private ArrayList<DraftBoxItem> items;

            @Override
            public String runInBackground(String param) {
                // AppConfig.selectedTemplateId holds the user id that LoginActivity stores at
                // sign-in, so the query returns that user's drafts.
                items = UserManager.getInstance(getApplication()).queryDraftBoxes(AppConfig.selectedTemplateId);
                return null;
            }

            @Override
            public void onComplete() {
                // Clearing first means a null result shows the empty view rather than stale
                // drafts.
                drafts.clear();
                if (items != null) {
                    drafts.addAll(items);
                }
                Log.d(TAG, "loadDrafts: size=" + drafts.size());
                adapter.notifyDataSetChanged();
            }
        });
        // runInBackground ignores the "1" argument here; it only starts the task.
        backgroundTask.execute("1");
    }

    /**
     * Hands the draft to the make screen with the extras its loadData reads for from=1.
     */
    private void openDraft(DraftBoxItem item) {
        Intent intent = new Intent(this, ViedoMakeActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("draftboxId", item.getId());
        intent.putExtra("filepath", item.getTmPath());
        intent.putExtra("cover", item.getCover());
        intent.putExtra("id", item.getTemplateId());
        intent.putExtra("title", item.getTilte());
        intent.putExtra("preview", item.getVideoUrl());
        intent.putExtra("price", item.getPrice());
        intent.putExtra("mCustomizeLlevel", item.getMCustomizeLlevel());
        // Only drafts with customize level 1 carry dubbing data, so the three dubbing extras are
        // left out for every other level.
        if (item.getMCustomizeLlevel() == 1) {
            intent.putExtra("dubbingpath", item.getDubbingpath());
            intent.putExtra("dubIndex", item.getDubIndex());
            intent.putExtra("dubbing", item.getDubbing());
        }
        startActivity(intent);
    }

    private void confirmDelete(final DraftBoxItem item) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.draftbox_delete_confirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.draftbox_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion runs only after the user confirms; cancel just dismisses the
                        // dialog.
                        deleteDraft(item);
                    }
                })
                .show();
    }

    /**
     * Removes the draft's copied images, its meta file and both table rows, as the make screen
     * does for a draft it finishes.
     */
    private void deleteDraft(final DraftBoxItem item) {
        AsyncTaskRunner.BackgroundTask backgroundTask = new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
            @Override
            public String runInBackground(String param) {
                UserManager manager = UserManager.getInstance(getApplication());
                ArrayList<TemplateTextBean> materials = manager.queryMaterials(item.getId());
                if (materials != null) {
                    for (TemplateTextBean bean : materials) {
                        // Only materials of type "image" name a file on disk. Text materials are
                        // skipped, as are images with no resource path.
                        if ("image".equals(bean.getType()) && bean.getResource() != null) {
                            File file = new File(bean.getResource());
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
                // A null tmPath skips this step; the images and rows are still removed.
                if (item.getTmPath() != null) {
                    File meta = new File(item.getTmPath());
                    if (meta.exists()) {
                        meta.delete();
                    }
                }
                // Rows are removed after the files and are keyed by the draft id, so the material
                // query above can still find the image paths.
                manager.deleteRows("draftbox", item.getId());
                manager.deleteRows("material", item.getId());
                return null;
            }

            @Override
            public void onComplete() {
                // Reloading from the tables drops the deleted draft from the list and updates the
                // empty view.
                loadDrafts();
            }
        });
        backgroundTask.execute("1");
    }

    private class DraftAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        DraftAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return drafts.size();
        }

        @Override
        public Object getItem(int position) {
            return drafts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The draft's table id doubles as the adapter item id.
            return drafts.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.draftbox_item, parent, false);
                holder = new ViewHolder();
                holder.coverImage = (ImageView) convertView.findViewById(R.id.draft_cover_img);
                holder.titleText = (TextView) convertView.findViewById(R.id.draft_title_tv);
                holder.timeText = (TextView) convertView.findViewById(R.id.draft_time_tv);
                holder.deleteText = (TextView) convertView.findViewById(R.id.draft_delete_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final DraftBoxItem item = drafts.get(position);
            holder.titleText.setText(item.getTilte());
            holder.timeText.setText(item.getComposeTime());
            // The placeholder shows until the cover loads. Glide drops any earlier load aimed at a
            // recycled ImageView.
            Glide.with(context).load(item.getCover()).placeholder(R.drawable.default_anchor).into(holder.coverImage);
            // Set on every bind because the holder's views are reused across rows, so the listener
            // must capture the item at the current position.
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(item);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView timeText;
        TextView deleteText;
    }
}
