package cn.selnorex.pedometer.interfaces;

/**
 * A screen that shows a firmware update's progress: progress of max queue items are sent.
 */
public interface IAboutUpgrade {
    void curUpgradeProgress(int max, int progress);
}
