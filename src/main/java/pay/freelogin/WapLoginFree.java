/*
 * A plain bean with one private field and a getter/setter pair per page parameter, with no
 * checking, so each value is exactly what the caller set. String fields start null and int fields
 * start at 0; the one exception is dayNightChange, which starts at 1.
 */
package pay.freelogin;

/**
 * The parameters of one shop/user-centre page: the page type (urlType) and what that page needs.
 * Sent as is (JSON) inside a login-free url, or read field by field into a plain url.
 */
public class WapLoginFree {

    private String urlType;
    /**
     * os and appType are ints, so an unset one reads 0, and that cannot be told apart from an
     * explicit 0.
     */
    private int os;
    private int appType;
    private String comId;
    private String sku;
    private String skuId;
    private String uid;
    private String userId;
    private String orderId;
    private String classId;
    private String classTypeId;
    private String class_studentId;
    private String chapterId;
    private String periodId;
    private String lectureId;
    private String nid;
    private String ci;
    private String payNum;
    private String xn_key;
    /**
     * xnSwitch and xnNum are likewise ints that read 0 until they are set.
     */
    private int xnSwitch;
    private int xnNum;
    private String version;
    private String halfScreen;
    /** The page's day/night flag: 1 day (the default, not sent), 0 night. */
    private int dayNightChange = 1;
    /**
     * shareType, extType and tabType also read 0 until set; nothing limits them to particular
     * values.
     */
    private int shareType;
    private int extType;
    private int tabType;
    /**
     * bookShop and closePay are strings rather than booleans, so they hold whatever text the
     * caller sets and are null when unset.
     */
    private String bookShop;
    private String closePay;
    private String userPaperId;
    private String contestId;
    private String paperId;
    private String mockName;
    private String promotionId;
    private String share;
    private String groupId;
    private String channel;
    private String type;
    private String actId;
    private String getType;
    private String getTypeValue;
    private String flashSaleId;

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(String classTypeId) {
        this.classTypeId = classTypeId;
    }

    /**
     * The underscore is kept in the accessor names, so by bean convention this property is named
     * class_studentId.
     */
    public String getClass_studentId() {
        return class_studentId;
    }

    public void setClass_studentId(String class_studentId) {
        this.class_studentId = class_studentId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public String getPayNum() {
        return payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    /**
     * As with class_studentId, the accessors keep the underscore, so the property name stays
     * xn_key.
     */
    public String getXn_key() {
        return xn_key;
    }

    public void setXn_key(String xn_key) {
        this.xn_key = xn_key;
    }

    public int getXnSwitch() {
        return xnSwitch;
    }

    public void setXnSwitch(int xnSwitch) {
        this.xnSwitch = xnSwitch;
    }

    public int getXnNum() {
        return xnNum;
    }

    public void setXnNum(int xnNum) {
        this.xnNum = xnNum;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHalfScreen() {
        return halfScreen;
    }

    public void setHalfScreen(String halfScreen) {
        this.halfScreen = halfScreen;
    }

    public int getDayNightChange() {
        return dayNightChange;
    }

    /**
     * Nothing restricts the value to 0 or 1; any int is stored as given.
     */
    public void setDayNightChange(int dayNightChange) {
        this.dayNightChange = dayNightChange;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getExtType() {
        return extType;
    }

    public void setExtType(int extType) {
        this.extType = extType;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public String getBookShop() {
        return bookShop;
    }

    public void setBookShop(String bookShop) {
        this.bookShop = bookShop;
    }

    public String getClosePay() {
        return closePay;
    }

    public void setClosePay(String closePay) {
        this.closePay = closePay;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getMockName() {
        return mockName;
    }

    public void setMockName(String mockName) {
        this.mockName = mockName;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The field type has the accessor getType, while the separate field getType below has
     * getGetType; by bean convention these map to the properties type and getType.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getGetType() {
        return getType;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public String getGetTypeValue() {
        return getTypeValue;
    }

    public void setGetTypeValue(String getTypeValue) {
        this.getTypeValue = getTypeValue;
    }

    public String getFlashSaleId() {
        return flashSaleId;
    }

    /**
     * Like every setter here, it stores the reference as given, and null clears the value.
     */
    public void setFlashSaleId(String flashSaleId) {
        this.flashSaleId = flashSaleId;
    }
}
