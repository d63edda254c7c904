package com.fennetra.viewer.filetransfer.utils.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity;
import com.fennetra.viewer.utils.ViewerUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The optional UDP path of a file transfer. One per process through getInstance(); destory()
 * drops it, so the next getInstance() starts with counters and flags reset. Pair information is
 * exchanged with the host as websocket text {"protocol":137,"information":...}; 138 closes UDP.
 * Hole punching and the peer link are done by the native UDP library, as for the session.
 */
public class FTUDPSocket {

    private static final String TAG = "FTUDPSocket";
    private static volatile FTUDPSocket instance;

    private FileTransferActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean closedForcefully = false;
    private boolean initialized = false;
    private boolean udpReady = false;
    private boolean reconnectionFlow = false;
    private boolean connectedFlow = false;
    private boolean connectingState = false;
    private boolean linuxHost = false;
    private long lastRestartTime = 0L;
    public int mUDPRetryCounter = 0;
    /** Messages asked for while the peer link is not up; they go out once it is. */
    public final ConcurrentLinkedQueue<byte[]> messageQueue = new ConcurrentLinkedQueue<>();

    private native int init();

    private native int connect(String remotePairInfo);

    private native String getPairInfo();

    private native void close();

    private native void sendMessage(byte[] message, int length);

    public static synchronized FTUDPSocket getInstance() {
        if (instance == null) instance = new FTUDPSocket();
        return instance;
    }

    public FileTransferActivity getActivity() {
        return activity;
    }

    public boolean isUDPReady() {
        return initialized && udpReady && !closedForcefully;
    }

    /** True once the peer link is up and no reconnection is being handled over the websocket. */
    public boolean isReadyToReceiveData() {
        return isUDPReady() && connectedFlow && !reconnectionFlow;
    }

    public boolean isReconnectionFlow() {
        return reconnectionFlow;
    }

    public void setReconnectionFlow(boolean reconnectionFlow) {
        this.reconnectionFlow = reconnectionFlow;
    }

    public boolean isConnectedFlow() {
        return connectedFlow;
    }

    public boolean isConnectingState() {
        return connectingState;
    }

    public String getUDPProtocolString(int protocol) {
        JSONObject json = new JSONObject();
        try {
            json.put("protocol", protocol);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Starts native set-up in the background and sends this peer's pair info to the host (137).
     * A failed set-up retries after 15 s through RestartHolePunch.
     */
    public void initialize(FileTransferActivity activity, boolean resetRetryCounter, boolean isLinux) {
        this.activity = activity;
        this.linuxHost = isLinux;
        if (resetRetryCounter) mUDPRetryCounter = 0;
        closedForcefully = false;
        connectingState = true;
        initialized = true;
        new Thread(() -> {
            int initResponse;
            try {
                initResponse = init();
            } catch (Throwable e) {
                Log.e(TAG, "UDP init failed: " + e.getMessage());
                initResponse = -1;
            }
            ViewerUtils.logDebug("FT UDP Socket-> UDP Initialize value : " + initResponse, TAG);
            if (initResponse > 0) {
                String pairInfo = getPairInfo();
                if (pairInfo == null || pairInfo.isEmpty() || FTSocket.INSTANCE.getWebSocket() == null) {
                    restartHolePunch();
                    return;
                }
                String text;
                try {
                    JSONObject json = new JSONObject();
                    json.put("protocol", 137);
                    json.put("information", new JSONObject(pairInfo));
                    text = json.toString();
                } catch (JSONException e) {
                    text = "{\"protocol\":137,\"information\":" + JSONObject.quote(pairInfo) + "}";
                }
                FTSocket.INSTANCE.getWebSocket().send(text);
            } else {
                restartHolePunch();
            }
        }).start();
    }

    /** The host sent its pair info: connect the peer link to it. */
    public void onPairInfoReceived(Object information) {
        final String pairInfo = information instanceof String ? (String) information : new Gson().toJson(information);
        new Thread(() -> {
            try {
                connect(pairInfo);
            } catch (Throwable e) {
                Log.e(TAG, "UDP connect failed: " + e.getMessage());
                restartHolePunch();
            }
        }).start();
    }

    /** Data from the host over the peer link is handled like websocket data. */
    public int onPeerData(byte[] data) {
        return FTSocket.INSTANCE.handleMessageBytes(data, true);
    }

    /**
     * State 3 is the connected peer link: queued messages go out. States 5 and above are lost
     * links: a retry is scheduled at most 6 times, never after a forced close.
     */
    public void onPeerStateChanged(int peerState) {
        ViewerUtils.logDebug("FT UDP Socket-> State changed. State = " + peerState, TAG);
        if (peerState == 3) {
            connectingState = false;
            udpReady = true;
            connectedFlow = true;
            mUDPRetryCounter = 0;
            byte[] message;
            while ((message = messageQueue.poll()) != null) {
                sendMessage(message, message.length);
            }
        }
        if (peerState >= 5) {
            udpReady = false;
            connectingState = false;
            if (!closedForcefully && mUDPRetryCounter < 6
                    && SystemClock.elapsedRealtime() - lastRestartTime >= 500L) {
                lastRestartTime = SystemClock.elapsedRealtime();
                mUDPRetryCounter++;
                if (activity != null) activity.runOnUiThread(() -> activity.scheduleUdpRetry(true));
            }
        }
    }

    public void sendUDPMessage(byte[] data) {
        if (!isUDPReady()) {
            messageQueue.add(data);
            return;
        }
        sendMessage(data, data.length);
    }

    public void clearMessageQueue() {
        messageQueue.clear();
    }

    public void closeUDPForcefully() {
        closedForcefully = true;
        udpReady = false;
        connectedFlow = false;
        connectingState = false;
        if (initialized) {
            initialized = false;
            try {
                close();
            } catch (Throwable e) {
                Log.e(TAG, "UDP close failed: " + e.getMessage());
            }
        }
    }

    public void destory() {
        handler.removeCallbacksAndMessages(null);
        messageQueue.clear();
        synchronized (FTUDPSocket.class) {
            if (instance == this) instance = null;
        }
    }

    private void restartHolePunch() {
        handler.post(() -> {
            closeUDPForcefully();
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new SocketTaskRunnable(this, 0), 15000);
        });
    }

    void initAgain() {
        if (activity != null && mUDPRetryCounter < 6) {
            mUDPRetryCounter++;
            initialize(activity, false, linuxHost);
        }
    }
}
