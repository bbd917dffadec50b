package com.ralbeFen;

/**
 * The result of a social request: result (0 failed, 1 done, 2 cancelled) and its reason.
 */
public class ResultParam {
    private int result;
    private String reason;

    public ResultParam() {
        this.result = 0;
        this.reason = "";
    }

    public String getReason() {
        return this.reason;
    }

    public int getResult() {
        return this.result;
    }

    public void setReason(final String reason) {
        this.reason = reason;
    }

    public void setResult(final int result) {
        this.result = result;
    }
}
