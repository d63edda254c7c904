package com.fennetra.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.fennetra.viewer.base.BaseViewModel;
import com.fennetra.viewer.utils.database.AppDatabase;
import com.fennetra.viewer.utils.retrofit.APIResponse;

import java.io.IOException;

import database.DatabaseClient;
import entity.HostKeyInfo;
import entity.TransferLogData;
import livedata.LiveDataUtils;
import network.RetrofitClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    @After
    public void releaseClient() {
        RetrofitClient.instance = null;
    }

    @Test
    public void responseWrapperSortsResultsByStatus() {
        APIResponse<String> ok = APIResponse.of(Response.success("body"));
        assertEquals(APIResponse.Status.SUCCESS, ok.getStatus());
        assertEquals("body", ok.getData());

        APIResponse<String> refused = APIResponse.of(Response.<String>error(401, ResponseBody.create(
                "{\"errors\":[{\"description\":\"Wrong password\"}]}", MediaType.get("application/json"))));
        assertEquals(APIResponse.Status.ERROR, refused.getStatus());
        assertEquals("Wrong password", refused.getError().errors().get(0).getDescription());

        APIResponse<String> blank = APIResponse.of(Response.<String>error(500,
                ResponseBody.create("", MediaType.get("text/plain"))));
        assertEquals(APIResponse.Status.ERROR, blank.getStatus());
        assertEquals(1, blank.getError().errors().size());

        assertEquals(R.string.check_internet_retry,
                APIResponse.of(new IOException("offline")).getError().getMessageId());
        assertEquals(R.string.something_wrong_error,
                APIResponse.of(new IllegalStateException("bad json")).getError().getMessageId());
    }

    @Test
    public void liveDataHelperPostsResultsAndNothingAfterItsViewModelIsCleared() {
        BaseViewModel viewModel = new BaseViewModel();
        MutableLiveData<APIResponse<String>> success =
                LiveDataUtils.toLiveData(new ImmediateCall(Response.success("hosts"), null), viewModel);
        MutableLiveData<APIResponse<String>> failure =
                LiveDataUtils.toLiveData(new ImmediateCall(null, new IOException("offline")), viewModel);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(APIResponse.Status.SUCCESS, success.getValue().getStatus());
        assertEquals(APIResponse.Status.EXCEPTION, failure.getValue().getStatus());

        ViewModelStore store = new ViewModelStore();
        BaseViewModel cleared = new ViewModelProvider(store,
                new ViewModelProvider.NewInstanceFactory()).get(BaseViewModel.class);
        ImmediateCall pending = new ImmediateCall(null, new IOException("cancelled"));
        pending.deliver = false;
        MutableLiveData<APIResponse<String>> dropped = LiveDataUtils.toLiveData(pending, cleared);
        store.clear();
        pending.callback.onFailure(pending, new IOException("cancelled"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dropped.getValue());
    }

    @Test
    public void databaseKeepsHostKeysAndTransfersPerSession() {
        AppDatabase db = DatabaseClient.Companion.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
        HostKeyInfo key = new HostKeyInfo();
        key.setMachineId("machine-1");
        key.setHostKey("c2VjcmV0");
        db.hostMachineDao().insert(key);
        assertEquals("c2VjcmV0", db.hostMachineDao().getMachineKey("machine-1").getHostKey());
        db.hostMachineDao().clearByMachineId("machine-1");
        assertNull(db.hostMachineDao().getMachineKey("machine-1"));

        db.ftTransferDao().insert(new TransferLogData(10L, "s1", "a.txt", "upload"));
        db.ftTransferDao().insert(new TransferLogData(20L, "s1", "b.txt", "upload"));
        db.ftTransferDao().insert(new TransferLogData(30L, "s2", "c.txt", "download"));
        assertEquals(2, db.ftTransferDao().countBySession("s1"));
        assertEquals(1, db.ftTransferDao().deleteTransfer("s1", "a.txt", 10L));
        assertEquals(1, db.ftTransferDao().countBySession("s1"));
        assertEquals("c.txt", db.ftTransferDao().getBySession("s2").get(0).getFileName());
    }

    /** A call that answers as soon as it is enqueued, as a finished request would. */
    private static final class ImmediateCall implements Call<String> {
        private final Response<String> response;
        private final Throwable failure;
        boolean deliver = true;
        boolean canceled;
        Callback<String> callback;

        ImmediateCall(Response<String> response, Throwable failure) {
            this.response = response;
            this.failure = failure;
        }

        @Override public void enqueue(Callback<String> callback) {
            this.callback = callback;
            if (!deliver) {
                return;
            }
            if (response != null) {
                callback.onResponse(this, response);
            } else {
                callback.onFailure(this, failure);
            }
        }
        @Override public Response<String> execute() { throw new UnsupportedOperationException(); }
        @Override public boolean isExecuted() { return callback != null; }
        @Override public void cancel() { canceled = true; }
        @Override public boolean isCanceled() { return canceled; }
        @Override public Call<String> clone() { return new ImmediateCall(response, failure); }
        @Override public Request request() { return new Request.Builder().url("http://127.0.0.1/").build(); }
        @Override public Timeout timeout() { return Timeout.NONE; }
    }
}
