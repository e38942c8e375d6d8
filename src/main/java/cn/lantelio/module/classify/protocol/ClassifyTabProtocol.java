package cn.lantelio.module.classify.protocol;

import java.io.Serializable;
import java.util.List;

public class ClassifyTabProtocol implements Serializable {

    public List<ClassifyTab> list;

    /**
     * As a non-static inner class, each tab holds a reference to its outer ClassifyTabProtocol and
     * is Serializable along with it.
     */
    public class ClassifyTab implements Serializable {
        public String categoryId;
        public String iconUrl;
        public String name;
    }
}
