package duia.living.sdk.core.helper.jump;

/**
 * Stand-in for the live SDK's LVDataTransfer (not served): holds the LivingVodBean of the room or
 * replay being played, and the listener that the app's study statistics get reports through.
 */
public class LVDataTransfer {

    private static LVDataTransfer instance;

    public LivingVodBean lvData = new LivingVodBean();
    private DataBean dataBean = new DataBean();
    private TongjiListener tjListener;

    public static synchronized LVDataTransfer getInstance() {
        if (instance == null) {
            instance = new LVDataTransfer();
        }
        return instance;
    }

    public LivingVodBean getLvData() {
        return lvData;
    }

    public void setLvData(LivingVodBean lvData) {
        this.lvData = lvData;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public TongjiListener getTjListener() {
        return tjListener;
    }

    public void setTjListener(TongjiListener tjListener) {
        this.tjListener = tjListener;
    }

    /**
     * Told of watch time: state (0 start, 1 going on, 2 end), mode, class id, course id and
     * seconds.
     */
    public interface TongjiListener {

        void tongji(int state, int mode, int classId, int courseId, int seconds);
    }

    /**
     * The player's display settings; isSkinStatus is true while the night skin is on.
     */
    public static class DataBean {
        public boolean isSkinStatus;
    }
}
