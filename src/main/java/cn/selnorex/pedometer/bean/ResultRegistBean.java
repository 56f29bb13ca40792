package cn.selnorex.pedometer.bean;

/**
 * Registration answer: {"result":"0"}; result is a numeric code as text (0 registered, 1105 the
 * account exists, other codes a failure).
 */
public class ResultRegistBean {
    private String result;

    public String getResult() {
        return result;
    }
}
