/*
 * A chat list view for file messages: it shows the file name, the size or download progress, and a
 * default icon, and opens a file page on tap. bindContentView looks up the child views and must
 * run before bindMessage, which fills them from the bound message. Progress updates rewrite the
 * same size line through setProgressText. openFile is static, so it can be called without a view.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.IMUIMsgUtils;
import com.sankuai.xm.imui.common.util.SecondPageUtils;
import com.sankuai.xm.imui.common.util.UiUtils;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.IFileMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.FileMsgAdapter;

/**
 * 文件消息视图
 */
public class FileMsgView extends MediaMsgView<FileMessage, IFileMsgAdapter> {

    /**
     * Set only in bindContentView. Its tag holds the full file name, while its text may be
     * shortened.
     */
    public TextView fileNameView;
    public ImageView fileIconView;
    public TextView fileSizeView;

    public FileMsgView(Context context) {
        super(context);
        // Each constructor clears the icon and size fields, but not fileNameView.
        this.fileIconView = null;
        this.fileSizeView = null;
    }

    public FileMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.fileIconView = null;
        this.fileSizeView = null;
    }

    public FileMsgView(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        this.fileIconView = null;
        this.fileSizeView = null;
    }


    @Override
    public int getContentLayoutResourceId() {
        return R.layout.xm_sdk_chat_file_msg;
    }

    @Override
    public void bindContentView(View view, UIMessage<FileMessage> message) {
        fileNameView = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_file_name);
        fileSizeView = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_file_size);
        fileIconView = (ImageView) view.findViewById(R.id.xm_sdk_iv_chat_file_pic);
    }

    @Override
    public IFileMsgAdapter wrapAdapter(IFileMsgAdapter adapter) {
        // The caller's adapter is wrapped together with a new FileMsgAdapter, which the base
        // decorator receives as its default.
        return new FileMsgAdapterDecorator(adapter, new FileMsgAdapter());
    }

    @Override
    public void onViewBound(View view) {
        // The file opens only when the user taps the view. This reads uiMessage, so a message must have been bound first.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile(getContext(), uiMessage.getRawMsg());
            }
        });
    }

    @Override
    public void bindMessage(UIMessage<FileMessage> message) {
        super.bindMessage(message);

        String fileName = message.getRawMsg().getName();
        // The tag keeps the untruncated name, because the text set below may be ellipsized.
        fileNameView.setTag(fileName);

        // 文件大小
        if (message.getProgress() > 0) {
            // Any progress above zero shows the downloaded/total text instead of the plain size.
            setProgressText(message.getProgress());
        } else {
            fileSizeView.setText(UiUtils.formatFileSize(message.getRawMsg().getSize()));
        }

        // 文件名处理
        int fileNameLength = 15;
        // Only names longer than 15 characters are shortened. The last 7 characters (15 - 8) are
        // kept whole and only the part before them is ellipsized. For example,
        // "quarterly_report_final.xlsx" (27 chars) keeps "al.xlsx" and ellipsizes
        // "quarterly_report_fin".
        if (fileName != null && fileName.length() > fileNameLength) {
            String fileEndName = fileName.substring(fileName.length() - (fileNameLength - 8));
            String justNameNoType = fileName.substring(0, fileName.length() - (fileNameLength - 8));
            float endNameWidth = fileNameView.getPaint().measureText(fileEndName);
            int maxWidth = fileNameView.getMaxWidth();
            // The head may use one and a half times the view's max width, minus the measured width
            // of the kept tail.
            String fileNameSub = TextUtils.ellipsize(justNameNoType, fileNameView.getPaint(), 1.5f * maxWidth - endNameWidth, TextUtils.TruncateAt.END).toString();
            fileNameView.setText(fileNameSub + fileEndName);
        } else {
            fileNameView.setText(fileName);
        }

        //文件图标
        fileIconView.setImageResource(R.drawable.xm_sdk_rhino_ic_file_default);
    }


    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);

        // When the file status equals 3, the text is forced to the full size, as at 100.
        if (uiMessage.getRawMsg().getFileStatus() == 3) {
            setProgressText(100);
        }
    }

    @Override
    public void setProgressText(int progress) {
        super.setProgressText(progress);

        // Without a bound message there is nothing to format, so the text is left unchanged.
        if (uiMessage != null) {
            String fileSizeStr = FileUtils.formatFileSize(uiMessage.getRawMsg().getSize());
            String total = fileSizeStr;
            if (progress < 100) {
                // Below 100 the downloaded amount is size × progress / 100. For example, a size of
                // 2000 at 25 gives 500, shown as formatted "500/2000".
                String hasDownloadSize = FileUtils.formatFileSize(uiMessage.getRawMsg().getSize() * progress / 100);
                total = hasDownloadSize + "/" + total;
            }
            // 下载进度文本更新
            fileSizeView.setText(total);
        }
    }

    /**
     * 文件打开
     */
    public static void openFile(Context context, FileMessage entity) {
        boolean hasCache = IMUIMsgUtils.hasCache(entity);
        String url = entity.getUrl();
        // The local copy's path is this root joined with the last name segment of the URL.
        String rootPath = IMClient.getInstance().getRootPath(8);
        String fileName = FileUtils.getFileName(url);
        String path = FileUtils.joinPath(rootPath, fileName);
        // A download starts only when a cache is reported but no file exists at the built path.
        // The page opens either way.
        if (hasCache && !FileUtils.exists(path)) {
            IMClient.getInstance().download(entity, url, path, 3);
        }
        SecondPageUtils.openFilePage(context, entity.getPath(), hasCache, entity.getName(), entity.getSize(), entity.getUrl(), entity.getToken());
    }

    /**
     * 装饰者类
     */
    private final class FileMsgAdapterDecorator
            extends BaseCommonView<FileMessage, IFileMsgAdapter>.ExtraMsgAdapterDecorator<IFileMsgAdapter>
            implements IFileMsgAdapter {
        /**
         * Adds no behaviour of its own; the base decorator receives both the given and the default
         * adapter.
         */
        public FileMsgAdapterDecorator(IFileMsgAdapter adapter, @NonNull IFileMsgAdapter defaultAdapter) {
            super(adapter, defaultAdapter);
        }
    }
}
