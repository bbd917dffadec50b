/*
 * Callback that receives the outcome of a social login as a ResultParam.
 */
package com.ralbeFen;

public interface SocialLoginListener {
    void onResult(ResultParam param);
}
