/*
 * Holds the statistics values that the pages request, each filled through its own setter. A value
 * never set stays null, and the class offers no way to read the values back.
 */
package pay.freelogin;

/**
 * The common statistics parameters that the pages ask for (sent to them as JSON).
 */
public class StatisticInfo {
    private String deviceId;
    private String adverTrack;
    private String cellType;
    private String scence;
    private String userId;
    private String version;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAdverTrack(String adverTrack) {
        this.adverTrack = adverTrack;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    public void setScence(String scence) {
        this.scence = scence;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
