/*
 * Holds a tree of picture types. sealTypeList carries top-level entries with an id and a name, and
 * each entry's subclass list holds SubclassBean nodes whose own subclass lists nest further to any
 * depth. Every level extends BaseVo, so toString on any node renders that node and everything
 * below it as JSON.
 */
package cn.com.pritarel.myprinter.bean;

import java.util.List;

public class PicturesType extends BaseVo {
    private List<PicturesTypeListBean> sealTypeList;

    public List<PicturesTypeListBean> getSealTypeList() {
        return sealTypeList;
    }

    public void setSealTypeList(List<PicturesTypeListBean> sealTypeList) {
        this.sealTypeList = sealTypeList;
    }

    public static class PicturesTypeListBean extends BaseVo{

        private String typeId;
        private String typeName;
        private List<SubclassBean> subclass;

        public List<SubclassBean> getSubclass() {
            return subclass;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setSubclass(List<SubclassBean> subclass) {
            this.subclass = subclass;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public static class SubclassBean extends BaseVo{

            private String typeId;
            private String typeName;
            /**
             * Self-referencing list: a null or empty list ends the branch, and code walking the
             * tree must handle both.
             */
            private List<SubclassBean> subclass;

            /**
             * Kept alongside the one-argument constructor so an instance can also be built with no
             * arguments.
             */
            public SubclassBean(){};

            public List<SubclassBean> getSubclass() {
                return subclass;
            }

            public String getTypeId() {
                return typeId;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setSubclass(List<SubclassBean> subclass) {
                this.subclass = subclass;
            }

            public void setTypeId(String typeId) {
                this.typeId = typeId;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            /**
             * Sets only typeName, leaving typeId and subclass null.
             */
            public SubclassBean(String typeName) {
                this.typeName = typeName;
            }
        }
    }
}
