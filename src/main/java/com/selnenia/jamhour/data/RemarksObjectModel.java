/*
 * Holds one remark text and its isPublic int.
 */
package com.selnenia.jamhour.data;

public class RemarksObjectModel {
    String remark;
    int isPublic;

    /**
     * The accessors use the plural name Remarks, while the backing field is remark.
     */
    public String getRemarks() {
        return remark;
    }

    public void setRemarks(String remark) {
        this.remark = remark;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }
}
