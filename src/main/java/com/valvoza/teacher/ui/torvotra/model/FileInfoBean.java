/*
 * A mutable holder of one courseware file's kind, name, URL, size, id, extension, position and
 * page count, with a plain getter and setter for each field and no checks or derived values.
 */
package com.valvoza.teacher.ui.torvotra.model;

/** One courseware file of the classroom's tools panel, as ToolsPresenter reads it from the courseware list. */
public class FileInfoBean {
    /**
     * Null until setFileType runs.
     */
    private FileType fileType;
    /**
     * The size is kept as text, not a number; each of these strings stays null until its setter
     * runs.
     */
    private String fileName, fileUrl, fileSize, fileId, fileExt;
    /**
     * Both read 0 until set, and their setters accept any int, negative included.
     */
    private int position, pageCount;

    public FileType getFileType() { return fileType; }
    public void setFileType(FileType fileType) { this.fileType = fileType; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
    public String getFileSize() { return fileSize; }
    public void setFileSize(String fileSize) { this.fileSize = fileSize; }
    public String getFileId() { return fileId; }
    public void setFileId(String fileId) { this.fileId = fileId; }
    public String getFileExt() { return fileExt; }
    public void setFileExt(String fileExt) { this.fileExt = fileExt; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getPageCount() { return pageCount; }
    public void setPageCount(int pageCount) { this.pageCount = pageCount; }
}
