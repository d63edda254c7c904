package com.fennetra.viewer.filetransfer.utils;

import android.content.Context;

import androidx.databinding.ViewDataBinding;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fennetra.viewer.broker.model.HostDetail;
import com.fennetra.viewer.utils.AppUtils;
import com.fennetra.viewer.utils.ViewerUtils;

import database.DatabaseClient;
import network.RetrofitClient;
import retrofit2.Callback;

/**
 * The include table the binding classes hand to ViewDataBinding.h: for a parent slot, the names,
 * slots and layout ids of the layouts included in it.
 *
 * Built with a context and a host instead, it is the file-transfer log session of one file
 * transfer or file access screen: it asks the server to start the session, whose answer
 * FileTransferCallbackAdapter kind 0 keeps (the "ftSessionID" preference and the ft_session_data
 * row), and release() records its end time, which UploadLogsWorker then reports.
 */
public class IncludedLayouts extends ViewDataBinding.IncludedLayouts {

    private final String tag = IncludedLayouts.class.getSimpleName();
    private Context context;
    private HostDetail hostDetail;

    public IncludedLayouts(int bindingCount) {
        super(bindingCount);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public IncludedLayouts(Context context, HostDetail hostDetail) {
        super(0);
        this.context = context.getApplicationContext();
        this.hostDetail = hostDetail;
        // Starts the log session; FileTransferCallbackAdapter kind 0 keeps its id and writes its row.
        Callback callback = new FileTransferCallbackAdapter(this, 0);
        RetrofitClient.api().startFtLogSession(AppUtils.INSTANCE.getAccessToken(), AppUtils.INSTANCE.getProxyTopic(),
                hostDetail.getMachineId(), hostDetail.getHostName(), hostDetail.getHostIp(), getUserName()).enqueue(callback);
    }

    public String getTag() {
        return tag;
    }

    public Context getContext() {
        return context;
    }

    public HostDetail getHostDetail() {
        return hostDetail;
    }

    /** The signed-in viewer's user name, "" when none is stored. */
    public String getUserName() {
        return AppUtils.INSTANCE.getStringPref("userName", "");
    }

    /**
     * Stores the current UTC time as the end time of the current log session. Without a session
     * id nothing is written.
     */
    public void release() {
        String sessionId = AppUtils.INSTANCE.getStringPref("ftSessionID", "");
        if (context == null || sessionId == null || sessionId.isEmpty()) {
            return;
        }
        RoomDatabase database = DatabaseClient.getInstance(context).getDatabase().ftSessionDao().getDb();
        SupportSQLiteStatement statement =
                database.compileStatement("UPDATE ft_session_data SET session_end_time = ? WHERE session_id = ?");
        statement.bindString(1, ViewerUtils.INSTANCE.getCurrentDateTime(true));
        statement.bindString(2, sessionId);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Same as release(); the file access screen calls it by this name. */
    public void stop() {
        release();
    }
}
