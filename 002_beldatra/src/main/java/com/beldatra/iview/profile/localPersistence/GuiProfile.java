package com.beldatra.iview.profile.localPersistence;

/**
 * One GUI profile file kept in the local store: its name, content and whether it changed since it
 * was last sent to the server.
 */
public class GuiProfile {
    private String fileName;
    private String content;
    private boolean changed;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
