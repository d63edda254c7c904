package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Stand-in for the AWS Android SDK's S3 transfer utility, which Maven Central does not serve. The
 * app only holds a reference to one; nothing is called on it yet.
 */
public class TransferUtility {
}
