/*
 * A text view that shows timed subtitles: it owns a SubtitleManager, feeds it a subtitle source,
 * and displays whatever entry the manager reports as current. setSubtitlePath restarts the
 * manager's lookup thread, derives an MD5 file id from the source, then either serves a cached
 * list at once or starts a network or local load task. When the list is ready, onSubtitlePrepared
 * queues a refresh on the lookup thread, and entry changes come back through onSubtitleChange into
 * showSubtitle. Detaching from the window stops the thread and clears the manager's state.
 */
package com.widget.subtitle.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rendara.utils.Utils;

import com.widget.subtitle.SubtitleFindCallback;
import com.widget.subtitle.SubtitleIndex;
import com.widget.subtitle.SubtitleSource;
import com.widget.subtitle.SubtitleChangeListener;
import com.widget.subtitle.SubtitleCallback;
import com.widget.subtitle.SubtitleLoadTask;
import com.widget.subtitle.SubtitleManager;
import com.widget.subtitle.SubtitlePreparedListener;
import com.widget.subtitle.SubtitleEntry;
import com.widget.subtitle.SubtitleLoadCallback;

import tasks.TaskExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint({"AppCompatCustomView"})
public class SimpleSubtitleView extends TextView implements SubtitleCallback, SubtitleChangeListener, SubtitlePreparedListener {
    // Created in initSubtitleManager by every constructor, so it is never null once the view
    // exists.
    public SubtitleManager mSubtitleManager;
    // Drawn behind non-empty subtitle text only; cleared whenever the text goes empty.
    public Drawable mBackupBackground;
    // True while the backup background is showing, so it is set once per run of non-empty entries
    // rather than on every change.
    public final AtomicBoolean mBackgroundApplied = new AtomicBoolean(false);

    public SimpleSubtitleView(Context context) {
        super(context);
        initSubtitleManager();
    }

