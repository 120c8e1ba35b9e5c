package com.meituan.epassport.manage.customer.model;

import java.io.Serializable;

/** One row of the customer screens' bottom list: its id, its title and whether it may show as picked. */
public class CustomerBottomInfo implements Serializable {
    public String id;
    public String title;
    public boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
