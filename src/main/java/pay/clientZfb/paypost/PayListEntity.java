package pay.clientZfb.paypost;

/**
 * The pay record of an order: its trade number, what is bought, the amount, and how it is paid
 * (payType 2: WeChat H5, with wxPayInfo its pay url; otherwise Alipay).
 */
public class PayListEntity {
    public static final int PAY_TYPE_WX = 2;

    private String payNum;
    private String programName;
    private double price;
    private int payType;
    private String wxPayInfo;

    public String getPayNum() {
        return payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getWxPayInfo() {
        return wxPayInfo;
    }

    public void setWxPayInfo(String wxPayInfo) {
        this.wxPayInfo = wxPayInfo;
    }
}
