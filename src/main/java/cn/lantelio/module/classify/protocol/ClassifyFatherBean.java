/*
 * Result type of the category tree request, cast from the response data in ClassifyPresenter.
 */
package cn.lantelio.module.classify.protocol;

import java.io.Serializable;
import java.util.List;

public class ClassifyFatherBean implements Serializable {

    public List<ClassifyBean> list;

}
