package cn.lantelio.module.classify.protocol;

import java.io.Serializable;
import java.util.List;

public class ClassifyTabProtocol implements Serializable {

    public List<ClassifyTab> list;

    /**
     * As a non-static inner class, each tab holds a reference to its outer ClassifyTabProtocol and
     * is not Serializable.
     */
    public class ClassifyTab {
        public String categoryId;
        public String iconUrl;
        public String name;
    }
}
