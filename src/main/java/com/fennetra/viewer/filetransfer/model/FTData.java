package com.fennetra.viewer.filetransfer.model;

import java.util.Objects;

/**
 * One row of a local or remote listing, and one item of a transfer. fileType is 0 for a file,
 * 1 for a folder, 3 for the end of a listing and 4 for a drive. Field names are the JSON keys of
 * the host's compressed listing. Two items are equal when name and path match; they sort by name.
 */
public class FTData implements Comparable<FTData> {

    private String fileName = "";
    private String filePath = "";
    private String remoteFileLMD;
    private long fileSize;
    private int fileType;
    private boolean isDir;
    private boolean isItemSelected;
    private boolean isDefaultHeading;
    private long fileLMD;
    private String localFolderPath = "";
    private int type;

    public FTData() {
    }

    public FTData(String fileName, String filePath, String remoteFileLMD, long fileSize, int fileType) {
        this(fileName, filePath, remoteFileLMD, fileSize, fileType, 0L);
    }

    public FTData(String fileName, String filePath, String remoteFileLMD, long fileSize, int fileType, long fileLMD) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.remoteFileLMD = remoteFileLMD;
        this.fileSize = fileSize;
        this.fileType = fileType;
        this.isDir = fileType == 1 || fileType == 4;
        this.fileLMD = fileLMD;
    }

    /** A storage root of the local list (Internal Storage, SD Card...): a folder shown as a heading row. */
    public FTData(String fileName, String filePath, boolean isDefaultHeading) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.isDir = true;
        this.fileType = 1;
        this.isDefaultHeading = isDefaultHeading;
    }

    public FTData(String fileName, String filePath, String remoteFileLMD, long fileSize, int fileType,
                  boolean isDir, boolean isItemSelected, boolean isDefaultHeading, long fileLMD,
                  String localFolderPath) {
        this(fileName, filePath, remoteFileLMD, fileSize, fileType, fileLMD);
        this.isDir = isDir;
        this.isItemSelected = isItemSelected;
        this.isDefaultHeading = isDefaultHeading;
        this.localFolderPath = localFolderPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRemoteFileLMD() {
        return remoteFileLMD;
    }

    public void setRemoteFileLMD(String remoteFileLMD) {
        this.remoteFileLMD = remoteFileLMD;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public boolean isDir() {
        return isDir;
    }

    public void setDir(boolean dir) {
        isDir = dir;
    }

    public boolean isItemSelected() {
        return isItemSelected;
    }

    public void setItemSelected(boolean itemSelected) {
        isItemSelected = itemSelected;
    }

    public boolean isDefaultHeading() {
        return isDefaultHeading;
    }

    public void setDefaultHeading(boolean defaultHeading) {
        isDefaultHeading = defaultHeading;
    }

    public long getFileLMD() {
        return fileLMD;
    }

    public void setFileLMD(long fileLMD) {
        this.fileLMD = fileLMD;
    }

    public String getLocalFolderPath() {
        return localFolderPath;
    }

    public void setLocalFolderPath(String localFolderPath) {
        this.localFolderPath = localFolderPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(FTData other) {
        return fileName.compareToIgnoreCase(other.fileName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FTData)) return false;
        FTData other = (FTData) o;
        return Objects.equals(fileName, other.fileName) && Objects.equals(filePath, other.filePath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileName, filePath);
    }
}
