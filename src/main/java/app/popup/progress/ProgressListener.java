/*
 * Single-method sink for progress updates; nothing here enforces the range.
 */
package app.popup.progress;

/**
 * 进度显示：接收 0-100 的进度
 */
public interface ProgressListener {
    void setProgress(int progress);
}
