package pay.clientZfb;

/**
 * The seller that an Alipay order is made out for.
 */
public class CompanyType {

    public enum Company {
        duia
    }
}
