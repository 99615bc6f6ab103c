/*
 * Reply to an image upload, where data.entries lists the stored files and each entry exposes its
 * ID.
 */
package com.zenvobex.mobile.agms.model;

import java.util.List;

/**
 * 图片上传的应答
 */
public class ModelResponseImage {
    private boolean success;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<EntriesBean> entries;

        public List<EntriesBean> getEntries() {
            return entries;
        }

        public static class EntriesBean {
            /**
             * The field is named ID in upper case, so a name-based parser must see the key spelled
             * exactly that way.
             */
            private String ID;
            private String name;

            public String getID() {
                return ID;
            }
        }
    }
}
