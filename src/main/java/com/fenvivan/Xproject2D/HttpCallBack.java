/*
 * Callback for HttpUtils.httpReq: onFinish receives the response text, onError the exception.
 */
package com.fenvivan.Xproject2D;

 interface HttpCallBack {
    void onFinish(String response);
    void  onError(Exception e);

}
