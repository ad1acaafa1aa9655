/*
 * Either wraps a received file message or builds an outgoing one from a local path; the summary
 * reads the file name from the first element.
 */
package net.melsavo.company.modules.im.model;

import com.tencent.TIMFileElem;
import com.tencent.TIMMessage;

import java.io.File;

/**
 * 文件消息
 */
public class FileMessageItem extends ChatMessageItem {

    public FileMessageItem(TIMMessage message) {
        super(message);
    }

    public FileMessageItem(String filePath) {
        super(new TIMMessage());
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(filePath);
        // Only the last path segment is kept as the name, e.g. /a/b/report.pdf gives report.pdf.
        elem.setFileName(new File(filePath).getName());
        getMessage().addElement(elem);
    }

    @Override
    public String getSummary() {
        return "[文件]" + ((TIMFileElem) getMessage().getElement(0)).getFileName();
    }
}
