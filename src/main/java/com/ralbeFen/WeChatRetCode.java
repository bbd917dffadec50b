/*
 * Outcome codes for a WeChat request: success, or an HTTP, JSON or other failure.
 */
package com.ralbeFen;

public enum WeChatRetCode {
    ERR_OK,
    ERR_HTTP,
    ERR_JSON,
    ERR_OTHER
}
