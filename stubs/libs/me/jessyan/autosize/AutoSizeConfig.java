// Stand-in for AndroidAutoSize's AutoSizeConfig: the one setting the app touches, its log switch.
package me.jessyan.autosize;

public class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private boolean mLog;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setLog(boolean log) {
        mLog = log;
        return this;
    }
}
