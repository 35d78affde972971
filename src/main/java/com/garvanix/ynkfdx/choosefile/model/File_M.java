/*
 * Model of one selectable file with a path, a title, an extension type and a checked flag that
 * starts false and changes only through toggle.
 */
package com.garvanix.ynkfdx.choosefile.model;

/**
 * 选择文件列表的一项：路径、文件名、类型（扩展名）和是否选中
 */
public class File_M {
    private String filePath;
    private String fileTitle;
    /**
     * An empty default lets callers upper-case the type even when setFileType was never called.
     */
    private String fileType = "";
    private boolean checked = false;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public boolean isChecked() {
        return checked;
    }

    // 切换选中状态
    public void toggle() {
        // Flips the flag: two calls in a row restore the original state.
        checked = !checked;
    }
}
