/*
 * Keeps six constructor strings and returns them in constructor order.
 */
package com.britelio.mtmc.base;

public class Content {

    private String 姓名;

    private String 语文;

    private String 数学;

    private String 英语;

    private String 物理;

    private String 化学;



    public Content(String 姓名, String 语文, String 数学, String 英语, String 物理, String 化学) {
        this.姓名 = 姓名;
        this.语文 = 语文;
        this.数学 = 数学;
        this.英语 = 英语;
        this.物理 = 物理;
        this.化学 = 化学;
    }

    /**
     * Builds a new array on each call, so changing the returned array does not alter the fields.
     */
    public String[] toArray(){
        return new String[]{姓名,语文,数学,英语,物理,化学};
    }
}
