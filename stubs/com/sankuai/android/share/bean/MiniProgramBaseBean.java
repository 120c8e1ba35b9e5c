// Stand-in for the share library's mini program bean (its package is not in the project and no
// registry serves it): the image that the program's card shows.
package com.sankuai.android.share.bean;

import java.io.Serializable;

public class MiniProgramBaseBean implements Serializable {
    public String imageUrl;
}
