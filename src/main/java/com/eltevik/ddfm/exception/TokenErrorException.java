package com.eltevik.ddfm.exception;

import java.io.IOException;

/**
 * 获取或刷新 Token 失败，CommonObserver 据此提示重新获取
 */
public class TokenErrorException extends IOException {
}
