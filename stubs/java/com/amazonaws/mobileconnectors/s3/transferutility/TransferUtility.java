package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;

/**
 * Stand-in for the AWS Android SDK's S3 transfer utility, which Maven Central does not serve. It
 * hands out transfer observers; no bytes leave the device (see TransferObserver).
 */
public class TransferUtility {
    private final AmazonS3Client s3;
    private final Context context;
    private int nextId = 1;

    public TransferUtility(AmazonS3Client s3, Context context) {
        this.s3 = s3;
        this.context = context.getApplicationContext();
    }

    public synchronized TransferObserver upload(String bucket, String key, File file) {
        if (bucket == null || key == null || file == null) {
            throw new IllegalArgumentException("Invalid upload: bucket, key and file are required");
        }
        return new TransferObserver(nextId++, bucket, key);
    }
}
