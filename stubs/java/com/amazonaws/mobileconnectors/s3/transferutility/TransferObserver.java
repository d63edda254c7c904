package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Stand-in for the AWS Android SDK's S3 transfer utility, which Maven Central does not serve:
 * the handle of one transfer. The stand-in cannot reach S3, so every transfer ends as FAILED; a
 * listener set on it hears the error and the FAILED state at once.
 */
public class TransferObserver {
    private final int id;
    private final String bucket;
    private final String key;
    private TransferState state = TransferState.WAITING;

    TransferObserver(int id, String bucket, String key) {
        this.id = id;
        this.bucket = bucket;
        this.key = key;
    }

    public int getId() {
        return id;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public TransferState getState() {
        return state;
    }

    public void setTransferListener(TransferListener listener) {
        state = TransferState.FAILED;
        if (listener != null) {
            listener.onError(id, new IllegalStateException("S3 is not available in this build: " + bucket + "/" + key));
            listener.onStateChanged(id, state);
        }
    }
}
