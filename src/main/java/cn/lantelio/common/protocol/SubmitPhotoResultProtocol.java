/*
 * Upload result holding the returned photo URL and URL-list string fields.
 */
package cn.lantelio.common.protocol;

public class SubmitPhotoResultProtocol {
    public String urls;
    public String url;
}
