package libs.fetchblob;

/**
 * How often a task reports its progress: the first read reports, then each read at least step
 * (a fraction of the whole, 0 to 1) past the last reported one.
 */
public class ProgressConfig {
    private final float step;
    /**
     * Progress is never below 0, so -1 means nothing has been reported yet.
     */
    private float lastReported = -1;

    public ProgressConfig(float step) {
        this.step = step;
    }

    public boolean shouldReport(float progress) {
        // With step 0.25, reads at 0, 0.5 and 0.6 report at 0 and 0.5 only.
        if (lastReported < 0 || progress - lastReported >= step) {
            lastReported = progress;
            return true;
        }
        return false;
    }
}