    public SimpleSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSubtitleManager();
    }

    public SimpleSubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSubtitleManager();
    }


    // Registers this view as both prepared and change listener, which is how loaded lists and
    // current-entry changes reach this class.
    public final void initSubtitleManager() {
        SubtitleManager subtitleManager = new SubtitleManager();
        SubtitleIndex subtitleIndex = new SubtitleIndex();
        // The cache starts empty, so the first setSubtitlePath for any source always loads instead
        // of hitting the cache.
        subtitleIndex.cache = new HashMap<>();
        subtitleManager.subtitleIndex = subtitleIndex;
        this.mSubtitleManager = subtitleManager;
        this.mSubtitleManager.setOnSubtitlePreparedListener(this);
        this.mSubtitleManager.setOnSubtitleChangeListener(this);
    }

    /**
     * 设置背面背景
     */
    public void setBackupBackground(Drawable mBackupBackground) {
        this.mBackupBackground = mBackupBackground;
    }

    /**
     * 显示字字幕
     */
    public final void showSubtitle(SubtitleEntry subtitleEntry) {

        String contentText = (subtitleEntry == null) ? "" : subtitleEntry.content;
        // A null entry or empty content clears both text and background and resets the flag, so
        // the next non-empty entry reapplies the backup background.
        if (TextUtils.isEmpty(contentText)) {
            setBackground(null);
            setText(contentText);
            mBackgroundApplied.set(false);
            return;
        }

        if (mBackgroundApplied.get() == false && mBackupBackground != null) {
            setBackground(mBackupBackground);
            mBackgroundApplied.set(true);
        }
        // Content is parsed as HTML, so markup such as italic tags in subtitle files is rendered
        // rather than shown literally.
        setText(Html.fromHtml(subtitleEntry.content));
    }

    /**
     * 设置字幕数据变化监听器
     */
    @Override
    public void setOnSubtitleChangeListener(SubtitleChangeListener subtitleChangeListener) {
        // Forwards straight to the manager, whose listener was this view after construction.
        this.mSubtitleManager.setOnSubtitleChangeListener(subtitleChangeListener);
    }


    /**
     * 设置字幕就绪监听器
     */
    @Override
    public void setOnSubtitlePreparedListener(SubtitlePreparedListener subtitlePreparedListener) {
        this.mSubtitleManager.setOnSubtitlePreparedListener(subtitlePreparedListener);
    }

    /**
     * 设置字幕地址
     */
    @SuppressWarnings("unchecked")
    public void setSubtitlePath(SubtitleSource subtitleSource) {
        // Each call tears down the previous lookup thread and handler and builds new ones, so
        // messages queued for the old source cannot act on the new one.
        SubtitleManager manager = this.mSubtitleManager;
        List<SubtitleEntry> cachedList = null;
        // 停止上一次的字幕查找
        if (manager.handlerThread != null) {
            manager.handlerThread.quit();
            manager.handlerThread = null;
        }
        if (manager.handler != null) {
            manager.handler.removeCallbacksAndMessages(null);
            manager.handler = null;
        }
        manager.subtitles = null;
        manager.currentSubtitle = null;
        manager.handlerThread = new HandlerThread("SubtitleFindThread");
        manager.handlerThread.start();
        // Messages sent to this handler run on the new thread through SubtitleFindCallback.
        manager.handler = new Handler(manager.handlerThread.getLooper(), new SubtitleFindCallback(1, manager));

        // 由字幕源信息生成fileId
        String fileId;
        if (subtitleSource == null) {
            fileId = null;
        } else {
            // The id hashes name, language and path concatenated, skipping empty parts; for
            // example name "a", language "en", path "x.srt" hash "aenx.srt". If all three are
            // empty, any fileId already on the source is kept.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(subtitleSource.name)) {
                builder.append(subtitleSource.name);
            }
            if (!TextUtils.isEmpty(subtitleSource.language)) {
                builder.append(subtitleSource.language);
            }
            if (!TextUtils.isEmpty(subtitleSource.path)) {
                builder.append(subtitleSource.path);
            }
            if (builder.length() > 0) {
                subtitleSource.fileId = Utils.MD5(builder.toString());
            }
            fileId = subtitleSource.fileId;
        }
        // With no id the method stops after the reset, leaving subtitles null so nothing is shown.
        if (TextUtils.isEmpty(fileId)) {
            return;
        }

        String language = subtitleSource.language;
        SubtitleIndex subtitleIndex = manager.subtitleIndex;
        String key = SubtitleIndex.toKey(fileId);
        if (key != null) {
            cachedList = (List<SubtitleEntry>) subtitleIndex.cache.get(key);
        }
        manager.subtitles = cachedList;
        // A non-empty cached list is reported synchronously and no load task runs; an empty cached
        // list falls through to a fresh load.
        if (cachedList != null && !cachedList.isEmpty()) {
            // 已有缓存的字幕
            SubtitlePreparedListener preparedListener = manager.preparedListener;
            if (preparedListener != null) {
                preparedListener.onSubtitlePrepared(manager.subtitles);
            }
            return;
        }

        // 中文字幕行之间不加空格
        String joiner = !TextUtils.isEmpty(language) && language.startsWith("zh") ? "" : " ";
        // Built before the path check, so it is simply dropped when the path is empty.
        SubtitleLoadCallback loadCallback = new SubtitleLoadCallback(manager, fileId, 22);
        String path = subtitleSource.path;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The prefix check also matches "https" paths; the two tasks differ only in their final
        // argument.
        if (path.startsWith("http")) {
            // 网络字幕
            SubtitleLoadTask loadTask = new SubtitleLoadTask(path, joiner, subtitleSource.name, subtitleSource.language, loadCallback, 0);
            TaskExecutor.getInstance().execute(loadTask);
            return;
        }
        // 本地字幕
        SubtitleLoadTask loadTask = new SubtitleLoadTask(path, joiner, subtitleSource.name, subtitleSource.language, loadCallback, 1);
        TaskExecutor.getInstance().execute(loadTask);
    }

    /**
     * 字幕查询结束
     */
    @Override
    public void onSubtitleFindOver(List<SubtitleEntry> mSubtitleList) {
    }

    /**
     * 字幕资源就绪：开始刷新字幕
     */
    @Override
    public void onSubtitlePrepared(List<SubtitleEntry> mSubtitleList) {
        SubtitleManager manager = this.mSubtitleManager;
        // Without a player or a live handler nothing is scheduled. Removing the pending message
        // first collapses repeated prepared calls into one refresh 100 ms later.
        if (manager.player != null && manager.handler != null) {
            // 刷新当前字幕的消息
            manager.handler.removeMessages(SubtitleFindCallback.MSG_FIND);
            manager.handler.sendEmptyMessageDelayed(SubtitleFindCallback.MSG_FIND, 100L);
        }
    }

    /**
     * 当前字幕变化:
     * 1:显示字幕
     */
    @Override
    public void onSubtitleChange(SubtitleEntry subtitleEntry) {
        showSubtitle(subtitleEntry);
    }

    @Override
    public final void onDetachedFromWindow() {
        // 释放资源
        SubtitleManager manager = this.mSubtitleManager;
        // Mirrors the reset in setSubtitlePath; a later setSubtitlePath call creates a fresh
        // thread, so the view can be reused after reattaching.
        if (manager.handlerThread != null) {
            manager.handlerThread.quit();
            manager.handlerThread = null;
        }
        if (manager.handler != null) {
            manager.handler.removeCallbacksAndMessages(null);
            manager.handler = null;
        }
        manager.subtitles = null;
        manager.currentSubtitle = null;
        super.onDetachedFromWindow();
    }
}
