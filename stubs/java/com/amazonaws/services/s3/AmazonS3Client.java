package com.amazonaws.services.s3;

/**
 * Stand-in for the AWS Android SDK's S3 client, which Maven Central does not serve. The app only
 * holds a reference to one; nothing is called on it yet.
 */
public class AmazonS3Client {
}
