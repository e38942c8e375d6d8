/*
 * Holds a title and a message type as strings; toString prints both quoted, suitable for logging.
 */
package cn.lantelio.utils.webjs;

public class JsChat {
    public String title;
    public String msgType;

    @Override
    public String toString() {
        return "JsChat{" +
                "title='" + title + '\'' +
                ", msgType='" + msgType + '\'' +
                '}';
    }
}
