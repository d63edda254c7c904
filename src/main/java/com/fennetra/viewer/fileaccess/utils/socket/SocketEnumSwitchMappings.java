/*
 * Builds lookup tables once, at class load, turning enum constants into small case numbers for
 * UploadDownloadSocket.SocketRequest, UploadDownloadSocket.UploadDownloadStatus and
 * FileAccessSocket.FileExistEnum. Each table is sized by its enum's values().length, so every
 * ordinal is a valid index, and constants that are not listed read 0. A lookup such as
 * $EnumSwitchMapping$1[TRANSFER_DATA.ordinal()] yields 5, whatever TRANSFER_DATA's position in its
 * enum.
 */
package com.fennetra.viewer.fileaccess.utils.socket;

// Ordinal lookup tables for switches over the socket enums
public abstract class SocketEnumSwitchMappings {
    /**
     * Table 0 serves SocketRequest, table 1 UploadDownloadStatus and table 2 FileExistEnum; each
     * field is assigned only after all its entries are filled.
     */
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // Example: with N constants the array has N slots, all 0; START_V2H_UPLOAD's slot becomes
        // 1, START_H2V_DOWNLOAD's becomes 2, and the rest stay 0.
        int[] requestMapping = new int[UploadDownloadSocket.SocketRequest.values().length];
        // Each entry has its own try. If a constant is missing from the enum at run time,
        // NoSuchFieldError leaves only that slot at 0, and the other entries and class
        // initialisation still complete.
        try {
            requestMapping[UploadDownloadSocket.SocketRequest.START_V2H_UPLOAD.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            requestMapping[UploadDownloadSocket.SocketRequest.START_H2V_DOWNLOAD.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = requestMapping;
        // The seven status constants get 1 through 7 in the order listed here, independent of
        // their ordinals.
        int[] statusMapping = new int[UploadDownloadSocket.UploadDownloadStatus.values().length];
        try {
            statusMapping[UploadDownloadSocket.UploadDownloadStatus.INIT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            statusMapping[UploadDownloadSocket.UploadDownloadStatus.FILE_EXIST_CHECK.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            statusMapping[UploadDownloadSocket.UploadDownloadStatus.DUPLICATE_FILES.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            statusMapping[UploadDownloadSocket.UploadDownloadStatus.HOST_STORAGE_SPACE_CHECK.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            statusMapping[UploadDownloadSocket.UploadDownloadStatus.TRANSFER_DATA.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            statusMapping[UploadDownloadSocket.UploadDownloadStatus.FILE_ACCESS_ACK.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            statusMapping[UploadDownloadSocket.UploadDownloadStatus.RECONNECTION.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$1 = statusMapping;
        // DEFAULT maps to 1 and SKIP to 2; any other FileExistEnum constant reads 0.
        int[] fileExistMapping = new int[FileAccessSocket.FileExistEnum.values().length];
        try {
            fileExistMapping[FileAccessSocket.FileExistEnum.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            fileExistMapping[FileAccessSocket.FileExistEnum.SKIP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$2 = fileExistMapping;
    }
}
