package com.amazonaws.services.s3;

/**
 * Stand-in for the AWS Android SDK's S3 client, which Maven Central does not serve. It is only
 * handed to the transfer utility stand-in.
 */
public class AmazonS3Client {
    public AmazonS3Client() {
    }
}
