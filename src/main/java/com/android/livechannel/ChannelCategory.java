/*
 * Mutable holder for one channel category: numeric id and parent id, name, intro, poster paths,
 * list strings and a sort order, with getters, setters, a reset back to the defaults and a
 * one-line text dump. Nothing here validates or links categories; any tree has to be built by
 * callers from the parent id.
 */
package com.android.livechannel;

public class ChannelCategory
{
    /**
     * Restores exactly the field initializer values below, so one instance can be reused for the
     * next parsed category without leaving old fields behind.
     */
    public void reset() {
        mCategoryID = -1;
        mParentCategoryID = -1;
        mParentCategoryList = "";
        mCategoryName = "";
        mCategoryIntro = "";
        mCategoryList = "";
        mCategorySdposter = "";
        mCategoryHdposter = "";
        // Integer.MAX_VALUE means no order was set, so such a category compares greater than any
        // category given a real order.
        mCategoryOrder = Integer.MAX_VALUE;
    }

    public void setCategoryId(long categoryID) {
        mCategoryID = categoryID;
    }

    public void setParentCategoryId(long parentCategoryID) {
        mParentCategoryID = parentCategoryID;
    }

    public void setParentCategoryList(String parentCategoryList) {
        mParentCategoryList = parentCategoryList;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public void setCategoryIntro(String categoryIntro) {
        mCategoryIntro = categoryIntro;
    }

    public void setCategoryList(String categoryList) {
        mCategoryList = categoryList;
    }

    public void setSdposter(String categorySdposter) {
        mCategorySdposter = categorySdposter;
    }

    public void setHdposter(String categoryHdposter) {
        mCategoryHdposter = categoryHdposter;
    }

    public void setCategoryOrder(int categoryOrder) {
        mCategoryOrder = categoryOrder;
    }

    public long getCategoryId() {
        return mCategoryID;
    }

    public long getParentCategoryId() {
        return mParentCategoryID;
    }

    public String getParentCategoryList() {
        return mParentCategoryList;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public String getCategoryIntro() {
        return mCategoryIntro;
    }

    public String getCategoryList() {
        return mCategoryList;
    }

    public String getSdposter() {
        return mCategorySdposter;
    }

    public String getHdposter() {
        return mCategoryHdposter;
    }

    public int getCategoryOrder() {
        return mCategoryOrder;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("mCategoryID=").append(mCategoryID).append(",");
        sb.append("mParentCategoryID=").append(mParentCategoryID).append(",");
        sb.append("mParentCategoryList=").append(mParentCategoryList).append(",");
        sb.append("mCategoryName=").append(mCategoryName).append(",");
        sb.append("mCategoryIntro=").append(mCategoryIntro).append(",");
        sb.append("mCategoryList=").append(mCategoryList).append(",");
        sb.append("mCategorySdposter=").append(mCategorySdposter).append(",");
        sb.append("mCategoryHdposter=").append(mCategoryHdposter).append(",");
        sb.append("mCategoryOrder=").append(mCategoryOrder);
        sb.append("\n");

        return sb.toString();
    }

    /**
     * -1 marks an unset id; the string fields start empty rather than null, so a getter returns
     * null only if a setter was given null.
     */
    private long mCategoryID = -1;
    private long mParentCategoryID = -1;
    private String mParentCategoryList = "";
    private String mCategoryName = "";
    private String mCategoryIntro = "";
    private String mCategoryList = "";
    private String mCategorySdposter = "";
    private String mCategoryHdposter = "";
    private int mCategoryOrder = Integer.MAX_VALUE;
}
