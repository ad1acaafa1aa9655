// Stand-in for the Tencent IM SDK (com.tencent.TIMFileElem), which is not served: a file element (its local path).
package com.tencent;

public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName;

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
